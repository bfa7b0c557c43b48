/*
 * SwipeGestureHandler posts this after a long, fast enough downward swipe. It runs
 * animateBars(true) to slide the bars back in.
 */
package unnamed;

final class ShowBarsRunnable implements Runnable {

    final SwipeGestureHandler handler;

    ShowBarsRunnable(SwipeGestureHandler swipeGestureHandler) {
        handler = swipeGestureHandler;
    }
    @Override
    public final void run() {
        handler.animateBars(true);
    }
}
