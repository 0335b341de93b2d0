/*
 * Tests IOServiceImpl's binary form with in-memory streams. Entities are built with fill, written
 * and read through roundTrip, and compared through values, which lists field values in
 * getAllFields order. The tests cover references between a device and a connection, null values,
 * refused input, and racks with an empty slot, plus the rack's own type check.
 */
package com.lorbevia.edu.io.impl;

import com.lorbevia.edu.inventory.model.FillableEntity;
import com.lorbevia.edu.inventory.model.FillableEntity.Field;
import com.lorbevia.edu.inventory.model.connection.Connection;
import com.lorbevia.edu.inventory.model.connection.impl.ConnectionImpl;
import com.lorbevia.edu.inventory.model.connection.impl.ConnectionPK;
import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.inventory.model.device.impl.DeviceImpl;
import com.lorbevia.edu.inventory.model.device.impl.DevicePK;
import com.lorbevia.edu.inventory.model.rack.Rack;
import com.lorbevia.edu.inventory.model.rack.impl.RackArrayImpl;
import com.lorbevia.edu.location.Trunk;
import com.lorbevia.edu.location.impl.LocationImpl;
import com.lorbevia.edu.location.impl.TrunkImpl;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Queue;

import static org.junit.Assert.*;

public class IOServiceImplTest {

    private final IOServiceImpl io = new IOServiceImpl();

    /**
     * Assigns values by position in getAllFields order, then writes them back with fillAllFields;
     * fewer values than fields throws ArrayIndexOutOfBoundsException, and extra values are
     * ignored.
     */
    static <T extends FillableEntity> T fill(T entity, Object... values) {
        Queue<Field> fields = entity.getAllFields();
        int i = 0;
        for (Field field : fields)
            field.setValue(values[i++]);
        entity.fillAllFields(fields);
        return entity;
    }

    /**
     * For a device filled with 7, "X-100", made, arr this gives {7, "X-100", made, arr}.
     */
    static Object[] values(FillableEntity entity) {
        return entity.getAllFields().stream().map(Field::getValue).toArray();
    }

    /**
     * Writes to a byte array and reads a new entity from a copy of those bytes, so the result
     * shares no stream with the write.
     */
    private FillableEntity roundTrip(FillableEntity entity) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        io.outputFillableEntity(entity, out);
        return io.inputFillableEntity(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void entitiesComeBackWithTheirFieldsAndLazyReferences() throws Exception {
        Trunk trunk = new TrunkImpl("A-B", "ab");
        Date made = new Date(1000000L);
        // Created with only its key so the connection can refer to it before the device itself is
        // filled, which makes the two refer to each other.
        Device device = new DeviceImpl(new DevicePK(7));
        Connection connection = fill(new ConnectionImpl(), trunk, 3, "up", new Device[]{device});
        fill(device, 7, "X-100", made, new Connection[]{connection});

        Object[] deviceBack = values(roundTrip(device));
        assertEquals(7, deviceBack[0]);
        assertEquals("X-100", deviceBack[1]);
        assertEquals(made, deviceBack[2]);
        // The test expects references to return as key-only instances: the connection's key
        // matches, but its status at index 2 is null.
        Connection lazyConnection = ((Connection[]) deviceBack[3])[0];
        assertEquals(trunk, lazyConnection.getPrimaryKey().getTrunk());
        assertEquals(3, lazyConnection.getPrimaryKey().getSerialNumber());
        assertNull(values(lazyConnection)[2]);

        FillableEntity connectionBack = roundTrip(connection);
        // The concrete class is expected back, not just the interface.
        assertTrue(connectionBack instanceof ConnectionImpl);
        Object[] fields = values(connectionBack);
        assertEquals(trunk, fields[0]);
        assertEquals(3, fields[1]);
        assertEquals("up", fields[2]);
        assertEquals(7, ((Device[]) fields[3])[0].getPrimaryKey().getIn());
    }

    @Test
    public void nullValuesComeBackNull() throws Exception {
        // A null element inside the connections array must come back as a null element.
        Device device = fill(new DeviceImpl(), 1, null, null, new Connection[]{null});
        assertArrayEquals(new Object[]{1, null, null, new Connection[]{null}}, values(roundTrip(device)));
        Connection noTrunk = fill(new ConnectionImpl(), null, 2, "up", new Device[0]);
        assertArrayEquals(new Object[]{null, 2, "up", new Device[0]}, values(roundTrip(noTrunk)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void entityWithLineBreakIsRefused() throws Exception {
        // A line break inside the model is expected to be refused while writing.
        io.outputFillableEntity(fill(new DeviceImpl(), 1, "X\n100", null, new Connection[0]), new ByteArrayOutputStream());
    }

    @Test(expected = ClassNotFoundException.class)
    public void streamNamingNoEntityClassIsRefused() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream holds only String's class name in writeUTF form, and reading it is expected
        // to fail with ClassNotFoundException.
        new DataOutputStream(out).writeUTF(String.class.getName());
        io.inputFillableEntity(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void rackComesBackWithLocationDevicesAndEmptySlot() throws Exception {
        Rack rack = new RackArrayImpl(3, DeviceImpl.class);
        rack.setLocation(new LocationImpl("Moscow", "MSK"));
        rack.insertDevToSlot(fill(new DeviceImpl(), 1, "X-100", new Date(5L), new Connection[0]), 0);
        rack.insertDevToSlot(fill(new DeviceImpl(), 2, "X-200", null, new Connection[0]), 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        io.outputRack(rack, out);

        Rack back = io.inputRack(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(new LocationImpl("Moscow", "MSK"), back.getLocation());
        assertEquals(3, back.getSize());
        assertEquals(DeviceImpl.class, back.getTypeOfDevices());
        // assertArrayEquals compares the nested connections arrays element by element, so the
        // empty arrays on both sides match.
        assertArrayEquals(values(rack.getDevAtSlot(0)), values(back.getDevAtSlot(0)));
        assertNull(back.getDevAtSlot(1));
        assertArrayEquals(values(rack.getDevAtSlot(2)), values(back.getDevAtSlot(2)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rackWithoutLocationIsRefused() throws IOException {
        // A rack with no location set is expected to be refused with IllegalArgumentException.
        io.outputRack(new RackArrayImpl(1, DeviceImpl.class), new ByteArrayOutputStream());
    }

    @Test
    public void rackRefusesDeviceOfAnotherType() {
        // An anonymous subclass gives a class that a plain DeviceImpl is not an instance of, so
        // the second insert returns false and slot 0 keeps special.
        Device special = new DeviceImpl() {};
        Rack rack = new RackArrayImpl(1, special.getClass());
        assertTrue(rack.insertDevToSlot(special, 0));
        assertFalse(rack.insertDevToSlot(new DeviceImpl(), 0));
        assertSame(special, rack.getDevAtSlot(0));
    }

}
