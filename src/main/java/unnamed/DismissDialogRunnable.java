package unnamed;

/**
 * Calls onResponse on the listener with the stored container and false.
 */
final class DismissDialogRunnable implements Runnable {
    final ImageListener manager;
    final ImageContainer dialog;

    DismissDialogRunnable(ImageListener manager, ImageContainer dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        manager.onResponse(dialog, false);
    }
}
