/*
 * Holds the views of one tab card, attaches the title and close button listeners, and sizes the
 * thumbnail and title from the screen when created. setSelected colors the highlight frame and
 * stores the selection in its tag, which SearchTabAdapter.clearHighlight reads back.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvotia.android.widget.ColorFilterImageButton;

public final class TabViewHolder extends RecyclerView.ViewHolder {
	final SearchTabAdapter adapter;
	View root;
	/**
	 * Its tag holds a Boolean selection flag once setSelected has run.
	 */
	FrameLayout highlightFrame;
	ImageView thumbnail;
	TextView urlText;
	ColorFilterImageButton closeButton;

	public TabViewHolder(final SearchTabAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		root = view;
		urlText = (TextView) view.findViewById(R.id.tab_title);
		urlText.setOnClickListener(new TabTitleClickListener(this, adapter));
		highlightFrame = (FrameLayout) view.findViewById(R.id.tab_highlight_frame);
		thumbnail = (ImageView) view.findViewById(R.id.page_thumnail);
		closeButton = (ColorFilterImageButton) view.findViewById(R.id.tab_close_button);
		closeButton.setOnClickListener(new TabCloseClickListener(this, adapter));
		ViewGroup.LayoutParams params = thumbnail.getLayoutParams();

		// The thumbnail takes 45% of the screen width (56% in mode 1) and half the screen height,
		// and the title is 16 dp narrower. Example: on a 1080 px wide screen at 3 px/dp, the
		// thumbnail is 486 px and the title 438 px.
		if (adapter.mode != 1) {
			params.width = Math.round(DisplayUtils.getScreenWidth(adapter.context) * 0.45f);
			params.height = DisplayUtils.getScreenHeight(adapter.context) / 2;
			thumbnail.setLayoutParams(params);
			params = urlText.getLayoutParams();
			params.width = Math.round((DisplayUtils.getScreenWidth(adapter.context) * 0.45f) - DisplayUtils.dpToPx(16, adapter.context));
			urlText.setLayoutParams(params);
		}
		else {
			params.width = Math.round(DisplayUtils.getScreenWidth(adapter.context) * 0.56f);
			params.height = DisplayUtils.getScreenHeight(adapter.context) / 2;
			thumbnail.setLayoutParams(params);
			params = urlText.getLayoutParams();
			params.width = Math.round((DisplayUtils.getScreenWidth(adapter.context) * 0.56f) - DisplayUtils.dpToPx(16, adapter.context));
			urlText.setLayoutParams(params);
		}
	}

	public final void setSelected(boolean isSelected) {
		if (highlightFrame != null) {
			// Context.getColor exists from API 23 on; older versions read the color through
			// Resources instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				highlightFrame.setBackgroundColor(isSelected ?
						adapter.context.getColor(R.color.gb_blue) : adapter.context.getColor(R.color.dark_grey));
			}
			else {
				highlightFrame.setBackgroundColor(isSelected ?
						adapter.context.getResources().getColor(R.color.gb_blue) : adapter.context.getResources().getColor(R.color.dark_grey));
			}

			highlightFrame.setTag(isSelected);
		}
	}
}
