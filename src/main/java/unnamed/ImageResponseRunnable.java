package unnamed;

/**
 * Calls onResponse on the listener with the stored container and false.
 */
final class ImageResponseRunnable implements Runnable {
    final NetworkImageListener listener;
    final ImageContainer response;

    ImageResponseRunnable(NetworkImageListener listener, ImageContainer response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.onResponse(response, false);
    }
}
