/*
 * Writes inventory entities, racks, locations and trunks to byte streams in a fixed binary layout
 * and reads them back through DataOutputStream and DataInputStream. An entity is written as its
 * class name followed by each field from getAllFields in queue order. It is read back by creating
 * an empty instance of that class through the entity factory, reading fields in the same order and
 * filling them in. Device and connection references are stored only as primary keys and come back
 * as lazy instances, while trunks and locations are stored by value. Nulls share the sentinel
 * string "\n", so the output paths check that written strings do not contain it.
 */
package com.lorbevia.edu.io.impl;

import com.lorbevia.edu.inventory.InventoryFactoryManager;
import com.lorbevia.edu.inventory.model.FillableEntity;
import com.lorbevia.edu.inventory.model.FillableEntity.Field;
import com.lorbevia.edu.inventory.model.connection.Connection;
import com.lorbevia.edu.inventory.model.connection.ConnectionPrimaryKey;
import com.lorbevia.edu.inventory.model.connection.impl.ConnectionPK;
import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.inventory.model.device.DevicePrimaryKey;
import com.lorbevia.edu.inventory.model.device.impl.DevicePK;
import com.lorbevia.edu.inventory.model.rack.Rack;
import com.lorbevia.edu.inventory.model.rack.impl.RackArrayImpl;
import com.lorbevia.edu.inventory.service.EntityFactory;
import com.lorbevia.edu.io.IOService;
import com.lorbevia.edu.location.Location;
import com.lorbevia.edu.location.Trunk;
import com.lorbevia.edu.location.impl.LocationImpl;
import com.lorbevia.edu.location.impl.TrunkImpl;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IOServiceImpl implements IOService {
    private static final Logger LOGGER = Logger.getLogger(IOServiceImpl.class.getName());

    /**
     * Sentinel written in place of a null string; readers turn a read value equal to it back into
     * null, so the isValid methods refuse any string containing it.
     */
    public static final String STRING_NULL = "\n";
    /**
     * Sentinel written for a null Date; inputField maps a read value of -1 back to null.
     */
    public static final long DATE_NULL = -1L;
    /**
     * Devices, locations and trunks reuse the same sentinel, so a null reference, an empty rack
     * slot, a null location and a null trunk all encode as the same one-character string.
     */
    public static final String DEVICE_NULL = STRING_NULL;
    public static final String LOCATION_NULL = STRING_NULL;
    public static final String TRUNK_NULL = STRING_NULL;
    
    /**
     * Markers written before a device or connection primary key; the readers treat any other
     * string, the null sentinel included, as no key.
     */
    public static final String DEVICE_PK_MARKER = "DPK";
    public static final String CONNECTION_PK_MARKER = "CPK";
    
    public static final String STREAM_NULL_ERROR_MESSAGE = "Stream is null";
    public static final String ENTITY_NOT_VALID_ERROR_MESSAGE = "Entity is not valid for output";
    public static final String RACK_NOT_VALID_ERROR_MESSAGE = "Rack is not valid for output";
    public static final String LOCATION_NOT_VALID_ERROR_MESSAGE = "Location is not valid for output";
    public static final String TRUNK_NOT_VALID_ERROR_MESSAGE = "Trunk is not valid for output";
    
    
    /**
     * Used only on input, to build empty entities to fill and lazy instances from primary keys.
     */
    protected final EntityFactory entityFactory = InventoryFactoryManager.getEntityFactory();
    
    
    @Override
    public boolean isValidEntityForOutputToStream(FillableEntity networkElement) {
        // Only String fields are checked here; the route and alias of a trunk field are checked
        // later by outputTrunk, which throws if they hold the sentinel.
        return isEntityNotContainsSubstring(networkElement, STRING_NULL);
    }
    
    @Override
    public void outputFillableEntity(FillableEntity networkElement, OutputStream outputStream) throws IOException {
        // Both guards log and throw through throwRuntimeException, so nothing is written when the
        // stream is null or a string field contains the sentinel.
        if (outputStream == null)
            throwRuntimeException(new IllegalArgumentException(STREAM_NULL_ERROR_MESSAGE), LOGGER, STREAM_NULL_ERROR_MESSAGE, Level.SEVERE);
        
        if (!isValidEntityForOutputToStream(networkElement))
            throwRuntimeException(new IllegalArgumentException(ENTITY_NOT_VALID_ERROR_MESSAGE), LOGGER, ENTITY_NOT_VALID_ERROR_MESSAGE, Level.SEVERE);
        
        DataOutputStream dos = new DataOutputStream(outputStream);
        
        // The class name comes first so that inputFillableEntity, and inputRack for each slot, can
        // load the class before reading fields; writeUTF throws UTFDataFormatException for any
        // string over 65535 bytes in modified UTF-8.
        dos.writeUTF(networkElement.getClass().getName());
        
        // Values are written with no names or tags, so the reader depends on an empty entity of
        // the same class returning fields of the same types in the same order.
        Queue<Field> fields = networkElement.getAllFields();
        for (Field field : fields) {
            outputField(field, dos);
        }
        
        // Flushes the bytes through to the caller's stream without closing it.
        dos.flush();
    }
    
    @Override
    public FillableEntity inputFillableEntity(InputStream inputStream) throws IOException, ClassNotFoundException {
        if (inputStream == null)
            throwRuntimeException(new IllegalArgumentException(STREAM_NULL_ERROR_MESSAGE), LOGGER, STREAM_NULL_ERROR_MESSAGE, Level.SEVERE);
        
        // The wrapper adds no read buffer, so this call and the nested reads that follow consume
        // bytes from the caller's stream strictly in sequence.
        DataInputStream dis = new DataInputStream(inputStream);
        
        // This string must name a class implementing FillableEntity; loadClass rejects anything
        // else with ClassNotFoundException before any instance is created.
        String className = dis.readUTF();
        Class entityClass = null;
        try {
            entityClass = loadClass(className, FillableEntity.class);  
        } catch (ClassNotFoundException e) {
            LOGGER.log(Level.SEVERE, "Class \"" + className + "\" not found at inputFillableEntity operation", e);
            throw e;
        }
                
        // Passing the raw stream is fine because the class name bytes are already consumed and the
        // overload wraps the stream again.
        return inputFillableEntity(entityClass, inputStream);
    }
    
    private FillableEntity inputFillableEntity(Class entityClass, InputStream inputStream) throws IOException, ClassNotFoundException {
        DataInputStream dis = new DataInputStream(inputStream);
        
        // The empty entity's field queue works as a template: each Field already carries its type,
        // inputField sets its value and fillAllFields copies the values into the entity.
        FillableEntity entity = entityFactory.createEmptyNetworkElementImpl(entityClass);
        Queue<Field> fields = entity.getAllFields();
        for (Field field : fields) {
            inputField(field, dis);
        }
        entity.fillAllFields(fields);
        
        return entity;
    }
    
    private void outputField(Field field, DataOutput dataOutput) throws IOException {
        // String, Integer, Date and the two array types match exactly, while Device, Connection
        // and Trunk match by assignability; an unmatched type is logged and writes nothing, and
        // inputField skips the same type, so both sides stay aligned.
        if (field.getType() == String.class){
            String string = (String) field.getValue();

            dataOutput.writeUTF(string == null? STRING_NULL : string);
        } else if (field.getType() == Integer.class) {
            dataOutput.writeInt((Integer) field.getValue());
        } else if (field.getType() == Date.class) {
            Date date = (Date) field.getValue();

            // A null Date becomes -1; any other becomes its millisecond value from getTime.
            dataOutput.writeLong(date == null? DATE_NULL : date.getTime());
        } else if (Device.class.isAssignableFrom(field.getType())) {
            Device device = (Device) field.getValue();

            // Only the primary key is written, not the device's own fields; outputDevicePK gives
            // the layout.
            DevicePrimaryKey pk = device != null? device.getPrimaryKey() : null;
            
            outputDevicePK(pk, dataOutput);
        } else if (Connection.class.isAssignableFrom(field.getType())) {
            Connection connection = (Connection) field.getValue();

            ConnectionPrimaryKey pk = connection != null? connection.getPrimaryKey() : null;
            
            outputConnectionPK(pk, dataOutput);
        } else if (Trunk.class.isAssignableFrom(field.getType())) {
            Trunk trunk = (Trunk) field.getValue();
            
            // The cast works because the DataOutput reaching this method is the DataOutputStream
            // built in outputFillableEntity, which is also an OutputStream.
            outputTrunk(trunk, (OutputStream) dataOutput);
        } else if (field.getType() == Device[].class) {
            Device[] devices = (Device[])field.getValue();
            
            // Written as an int count, then each element encoded as a single Device field; two
            // devices with keys 4 and 9 give 2, "DPK", 4, "DPK", 9.
            dataOutput.writeInt(devices.length);
            for (Device device : devices) {
                outputField(new Field(Device.class, device), dataOutput);
            }
        } else if (field.getType() == Connection[].class) {
            Connection[] connections = (Connection[])field.getValue();
            
            dataOutput.writeInt(connections.length);
            for (Connection connection : connections) {
                outputField(new Field(Connection.class, connection), dataOutput);
            }
        } else {
            LOGGER.warning("Unknown type of field tried to output: " + field.getType().getSimpleName());
        }
    }
    
    @SuppressWarnings("unchecked")
    private void inputField(Field field, DataInput dataInput) throws IOException {
            // Each branch must read exactly what the matching branch of outputField wrote, in the
            // same order, or every later field is read from the wrong bytes.
            if (field.getType() == String.class){
                String string = dataInput.readUTF();

                field.setValue(STRING_NULL.equals(string) ? null : string);
            } else if (field.getType() == Integer.class) {
                field.setValue(dataInput.readInt());
            } else if (field.getType() == Date.class) {
                Long timeValue = dataInput.readLong();
                
                field.setValue(timeValue == DATE_NULL ? null : new Date(timeValue));
            } else if (Device.class.isAssignableFrom(field.getType())) {
                // Whatever key inputDevicePK returns, null included, goes to the factory to build
                // a lazy instance.
                field.setValue(entityFactory.createLazyInstance(inputDevicePK(dataInput)));
            } else if (Connection.class.isAssignableFrom(field.getType())) {
                field.setValue(entityFactory.createLazyInstance(inputConnectionPK(dataInput)));
            } else if (Trunk.class.isAssignableFrom(field.getType())) {
                // The cast relies on the DataInputStream built in inputFillableEntity, which is
                // also an InputStream.
                field.setValue(inputTrunk((InputStream) dataInput));
            } else if (field.getType() == Device[].class) {
                int count = dataInput.readInt();
                // A negative count is rejected with IOException; a count of zero yields an empty
                // array.
                if (count < 0)
                    throw new IOException("Negative number of devices: " + count);
                List<Device> devices = new ArrayList<Device>();
                for (int i = 0; i < count; i++) {
                    Field fieldBuf;
                    // Each element goes through the Device branch via a temporary Field, reading
                    // one marker and key per element.
                    inputField(fieldBuf = new Field(Device.class, null), dataInput);
                    devices.add((Device)fieldBuf.getValue());
                }
                field.setValue(devices.toArray(new Device[0]));
            } else if (field.getType() == Connection[].class) {
                int count = dataInput.readInt();
                if (count < 0)
                    throw new IOException("Negative number of connections: " + count);
                List<Connection> connections = new ArrayList<Connection>();
                for (int i = 0; i < count; i++) {
                    Field fieldBuf;
                    inputField(fieldBuf = new Field(Connection.class, null), dataInput);
                    connections.add((Connection)fieldBuf.getValue());
                }
                field.setValue(connections.toArray(new Connection[0]));
            } else {
                LOGGER.warning("Unknown type of field tried to input: " + field.getType().getSimpleName());
            }
    }
    
    @Override
    public boolean isValidRackForOutputToStream(Rack rack) {
        // A rack qualifies only when the rack and its location are non-null, the location names
        // are free of the sentinel and every device passes the entity check.
        if (rack == null)
            return false;
        
        if (! isValidLocationForOutputToStream(rack.getLocation()))
            return false;
        
        for (Device device : rack.getAllDeviceAsArray()){
            if (! isValidEntityForOutputToStream(device))
                return false;
        }
        
        return true;
    }
    
    @Override
    public void outputRack(Rack rack, OutputStream outputStream) throws IOException {
        // A null rack writes nothing and returns even before the stream check, unlike the other
        // output methods.
        if (rack == null)
            return;
        
        if (outputStream == null)
            throwRuntimeException(new IllegalArgumentException(STREAM_NULL_ERROR_MESSAGE), LOGGER, STREAM_NULL_ERROR_MESSAGE, Level.SEVERE);
        
        if (! isValidRackForOutputToStream(rack))
            throwRuntimeException(new IllegalArgumentException(RACK_NOT_VALID_ERROR_MESSAGE), LOGGER, RACK_NOT_VALID_ERROR_MESSAGE, Level.SEVERE);
        
        // The layout is location, int size, the device type's class name, then one entry per slot;
        // a size-2 rack with only slot 1 filled writes the two names, 2, the type name, the
        // sentinel, then the device's class name and fields.
        outputLocation(rack.getLocation(), outputStream);
        
        DataOutputStream dos = new DataOutputStream(outputStream);
        
        dos.writeInt(rack.getSize());
        dos.writeUTF(rack.getTypeOfDevices().getName());
        for (int i = 0; i < rack.getSize(); i++) {
            if (rack.getDevAtSlot(i) != null){
                // The device's class name is written first, and inputRack reads that string to
                // tell a device from an empty slot.
                outputFillableEntity(rack.getDevAtSlot(i), dos);
            } else {
                dos.writeUTF(DEVICE_NULL);
            }
        }
    }
    
    @Override
    public Rack inputRack(InputStream inputStream) throws IOException, ClassNotFoundException {
        if (inputStream == null)
            throwRuntimeException(new IllegalArgumentException(STREAM_NULL_ERROR_MESSAGE), LOGGER, STREAM_NULL_ERROR_MESSAGE, Level.SEVERE);
        
        // Reads in the order outputRack wrote: location first, then size and type name.
        Location location = inputLocation(inputStream);
        
        DataInputStream dis = new DataInputStream(inputStream);
        
        int size = dis.readInt();
        
        String className = dis.readUTF();
        // The type name must name a Device subtype, or ClassNotFoundException propagates to the
        // caller.
        Class clazz = loadClass(className, Device.class);
        
        Rack rack = new RackArrayImpl(size, clazz);
        
        rack.setLocation(location);
        
        for (int i = 0; i < size; i++) {
            String deviceClassName = dis.readUTF();
            // A class name never equals the sentinel, so the sentinel marks an empty slot, which
            // is left unset.
            if (! DEVICE_NULL.equals(deviceClassName)){
                Class deviceClass = loadClass(deviceClassName, Device.class);
                // Calls the private overload because the class name has already been read here.
                rack.insertDevToSlot((Device)inputFillableEntity(deviceClass, inputStream), i);
            }
        }
        
        return rack;
    }
    
    @Override
    public boolean isValidLocationForOutputToStream(Location location) {
        if (location == null)
            return false;
        
        // A full name equal to the sentinel would read back as a null location, so any name
        // containing it is refused.
        if (location.getFullName().contains(STRING_NULL))
            return false;
        
        if (location.getShortName().contains(STRING_NULL))
            return false;
        
        return true;
    }
    
    @Override
    public void outputLocation(Location location, OutputStream outputStream) throws IOException {
        if (outputStream == null)
            throwRuntimeException(new IllegalArgumentException( STREAM_NULL_ERROR_MESSAGE),  LOGGER, STREAM_NULL_ERROR_MESSAGE, Level.SEVERE);
        
        // Unlike isValidLocationForOutputToStream, this accepts a null location and encodes it as
        // the sentinel alone, with no short name after it.
        if (location != null && ! isValidLocationForOutputToStream(location))
            throwRuntimeException(new IllegalArgumentException(LOCATION_NOT_VALID_ERROR_MESSAGE), LOGGER, LOCATION_NOT_VALID_ERROR_MESSAGE, Level.SEVERE);
        
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        
        if (location != null) {
            dataOutputStream.writeUTF(location.getFullName());
            dataOutputStream.writeUTF(location.getShortName());
        } else {
            dataOutputStream.writeUTF(STRING_NULL);
        }
        
        outputStream.flush();
    }
    
    @Override
    public Location inputLocation(InputStream inputStream) throws IOException  {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        
        String fullName = dataInputStream.readUTF();
        // Only the full name is compared with the sentinel; on a match the short name is not read,
        // because none was written.
        if (LOCATION_NULL.equals(fullName))
            return null;
        
        return new LocationImpl(fullName, dataInputStream.readUTF());
    }
    
    @Override
    public boolean isValidTrunkForOutputToStream(Trunk trunk) {
        if (trunk == null)
            return false;
        
        // The route is the string inputTrunk compares with the sentinel, so a route containing it
        // is refused, and likewise the alias.
        if (trunk.getRoute().contains(STRING_NULL))
            return false;
        
        if (trunk.getAlias().contains(STRING_NULL))
            return false;
        
        return true;
    }
    
    @Override
    public void outputTrunk(Trunk trunk, OutputStream outputStream) throws IOException {
        if (outputStream == null)
            throwRuntimeException(new IllegalArgumentException( STREAM_NULL_ERROR_MESSAGE),  LOGGER, STREAM_NULL_ERROR_MESSAGE, Level.SEVERE);
        
        // A null trunk writes only the sentinel; a non-null one must first pass the validity
        // check.
        if (trunk != null && ! isValidTrunkForOutputToStream(trunk))
            throwRuntimeException(new IllegalArgumentException(TRUNK_NOT_VALID_ERROR_MESSAGE), LOGGER, TRUNK_NOT_VALID_ERROR_MESSAGE, Level.SEVERE);
        
        
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        
        if (trunk != null) {
            dataOutputStream.writeUTF(trunk.getRoute());
            dataOutputStream.writeUTF(trunk.getAlias());
        } else {
            dataOutputStream.writeUTF(STRING_NULL);
        }
        
        outputStream.flush();
    }
    
    @Override
    public Trunk inputTrunk(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        
        String route = dataInputStream.readUTF();
        // The alias is read only when the route is not the sentinel, matching how outputTrunk
        // writes a null trunk.
        if (TRUNK_NULL.equals(route))
            return null;
        
        return new TrunkImpl(route, dataInputStream.readUTF());
    }
    
    /**
     * Layout: the null sentinel when there is no key, otherwise "DPK" followed by the int from
     * getIn.
     */
    private void outputDevicePK(DevicePrimaryKey devicePK, DataOutput dataOutput) throws IOException {
        if (devicePK == null){
            dataOutput.writeUTF(DEVICE_NULL);
        } else {
            dataOutput.writeUTF(DEVICE_PK_MARKER);
            dataOutput.writeInt(devicePK.getIn());
        }
    }
    
    /**
     * Layout: the sentinel when there is no key, otherwise "CPK", the trunk as outputTrunk writes
     * it, then the serial number as an int; the cast needs an OutputStream, which the
     * DataOutputStream from outputFillableEntity is.
     */
    private void outputConnectionPK(ConnectionPrimaryKey connectionPK, DataOutput dataOutput) throws IOException {
        if (connectionPK == null){
            dataOutput.writeUTF(DEVICE_NULL);
        } else {
            dataOutput.writeUTF(CONNECTION_PK_MARKER);
            outputTrunk(connectionPK.getTrunk(), (OutputStream) dataOutput);
            dataOutput.writeInt(connectionPK.getSerialNumber());
        }
    }
    
    private DevicePrimaryKey inputDevicePK(DataInput dataInput) throws IOException {
        String string = dataInput.readUTF();
        // Any string other than the marker, the sentinel included, yields null without reading
        // further.
        if (DEVICE_PK_MARKER.equals(string)){
            return new DevicePK(dataInput.readInt());
        } else {
            return null;
        }
    }
    
    private ConnectionPrimaryKey inputConnectionPK(DataInput dataInput) throws IOException {
        String string = dataInput.readUTF();        
        if (CONNECTION_PK_MARKER.equals(string)){
            // Java evaluates constructor arguments left to right, so the trunk is read before the
            // serial number, matching outputConnectionPK.
            return new ConnectionPK(inputTrunk((InputStream) dataInput), dataInput.readInt());
        } else {
            return null;
        }
    }
    
    /**
     * <p> Проверяет у переданного {@link FillableEntity} все поля, тип которых {@link java.lang.String}, на наличие в них подстроки substring.
     * Возвращает true, если значение каждого такого поля не содержит substring. В остальных случаях и в том числе если входной аргумент - null, возвращает false.
     * </p>
     * 
     * @param entity проверяемый объект
     * @param substring искомая подстрока
     */
    protected boolean isEntityNotContainsSubstring(FillableEntity entity, String substring){
        if (entity == null)
            return false;
        
        Queue<FillableEntity.Field> fields = entity.getAllFields();
        
        for (FillableEntity.Field field : fields) {
            // Null String values are skipped, since they are written as the sentinel rather than
            // as their content.
            if (field.getType() == String.class && field.getValue() != null) {
                String stringField = (String)field.getValue();
                
                if (stringField.contains(substring))
                    return false;
            }
        }
        
        return true;
    }
    
    /**
     * <p>Записывает в logger сообщение message с исключением exception и уровнем level, затем выбрасывает exception.
     * </p>
     * 
     * @param exception выбрасываемое исключение
     */
    protected void throwRuntimeException(RuntimeException exception, Logger logger, String message, Level level){
        logger.log(level, message, exception);
        // Always throws, so the callers' if-guards stop execution even though the method is
        // declared void.
        throw exception;
    }
    
    private static Class<?> loadClass(String className, Class<?> expectedType) throws ClassNotFoundException {
        // Passing false loads the class without running its static initializers, so a rejected
        // name triggers no initialization code.
        Class<?> clazz = Class.forName(className, false, IOServiceImpl.class.getClassLoader());
        // A loadable class of the wrong type is reported as ClassNotFoundException too, so callers
        // handle both failures the same way.
        if (!expectedType.isAssignableFrom(clazz))
            throw new ClassNotFoundException("Class \"" + className + "\" is not a " + expectedType.getName());
        return clazz;
    }
    
}
