package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream into a private app file, where ConfigLoader reads it back through getFileStreamPath.
 */
public final class FileSaver {

	public static void save(Context context, InputStream in, String fileName) throws IOException {
		// MODE_PRIVATE replaces any existing file of that name.
		OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed even when the copy fails, so the caller must not reuse in.
			out.close();
			in.close();
		}
	}
}
