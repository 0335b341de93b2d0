/*
 * Immutable trunk and serial number, built anew by each ConnectionImpl.getPrimaryKey call; it
 * overrides no equals, so two keys for the same connection are distinct objects that compare
 * unequal.
 */
package com.lorbevia.edu.inventory.model.connection.impl;

import com.lorbevia.edu.inventory.model.connection.ConnectionPrimaryKey;
import com.lorbevia.edu.location.Trunk;

public class ConnectionPK implements ConnectionPrimaryKey {

    protected final Trunk trunk;
    protected final int serialNumber;

    public ConnectionPK(Trunk trunk, int serialNumber) {
        this.trunk = trunk;
        this.serialNumber = serialNumber;
    }

    public Trunk getTrunk() {
        return trunk;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

}
