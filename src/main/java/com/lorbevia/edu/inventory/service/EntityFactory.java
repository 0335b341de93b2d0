package com.lorbevia.edu.inventory.service;

import com.lorbevia.edu.inventory.model.FillableEntity;
import com.lorbevia.edu.inventory.model.connection.Connection;
import com.lorbevia.edu.inventory.model.connection.ConnectionPrimaryKey;
import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.inventory.model.device.DevicePrimaryKey;

/**
 * Creates entities while reading a stream: empty ones to be filled, and key-only ones for
 * references.
 */
public interface EntityFactory {

    /**
     * A new empty instance of the given class, to be filled with fillAllFields.
     */
    FillableEntity createEmptyNetworkElementImpl(Class entityClass);

    /**
     * A device that holds only the key; null for a null key.
     */
    Device createLazyInstance(DevicePrimaryKey primaryKey);

    /**
     * A connection that holds only the key; null for a null key.
     */
    Connection createLazyInstance(ConnectionPrimaryKey primaryKey);

}
