/*
 * Closes the clicked card's tab, subtracting one from the adapter position for the leading footer;
 * the last remaining tab is never closed.
 */
package unnamed;

import android.view.View;

final class TabCloseClickListener implements View.OnClickListener {
	final TabViewHolder holder;
	final SearchTabAdapter adapter;

	TabCloseClickListener(TabViewHolder holder, SearchTabAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (holder.adapter.dataSource.tabList.size() != 1) {
			holder.adapter.fragment.closeTab(holder.getAdapterPosition() - 1);
		}
	}
}
