package com.lorbevia.edu.inventory.model;

import java.util.Queue;

/**
 * A network element whose fields can be read and set as a queue, one {@link Field} per field,
 * always in the same order.
 */
public interface FillableEntity {

    /**
     * One field per entity field, in a fixed order; each field's type is its declared type, even
     * when its value is null.
     */
    Queue<Field> getAllFields();

    /**
     * Sets the entity's fields from the queue, in the order of {@link #getAllFields()}.
     */
    void fillAllFields(Queue<Field> fields);

    /**
     * Pairs a field's declared type with its value. The type never changes, and readers and
     * writers dispatch on it even when the value is null.
     */
    class Field {
        private final Class type;
        private Object value;

        public Field(Class type, Object value) {
            this.type = type;
            this.value = value;
        }

        public Class getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        /**
         * Changes only this Field; the entity sees the value once the queue is passed to
         * fillAllFields.
         */
        public void setValue(Object value) {
            this.value = value;
        }
    }

}
