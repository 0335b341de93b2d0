/*
 * Immutable inventory number, built anew by each DeviceImpl.getPrimaryKey call; it overrides no
 * equals.
 */
package com.lorbevia.edu.inventory.model.device.impl;

import com.lorbevia.edu.inventory.model.device.DevicePrimaryKey;

public class DevicePK implements DevicePrimaryKey {

    protected final int in;

    public DevicePK(int in) {
        this.in = in;
    }

    public int getIn() {
        return in;
    }

}
