/*
 * Keeps a connection's trunk, serial number, status and joined devices, and moves them out and in
 * through a four-field queue in that order; getAllFields and fillAllFields must keep the same
 * order. The key constructor leaves status null and devices empty, which is the form
 * EntityFactoryImpl returns from createLazyInstance.
 */
package com.lorbevia.edu.inventory.model.connection.impl;

import com.lorbevia.edu.inventory.model.connection.Connection;
import com.lorbevia.edu.inventory.model.connection.ConnectionPrimaryKey;
import com.lorbevia.edu.inventory.model.device.Device;
import com.lorbevia.edu.location.Trunk;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Connection state: trunk and serial number (the key), status and the devices it joins.
 */
public class ConnectionImpl implements Connection {

    protected Trunk trunk;
    /**
     * getPrimaryKey unboxes this, so it must stay non-null.
     */
    protected Integer serialNumber = 0;
    protected String status;
    protected Device[] devices = new Device[0];

    public ConnectionImpl() {
    }

    public ConnectionImpl(ConnectionPrimaryKey primaryKey) {
        this.trunk = primaryKey.getTrunk();
        this.serialNumber = primaryKey.getSerialNumber();
    }

    public ConnectionPrimaryKey getPrimaryKey() {
        return new ConnectionPK(trunk, serialNumber);
    }

    public Queue<Field> getAllFields() {
        Queue<Field> fields = new ArrayDeque<Field>();
        fields.add(new Field(Trunk.class, trunk));
        fields.add(new Field(Integer.class, serialNumber));
        fields.add(new Field(String.class, status));
        fields.add(new Field(Device[].class, devices));
        return fields;
    }

    /**
     * Polls exactly four fields; values of other types throw ClassCastException, and a short queue
     * throws NullPointerException.
     */
    public void fillAllFields(Queue<Field> fields) {
        trunk = (Trunk) fields.poll().getValue();
        serialNumber = (Integer) fields.poll().getValue();
        status = (String) fields.poll().getValue();
        devices = (Device[]) fields.poll().getValue();
    }

}
