/*
 * SwipeGestureHandler posts this after a long enough upward swipe. It runs animateBars(false) to
 * slide the bars away.
 */
package unnamed;

final class HideBarsRunnable implements Runnable {
    final SwipeGestureHandler handler;

    HideBarsRunnable(SwipeGestureHandler swipeGestureHandler) {
        handler = swipeGestureHandler;
    }
    @Override
    public final void run() {
        handler.animateBars(false);
    }
}
