/*
 * Operations on locations and trunks in three forms: a binary form over byte streams, a text form
 * over readers and writers, and database rows reached through a caller-supplied JDBC connection.
 * The database methods work by key: a location by its short name, a trunk by its alias.
 */
package com.lorbevia.edu.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Location service: context + business.
 * Binary (stream) and text (reader/writer) forms of locations and trunks; each read method expects
 * the form its matching write produces.
 */
public interface Service {

    boolean isValidLocationForOutputToStream(Location location);

    void outputLocation(Location location, OutputStream os) throws IOException;

    Location inputLocation(InputStream is) throws IOException;

    public void writeLocation(Location l, Writer writer) throws IOException;

    public Location readLocation(Reader reader) throws IOException;

    boolean isValidTrunkForOutputToStream(Trunk trunk);

    void outputTrunk(Trunk trunk, OutputStream os) throws IOException;

    Trunk inputTrunk(InputStream is) throws IOException;

    public void writeTrunk(Trunk t, Writer writer) throws IOException;

    public Trunk readTrunk(Reader reader) throws IOException;

    /**
     * Reads a trunk from a tokenizer the caller is already walking, so a trunk can be parsed out
     * of a longer line.
     */
    public Trunk readTrunk(StringTokenizer stringTokenizer) throws IOException;

    Location getLocationFromDB(Connection con, String shortName) throws SQLException;

    /**
     * Inserts or updates the row keyed by the location's short name.
     */
    boolean putLocationToDB(Connection con, Location loc) throws SQLException;

    boolean removeLocationFromDB(Connection con, String shortName) throws SQLException;

    Trunk getTrunkFromDB(Connection con, String alias) throws SQLException;

    boolean putTrunkToDB(Connection con, Trunk trunk) throws SQLException;

    boolean removeTrunkFromDB(Connection con, String alias) throws SQLException;

}
