/*
 * Builds entities for reading: createEmptyNetworkElementImpl makes a blank instance by reflection,
 * ready for fillAllFields, and each createLazyInstance wraps a key in a DeviceImpl or
 * ConnectionImpl whose other fields stay at their defaults.
 */
package com.lorbevia.edu.inventory.service.impl;

import com.lorbevia.edu.inventory.model.FillableEntity;
import com.lorbevia.edu.inventory.model.connection.Connection;
import com.lorbevia.edu.inventory.model.connection.ConnectionPrimaryKey;
import com.lorbevia.edu.inventory.model.connection.impl.ConnectionImpl;
import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.inventory.model.device.DevicePrimaryKey;
import com.lorbevia.edu.inventory.model.device.impl.DeviceImpl;
import com.lorbevia.edu.inventory.service.EntityFactory;

public class EntityFactoryImpl implements EntityFactory {

    public FillableEntity createEmptyNetworkElementImpl(Class entityClass) {
        try {
            // Needs an accessible no-argument constructor; reflective failures become
            // IllegalArgumentException, but a class that is not a FillableEntity fails the cast
            // with ClassCastException.
            return (FillableEntity) entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an empty " + entityClass.getName(), e);
        }
    }

    public Device createLazyInstance(DevicePrimaryKey primaryKey) {
        return primaryKey == null ? null : new DeviceImpl(primaryKey);
    }

    public Connection createLazyInstance(ConnectionPrimaryKey primaryKey) {
        return primaryKey == null ? null : new ConnectionImpl(primaryKey);
    }

}
