/*
 * A fillable element whose key is an inventory number.
 */
package com.lorbevia.edu.inventory.model.device;

import com.lorbevia.edu.inventory.model.FillableEntity;

public interface Device extends FillableEntity {

    DevicePrimaryKey getPrimaryKey();

}
