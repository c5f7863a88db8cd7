/*
 * Writes an object with Java serialization and Base64-encodes the bytes, so the result is a plain
 * string a preference can hold. deserialize reverses both steps.
 */
package app.eu.bomasat.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

/**
 * Turns a serializable object into a string that fits a preference, and back.
 */
public class ObjectSerializer {
	public static String serialize(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream's buffer, so the byte array is complete before it is
		// encoded.
		out.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	public static Object deserialize(String text) throws IOException, ClassNotFoundException {
		// Text that is not valid Base64 makes decode throw IllegalArgumentException, which is not
		// among the declared exceptions.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)));
		try { return in.readObject(); }
		finally { in.close(); }
	}
}
