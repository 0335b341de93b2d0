/*
 * Holds a route and alias for a Trunk, with equality and hashing based on both strings.
 */
package com.lorbevia.edu.location.impl;

import com.lorbevia.edu.location.Trunk;

public class TrunkStubImpl implements Trunk {
	protected String route = "not_set";

	protected String alias = "unknown";

	public TrunkStubImpl(String route, String alias) {
		this.route = route;
		this.alias = alias;
	}

	public String getRoute() {
		return route;
	}

	public String getAlias() {
		return alias;
	}
		
	public boolean equals(Object o) {
		// Any Trunk implementation can be equal to this one if its route and alias match.
		if(o instanceof Trunk) {
			Trunk t = (Trunk)o;
			return route.equals(t.getRoute())&&alias.equals(t.getAlias());
		}
		else return false;
	}

	public int hashCode() {
		return (route.hashCode() ^ alias.hashCode());
	}


	public Object clone() {
		try {
			return super.clone();
		}
		catch(CloneNotSupportedException e) {}
		// Reached only when cloning is refused, so callers get null instead of an exception.
		return null;

	}

}
