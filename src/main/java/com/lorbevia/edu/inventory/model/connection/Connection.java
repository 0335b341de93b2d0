/*
 * A fillable element that also gives its trunk-and-serial-number key.
 */
package com.lorbevia.edu.inventory.model.connection;

import com.lorbevia.edu.inventory.model.FillableEntity;

public interface Connection extends FillableEntity {

    ConnectionPrimaryKey getPrimaryKey();

}
