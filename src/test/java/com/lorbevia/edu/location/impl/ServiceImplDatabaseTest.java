/*
 * Checks ServiceImpl's database methods over a connection opened before each test and closed after
 * it. Each test finds the key absent, inserts a row, stores a changed value under the same key,
 * reads it back, and removes it twice, expecting true and then false.
 */
package com.lorbevia.edu.location.impl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;

import static org.junit.Assert.*;

/**
 * Runs against the MariaDB database named by DB_URL, DB_USER and DB_PASSWORD (build.sh sets them),
 * holding location-schema.sql.
 */
public class ServiceImplDatabaseTest {

    private final ServiceImpl service = new ServiceImpl();
    private Connection con;

    /**
     * Takes the environment variable when it is set, otherwise the given default.
     */
    private static String setting(String name, String otherwise) {
        String value = System.getenv(name);
        return value != null ? value : otherwise;
    }

    @Before
    public void connect() throws Exception {
        con = DriverManager.getConnection(setting("DB_URL", "jdbc:mariadb://localhost:3306/inventory"),
                setting("DB_USER", "inventory"), setting("DB_PASSWORD", "inventory"));
    }

    @After
    public void cleanUpAndClose() throws Exception {
        // Removing by key after every test, with the results ignored, leaves no TST location or
        // test trunk for the next run even when a test fails midway; this must run before close.
        service.removeLocationFromDB(con, "TST");
        service.removeTrunkFromDB(con, "test");
        con.close();
    }

    @Test
    public void locationIsInsertedUpdatedAndRemoved() throws Exception {
        assertNull(service.getLocationFromDB(con, "TST"));
        assertTrue(service.putLocationToDB(con, new LocationImpl("Test", "TST")));
        assertEquals(new LocationImpl("Test", "TST"), service.getLocationFromDB(con, "TST"));
        // A second put under the same short name is expected to return true and replace the full
        // name.
        assertTrue(service.putLocationToDB(con, new LocationImpl("Test city", "TST")));
        assertEquals(new LocationImpl("Test city", "TST"), service.getLocationFromDB(con, "TST"));
        assertTrue(service.removeLocationFromDB(con, "TST"));
        assertFalse(service.removeLocationFromDB(con, "TST"));
    }

    @Test
    public void trunkIsInsertedUpdatedAndRemoved() throws Exception {
        assertNull(service.getTrunkFromDB(con, "test"));
        // The trunk is looked up by its second constructor argument, which stays "test" while the
        // first changes from A-B to A-C-B.
        assertTrue(service.putTrunkToDB(con, new TrunkImpl("A-B", "test")));
        assertEquals(new TrunkImpl("A-B", "test"), service.getTrunkFromDB(con, "test"));
        assertTrue(service.putTrunkToDB(con, new TrunkImpl("A-C-B", "test")));
        assertEquals(new TrunkImpl("A-C-B", "test"), service.getTrunkFromDB(con, "test"));
        assertTrue(service.removeTrunkFromDB(con, "test"));
        assertFalse(service.removeTrunkFromDB(con, "test"));
    }

}
