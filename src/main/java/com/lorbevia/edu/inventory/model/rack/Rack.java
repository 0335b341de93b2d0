package com.lorbevia.edu.inventory.model.rack;

import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.location.Location;

/**
 * A rack of numbered slots, each empty or holding one device of the rack's type.
 */
public interface Rack {

    /**
     * Number of slots; valid indexes run from 0 to getSize() - 1.
     */
    int getSize();

    /**
     * Class that every inserted device must be an instance of.
     */
    Class getTypeOfDevices();

    /**
     * Returns null for an empty slot.
     */
    Device getDevAtSlot(int index);

    /**
     * Puts the device into the slot; a device that is not of the rack's type is refused, the slot
     * staying as it was, and false is returned.
     */
    boolean insertDevToSlot(Device device, int index);

    /**
     * The devices of the occupied slots, in slot order.
     */
    Device[] getAllDeviceAsArray();

    Location getLocation();

    void setLocation(Location location);

}
