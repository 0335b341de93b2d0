/*
 * Holds a full and a short name set by the constructor; equality and hashing use both names, and
 * clone returns a shallow copy.
 */
package com.lorbevia.edu.location.impl;

import com.lorbevia.edu.location.Location;

/**
 * Location state.
 */
public class LocationImpl implements Location {

    protected String fullName = "not_placed";
    protected String shortName = "not_placed";

    public LocationImpl(String fullName, String shortName) {
        this.fullName = fullName;
        this.shortName = shortName;
    }

    /**
     * Accepts any Location, not only this class; the hash check is a quick reject before the names
     * are compared.
     */
    public boolean equals(Object anObject) {
        return (anObject instanceof Location) && (hashCode() == anObject.hashCode()) &&
                (fullName.equals(((Location) anObject).getFullName())) &&
                (shortName.equals(((Location) anObject).getShortName()));
    }

    /**
     * XOR ignores order, so names ("A","B") and ("B","A") hash alike; equals still tells them
     * apart.
     */
    public int hashCode() {
        return (fullName.hashCode() ^ shortName.hashCode());
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public Object clone() {
        try {
            return super.clone();
        }
        catch(CloneNotSupportedException e) {}
        return null;

    }

}
