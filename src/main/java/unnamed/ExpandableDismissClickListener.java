/*
 * Closes the dialog when any button it is attached to is clicked. which is ignored, so every
 * button acts alike; the owning fragment is kept alongside.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

public final class ExpandableDismissClickListener implements DialogInterface.OnClickListener {
	/**
	 * ダイアログの持ち主です。
	 */
	final ExpandablePreferenceFragment fragment;

	/**
	 * 新しく {@link ExpandableDismissClickListener} オブジェクトを構築します。
	 * @param fragment ダイアログの持ち主。
	 */
	public ExpandableDismissClickListener(final ExpandablePreferenceFragment fragment) {
		this.fragment = fragment;
	};

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
