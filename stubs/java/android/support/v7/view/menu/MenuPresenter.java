/*
 * Stands for the support library's v7 MenuPresenter; its Callback is handed on to the platform toolbar's menu
 * presenter by android.support.v7.widget.Toolbar.setMenuCallbacks.
 */
package android.support.v7.view.menu;

/**
 * Declares only Callback, none of the support interface's presenter methods.
 */
public interface MenuPresenter
{
	interface Callback
	{
		void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

		boolean onOpenSubMenu(MenuBuilder subMenu);
	}
}
