/*
 * Shows a ChoicePreference's entries as rows of a title and a checkbox. The row whose value equals
 * the preference's current value is checked. Rows reuse their views through a ChoiceViewHolder
 * kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvotia.android.search.pref.expandable.ExpandablePreferenceFragment;

/**
 * 選択肢コントロール用のアダプタです。
 */
public final class ChoiceListAdapter extends ArrayAdapter<String> {
	/**
	 * フラグメントです。
	 */
	final ExpandablePreferenceFragment fragment;

	/**
	 * コントロールです。
	 */
	private ChoicePreference preference;

	/**
	 * 値の一覧です。
	 */
	private String[] choiceValues;

	/**
	 * 新しく {@link ChoiceListAdapter} オブジェクトを構築します。
	 * @param fragment フラグメント。
	 * @param context コンテキスト。
	 * @param preference コントロール。
	 */
	public ChoiceListAdapter(
		final ExpandablePreferenceFragment fragment,
		final Context context,
		final ChoicePreference preference) {
		// entries supply the row labels. entryValues must be in the same order, because row i is
		// compared with choiceValues[i].
		super(context, 2130903091, preference.entries);
		this.fragment = fragment;
		this.preference = preference;
		this.choiceValues = preference.entryValues;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		ChoiceViewHolder holder;

		// New rows are inflated from the superclass's layout and tagged with a holder; reused rows
		// take the holder from their tag.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(2130903091, null);
			holder = new ChoiceViewHolder(fragment, view);
			view.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) view.getTag();
		}

		holder.titleView.setText(this.getItem(position));

		String value = this.preference.getValue();
		// Example: values {"a","b"} with current value "b" check only row 1, and a null value
		// checks none. The checkbox is set both ways because a reused view keeps its old state.
		if (value != null && value.equals(this.choiceValues[position])) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		return view;
	}
}
