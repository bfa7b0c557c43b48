/*
 * Feeds preference items to an ExpandableListView: each top-level item is a group, and its
 * children are that group's rows. Each item builds its own view after the adapter sets itself as
 * the item's adapter. The adapter then picks a background and enabled state for that view. Lookups
 * swallow index errors and return null or 0; getGroupView relies on this to treat the positions
 * before the first group and after the last group as missing neighbors. hideIndicators turns off
 * the expand arrow of plain groups for the whole list.
 */
package unnamed;

import com.evvotia.android.search.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 設定用アダプタ。
 */
public class BasePreferenceAdapter extends BaseExpandableListAdapter {
	/**
	 * リストに表示する項目の一覧。
	 */
	ArrayList<BasePreference> items;

	/**
	 * アダプタのコンテキスト。
	 */
	public Context context;

	/**
	 * Show/Hide indicators for all preferences.
	 */
	public boolean hideIndicators;

	/**
	 * 新しく {@link BasePreferenceAdapter} オブジェクトを作成します。
	 * @param context コンテキスト。
	 * @param items プリファレンス項目のリスト。
	 */
	public BasePreferenceAdapter(final Context context,
			final ArrayList<BasePreference> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		Object item = null;

		try {
			item = items.get(groupPosition).getChildren().get(childPosition);
		} catch (Exception ex) {
		}

		return item;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return 0;
	}

	@Override
	@SuppressLint("NewApi")
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, final View convertView,
			final ViewGroup parent) {
		BasePreference item = (BasePreference) getChild(groupPosition,
				childPosition);
		// The back reference is set again on every call, so an item shown by more than one adapter
		// points to the latest one.
		item.adapter = this;

		View view = item.getView(convertView, context);

		// Plain children never show the expander arrow; the null check covers layouts that lack
		// it.
		if (PlainPreference.class.isInstance(item)) {
			ImageView image = (ImageView) view
					.findViewById(R.id.expander_indicator);
			if (image != null) {
				image.setVisibility(View.GONE);
			}
		}

		// 子項目の位置ごとに背景を設定。
		final int backgroundResId;
		{
			final int childrenCount = getChildrenCount(groupPosition);
			// The last child gets 2130837774 and every other child gets 2130837775. With 3
			// children, position 2 gets the first and positions 0 and 1 get the second.
			if (childPosition == childrenCount - 1) {
				backgroundResId = 2130837774;
			} else {
				backgroundResId = 2130837775;
			}
		}
		AlphaDrawable drawable = new AlphaDrawable(context.getResources()
				.getDrawable(backgroundResId), 0xFF);
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			item.view.setBackgroundDrawable(drawable);
		} else {
			item.view.setBackground(drawable);
		}
		item.view.setEnabled(true);
		item.view.setEnabled(item.isEnabled());

		return view;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		int count = 0;
		try {
			// A bad position, or a null list, gives 0 children instead of throwing.
			count = items.get(groupPosition).getChildCount();
		} catch (Exception ex) {
		}

		return count;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		BasePreference item = null;
		try {
			// Out-of-range positions, including -1 and getGroupCount(), return null. getGroupView
			// uses that null as the missing neighbor at either end of the list.
			item = items.get(groupPosition);
		} catch (Exception ex) {
		}

		return item;
	}

	@Override
	public int getGroupCount() {
		int count = 0;
		try {
			count = items.size();
		} catch (Exception ex) {
		}

		return count;
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return 0;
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
		item.adapter = this;

		View view = item.getView(convertView, context);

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

		// Section headers keep their layout's own background. Every other group gets one chosen
		// from its expanded state and its neighbors.
		if (!SectionHeaderPreference.class.isInstance(item)) {
			// 前後の項目の種類に応じて背景を設定。
			final int backgroundResId;

			// An expanded group uses 2130837776, the same resource the outermost else below gives
			// some collapsed groups.
			if (isExpanded) {
				backgroundResId = 2130837776;
			} else {
				BasePreference upItem = (BasePreference) getGroup(groupPosition - 1);
				BasePreference downItem = (BasePreference) getGroup(groupPosition + 1);

				// A null or section-header neighbor counts as an edge; a neighbor that is neither
				// a header nor plain counts as joined. Traced results: a group between two headers
				// gets 2130837773; one between two non-plain groups gets 2130837775; the last
				// group after a plain group gets 2130837774; the first group before a plain group
				// gets 2130837776.
				if ((upItem != null
						&& !SectionHeaderPreference.class.isInstance(upItem) && !PlainPreference.class
							.isInstance(upItem)) || downItem == null
						|| SectionHeaderPreference.class.isInstance(downItem)) {
					if ((downItem != null
							&& !SectionHeaderPreference.class.isInstance(downItem) && !PlainPreference.class
								.isInstance(downItem))
							|| upItem == null
							|| SectionHeaderPreference.class.isInstance(upItem)) {
						if (downItem != null
								&& !SectionHeaderPreference.class.isInstance(downItem) && upItem != null
								&& !SectionHeaderPreference.class.isInstance(upItem)) {
							backgroundResId = 2130837775;
						} else {
							backgroundResId = 2130837773;
						}
					} else {
						backgroundResId = 2130837774;
					}
				} else {
					backgroundResId = 2130837776;
				}
			}

			AlphaDrawable drawable = new AlphaDrawable(context.getResources()
					.getDrawable(backgroundResId), 0xFF);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				item.view.setBackgroundDrawable(drawable);
			} else {
				item.view.setBackground(drawable);
			}
			item.view.setEnabled(true);
			item.view.setEnabled(item.isEnabled());
		}

		// Gives every group row the full width and its content's height, in the AbsListView layout
		// params type the list's rows use.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}
}
