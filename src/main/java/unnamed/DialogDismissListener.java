/*
 * Passes its fragment to ExpandablePreferenceFragment.clearListDialog whenever the dialog is
 * dismissed, whether by a button, by cancelling, or by a dismiss call in code.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

/**
 * 対話ダイアログクローズ時に実行されるインターフェイス。
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	/**
	 * コンテンツフラグメント。
	 */
	final ExpandablePreferenceFragment fragment;

	/**
	 * 新しく {@link DialogDismissListener} を構築します。
	 * @param fragment 親のフラグメント。
	 */
	public DialogDismissListener(
		final ExpandablePreferenceFragment fragment) {
		this.fragment = fragment;
	};

	/**
	 * クローズ時に実行されます。
	 */
	@Override
	public void onDismiss(final DialogInterface dialog) {
		ExpandablePreferenceFragment.clearListDialog(fragment);
	}
}
