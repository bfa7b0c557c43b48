/*
 * Stands for the support library's v4 FragmentManager; hands on to the activity's android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager
{
	public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

	public interface OnBackStackChangedListener
	{
		void onBackStackChanged();
	}

	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager)
	{
		this.manager = manager;
	}

	public FragmentTransaction beginTransaction()
	{
		return new FragmentTransaction(manager.beginTransaction());
	}

	/**
	 * Returns the platform Fragment type, where the support library's FragmentManager returns its
	 * own v4 Fragment.
	 */
	public android.app.Fragment findFragmentByTag(String tag)
	{
		return manager.findFragmentByTag(tag);
	}

	public void popBackStack(String name, int flags)
	{
		manager.popBackStack(name, flags);
	}

	public void addOnBackStackChangedListener(final OnBackStackChangedListener listener)
	{
		manager.addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener()
		{
			@Override
			public void onBackStackChanged()
			{
				listener.onBackStackChanged();
			}
		});
	}
}
