/*
 * Saves a Bundle to an app-private file and reads it back, using Parcel as the byte format.
 * writeBundle flattens the bundle into a parcel and replaces the file with those bytes. readBundle
 * loads the whole file into a parcel and rebuilds a Bundle using the context's class loader. The
 * last read result is kept in a shared static field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class BundleFileStore {

    // Last bundle read from a file, or null if the last read failed.
    static Bundle lastBundle;

    public static Bundle readBundle(Context context, String file) {
        try {
            Parcel parcel = Parcel.obtain();
            FileInputStream input = context.openFileInput(file);
            // The buffer is sized by available() and filled with a single read(), so the whole
            // file is assumed to arrive in one call.
            byte buf[] = new byte[input.available()];
            input.read(buf);
            parcel.unmarshall(buf, 0, buf.length);
            input.close();
            // unmarshall leaves the read position at the end of the data. Rewinding here lets
            // readBundle start from the first byte.
            parcel.setDataPosition(0);
            Bundle bundle = new Bundle(parcel.readBundle(context.getClassLoader()));
            lastBundle = bundle;
            return bundle;
        } catch (Exception exception) {
            // Any failure, such as a missing file or bad parcel data, clears the cached bundle and
            // makes the method return null.
            lastBundle = null;
        }
        return null;
    }

    public static boolean writeBundle(Context context, Bundle bundle, String file) {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        FileOutputStream output = null;
        try {
            // Deleting first means a failed open leaves no file rather than the old contents.
            context.deleteFile(file);
            output = context.openFileOutput(file, Context.MODE_PRIVATE);
            output.write(parcel.marshall());
            output.flush();
            output.close();
            result = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            try {
                if (output != null) output.close();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
