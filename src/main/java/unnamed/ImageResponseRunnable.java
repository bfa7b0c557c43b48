package unnamed;

/**
 * Calls onResponse on the listener with the stored container and false.
 */
final class ImageResponseRunnable implements Runnable {
    final NetworkImageListener manager;
    final ImageContainer dialog;

    ImageResponseRunnable(NetworkImageListener manager, ImageContainer dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        manager.onResponse(dialog, false);
    }
}
