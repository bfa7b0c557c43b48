package unnamed;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Image load callbacks for the given NetworkImageView.
 */
public final class bz implements ImageListener {

    final NetworkImageView a;
    final boolean a_2;

    public bz(NetworkImageView instance, boolean b) {
        this.a = instance;
        this.a_2 = b;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // An id of 0 means no error image, so the current image stays as it is.
        if (NetworkImageView.getErrorImageId(a) != 0) {
            a.setImageResource(NetworkImageView.getErrorImageId(a));
        }
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        // Results that arrive right away during layout are posted so they apply after layout.
        if (isImmediate && a_2) {
            a.post(new DismissDialogRunnable(this, response));
            return;
        }
        if (response.bitmap != null) {
            a.setImageBitmap(response.bitmap);
        } else if (NetworkImageView.getDefaultImageId(a) != 0) {
            a.setImageResource(NetworkImageView.getDefaultImageId(a));
        }
    }
}
