/*
 * Stands for the support library's v7 MenuBuilder; hands on to the platform menu (android.view.Menu) it wraps.
 */
package android.support.v7.view.menu;

import android.view.Menu;
import android.view.MenuItem;

public class MenuBuilder
{
	private final Menu menu;

	public MenuBuilder(Menu menu)
	{
		this.menu = menu;
	}

	public interface Callback
	{
		boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

		void onMenuModeChange(MenuBuilder menu);
	}
}
