/*
 * Handles taps on drawer list rows. It closes the drawer, reads the row's Bundle for its "url" and
 * "id", and asks the activity to load the URL. When loadUrl returns true and an id is present, it
 * records a menu analytics event whose action is that id. The event goes through the Dortevia SDK
 * when ZUMApp.dorteviaEnabled is set, and straight to the tracker otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMMain;

/** OnItemClickListener assigned to the drawer list items. */
public final class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final ZUMMain main;

    private DrawerItemClickListener(ZUMMain activity){
      main = activity;
    }
    public DrawerItemClickListener(ZUMMain activity, byte b){
      this(activity);
    }

    public final void onItemClick(AdapterView parent, View view, int position, long rowId)
    {
      // The drawer closes first, even when the row has no Bundle and nothing else happens.
      ZUMMain.getDrawerLayout(main).closeDrawer(ZUMMain.getDrawerContainer(main));
      Bundle bundle = (Bundle)(parent.getItemAtPosition(position));

      if (bundle != null)
      {
        String uri = bundle.getString("url");
        String id = bundle.getString("id");

        // The && short-circuits after loadUrl, so the URL is loaded whether or not an id exists.
        // Only rows with an id whose load returns true log an event.
        if ((main.loadUrl(uri)) && id != null)
        {
          // Analytics failures are printed and dropped, so they cannot undo the navigation that
          // already happened.
          try
          {
            Tracker tracker = ((ZUMApp)(main.getApplication())).getTracker(TrackerType.APP_TRACKER);

            if (tracker != null)
            {
              EventBuilder eventBuilder = new EventBuilder();

              eventBuilder.setCategory(main.getString(R.string.ga_category_menu));
              eventBuilder.setAction(id);

              if (ZUMApp.dorteviaEnabled)
              {
                Dortevia.logGAEvent(tracker, eventBuilder.build());
              }
              else
              {
                tracker.send(eventBuilder.build());
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }
