/*
 * Feeds the tab switcher list: one card per tab, between footer items at position 0 and at the
 * last position, so adapter position p shows tab p - 1. Binding sets each card's host text,
 * thumbnail, close button and highlight. Thumbnails come from BitmapCache when present, and from
 * an ImageLoadTask otherwise. A map from position to card holder lets highlightPosition and
 * clearHighlight change highlights without rebinding. mode must be set before holders are created,
 * since holders size themselves in their constructors.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvotia.android.search.TabFragment;

import java.util.HashMap;
import java.util.Map;

public final class SearchTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	TabFragment fragment;
	TabManager dataSource;
	private Map<Integer, TabViewHolder> viewHolders;

	/**
	 * A value of 1 selects the landscape layouts and sizes; any other value uses the portrait
	 * ones.
	 */
	public int mode;

	public SearchTabAdapter(TabFragment fragment, Context context, TabManager manager) {
		this.fragment = fragment;
		this.context = context;
		this.dataSource = manager;
		viewHolders = new HashMap<>();
	}

	@Override
	public final int getItemViewType(int position) {
		// Returns 111 for tab cards and 110 for the first and last positions; with two tabs,
		// positions 1 and 2 are cards, and 0 and 3 are footers.
		if (position != 0 && position != getItemCount() - 1) {
			return 111;
		}
		else {
			return 110;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;

		if (viewType == 111 ) {
			if (mode != 1) {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
			}
			else {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_landscape, parent, false);
			}

			// Each tab card passes its touches to the fragment itself.
			v.setOnTouchListener(fragment);
		}
		else if (viewType == 110) {
			View footer;

			if (mode != 1) {
				footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
			}
			else {
				footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_landscape, parent, false);
			}

			// Both footer positions share the same footer layout and touch listener.
			footer.setOnTouchListener(new TabFooterTouchListener(this));
			return new FooterViewHolder(this, footer);
		}

		return new TabViewHolder(this, v);
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// Any failure while binding is printed and swallowed, so a single bad tab does not break
		// the list.
		try {
			if (getItemViewType(position) == 111) {
				TabViewHolder tabHolder = (TabViewHolder) holder;
				// Remembers the holder by adapter position so highlightPosition and clearHighlight
				// can reach it later; a recycled holder's entry for its old position is dropped.
				viewHolders.values().remove(tabHolder);
				viewHolders.put(position, tabHolder);
				BrowserTab tab = dataSource.getTab(position - 1);

				if (tab != null) {
					tabHolder.root.setAlpha(1f);
					String title = tab.getUrl();

					// A missing URL or the default site falls back to the empty-URL text; without
					// a scheme, the card then shows the default site label.
					if (title == null || title.equals(context.getString(R.string.default_site))) {
						title = context.getString(R.string.empty_url);
					}

					if (title.contains("http://") || title.contains("https://")) {
						String[] splitstr = title.split("/");
						title = splitstr[0] + "//" + splitstr[2];
						tabHolder.urlText.setText(title);
					}
					else {
						tabHolder.urlText.setText(context.getString(R.string.default_site));
					}

					String thumbString = tab.getThumbnail();

					if (thumbString != null) {
						Bitmap cached = BitmapCache.getInstance().get(thumbString);

						if (cached != null) {
							Drawable drawable = tabHolder.thumbnail.getDrawable();

							if (drawable instanceof BitmapDrawable) {
								Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

								if (bitmap != null && !bitmap.isRecycled()) {
									bitmap.recycle();
								}
							}

							ViewGroup.LayoutParams params = tabHolder.thumbnail.getLayoutParams();
							int desiredWidth = params.width;
							// Same sizing as in ImageLoadTask: a portrait bitmap gets 1.6 times
							// the view width, and a landscape one gets 0.61 times the width in
							// mode 1, or the view's height otherwise.
							int desiredHeight = (int) (params.width * 1.6f);

							if (cached.getWidth() > cached.getHeight()) {
								if (mode == 1) {
									desiredHeight = (int) (params.width * 0.61f);
									tabHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								}
								else {
									desiredHeight = params.height;
									tabHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
								}
							}
							else if (mode == 1) {
								tabHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
							}
							else {
								tabHolder.thumbnail.setScaleType(ImageView.ScaleType.MATRIX);
							}

							Bitmap scaled = Bitmap.createScaledBitmap(cached, desiredWidth, desiredHeight, false);
							// At the target size the scaling call returns the cached bitmap itself; the
							// view gets a copy, since its bitmap is recycled at the next bind.
							tabHolder.thumbnail.setImageBitmap(scaled != cached ? scaled : cached.copy(cached.getConfig(), false));
						}
						else {
							// On a cache miss, the task reads the file, caches the bitmap and sets
							// it on this thumbnail view when done.
							new ImageLoadTask(this).execute(tabHolder.thumbnail, tab.getThumbnail());
						}
					}

					// A lone tab hides its close button; TabCloseClickListener also refuses to
					// close the last tab.
					if (dataSource.tabList.size() == 1) {
						tabHolder.closeButton.setVisibility(View.GONE);
					}
					else {
						tabHolder.closeButton.setVisibility(View.VISIBLE);
					}

					// Highlights the card whose tab index equals the current tab's position.
					if (dataSource.getPosition(dataSource.getCurrentIndex()) == position - 1) {
						tabHolder.setSelected(true);
					}
					else {
						tabHolder.setSelected(false);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reaches only holders currently in the map, so a position that has not been bound is ignored.
	 */
	public final void highlightPosition(int pos) {
		TabViewHolder holder = viewHolders.get(pos);

		if (holder != null) {
			holder.setSelected(true);
		}
	}

	/**
	 * Unselects the first highlighted holder it finds and stops there, so it expects at most one
	 * highlighted card; the tag read here is the flag stored by setSelected.
	 */
	public final void clearHighlight() {
		for (int position : viewHolders.keySet()) {
			TabViewHolder holder = viewHolders.get(position);

			if (holder != null && (boolean) holder.highlightFrame.getTag()) {
				holder.setSelected(false);
				break;
			}
		}
	}

	@Override
	public final int getItemCount() {
		// Adds two items for the footers, so zero tabs still gives a count of two.
		return dataSource.tabList.size() + 2;
	}
}
