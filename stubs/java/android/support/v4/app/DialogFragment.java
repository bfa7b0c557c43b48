/*
 * Stands for the support library's v4 DialogFragment; hands on to android.app.DialogFragment, shown through the
 * platform FragmentManager that the v4 FragmentManager wraps.
 */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment
{
	public void show(FragmentManager manager, String tag)
	{
		super.show(manager.manager, tag);
	}
}
