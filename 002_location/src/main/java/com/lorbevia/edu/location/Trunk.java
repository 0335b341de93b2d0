package com.lorbevia.edu.location;

import java.io.Serializable;

/**
 * Trunks must be serializable and cloneable.
 */
public interface Trunk extends Serializable, Cloneable {

	public String getRoute();

	public String getAlias();

	public Object clone();


}
