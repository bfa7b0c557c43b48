package unnamed;

import com.evvotia.android.search.ZUMBrowser;

/**
 * Delayed retry of refreshTabs; it also refreshes the tab list before showing.
 */
final class TabDialogShower implements Runnable {

    final BrowserToolbarController controller;

    TabDialogShower(BrowserToolbarController parentController) {
        controller = parentController;
    }

    @Override
    public final void run() {
        ZUMBrowser.getTabFragment(controller.browser).dismiss();
        ZUMBrowser.getTabFragment(controller.browser).reset();
        ZUMBrowser.getTabFragment(controller.browser).show(controller.browser.getSupportFragmentManager(), "tab");
    }
}
