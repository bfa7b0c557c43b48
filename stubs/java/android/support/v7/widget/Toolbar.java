/*
 * Stands for the support library's v7 Toolbar; hands on to android.widget.Toolbar. mButtonGravity (set by callers
 * through reflection) is handed on to the platform field of that name; setMenuCallbacks hands the v7 menu
 * callbacks on to the platform menu presenter.
 */
package android.support.v7.widget;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.util.AttributeSet;
import android.view.MenuItem;

import java.lang.reflect.Field;

public class Toolbar extends android.widget.Toolbar
{
	private int mButtonGravity;

	public Toolbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (mButtonGravity != 0)
		{
			try
			{
				Field f = android.widget.Toolbar.class.getDeclaredField("mButtonGravity");
				f.setAccessible(true);
				f.setInt(this, mButtonGravity);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		super.onLayout(changed, l, t, r, b);
	}

	public void setMenuCallbacks(final MenuPresenter.Callback presenterCallback, final MenuBuilder.Callback menuCallback)
	{
		// Each callback gets a new MenuBuilder wrapped around the platform menu, so, unlike the
		// support library, the same menu never arrives as the same object twice.
		setMenuCallbacks(presenterCallback == null ? null : new com.android.internal.view.menu.MenuPresenter.Callback()
		{
			@Override
			public void onCloseMenu(com.android.internal.view.menu.MenuBuilder menu, boolean allMenusAreClosing)
			{
				presenterCallback.onCloseMenu(new MenuBuilder(menu), allMenusAreClosing);
			}

			@Override
			public boolean onOpenSubMenu(com.android.internal.view.menu.MenuBuilder subMenu)
			{
				return presenterCallback.onOpenSubMenu(new MenuBuilder(subMenu));
			}
		}, menuCallback == null ? null : new com.android.internal.view.menu.MenuBuilder.Callback()
		{
			@Override
			public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder menu, MenuItem item)
			{
				return menuCallback.onMenuItemSelected(new MenuBuilder(menu), item);
			}

			@Override
			public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder menu)
			{
				menuCallback.onMenuModeChange(new MenuBuilder(menu));
			}
		});
	}
}
