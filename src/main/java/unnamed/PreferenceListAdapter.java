/*
 * Variant of BasePreferenceAdapter that gives rows fixed padding and a single background, instead
 * of choosing backgrounds from neighboring groups. Before each item builds its view, the adapter
 * clears the item's margins and sets its padding. Afterwards it sets the background and enabled
 * state, and for groups also the title color and the expander arrow.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class PreferenceListAdapter extends BasePreferenceAdapter {
	/**
	 * 新しく {@link PreferenceListAdapter} オブジェクトを作成します。
	 * @param context コンテキスト。
	 * @param items プリファレンス項目のリスト。
	 */
	public PreferenceListAdapter(final Context context,
			final ArrayList<BasePreference> items) {
		super(context, items);
	}

	@Override
	@SuppressLint("NewApi")
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, final View convertView,
			final ViewGroup parent) {
		BasePreference item = (BasePreference) getChild(groupPosition, childPosition);
		// Children get 16dp on the left and right and 8dp on the top and bottom, set on the item
		// before getView builds the view.
		item.clearMargins();
		int padding = DisplayUtils.dpToPx(16, context);
		int paddingSmall = DisplayUtils.dpToPx(8, context);
		item.setPadding(padding, paddingSmall, padding, paddingSmall);
		item.adapter = this;

		View view = item.getView(convertView, context);

		if (PlainPreference.class.isInstance(item)) {
			ImageView image = (ImageView) view
					.findViewById(R.id.expander_indicator);
			if (image != null) {
				image.setVisibility(View.GONE);
			}
		}

		// Every child gets the same background whatever its position, unlike the base adapter's
		// first, middle and last choice.
		item.view.setBackgroundResource(2130837679);
		item.view.setEnabled(true);
		item.view.setEnabled(item.isEnabled());

		return view;
	}

	/**
	 * グループのビューを取得します。
	 * 
	 * @param groupPosition
	 *            位置。
	 * @param isExpanded
	 *            開閉状態。
	 * @param convertView
	 *            再利用するビュー。
	 * @param parent
	 *            親の ViewGroup。
	 * @return グループに対応するビュー。
	 */
	@Override
	@SuppressLint("NewApi")
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			final View convertView, final ViewGroup parent) {
		BasePreference item = (BasePreference) getGroup(groupPosition);
		item.clearMargins();
		int padding = DisplayUtils.dpToPx(16, context);
		// Groups get 16dp on the sides and top but only 4dp at the bottom.
		item.setPadding(padding, DisplayUtils.dpToPx(16, context), padding, DisplayUtils.dpToPx(4, context));
		item.adapter = this;

		View view = item.getView(convertView, context);

		// グループはテキストカラーを変化させること。
		TextView text = (TextView) view.findViewById(android.R.id.title);
		// Every group's title is recolored with color 2131558495, so each group layout must
		// contain android.R.id.title.
		text.setTextColor(context.getResources().getColor(2131558495));

		if (PlainPreference.class.isInstance(item)) {
			ImageView image = (ImageView) view
					.findViewById(R.id.expander_indicator);
			if (hideIndicators) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
				if (image != null) {
					image.setImageResource(isExpanded ? 2130837577
							: 2130837576);
				}
			}
		}

		// Section headers keep their layout's background; all other groups get resource
		// 2131558467.
		if (!SectionHeaderPreference.class.isInstance(item)) {
			item.view.setBackgroundResource(2131558467);
			item.view.setEnabled(item.isEnabled());
		}

		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return view;
	}
}
