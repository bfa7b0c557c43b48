/*
 * Stands for the support library's v7 LinearLayoutManager; written small for the RecyclerView stand-in: items in
 * one row (HORIZONTAL) or column (VERTICAL) from an anchor item, the list kept from scrolling past its first or
 * last item, scrollToPositionWithOffset placing an item at a distance from the start edge.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * The saved state stays the inherited null, so the scroll position is not kept; the support class
 * saves its anchor item.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager
{
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = VERTICAL;
	private int pendingPosition = RecyclerView.NO_POSITION;
	private int pendingOffset;

	public LinearLayoutManager(Context context)
	{
	}

	public void setOrientation(int orientation)
	{
		if (orientation != HORIZONTAL && orientation != VERTICAL)
		{
			throw new IllegalArgumentException("invalid orientation:" + orientation);
		}
		if (orientation != this.orientation)
		{
			this.orientation = orientation;
			requestLayout();
		}
	}

	/** At the next layout the item at position starts offset pixels from the list's start edge. */
	public void scrollToPositionWithOffset(int position, int offset)
	{
		pendingPosition = position;
		pendingOffset = offset;
		requestLayout();
	}

	public int findFirstVisibleItemPosition()
	{
		RecyclerView rv = recyclerView;
		if (rv == null)
		{
			return RecyclerView.NO_POSITION;
		}
		for (int i = 0; i < rv.getChildCount(); i++)
		{
			View child = rv.getChildAt(i);
			int from = orientation == HORIZONTAL ? child.getLeft() : child.getTop();
			int to = orientation == HORIZONTAL ? child.getRight() : child.getBottom();
			if (to > startEdge() && from < endEdge())
			{
				return RecyclerView.getHolder(child).position;
			}
		}
		return RecyclerView.NO_POSITION;
	}

	public View findViewByPosition(int position)
	{
		RecyclerView rv = recyclerView;
		if (rv == null)
		{
			return null;
		}
		for (int i = 0; i < rv.getChildCount(); i++)
		{
			View child = rv.getChildAt(i);
			if (RecyclerView.getHolder(child).position == position)
			{
				return child;
			}
		}
		return null;
	}

	@Override
	boolean canScrollHorizontally()
	{
		return orientation == HORIZONTAL;
	}

	@Override
	boolean canScrollVertically()
	{
		return orientation == VERTICAL;
	}

	/* ---- geometry along the list ---- */

	private int startEdge()
	{
		return orientation == HORIZONTAL ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop();
	}

	private int endEdge()
	{
		return orientation == HORIZONTAL ? recyclerView.getWidth() - recyclerView.getPaddingRight()
				: recyclerView.getHeight() - recyclerView.getPaddingBottom();
	}

	private int start(View child)
	{
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		return orientation == HORIZONTAL ? child.getLeft() - lp.leftMargin : child.getTop() - lp.topMargin;
	}

	private int end(View child)
	{
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		return orientation == HORIZONTAL ? child.getRight() + lp.rightMargin : child.getBottom() + lp.bottomMargin;
	}

	private int position(View child)
	{
		return RecyclerView.getHolder(child).position;
	}

	/** Adds, measures and places the item with its outer start (end when atEnd is false) at coord. */
	private View place(int position, boolean atEnd, int coord)
	{
		RecyclerView rv = recyclerView;
		View child = rv.addItem(position, atEnd ? rv.getChildCount() : 0);
		rv.measureItem(child);
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		if (orientation == HORIZONTAL)
		{
			int left = atEnd ? coord + lp.leftMargin : coord - lp.rightMargin - w;
			int top = rv.getPaddingTop() + lp.topMargin;
			child.layout(left, top, left + w, top + h);
		}
		else
		{
			int top = atEnd ? coord + lp.topMargin : coord - lp.bottomMargin - h;
			int left = rv.getPaddingLeft() + lp.leftMargin;
			child.layout(left, top, left + w, top + h);
		}
		return child;
	}

	/** Adds items after the last one until they reach extra pixels past the end edge. */
	private void fillEnd(int extra)
	{
		RecyclerView rv = recyclerView;
		int count = rv.getItemCount();
		while (rv.getChildCount() > 0)
		{
			View last = rv.getChildAt(rv.getChildCount() - 1);
			if (position(last) >= count - 1 || end(last) >= endEdge() + extra)
			{
				break;
			}
			place(position(last) + 1, true, end(last));
		}
	}

	/** Adds items before the first one until they reach extra pixels before the start edge. */
	private void fillStart(int extra)
	{
		RecyclerView rv = recyclerView;
		while (rv.getChildCount() > 0)
		{
			View first = rv.getChildAt(0);
			if (position(first) <= 0 || start(first) <= startEdge() - extra)
			{
				break;
			}
			place(position(first) - 1, false, start(first));
		}
	}

	private void offsetChildren(int delta)
	{
		RecyclerView rv = recyclerView;
		for (int i = 0; i < rv.getChildCount(); i++)
		{
			if (orientation == HORIZONTAL)
			{
				rv.getChildAt(i).offsetLeftAndRight(delta);
			}
			else
			{
				rv.getChildAt(i).offsetTopAndBottom(delta);
			}
		}
	}

	/** Items wholly outside the list go to the pool. */
	private void recycleOutside()
	{
		RecyclerView rv = recyclerView;
		for (int i = rv.getChildCount() - 1; i >= 0; i--)
		{
			View child = rv.getChildAt(i);
			if (end(child) <= startEdge() || start(child) >= endEdge())
			{
				rv.recycleItem(child);
			}
		}
	}

	/** Closes a gap after the last item (shifting towards the end), then one before the first item. */
	private void fixGaps()
	{
		RecyclerView rv = recyclerView;
		int count = rv.getItemCount();
		View last = rv.getChildAt(rv.getChildCount() - 1);
		if (position(last) == count - 1 && end(last) < endEdge())
		{
			offsetChildren(endEdge() - end(last));
			fillStart(0);
		}
		View first = rv.getChildAt(0);
		if (position(first) == 0 && start(first) > startEdge())
		{
			offsetChildren(startEdge() - start(first));
			fillEnd(0);
		}
	}

	@Override
	void layoutChildren()
	{
		RecyclerView rv = recyclerView;
		int count = rv.getItemCount();
		int anchor;
		int anchorCoord;
		if (pendingPosition != RecyclerView.NO_POSITION)
		{
			anchor = pendingPosition;
			anchorCoord = startEdge() + pendingOffset;
			pendingPosition = RecyclerView.NO_POSITION;
		}
		else if (rv.getChildCount() > 0)
		{
			anchor = position(rv.getChildAt(0));
			anchorCoord = start(rv.getChildAt(0));
		}
		else
		{
			anchor = 0;
			anchorCoord = startEdge();
		}
		rv.scrapAll();
		if (count > 0)
		{
			// An out-of-range pending position is clamped to the first or last item here; the
			// support class drops it instead.
			anchor = Math.max(0, Math.min(anchor, count - 1));
			place(anchor, true, anchorCoord);
			fillEnd(0);
			fillStart(0);
			fixGaps();
			recycleOutside();
		}
		rv.recycleScrap();
	}

	@Override
	int scrollBy(int delta)
	{
		RecyclerView rv = recyclerView;
		if (rv == null || rv.getChildCount() == 0 || delta == 0)
		{
			return 0;
		}
		int count = rv.getItemCount();
		int consumed;
		if (delta > 0)
		{
			fillEnd(delta);
			View last = rv.getChildAt(rv.getChildCount() - 1);
			int available = position(last) < count - 1 ? delta : end(last) - endEdge();
			consumed = Math.min(delta, Math.max(0, available));
		}
		else
		{
			fillStart(-delta);
			View first = rv.getChildAt(0);
			int available = position(first) > 0 ? delta : start(first) - startEdge();
			consumed = Math.max(delta, Math.min(0, available));
		}
		offsetChildren(-consumed);
		recycleOutside();
		fillEnd(0);
		fillStart(0);
		return consumed;
	}
}
