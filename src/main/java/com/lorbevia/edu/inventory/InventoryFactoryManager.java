/*
 * Creates one EntityFactoryImpl when the class loads and returns that same instance from every
 * getEntityFactory call.
 */
package com.lorbevia.edu.inventory;

import com.lorbevia.edu.inventory.service.EntityFactory;
import com.lorbevia.edu.inventory.service.impl.EntityFactoryImpl;

/**
 * Hands out the one shared entity factory.
 */
public class InventoryFactoryManager {

    private static final EntityFactory ENTITY_FACTORY = new EntityFactoryImpl();

    public static EntityFactory getEntityFactory() {
        return ENTITY_FACTORY;
    }

}
