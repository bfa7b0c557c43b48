/*
 * Linear layout manager whose saved state holds only the fragment's scroll offset, under the key
 * "spaceDim"; restoring from a Bundle puts that offset back into the fragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;

import com.evvotia.android.search.TabFragment;

public final class TabLayoutManager extends LinearLayoutManager {
	public Bundle savedState;
	final TabFragment fragment;

	public TabLayoutManager(TabFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		// Builds a new Bundle on each call, keeps it in savedState and also returns it.
		savedState = new Bundle();
		savedState.putInt("spaceDim", TabFragment.getScrollOffset(fragment)); //Save scroll width
		return savedState;
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			TabFragment.setScrollOffset(fragment, ((Bundle) state).getInt("spaceDim"));
		}

		super.onRestoreInstanceState(state);
	}
}
