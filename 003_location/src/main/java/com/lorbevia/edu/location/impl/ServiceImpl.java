package com.lorbevia.edu.location.impl;

import com.lorbevia.edu.io.IOService;
import com.lorbevia.edu.io.impl.IOServiceImpl;
import com.lorbevia.edu.location.Location;
import com.lorbevia.edu.location.Service;
import com.lorbevia.edu.location.Trunk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Location service: context + busyness implementation.
 */
public class ServiceImpl implements com.lorbevia.edu.location.Service {

    /**
     * One shared instance serves every ServiceImpl; all stream methods delegate to it unchanged.
     */
    protected static final com.lorbevia.edu.io.IOService ioService = new IOServiceImpl();

    public boolean isValidLocationForOutputToStream(Location location) {
        return ioService.isValidLocationForOutputToStream(location);
    }

    public void outputLocation(Location location, OutputStream os) throws IOException {
        ioService.outputLocation(location, os);
    }

    public Location inputLocation(InputStream is) throws IOException {
        return ioService.inputLocation(is);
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

    public Location getLocationFromDB(Connection con, String shortName) throws SQLException {
        // Columns come back as ShortName then FullName, so index 2 is the full name for the
        // constructor below.
        PreparedStatement stmt = con.prepareStatement("SELECT `ShortName`, `FullName` FROM `Location` WHERE `ShortName` = ?");
        stmt.setString(1, shortName);
        ResultSet rs = stmt.executeQuery();
        // Only the first matching row is read; further matches are ignored.
        if (rs.next()) {
            return new LocationImpl(rs.getString(2), rs.getString(1));
        } else {
            return null;
        }
    }

    public boolean putLocationToDB(Connection con, Location loc) throws SQLException {
        // Existence check and the write run as separate statements, so a row added in between
        // makes the insert run against an existing key.
        Location leg = getLocationFromDB(con, loc.getShortName());
        if (leg == null) {
            PreparedStatement stmt = con.prepareStatement("INSERT INTO `Location` (`ShortName`, `FullName`) VALUES (?,?)");
            stmt.setString(1, loc.getShortName());
            stmt.setString(2, loc.getFullName());
            // True only when exactly one row was inserted.
            return stmt.executeUpdate() == 1;

        } else {
            PreparedStatement stmt = con.prepareStatement("UPDATE `Location` SET `FullName` = ? WHERE `ShortName`= ?");
            stmt.setString(1, loc.getFullName());
            stmt.setString(2, loc.getShortName());
            // Zero or several rows updated both give false.
            return stmt.executeUpdate() == 1;
        }
    }

    public boolean removeLocationFromDB(Connection con, String shortName) throws SQLException {
        // A missing row returns false without issuing the delete.
        Location leg = getLocationFromDB(con, shortName);
        if (leg != null) {
            PreparedStatement stmt = con.prepareStatement("DELETE FROM `Location` WHERE `ShortName` = ?");
            stmt.setString(1, shortName);
            return stmt.executeUpdate() == 1;

        } else {
            return false;
        }
    }

    public Trunk getTrunkFromDB(Connection con, String alias) throws SQLException {
        // Columns come back as Alias then Route; TrunkImpl takes route first, hence index 2 then
        // 1.
        PreparedStatement stmt = con.prepareStatement("SELECT `Alias`, `Route` FROM `Trunk` WHERE `Alias` = ?");
        stmt.setString(1, alias);
        ResultSet rs = stmt.executeQuery();
        if (rs.next()) {
            return new TrunkImpl(rs.getString(2), rs.getString(1));
        } else {
            return null;
        }
    }

    public boolean putTrunkToDB(Connection con, Trunk trunk) throws SQLException {
        // Same insert-or-update choice as putLocationToDB, keyed by alias.
        Trunk leg = getTrunkFromDB(con, trunk.getAlias());
        if (leg == null) {
            PreparedStatement stmt = con.prepareStatement("INSERT INTO `Trunk` (`Alias`, `Route`) VALUES (?,?)");
            stmt.setString(1, trunk.getAlias());
            stmt.setString(2, trunk.getRoute());
            return stmt.executeUpdate() == 1;

        } else {
            // Only the route changes; the alias is the lookup key.
            PreparedStatement stmt = con.prepareStatement("UPDATE `Trunk` SET `Route` = ? WHERE `Alias`= ?");
            stmt.setString(1, trunk.getRoute());
            stmt.setString(2, trunk.getAlias());
            return stmt.executeUpdate() == 1;
        }
    }

    public boolean removeTrunkFromDB(Connection con, String alias) throws SQLException {
        // False when no trunk has this alias, so callers can tell nothing was removed.
        Trunk leg = getTrunkFromDB(con, alias);
        if (leg != null) {
            PreparedStatement stmt = con.prepareStatement("DELETE FROM `Trunk` WHERE `Alias` = ?");
            stmt.setString(1, alias);
            return stmt.executeUpdate() == 1;

        } else {
            return false;
        }
    }
}
