/*
 * The binary stream forms are passed to one shared IOServiceImpl, the text forms are built and
 * parsed here, and database rows go through parameterized JDBC statements. In the text form a
 * location is one line, full name then short name, and a trunk is a space, its route, a space, its
 * alias, a space and '|'. Each database put first looks the key up, then inserts when nothing is
 * found and updates otherwise.
 */
package com.lorbevia.edu.location.impl;

import com.lorbevia.edu.io.IOService;
import com.lorbevia.edu.io.impl.IOServiceImpl;
import com.lorbevia.edu.location.Location;
import com.lorbevia.edu.location.Service;
import com.lorbevia.edu.location.Trunk;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Location service: context + business implementation.
 */
public class ServiceImpl implements Service {

    /**
     * One instance shared by all ServiceImpl objects; every binary stream method forwards to it
     * unchanged.
     */
    protected static final IOService ioService = new IOServiceImpl();

    /**
     * Marker for a null trunk in the text form; a route of " " reads back as null.
     */
    final static String NULL_TRUNK = " ";

    /**
     * Ends a location record; it equals the newline, so one location is one line.
     */
    final static char LOCATION_WALL = '\n';
    /**
     * Ends a trunk record, which lets several trunks sit on one line.
     */
    final static char TRUNK_WALL = '|';

    public boolean isValidLocationForOutputToStream(Location location) {
        return ioService.isValidLocationForOutputToStream(location);
    }

    public void outputLocation(Location location, OutputStream os) throws IOException {
        ioService.outputLocation(location, os);
    }

    public Location inputLocation(InputStream is) throws IOException {
        return ioService.inputLocation(is);
    }

    public void writeLocation(Location l, Writer writer) throws IOException {

        PrintWriter pw = new PrintWriter(writer);

        // A null location is written as an empty line, which readLocation reads back as null.
        if(l==null) {
            pw.println();
            return;
        }

        // For full name "North" and short name "N" the line is "North N"; readLocation keeps only
        // the first two whitespace tokens, so a full name with spaces does not read back intact.
        pw.print(l.getFullName());
        pw.print(" ");
        pw.print(l.getShortName());
        pw.print(LOCATION_WALL);

    }


    public Location readLocation(Reader reader) throws IOException {

        // read up to the end of the line, skipping carriage returns
        CharArrayWriter caw = new CharArrayWriter();
        int a = reader.read();
        while(a!=LOCATION_WALL&&a!='\n'&&a!=-1) {
            if(a!='\r') caw.write(a);
            a = reader.read();
        }
        String s = caw.toString();
        // An empty line, or end of stream before any character, yields null.
        if(s.length()==0) return null;

        StringTokenizer st = new StringTokenizer(s);
        // A line with a single token makes the second nextToken throw NoSuchElementException;
        // tokens past the second are ignored.
        return new LocationImpl(st.nextToken(),st.nextToken());
    }

    public boolean isValidTrunkForOutputToStream(Trunk trunk) {
        return ioService.isValidTrunkForOutputToStream(trunk);
    }

    public void outputTrunk(Trunk trunk, OutputStream os) throws IOException {
        ioService.outputTrunk(trunk, os);
    }

    public Trunk inputTrunk(InputStream is) throws IOException {
        return ioService.inputTrunk(is);
    }

    public void writeTrunk(Trunk t, Writer writer) throws IOException {

        PrintWriter pw = new PrintWriter(writer);

        // A null trunk is written as " |", the marker that readTrunk maps back to null.
        if(t==null) {
            pw.print(NULL_TRUNK+TRUNK_WALL);
            return;
        }

        // For route "R1" and alias "T1" this builds " R1 T1 |".
        StringBuilder sb = new StringBuilder(NULL_TRUNK);
        sb.append(t.getRoute());
        sb.append(NULL_TRUNK);
        sb.append(t.getAlias());
        sb.append(NULL_TRUNK);
        sb.append(TRUNK_WALL);

        pw.print(sb);

    }

    public Trunk readTrunk(Reader reader) throws IOException {

        // read up to the trunk wall or the end of the line, skipping carriage returns
        CharArrayWriter caw = new CharArrayWriter();
        int a = reader.read();
        while(a!=TRUNK_WALL&&a!='\n'&&a!=-1) {
            if(a!='\r') caw.write(a);
            a = reader.read();
        }
        String s = caw.toString();
        // Only the exact text " " is the null marker; for input " R1 T1 |" the buffer holds " R1
        // T1 ".
        if(NULL_TRUNK.equals(s)) return null;

        StringTokenizer st = new StringTokenizer(s+TRUNK_WALL);
        // With space as delimiter the leading space is skipped and the route runs to the next
        // space, so a route must not contain spaces; here it is "R1".
        String route = st.nextToken(NULL_TRUNK);
        // Switching the delimiter to '|' returns the rest, " T1 ", starting at the space after the
        // route; an alias may therefore contain spaces but not '|'.
        String alias = st.nextToken(TRUNK_WALL+"");
        alias = alias.substring(1,alias.length()-1); // strip the leading and trailing spaces
        return new TrunkImpl(route, alias);
    }

    public Trunk readTrunk(StringTokenizer st) throws IOException {

        // Passing a delimiter to nextToken makes '|' the caller's tokenizer's delimiter for its
        // later calls too; the '|' after each trunk is consumed as that delimiter.
        String s = st.nextToken(TRUNK_WALL+"");
        if(NULL_TRUNK.equals(s)) return null;

        StringTokenizer stt = new StringTokenizer(s+TRUNK_WALL);
        String route = stt.nextToken(NULL_TRUNK);
        String alias = stt.nextToken(TRUNK_WALL+"");
        alias = alias.substring(1,alias.length()-1); // strip the leading and trailing spaces
        return new TrunkImpl(route, alias);
    }

    public Location getLocationFromDB(Connection con, String shortName) throws SQLException {
        // Try-with-resources closes the statement and with it its result set; only the first
        // matching row is used.
        try (PreparedStatement stmt = con.prepareStatement("SELECT `ShortName`, `FullName` FROM `Location` WHERE `ShortName` = ?")) {
            stmt.setString(1, shortName);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                // Column 1 is ShortName and column 2 is FullName, while the constructor takes the
                // full name first.
                return new LocationImpl(rs.getString(2), rs.getString(1));
            } else {
                return null;
            }
        }
    }

    public boolean putLocationToDB(Connection con, Location loc) throws SQLException {
        // The lookup picks insert or update; either branch returns true only when exactly one row
        // was affected.
        Location existing = getLocationFromDB(con, loc.getShortName());
        if (existing == null) {
            try (PreparedStatement stmt = con.prepareStatement("INSERT INTO `Location` (`ShortName`, `FullName`) VALUES (?,?)")) {
                stmt.setString(1, loc.getShortName());
                stmt.setString(2, loc.getFullName());
                return stmt.executeUpdate() == 1;
            }

        } else {
            try (PreparedStatement stmt = con.prepareStatement("UPDATE `Location` SET `FullName` = ? WHERE `ShortName`= ?")) {
                stmt.setString(1, loc.getFullName());
                stmt.setString(2, loc.getShortName());
                return stmt.executeUpdate() == 1;
            }
        }
    }

    public boolean removeLocationFromDB(Connection con, String shortName) throws SQLException {
        // When no row has this short name, nothing is executed and false is returned.
        Location existing = getLocationFromDB(con, shortName);
        if (existing != null) {
            try (PreparedStatement stmt = con.prepareStatement("DELETE FROM `Location` WHERE `ShortName` = ?")) {
                stmt.setString(1, shortName);
                return stmt.executeUpdate() == 1;
            }

        } else {
            return false;
        }
    }

    public Trunk getTrunkFromDB(Connection con, String alias) throws SQLException {
        try (PreparedStatement stmt = con.prepareStatement("SELECT `Alias`, `Route` FROM `Trunk` WHERE `Alias` = ?")) {
            stmt.setString(1, alias);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                // Column 2 is Route and column 1 is Alias, matching the constructor's route-first
                // order.
                return new TrunkImpl(rs.getString(2), rs.getString(1));
            } else {
                return null;
            }
        }
    }

    public boolean putTrunkToDB(Connection con, Trunk trunk) throws SQLException {
        // Same lookup-then-insert-or-update pattern as putLocationToDB, keyed by alias.
        Trunk existing = getTrunkFromDB(con, trunk.getAlias());
        if (existing == null) {
            try (PreparedStatement stmt = con.prepareStatement("INSERT INTO `Trunk` (`Alias`, `Route`) VALUES (?,?)")) {
                stmt.setString(1, trunk.getAlias());
                stmt.setString(2, trunk.getRoute());
                return stmt.executeUpdate() == 1;
            }

        } else {
            try (PreparedStatement stmt = con.prepareStatement("UPDATE `Trunk` SET `Route` = ? WHERE `Alias`= ?")) {
                stmt.setString(1, trunk.getRoute());
                stmt.setString(2, trunk.getAlias());
                return stmt.executeUpdate() == 1;
            }
        }
    }

    public boolean removeTrunkFromDB(Connection con, String alias) throws SQLException {
        // Returns false without deleting when no trunk has this alias.
        Trunk existing = getTrunkFromDB(con, alias);
        if (existing != null) {
            try (PreparedStatement stmt = con.prepareStatement("DELETE FROM `Trunk` WHERE `Alias` = ?")) {
                stmt.setString(1, alias);
                return stmt.executeUpdate() == 1;
            }

        } else {
            return false;
        }
    }
}
