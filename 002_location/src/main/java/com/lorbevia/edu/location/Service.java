package com.lorbevia.edu.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * Binary (stream) and text (reader/writer) forms of locations and trunks; each read method expects
 * the form its matching write produces.
 */
public interface Service {

	public void outputLocation(Location l, OutputStream ostream) throws IOException;

	public Location inputLocation(InputStream istream) throws IOException;

	public void writeLocation(Location l, Writer writer) throws IOException;

	public Location readLocation(Reader reader) throws IOException;

	public void outputTrunk(Trunk t, OutputStream ostream) throws IOException;

	public Trunk inputTrunk(InputStream istream) throws IOException;

	public void writeTrunk(Trunk t, Writer writer) throws IOException;

	public Trunk readTrunk(Reader reader) throws IOException;

	public Trunk readTrunk(StringTokenizer stringTokenizer) throws IOException;
}
