package unnamed;

import android.view.View;

import com.evvotia.android.search.pref.MainPreferenceFragment;

/**
 * Opens the app's own settings page (the "go to settings" action after the location permission was
 * denied for good); any failure, such as a detached fragment, is ignored.
 */
public final class OpenAppSettingsClickListener implements View.OnClickListener 
{
    final MainPreferenceFragment fragment;

    public OpenAppSettingsClickListener(MainPreferenceFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        try 
        {
            // getActivity() is null once the fragment is detached; the exception lands in the
            // empty catch, so the click does nothing.
            AppStoreLauncher.openAppDetailsSettings(this.fragment.getActivity(), this.fragment.getActivity().getPackageName());
        } 
        catch (Exception e) 
        {
        }
    }
}
