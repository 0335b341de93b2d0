/*
 * A serializable, cloneable place exposing a full name and a short name.
 */
package com.lorbevia.edu.location;

import java.io.Serializable;

public interface Location extends Serializable, Cloneable {

    String getFullName();

    String getShortName();

    public Object clone();

}
