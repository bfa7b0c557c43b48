/*
 * Volley image callback for a NetworkImageView. An error shows the view's error image. A response
 * shows its bitmap, or the default image when there is none. A resource id of 0 means no image was
 * set, and the view is then left unchanged.
 */
package unnamed;

import com.android.volley.toolbox.NetworkImageView;

public final class NetworkImageViewListener implements ImageListener {

    final NetworkImageView imageView;
    final boolean isInLayoutPass;

    public NetworkImageViewListener(NetworkImageView imageView, boolean isInLayoutPass) {
        this.imageView = imageView;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (NetworkImageView.getErrorImageId(imageView) != 0) {
            imageView.setImageResource(NetworkImageView.getErrorImageId(imageView));
        }
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        // An immediate answer during a layout pass is posted to the view with the response,
        // instead of setting the image inside layout.
        if (isImmediate && isInLayoutPass) {
            imageView.post(new ImageResponseRunnable(this, response));
            return;
        }
        if (response.bitmap != null) {
            imageView.setImageBitmap(response.bitmap);
        } else if (NetworkImageView.getDefaultImageId(imageView) != 0) {
            imageView.setImageResource(NetworkImageView.getDefaultImageId(imageView));
        }
    }
}
