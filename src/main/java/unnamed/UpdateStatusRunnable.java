/*
 * Sets whether the fragment's save-web-cache preference is enabled from
 * MainPreferenceFragment.isExternalStorageMounted. It does so only while the activity exists and
 * is not finishing and the preference is set, and it swallows any exception.
 */
package unnamed;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class UpdateStatusRunnable implements Runnable
{
    final MainPreferenceFragment fragment;

    public UpdateStatusRunnable(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        try 
        {
        	if (null != this.fragment.getActivity() && true != this.fragment.getActivity().isFinishing())
        	{
        		if (null != this.fragment.saveWebCachePref)
        		{
                    this.fragment.saveWebCachePref.setEnabled(MainPreferenceFragment.isExternalStorageMounted());
        		}
        	}
        }
        catch (Exception e) 
        {
        }
    }
}
