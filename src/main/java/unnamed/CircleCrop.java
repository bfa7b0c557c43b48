/*
 * Crops a bitmap to a centered circle. It takes the largest centered square, paints an opaque
 * anti-aliased disc into a new ARGB bitmap, then draws the source with SRC_IN so that only pixels
 * inside the disc keep the source's color.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class CircleCrop {
    public static Bitmap toCircle(Bitmap bitmap) {
        int dx = 0;
        int dy = 0;

        if (bitmap == null) {
            // A null source gives a null result rather than an exception.
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 200x100 bitmap, dx = 100 - 50 = 50 and the side is 100, so source columns 50 to
        // 149 fill the output.
        if (width >= height) {
            dx = width/2 - height/2;
            width = height;
        } else {
            dy = height/2 - width/2;
            height = width;
        }

        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        canvas.drawCircle(width/2, height/2, width/2, paint);
        // SRC_IN keeps the destination alpha, so corners outside the disc stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Shift the source so its center lies under the circle.
        canvas.drawBitmap(bitmap, -dx, -dy, paint);

        return circle;
    }
}
