/*
 * Caches the title and checkbox of one choice row, so ChoiceListAdapter looks them up once per
 * inflated view instead of on every bind.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

/**
 * 選択式コントロール用のビューホルダです。
 */
public final class ChoiceViewHolder {
	/**
	 * フラグメントです。
	 */
	final ExpandablePreferenceFragment fragment;

	/**
	 * 選択式コントロールのタイトルを表示するコントロールです。
	 */
	TextView titleView;

	/**
	 * 選択状態を表示するチェックボックスです。
	 */
	CompoundButton checkBox;

	/**
	 * 新しく {@link ChoiceViewHolder} オブジェクトを構築します。
	 * @param fragment フラグメント。
	 * @param view ビュー。
	 */
	public ChoiceViewHolder(
		final ExpandablePreferenceFragment fragment,
		final View view) {
		this.fragment = fragment;
		// A field is null if the row layout lacks that id.
		titleView = (TextView) view.findViewById(R.id.title);
		checkBox = (CompoundButton) view.findViewById(android.R.id.checkbox);
	};
}
