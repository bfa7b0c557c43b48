/*
 * Closes the tab dialog first, then asks the fragment's tab listener to open a new tab.
 */
package unnamed;

import android.view.View;

import com.evvotia.android.search.TabFragment;

public final class NewTabClickListener implements View.OnClickListener {
	final TabFragment fragment;

	public NewTabClickListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.dismiss();
		fragment.tabListener.onNewTab();
	}
}
