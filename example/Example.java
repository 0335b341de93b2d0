/*
 * Builds a three-slot DeviceImpl rack located in Moscow and fills slots 0 and 2 through device. It
 * writes the rack to a temp file with IOServiceImpl, reads it back and prints each slot. It then
 * writes a location and a trunk as text into one buffer and reads both back from one reader, in
 * the order they were written.
 */
import com.lorbevia.edu.inventory.model.FillableEntity.Field;
import com.lorbevia.edu.inventory.model.connection.Connection;
import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.inventory.model.device.impl.DeviceImpl;
import com.lorbevia.edu.inventory.model.rack.Rack;
import com.lorbevia.edu.inventory.model.rack.impl.RackArrayImpl;
import com.lorbevia.edu.io.impl.IOServiceImpl;
import com.lorbevia.edu.location.Location;
import com.lorbevia.edu.location.Trunk;
import com.lorbevia.edu.location.impl.LocationImpl;
import com.lorbevia.edu.location.impl.ServiceImpl;
import com.lorbevia.edu.location.impl.TrunkImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.Queue;

/**
 * Writes a rack with two devices and an empty slot to a file and reads it back, writes a location
 * and a trunk in text form and reads them back, and prints what it read.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Rack rack = new RackArrayImpl(3, DeviceImpl.class);
        rack.setLocation(new LocationImpl("Moscow", "MSK"));
        // Both devices are DeviceImpl, so insertDevToSlot accepts them; slot 1 stays null and
        // prints as empty.
        rack.insertDevToSlot(device(1, "X-100", new Date(1577836800000L)), 0);
        rack.insertDevToSlot(device(2, "X-200", null), 2);

        IOServiceImpl io = new IOServiceImpl();
        File file = File.createTempFile("rack", ".bin");
        // Try-with-resources closes the stream, so all bytes reach the file before it is reopened
        // for reading.
        try (OutputStream out = new FileOutputStream(file)) {
            io.outputRack(rack, out);
        }
        Rack rackBack;
        try (InputStream in = new FileInputStream(file)) {
            rackBack = io.inputRack(in);
        }
        file.delete();

        System.out.println("Rack at " + rackBack.getLocation().getFullName() + " (" + rackBack.getLocation().getShortName()
                + "), " + rackBack.getSize() + " slots:");
        for (int i = 0; i < rackBack.getSize(); i++) {
            Device device = rackBack.getDevAtSlot(i);
            if (device == null) {
                System.out.println("  slot " + i + ": empty");
            } else {
                // Reads fields by position: DeviceImpl yields inventory number, then model, then
                // production date; slot 2's null date prints as null.
                Iterator<Field> fields = device.getAllFields().iterator();
                System.out.println("  slot " + i + ": device " + fields.next().getValue() + ", model " + fields.next().getValue()
                        + ", made " + fields.next().getValue());
            }
        }

        ServiceImpl service = new ServiceImpl();
        StringWriter text = new StringWriter();
        service.writeLocation(new LocationImpl("Saint-Petersburg", "SPB"), text);
        service.writeTrunk(new TrunkImpl("MSK-SPB", "north line"), text);
        StringReader reader = new StringReader(text.toString());
        // Reads must follow the write order, location before trunk, since both share one reader.
        Location location = service.readLocation(reader);
        Trunk trunk = service.readTrunk(reader);
        System.out.println("Location " + location.getFullName() + " (" + location.getShortName() + ")");
        System.out.println("Trunk " + trunk.getAlias() + ", route " + trunk.getRoute());
    }

    private static Device device(int in, String model, Date made) {
        Device device = new DeviceImpl();
        // getAllFields returns new Field objects, so setValue changes only this queue until
        // fillAllFields copies the values into the device.
        Queue<Field> fields = device.getAllFields();
        Iterator<Field> field = fields.iterator();
        field.next().setValue(in);
        field.next().setValue(model);
        field.next().setValue(made);
        // All four fields must be set, since fillAllFields takes each of them in order.
        field.next().setValue(new Connection[0]);
        device.fillAllFields(fields);
        return device;
    }

}
