/*
 * Keeps a device's inventory number, model, production date and connections, and hands them out as
 * a four-field queue in that order, which fillAllFields reads back in the same order. Example and
 * the tests fill devices by position, so reordering the fields changes what they set.
 */
package com.lorbevia.edu.inventory.model.device.impl;

import com.lorbevia.edu.inventory.model.connection.Connection;
import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.inventory.model.device.DevicePrimaryKey;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.Queue;

/**
 * Device state: inventory number (the key), model, production date and connections.
 */
public class DeviceImpl implements Device {

    /**
     * Starts at 0 so that a device made empty still gives a key; getPrimaryKey unboxes it.
     */
    protected Integer in = 0;
    protected String model;
    protected Date productionDate;
    protected Connection[] connections = new Connection[0];

    public DeviceImpl() {
    }

    public DeviceImpl(DevicePrimaryKey primaryKey) {
        this.in = primaryKey.getIn();
    }

    public DevicePrimaryKey getPrimaryKey() {
        return new DevicePK(in);
    }

    public Queue<Field> getAllFields() {
        Queue<Field> fields = new ArrayDeque<Field>();
        fields.add(new Field(Integer.class, in));
        fields.add(new Field(String.class, model));
        fields.add(new Field(Date.class, productionDate));
        fields.add(new Field(Connection[].class, connections));
        return fields;
    }

    /**
     * Each poll removes the head, so the queue is empty afterwards.
     */
    public void fillAllFields(Queue<Field> fields) {
        in = (Integer) fields.poll().getValue();
        model = (String) fields.poll().getValue();
        productionDate = (Date) fields.poll().getValue();
        connections = (Connection[]) fields.poll().getValue();
    }

}
