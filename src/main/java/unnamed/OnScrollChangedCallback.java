package unnamed;

/**
 * Told by WebViewEx where its page has scrolled to.
 */
public interface OnScrollChangedCallback {
    void onVerticalScroll(int scrollTop);

    void onHorizontalScroll(int scrollLeft);
}
