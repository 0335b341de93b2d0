package com.lorbevia.edu.location.impl;

import com.lorbevia.edu.location.Location;
import com.lorbevia.edu.location.Service;
import com.lorbevia.edu.location.Trunk;

import java.io.CharArrayWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.StringTokenizer;

public class ServiceImpl implements Service {

	/**
	 * Binary marker for a null location; inputLocation returns null when the first string read
	 * equals it, so a full name of "\n" would read back as null.
	 */
	final static String NULL_LOCATION = "\n";
	/**
	 * Marker for a null trunk in both binary and text forms; a route of " " reads back as null.
	 */
	final static String NULL_TRUNK = " ";

	final static char LOCATION_WALL = '\n';
	final static char TRUNK_WALL = '|';


	public void outputLocation(Location l, OutputStream ostream) throws IOException {

		DataOutputStream dout = new DataOutputStream(ostream);

		// a null location is written as a marker
		if(l!=null) {
			dout.writeUTF(l.getFullName());
			dout.writeUTF(l.getShortName());
		}
		else {
			dout.writeUTF(NULL_LOCATION);
		}
	}



	public Location inputLocation(InputStream istream) throws IOException {

		DataInputStream din = new DataInputStream(istream);

		// written for a null location?
		String fn = din.readUTF();
		if(NULL_LOCATION.equals(fn)) {
			return null;
		}

		return new LocationStubImpl(fn, din.readUTF());
	}



	public void writeLocation(Location l, Writer writer) throws IOException {

		PrintWriter pw = new PrintWriter(writer);

		if(l==null) {
			pw.println();
			return;
		}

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
		// An empty line is the text form of a null location.
		if(s.length()==0) return null;

		StringTokenizer st = new StringTokenizer(s);
		// Full and short names are split on whitespace, so neither may contain spaces; extra
		// tokens are ignored.
		return new LocationStubImpl(st.nextToken(),st.nextToken());
	}



	public void outputTrunk(Trunk t, OutputStream ostream) throws IOException {

		DataOutputStream dout = new DataOutputStream(ostream);

		// a null trunk is written as a marker
		if(t!=null) {
			dout.writeUTF(t.getRoute());
			dout.writeUTF(t.getAlias());
		}
		else {
			dout.writeUTF(NULL_TRUNK);
		}
	}


	public Trunk inputTrunk(InputStream istream) throws IOException {

		DataInputStream din = new DataInputStream(istream);

		// null?
		String rt = din.readUTF();
		if(NULL_TRUNK.equals(rt)) return null;

		return new TrunkStubImpl(rt, din.readUTF());
	}

	public void writeTrunk(Trunk t, Writer writer) throws IOException {

		PrintWriter pw = new PrintWriter(writer);

		if(t==null) {
			pw.print(NULL_TRUNK+TRUNK_WALL);
			return;
		}

		// Text form is " route alias |", with a space before the route and on each side of the
		// alias; readTrunk relies on this layout.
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
		if(NULL_TRUNK.equals(s)) return null;

		// The appended wall makes the alias token run to the end even if the text ended without a
		// wall.
		StringTokenizer st = new StringTokenizer(s+TRUNK_WALL);
		// Switching delimiters to a space skips the leading space and stops the route at the next
		// space, so a route must not contain spaces.
		String route = st.nextToken(NULL_TRUNK);
		String alias = st.nextToken(TRUNK_WALL+"");
		// With input " r a " the wall-delimited token is " a ", and removing its first and last
		// characters gives "a".
		alias = alias.substring(1,alias.length()-1); // strip the leading and trailing spaces
		return new TrunkStubImpl(route, alias);
	}

	public Trunk readTrunk(StringTokenizer st) throws IOException {

		// Consumes up to the next wall from a shared tokenizer, so several trunks can be read from
		// one line in order.
		String s = st.nextToken(TRUNK_WALL+"");
		if(NULL_TRUNK.equals(s)) return null;

		StringTokenizer stt = new StringTokenizer(s+TRUNK_WALL);
		String route = stt.nextToken(NULL_TRUNK);
		String alias = stt.nextToken(TRUNK_WALL+"");
		alias = alias.substring(1,alias.length()-1); // strip the leading and trailing spaces
		return new TrunkStubImpl(route, alias);
	}

}
