/*
 * Closes the dialog when the button it is attached to is clicked, whatever which holds. It keeps
 * the MainPreferenceFragment given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvotia.android.search.pref.MainPreferenceFragment;

/**
 * 対話ダイアログの完了ボタンが押された時のリスナ。
 */
public final class HistoryToggleCancelListener implements DialogInterface.OnClickListener {
	/**
	 * メインコンテンツフラグメント。
	 */
	final MainPreferenceFragment fragment;

	/**
	 * 新しく {@link HistoryToggleCancelListener} オブジェクトを構築します。
	 * @param fragment メインコンテンツフラグメント。
	 */
	public HistoryToggleCancelListener(final MainPreferenceFragment fragment) {
		this.fragment = fragment;
	};

	/**
	 * 対話ダイアログの完了ボタンが押された時に実行されます。
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
