/*
 * Holds the footer item of the tab list and, when created, sizes its add-new-tab frame from the
 * screen size. The width uses the same fractions as the tab cards: 45% of the screen width when
 * mode is not 1, and 56% when mode is 1.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class FooterViewHolder extends RecyclerView.ViewHolder {
	final SearchTabAdapter adapter;
	FrameLayout frame;

	public FooterViewHolder(final SearchTabAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		frame = (FrameLayout) itemView.findViewById(R.id.add_new_tab);
		ViewGroup.LayoutParams params = frame.getLayoutParams();

		if (adapter.mode != 1) {
			int screenWidth = DisplayUtils.getScreenWidth(adapter.context);
			// Example: a 1080 px wide screen with 24 dp at 3 px/dp (72 px) gives (1080 - 486 - 72)
			// / 2 = 261 px wide.
			params.width = Math.round(( screenWidth - (screenWidth * 0.45f) - DisplayUtils.dpToPx(24, adapter.context)) / 2.0f);
			params.height = DisplayUtils.getScreenHeight(adapter.context) / 2 + DisplayUtils.dpToPx(24, adapter.context);
			frame.setLayoutParams(params);
		}
		else {
			int screenWidth = DisplayUtils.getScreenWidth(adapter.context);
			params.width = Math.round(( screenWidth - (screenWidth * 0.56f) - DisplayUtils.dpToPx(14, adapter.context)) / 2.0f);
			params.height = DisplayUtils.getScreenHeight(adapter.context) / 2 + DisplayUtils.dpToPx(24, adapter.context);
			frame.setLayoutParams(params);
		}
	}
}
