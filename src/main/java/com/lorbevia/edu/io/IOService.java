/*
 * Declares paired write and read operations that move fillable entities, racks, locations and
 * trunks between objects and byte streams, with one validity check per pair.
 */
package com.lorbevia.edu.io;

import com.lorbevia.edu.inventory.model.FillableEntity;
import com.lorbevia.edu.inventory.model.rack.Rack;
import com.lorbevia.edu.location.Location;
import com.lorbevia.edu.location.Trunk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IOService {
    
    /**
     * Each isValid method reports whether the matching output method will accept the value;
     * IOServiceImpl returns false for null in all four.
     */
    boolean isValidEntityForOutputToStream(FillableEntity networkElement);
    void outputFillableEntity(FillableEntity networkElement, OutputStream outputStream) throws IOException;
    FillableEntity inputFillableEntity(InputStream inputStream) throws IOException, ClassNotFoundException;
    
    boolean isValidRackForOutputToStream(Rack rack);
    void outputRack(Rack rack, OutputStream outputStream) throws IOException;
    /**
     * The entity and rack readers also declare ClassNotFoundException because the stream itself
     * names the classes to load.
     */
    Rack inputRack(InputStream inputStream) throws IOException, ClassNotFoundException;
    
    boolean isValidLocationForOutputToStream(Location location);
    void outputLocation(Location location, OutputStream outputStream) throws IOException;
    Location inputLocation(InputStream inputStream) throws IOException;
    
    boolean isValidTrunkForOutputToStream(Trunk trunk);
    void outputTrunk(Trunk trunk, OutputStream outputStream) throws IOException;
    Trunk inputTrunk(InputStream inputStream) throws IOException;
    
}
