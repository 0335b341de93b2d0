/*
 * A serializable, cloneable trunk exposing its route and its alias.
 */
package com.lorbevia.edu.location;

import java.io.Serializable;

public interface Trunk extends Serializable, Cloneable {

    String getRoute();

    /**
     * Trunk short name.
     */
    String getAlias();

    public Object clone();

}
