/*
 * Tests ServiceImpl's location and trunk formats: binary streams, text written to one writer and
 * read back in order from one reader, nulls in both text forms, refused line breaks, and equal
 * trunks of different classes hashing alike.
 */
package com.lorbevia.edu.location.impl;

import com.lorbevia.edu.location.Location;
import com.lorbevia.edu.location.Trunk;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;

import static org.junit.Assert.*;

public class ServiceImplTest {

    private final ServiceImpl service = new ServiceImpl();

    @Test
    public void locationAndTrunkComeBackFromBinaryForm() throws Exception {
        Location location = new LocationImpl("Moscow", "MSK");
        Trunk trunk = new TrunkImpl("MSK-SPB", "north");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        service.outputLocation(location, out);
        // Both go into one stream back to back, so they must be read in the same order, location
        // first.
        service.outputTrunk(trunk, out);

        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(location, service.inputLocation(in));
        assertEquals(trunk, service.inputTrunk(in));
    }

    @Test
    public void equalTrunksHashAlike() {
        Trunk stub = new TrunkStubImpl("MSK-SPB", "north");
        // The set keeps one element only if all three have equal hash codes and compare equal,
        // across TrunkStubImpl and TrunkImpl.
        assertEquals(1, new HashSet<>(Arrays.asList(stub, new TrunkStubImpl("MSK-SPB", "north"), new TrunkImpl("MSK-SPB", "north"))).size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nameWithLineBreakIsRefused() throws Exception {
        service.outputLocation(new LocationImpl("Mos\ncow", "MSK"), new ByteArrayOutputStream());
    }

    @Test
    public void locationsComeBackFromTextForm() throws Exception {
        Location location = new LocationImpl("Moscow", "MSK");
        StringWriter writer = new StringWriter();
        service.writeLocation(location, writer);
        // A null location is written too, and the second read is expected to give null.
        service.writeLocation(null, writer);

        StringReader reader = new StringReader(writer.toString());
        assertEquals(location, service.readLocation(reader));
        assertNull(service.readLocation(reader));
    }

    @Test
    public void trunksComeBackFromOneLineInOrder() throws Exception {
        Trunk first = new TrunkImpl("MSK-SPB", "north");
        Trunk spaced = new TrunkImpl("MSK-KZN", "east line");
        StringWriter writer = new StringWriter();
        service.writeTrunk(first, writer);
        service.writeTrunk(null, writer);
        // The space in the second field must survive, and the null between the two trunks must
        // read back as null.
        service.writeTrunk(spaced, writer);
        String line = writer.toString();

        StringReader reader = new StringReader(line);
        assertEquals(first, service.readTrunk(reader));
        assertNull(service.readTrunk(reader));
        assertEquals(spaced, service.readTrunk(reader));

        // StringTokenizer with default delimiters splits at whitespace, yet this overload is also
        // expected to return the spaced trunk whole.
        StringTokenizer tokenizer = new StringTokenizer(line);
        assertEquals(first, service.readTrunk(tokenizer));
        assertNull(service.readTrunk(tokenizer));
        assertEquals(spaced, service.readTrunk(tokenizer));
    }

}
