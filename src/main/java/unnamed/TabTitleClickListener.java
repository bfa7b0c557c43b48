/*
 * Listener attached to each tab card's title; a click on the title runs no action.
 */
package unnamed;

import android.view.View;

final class TabTitleClickListener implements View.OnClickListener {
	final TabViewHolder holder;
	final SearchTabAdapter adapter;

	TabTitleClickListener(TabViewHolder holder, SearchTabAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
	}
}
