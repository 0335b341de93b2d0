/*
 * Names a connection by its trunk plus a serial number.
 */
package com.lorbevia.edu.inventory.model.connection;

import com.lorbevia.edu.location.Trunk;

public interface ConnectionPrimaryKey {

    Trunk getTrunk();

    int getSerialNumber();

}
