/*
 * Holds one array element per slot, with null meaning empty, and fixes the size and the accepted
 * class at construction. insertDevToSlot tests each device with Class.isInstance, so subclasses of
 * the rack's type pass and null is refused with false.
 */
package com.lorbevia.edu.inventory.model.rack.impl;

import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.inventory.model.rack.Rack;
import com.lorbevia.edu.location.Location;

import java.util.Arrays;
import java.util.Objects;

/**
 * Rack whose slots are kept in an array.
 */
public class RackArrayImpl implements Rack {

    protected final Device[] slots;
    protected final Class typeOfDevices;
    protected Location location;

    public RackArrayImpl(int size, Class typeOfDevices) {
        this.slots = new Device[size];
        this.typeOfDevices = typeOfDevices;
    }

    public int getSize() {
        return slots.length;
    }

    public Class getTypeOfDevices() {
        return typeOfDevices;
    }

    public Device getDevAtSlot(int index) {
        // An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException, here and in
        // insertDevToSlot.
        return slots[index];
    }

    public boolean insertDevToSlot(Device device, int index) {
        if (!typeOfDevices.isInstance(device))
            return false;
        slots[index] = device;
        return true;
    }

    public Device[] getAllDeviceAsArray() {
        // Drops null slots: slots {a, null, b} give {a, b}, which is shorter than getSize.
        return Arrays.stream(slots).filter(Objects::nonNull).toArray(Device[]::new);
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

}
