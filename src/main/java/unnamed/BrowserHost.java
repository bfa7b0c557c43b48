package unnamed;

/**
 * Told by WebViewEx where its page has scrolled to.
 */
public interface BrowserHost {
    void onVerticalScroll(int scrollTop);

    void onHorizontalScroll(int scrollLeft);
}
