/*
 * Key that identifies a device by a single int value.
 */
package com.lorbevia.edu.inventory.model.device;

public interface DevicePrimaryKey {

    /**
     * Inventory number.
     */
    int getIn();

}
