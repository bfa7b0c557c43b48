package unnamed;

import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

/**
 * リストを指定位置までスクロールする処理。
 */
public final class ScrollToPositionRunnable implements Runnable {
	/**
	 * スクロール先の位置。
	 */
	final int position;
	/**
	 * コンテンツフラグメント。
	 */
	final ExpandablePreferenceFragment fragment;

	/**
	 * 新しく {@link ScrollToPositionRunnable} オブジェクトを構築します。
	 * @param fragment コンテンツフラグメント。
	 * @param position スクロール先の位置。
	 */
	public ScrollToPositionRunnable(
		final ExpandablePreferenceFragment fragment,
		final int position) {
		this.fragment = fragment;
		this.position = position;
	};

	/**
	 * リストを指定位置までスムーズにスクロールします。
	 */
	@Override
	public void run() {
		// Posted, rather than called directly, so the scroll happens after the list has laid out.
		fragment.listView.smoothScrollToPosition(position);
	}
}
