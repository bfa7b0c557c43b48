/*
 * Closes a dialog when it is cancelled, for example by the back key. The listener also keeps the
 * fragment given when it is built.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

/**
 * ダイアログがキャンセルされると実行されるリスナーです。
 */
public final class CancelDismissListener implements DialogInterface.OnCancelListener {
	/**
	 * ダイアログの持ち主です。
	 */
	final ExpandablePreferenceFragment fragment;

	/**
	 * 新しく {@link CancelDismissListener} オブジェクトを構築します。
	 * @param fragment ダイアログの持ち主。
	 */
	public CancelDismissListener(final ExpandablePreferenceFragment fragment) {
		this.fragment = fragment;
	};

	@Override
	public void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}
}
