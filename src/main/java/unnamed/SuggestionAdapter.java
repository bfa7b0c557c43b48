/*
 * Renders suggestion and history rows from Bundles and routes row button taps to subclass
 * callbacks. getView picks a layout for each item: a centered text button row when deleteButton is
 * set, a site row in site mode, a bookmarked direct link for type 1, an autocomplete suggestion
 * for other types, or a plain keyword row when no type is stored. The list position is stored as
 * the tag on the remove and search views, and onClick reads it back to call onRemoveClick or
 * onFillClick. Which constructor is used decides the mode: one supplies the current title, the
 * other the site-mode flag.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public abstract class SuggestionAdapter extends ArrayAdapter<Bundle> implements OnClickListener
{
	/**
	 * Set only by the second constructor; when true every non-button row renders as a site entry
	 * regardless of its type.
	 */
	boolean siteMode;

	/**
	 * For suggestion lists: siteMode stays false, and currentTitle hides the search button on a
	 * matching suggestion.
	 */
	public SuggestionAdapter(Context context, ArrayList<Bundle> resource, String currentTitle) {
		super(context, R.layout.layout_suggestion_list_item, resource);
		this.currentTitle = currentTitle;
	}
	
	/**
	 * For site lists; currentTitle stays null here, so isCurrentTitle returns false for any title.
	 */
	public SuggestionAdapter(Context context,
			ArrayList<Bundle> resource, boolean siteMode) {
		super(context, R.layout.layout_suggestion_list_item, resource);
		this.siteMode = siteMode;
	}
	
	/**
	 * Both callbacks receive the adapter position read from the tapped view's tag.
	 */
	public abstract void onRemoveClick(int position);
	public abstract void onFillClick(int position);

	private String currentTitle;
	
	/**
	 * True only when a current title was given and equals title; a null title gives false.
	 */
	protected final boolean isCurrentTitle(String title)
	{
		try
		{
			return (currentTitle != null && currentTitle.equals(title));
		}
		catch (Exception e)
		{
		}
		
		return false;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		Bundle item = this.getItem(position);
		// Items without a type key get -1, which selects the keyword row below unless site mode
		// applies.
		int type = item.getInt("type", -1);

		// A recycled row is reused as is; the branches below reset the visibility of the icon,
		// weight, price, remove and search views, so the previous item's state does not carry
		// over.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.layout_suggestion_list_item, null);
		}
		
		ImageView imageView = (ImageView) v.findViewById(R.id.icon);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // A bundle flagged deleteButton renders as one centered text row; the icon is stretched to
        // full width before being hidden, which the else branch undoes.
        if (item.getBoolean("deleteButton"))
        {
        	lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        	imageView.setLayoutParams(lp);
            // The label comes from the delButtonRes string resource when present, else
            // deleteHistoryBottom, and is parsed as HTML so the string may carry markup.
            int buttonRes = item.getInt("delButtonRes", R.string.deleteHistoryBottom);
        	
        	imageView.setVisibility(View.GONE);
            v.findViewById(R.id.opt_title).setVisibility(View.VISIBLE);
            TextView title = (TextView) v.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            
            title.setText(Html.fromHtml(getContext().getString(buttonRes)));
            v.findViewById(R.id.price).setVisibility(View.GONE);
            v.findViewById(R.id.weight).setVisibility(View.GONE);
            
            v.findViewById(R.id.remove).setVisibility(View.GONE);
            v.findViewById(R.id.search).setVisibility(View.GONE);
        }
        else
        {
	        // Clear the icon first so a recycled row does not show the previous row's drawable
	        // when this branch keeps it hidden, and undo the width a delete-button row set.
	        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
	        imageView.setLayoutParams(lp);
	        imageView.setImageResource(0);
	        imageView.setVisibility(View.GONE);
	        v.findViewById(R.id.opt_title).setVisibility(View.VISIBLE);
	        TextView title = (TextView) v.findViewById(R.id.title);
	        title.setGravity(Gravity.LEFT);
	        View remove = v.findViewById(R.id.remove);
	        // The position tag lets onClick report which row's remove view was tapped.
	        remove.setOnClickListener(this);
	        remove.setTag(position);
	        View search = v.findViewById(R.id.search);
	        search.setOnClickListener(this);
	
	        // Site mode takes precedence over the type, so in site mode even a type 1 item shows
	        // siteTitle and siteUrl.
	        if (type == 1 || siteMode)
	        {
	        	if(siteMode) {
	    	        String siteTitle = item.getString("siteTitle");
	        		// The URL doubles as the title when the site has no stored title.
	        		title.setText(siteTitle == null ? item.getString("siteUrl") : siteTitle);
	                title.setTextColor(getContext().getResources().getColor(R.color.light_gray_color));
	            }
	        	else {
	        		imageView.setImageResource(R.drawable.bookmarked_icon);
		            imageView.setVisibility(View.VISIBLE);
		            title.setText(item.getCharSequence("span_title"));
		            title.setTextColor(getContext().getResources().getColor(R.color.light_blue_color));
	        	}
	         TextView weight = (TextView) v.findViewById(R.id.weight);
	            if(siteMode) {
	                weight.setText(item.getString("siteUrl"));
	            }else {
	                weight.setText(item.getCharSequence("span_url"));
	            }
	          weight.setVisibility(View.VISIBLE);
	            
	            if(siteMode) {
	                // Site rows can be removed; bookmarked direct links hide the remove view.
	                remove.setVisibility(View.VISIBLE);
	    	        v.findViewById(R.id.price).setVisibility(View.GONE);
	            }else {
	                remove.setVisibility(View.GONE);
	    	        v.findViewById(R.id.price).setVisibility(View.GONE);
	            }
	            search.setVisibility(View.GONE);
	        }
	        else if (type != -1)
	        {
	        	imageView.setImageResource(R.drawable.suggestintion_icon);
	            imageView.setVisibility(View.VISIBLE);
	            title.setText(item.getCharSequence("span_title"));
	            
	            TextView weight = (TextView) v.findViewById(R.id.weight);
	            weight.setVisibility(View.GONE);
	
	            remove.setVisibility(View.GONE);
	            // A suggestion equal to the current title gets no search button; every other
	            // suggestion shows it.
	            if (currentTitle.equals(item.getString("title")))
	            {
	            	search.setVisibility(View.GONE);
	            }
	            else
	            {
	            	search.setVisibility(View.VISIBLE);
	            }
	            // This tag is the position onClick passes to onFillClick.
	            search.setTag(position);
	            v.findViewById(R.id.price).setVisibility(View.GONE);
	        }
	        else
	        {
	            // Rows with no type show the stored keyword and offer the remove view.
	            title.setText(item.getString("keyword"));
	        	title.setTextColor(getContext().getResources().getColor(R.color.light_gray_color));
	        	
	            v.findViewById(R.id.weight).setVisibility(View.GONE);
	            remove.setVisibility(View.VISIBLE);
	            search.setVisibility(View.GONE);
	            v.findViewById(R.id.price).setVisibility(View.GONE);
	        }
        
	        // The row was inflated with no parent, so list layout params are set here: full width,
	        // content height.
	        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
		return v;
	}

	@Override
	public void onClick(android.view.View v) {
		// The remove views report through onRemoveClick and the search/autofill views through
		// onFillClick.
		if (v.getId() == R.id.remove || v.getId() == R.id.button_delete)
		{
			// The tag must be an Integer position; a view with no tag is ignored.
			Integer position = (Integer)v.getTag();
			if (position != null)
			{
				onRemoveClick(position);
			}
		}
		else if (v.getId() == R.id.search || v.getId() == R.id.button_autofill)
		{
			Integer position = (Integer)v.getTag();
			if (position != null)
			{
				onFillClick(position);
			}
		}
	}
}
