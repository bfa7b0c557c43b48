package unnamed;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
	/**
	 * Deletes the file; false when there was nothing to delete.
	 */
	public static boolean delete(File file) {
		// A null file gives false; a directory is removed only when empty.
		return file != null && file.delete();
	}
}
