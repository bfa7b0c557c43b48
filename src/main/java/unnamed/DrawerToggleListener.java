/*
 * Ties the toolbar's navigation icon and search widgets to the drawer. Drawer open and close
 * events set the drawerOpen flag and the drawer lock mode, and the settling state animates the
 * icon between burger and arrow. The toolbar search button opens the system search UI and logs an
 * analytics event. setSearchMode switches the ViewSwitcher between child 0 and the search child 1,
 * clearing the search field on the way in. Views are looked up once in the constructor, so the
 * toolbar must already contain them.
 */
package unnamed;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.google.android.gms.analytics.Tracker;
import com.dortevia.sdk.Dortevia;
import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMApp;
import com.evvotia.android.search.ZUMMain;

/** Drawer listener that handle the toolbar's search / nav icon stuff. */
public final class DrawerToggleListener implements DrawerLayout.DrawerListener, View.OnClickListener
{
    final ZUMMain main;
    private NavIconDrawable navIcon;
    public ViewSwitcher switcher;
    public EditText searchField;
    /**
     * This flag changes only in onDrawerOpened and onDrawerClosed. While the drawer is settling,
     * it still holds the state the drawer is leaving.
     */
    private boolean drawerOpen;
    private Toolbar toolbar;

    /**
     * Static accessor that other classes, such as ShowKeyboardRunnable, use to reach the search
     * field through the activity's drawer listener.
     */
    public static EditText getSearchField(DrawerToggleListener listener)
    {
      return listener.searchField;
    }

    public DrawerToggleListener(ZUMMain activity, Toolbar bar)
    {
      main = activity;
      toolbar = bar;
      switcher = ((ViewSwitcher)(toolbar.findViewById(R.id.toolbarSwitcher)));
      searchField = ((EditText)(toolbar.findViewById(R.id.toolbarSearchField)));

      // Search button launches the system search UI.
      toolbar.findViewById(R.id.toolbarSearchButton).setOnClickListener(this);

      // Navigation icon.
      navIcon = new NavIconDrawable(main, Color.argb(0xFF, 0x1b, 0x52, 0xed), IconStyle.THIN);
      toolbar.setNavigationIcon(navIcon);
    }

    @Override
    public final void onClick(View view)
    {
      // Launch the system UI search.
      main.onSearchRequested();

      try
      {
        Tracker tracker = ((ZUMApp)(main.getApplication())).getTracker(TrackerType.APP_TRACKER);

        if(tracker != null)
        {
          EventBuilder eventBuilder = new EventBuilder();

          eventBuilder.setCategory(main.getString(R.string.ga_category_search));
          eventBuilder.setAction(main.getString(R.string.ga_action_job_bar));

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

    @Override
    public final void onDrawerSlide(View view, float slideOffset)
    {
    }

    @Override
    public final void onDrawerOpened(View view)
    {
      drawerOpen = true;
      // Unlocking while the drawer is open lets the user swipe it shut.
      ZUMMain.getDrawerLayout(main).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public final void onDrawerClosed(View view)
    {
      drawerOpen = false;
      // LOCK_MODE_LOCKED_CLOSED stops user swipes from reopening the drawer. Only code that calls
      // openDrawer can open it again.
      ZUMMain.getDrawerLayout(main).setDrawerLockMode(
              DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public final void onDrawerStateChanged(int newState)
    {
      // Example: the drawer is closed (drawerOpen false) and enters STATE_SETTLING, so it is
      // opening and the icon animates to the arrow. With drawerOpen true it is closing and the
      // icon goes back to the burger. Other states leave the icon alone.
      if (newState == DrawerLayout.STATE_SETTLING && !drawerOpen)
      {
        navIcon.animateTo(NavIconState.ARROW);
      }
      else if (newState == DrawerLayout.STATE_SETTLING && drawerOpen)
      {
        navIcon.animateTo(NavIconState.BURGER);
      }
    }

  /**
   * Static, so callers pass the listener whose icon, field and switcher are changed.
   */
  public static void setSearchMode(DrawerToggleListener listener, final boolean searchMode)
    {
      if (searchMode)
      {
        // Arrow icon, empty search field.
        listener.navIcon.animateTo(NavIconState.ARROW);
        // The field is cleared before the search child is shown, so a new search starts empty.
        listener.searchField.setText("");
        listener.switcher.setDisplayedChild(1);
      }
      else
      {
        // Burger icon, first child of the switcher.
        listener.navIcon.animateTo(NavIconState.BURGER);

        listener.switcher.setDisplayedChild(0);
      }
    }
  }
