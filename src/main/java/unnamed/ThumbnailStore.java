/*
 * Reads, writes and deletes bitmaps as files in the app's private internal storage, addressed by
 * file name. Each method catches its own errors and reports failure as null or false instead of
 * throwing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ThumbnailStore
{
    //
    // 내부메모리에 저장된 비트맵 이미지를 읽어온다.
    //
    public static Bitmap readBitmap(Context context, String filename)
    {
        Bitmap bitmap = null;
        FileInputStream stream = null;

        try
        {
            stream = context.openFileInput(filename);
            // The buffer is sized from available; an empty file gives a zero-length buffer and a
            // null bitmap.
            int read = stream.available();   // 저장된 파일의 사이즈 획득

            byte[] buffer = new byte[read];
            stream.read(buffer);

            if ( buffer.length > 0 )
            {
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            }
        }
        catch( Exception e)
        {
            // Any error, such as a missing file or undecodable data, returns null.
            bitmap = null;
        }
        finally
        {
            try
            {
                if ( stream != null )
                {
                    stream.close();
                }
            }
            catch(IOException e)
            {
                // A close failure also discards an already decoded bitmap.
                bitmap = null;
            }
        }

        return bitmap;
    }


    public static boolean writeBitmap(Context context, String filename, Bitmap bitmap)
    {
        boolean result = false;
        FileOutputStream stream = null;

        try
        {
            // MODE_PRIVATE replaces any existing file of that name.
            stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Stored as JPEG at quality 100, so any alpha channel is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] buffer = bos.toByteArray();

            if ( buffer != null && buffer.length > 0 )
            {
                stream.write(buffer);
                stream.flush();
                // The caller's bitmap is recycled after a successful write, so it must not be
                // drawn or reused afterwards.
                if ( bitmap.isRecycled() == false )
                {
                    bitmap.recycle();
                }
            }

            // Reached even when compression produced no bytes and nothing was written.
            result = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if ( stream != null )
                {
                    stream.close();
                }
            }
            catch(IOException e)
            {
                // A close failure turns the result to false.
                result = false;
            }
        }

        return result;
    }


    public static boolean deleteFile(Context context, String filename)
    {
        boolean result = false;
        try
        {
            // Returns false when the file did not exist or could not be removed.
            result = context.deleteFile(filename);
        }
        catch(Exception e)
        {
            // ignore
        }
        return result;
    }
}
