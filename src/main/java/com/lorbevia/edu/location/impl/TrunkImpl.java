/*
 * Holds a route and an alias set by the constructor; equality and hashing use both, and clone
 * returns a shallow copy.
 */
package com.lorbevia.edu.location.impl;

import com.lorbevia.edu.location.Trunk;

/**
 * Trunk state.
 */
public class TrunkImpl implements Trunk {

    protected String route = "not_set";
    protected String alias = "unknown";

    public TrunkImpl(String route, String alias) {
        this.route = route;
        this.alias = alias;
    }

    public String getRoute() {
        return route;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Any Trunk implementation with the same route and alias is equal; a null route or alias here
     * throws NullPointerException.
     */
    public boolean equals(Object anObject) {
        return (anObject instanceof Trunk) && (hashCode() == anObject.hashCode()) &&
                (route.equals(((Trunk) anObject).getRoute())) &&
                (alias.equals(((Trunk) anObject).getAlias()));
    }

    /**
     * XOR of both hashes, so swapping route and alias gives the same hash.
     */
    public int hashCode() {
        return (route.hashCode() ^ alias.hashCode());
    }

    public Object clone() {
        try {
            return super.clone();
        }
        catch(CloneNotSupportedException e) {}
        return null;

    }

}
