/*
 * Handles a click on one entry of a choice dialog: it closes the dialog, then saves the entry at
 * the clicked index through the ChoicePreference it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

/**
 * 選択肢ダイアログ用のリスナーです。
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
	/**
	 * フラグメントです。
	 */
	final ExpandablePreferenceFragment fragment;

	/**
	 * コントロールです。
	 */
	final ChoicePreference preference;

	/**
	 * 新しく {@link ChoiceClickListener} オブジェクトを構築します。
	 * @param fragment フラグメント。
	 * @param preference リスナーを持つ親となるコントロール。
	 */
	public ChoiceClickListener(
		final ExpandablePreferenceFragment fragment,
		final ChoicePreference preference) {
		this.fragment = fragment;
		this.preference = preference;
	};

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// which is the clicked row's index into entryValues. An out-of-range index is swallowed by
		// persistEntryAt and leaves the value unchanged.
		this.preference.persistEntryAt(which);
	}
}
