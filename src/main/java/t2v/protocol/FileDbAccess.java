/*
 * Writes a string into one of the app's private files as UTF-8 and reads a file back whole with
 * the same charset, so text survives the round trip.
 */
package t2v.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import t2v.var.t2vConfig;

/**
 * Reads and writes the app's private text files (Context.openFileInput / openFileOutput).
 */
public class FileDbAccess {

	public void setMakeFile(Context context, String fileName, String text) throws IOException {
		// MODE_PRIVATE replaces any earlier content instead of appending to it.
		OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			out.write(text.getBytes(t2vConfig.getEncodeUTF8()));
		} finally {
			out.close();
		}
	}

	/**
	 * Throws FileNotFoundException, an IOException, when the file was never written.
	 */
	public String getFileRead(Context context, String fileName) throws IOException {
		InputStream in = context.openFileInput(fileName);
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// Bytes are gathered in 1024-byte chunks and decoded only once at the end, so a
			// multi-byte character split across two chunks still decodes correctly.
			byte[] data = new byte[1024];
			int count;
			while ((count = in.read(data)) != -1) {
				buf.write(data, 0, count);
			}
			return buf.toString(t2vConfig.getEncodeUTF8());
		} finally {
			in.close();
		}
	}
}
