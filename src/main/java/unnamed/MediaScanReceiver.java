/*
 * Listens for media broadcasts and calls the fragment's refreshOnUiThread when media scanning
 * finishes, media is ejected or media is mounted. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvotia.android.search.pref.MainPreferenceFragment;

public final class MediaScanReceiver extends BroadcastReceiver
{
    final MainPreferenceFragment fragment;

    public MediaScanReceiver(MainPreferenceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        
        try
        {
            // A compareTo result of 0 means an exact match. A null action throws here, and the
            // catch below swallows it, as it does any failure from the refresh.
            if (0 == action.compareTo("android.intent.action.MEDIA_SCANNER_FINISHED"))
            {
            	this.fragment.refreshOnUiThread();
            }
            else if (0 == action.compareTo("android.intent.action.MEDIA_EJECT"))
            {
                this.fragment.refreshOnUiThread();
            }
            else if (0 == action.compareTo("android.intent.action.MEDIA_MOUNTED"))
            {
            	this.fragment.refreshOnUiThread();
            }
        }
        catch (Exception e)
        {
        }
    }
}
