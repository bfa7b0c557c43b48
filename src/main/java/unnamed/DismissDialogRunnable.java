package unnamed;

/**
 * Calls onResponse on the listener with the stored container and false.
 */
final class DismissDialogRunnable implements Runnable {
    final NetworkImageListener manager;
    final ImageContainer dialog;

    DismissDialogRunnable(NetworkImageListener manager, ImageContainer dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        manager.onResponse(dialog, false);
    }
}
