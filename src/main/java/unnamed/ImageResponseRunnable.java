/*
 * Defers handing an ImageContainer to its ImageListener, calling onResponse with false as the
 * second argument when run.
 */
package unnamed;

final class ImageResponseRunnable implements Runnable {
    final ImageListener listener;
    final ImageContainer response;

    ImageResponseRunnable(ImageListener listener, ImageContainer response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.onResponse(response, false);
    }
}
