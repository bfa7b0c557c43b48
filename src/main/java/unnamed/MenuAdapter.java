/*
 * Turns Bundles describing drawer rows into list views. Each Bundle carries "type", "name",
 * "iconRes", "url", "id" and "pattern". Type 0 rows use menu_list_item and are highlighted when
 * their pattern matches the current URL. Type 1 rows use the link layout and take an icon from
 * their URL when none is given. Type 2 rows are disabled and get no text or icon. Other types use
 * the regular layout and their own icon.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMMain;

import java.util.ArrayList;

public final class MenuAdapter extends ArrayAdapter<Bundle>
{
    final ZUMMain main;

    public MenuAdapter(ZUMMain activity, Context context, ArrayList<Bundle> items)
    {
      super(context, R.layout.menu_list_item, items);
      main = activity;
    }

    @Override
    public final int getViewTypeCount()
    {
      // ListView recycles views per type index, so every "type" value must fall within 0 to 3.
      return 4;
    }

    @Override
    public final int getItemViewType(int position)
    {
      // The type comes straight from the Bundle. A null item throws here.
      return (getItem(position)).getInt("type");
    }

    @Override
    public final boolean isEnabled(int position)
    {
      Bundle bundle = getItem(position);
      boolean result = false;

      try
      {
        if (bundle != null)
        {
          boolean enabledByType;
          // Type 2 rows are never enabled. Every other type starts as enabled.
          if (bundle.getInt("type") == 2)
          {
            enabledByType = false;
          }
          else
          {
            enabledByType = true;
          }

          result = enabledByType;
          BrowserTab tab = ZUMMain.getTabManager(main).getCurrentTab();

          // A row whose id ends in "prev" is disabled while the current tab's URL is null or
          // matches esearch_url. Example: an id ending in "prev" and a tab with a null URL give
          // false. A missing id throws, and the catch returns the type-based value already stored
          // in result.
          if (tab != null && bundle.getString("id").endsWith("prev"))
          {
            if (tab.getUrl() == null || tab.getUrl().matches(main.getString(
                      R.string.esearch_url)))
            {
              result = false;
            }
          }
        }
      }
      catch (Exception e)
      {
      }

      return result;
    }

    @Override
  public final View getView(int position, View convertView, ViewGroup parent)
    {
      Bundle bundle = getItem(position);
      int type = bundle.getInt("type");

      // The layout is chosen only when a view is first inflated. Recycled views come back per view
      // type, so they already have the right layout.
      if (convertView == null)
      {
        if (type == 0)
        {
          convertView = View.inflate(getContext(), R.layout.menu_list_item, null);
        }
        else if (type == 1)
        {
          convertView = View.inflate(getContext(), R.layout.menu_list_item_link, null);
        }
        else
        {
          convertView = View.inflate(getContext(), R.layout.menu_list_item_regular, null);
        }
      }

      if (type == 2)
      {
        // Type 2 items get no text or icon.
        return convertView;
      }

      TextView title = (TextView)(convertView.findViewById(android.R.id.text1));
      title.setText(bundle.getString("name"));
      // The title's enabled state follows isEnabled, so the text matches whether the row can be
      // clicked.
      title.setEnabled(isEnabled(position));

      int icon = bundle.getInt("iconRes");

      // Link rows without an icon resource get one derived from their URL.
      if (icon == 0 && type == 1)
      {
        icon = ZUMMain.getIconForUri(bundle.getString("url"));
      }

      View listIcon = convertView.findViewById(R.id.listIcon);

      // Type 0 rows change only their selected state, turned on when the activity reports their
      // pattern as current. Other rows with an icon get the image and lose any selection.
      if (type == 0)
      {
        boolean accented = ZUMMain.isUrlCurrent(main, bundle.getString("pattern"));

        title.setSelected(accented);
        listIcon.setSelected(accented);
      }
      else if (icon != 0)
      {
        ((ImageView)(listIcon)).setImageResource(icon);
        title.setSelected(false);
        listIcon.setSelected(false);
      }

      return convertView;
    }
  }
