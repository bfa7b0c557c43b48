/*
 * Stands for the support library's v4 FragmentActivity; hands on to android.app.Activity and its
 * android.app.FragmentManager. The fragments' saved state is kept under the support library's key
 * ("android:support:fragments"), so callers that drop that key before onCreate keep the fragments from coming back.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

public class FragmentActivity extends Activity
{
	private static final String PLATFORM_FRAGMENTS = "android:fragments";
	private static final String SUPPORT_FRAGMENTS = "android:support:fragments";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			Parcelable fragments = savedInstanceState.getParcelable(SUPPORT_FRAGMENTS);
			savedInstanceState.remove(SUPPORT_FRAGMENTS);
			savedInstanceState.putParcelable(PLATFORM_FRAGMENTS, fragments);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Parcelable fragments = outState.getParcelable(PLATFORM_FRAGMENTS);
		if (fragments != null)
		{
			outState.remove(PLATFORM_FRAGMENTS);
			outState.putParcelable(SUPPORT_FRAGMENTS, fragments);
		}
	}

	/**
	 * Gives a new wrapper each call; the support library always returns the same manager.
	 */
	public FragmentManager getSupportFragmentManager()
	{
		return new FragmentManager(getFragmentManager());
	}

	public void supportInvalidateOptionsMenu()
	{
		invalidateOptionsMenu();
	}
}
