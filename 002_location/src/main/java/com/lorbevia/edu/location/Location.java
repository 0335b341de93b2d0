package com.lorbevia.edu.location;

import java.io.Serializable;

/**
 * Locations must be serializable and cloneable.
 */
public interface Location extends Serializable, Cloneable {

    public String getFullName();

    public String getShortName();

	public Object clone();

}
