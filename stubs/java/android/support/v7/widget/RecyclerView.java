/*
 * Stands for the support library's v7 RecyclerView (+ Adapter, ViewHolder, LayoutManager, OnScrollListener);
 * written small on android.view.ViewGroup: the layout manager places item views from the adapter, views leaving
 * the screen go to a pool per view type and are bound again for new positions, a drag scrolls the list, a fling
 * goes on with an android.widget.OverScroller, and scroll listeners hear of state changes and scrolled distances.
 */
package android.support.v7.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup
{
	static final int NO_POSITION = -1;

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	public abstract static class Adapter<VH extends ViewHolder>
	{
		final ArrayList<RecyclerView> observers = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position)
		{
			return 0;
		}

		/** Every shown item is bound again at the next layout. */
		public final void notifyDataSetChanged()
		{
			for (RecyclerView view : observers)
			{
				view.onDataSetChanged();
			}
		}
	}

	public abstract static class ViewHolder
	{
		public final View itemView;
		int position = NO_POSITION;
		int itemViewType;
		boolean bound;

		public ViewHolder(View itemView)
		{
			if (itemView == null)
			{
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}

		/** The adapter position this holder shows; NO_POSITION (-1) when unbound or the data changed since. */
		public final int getAdapterPosition()
		{
			return bound ? position : NO_POSITION;
		}
	}

	public abstract static class LayoutManager
	{
		RecyclerView recyclerView;

		boolean canScrollHorizontally()
		{
			return false;
		}

		boolean canScrollVertically()
		{
			return false;
		}

		/** Places the item views; called on every layout of the RecyclerView. */
		void layoutChildren()
		{
		}

		/** Scrolls the items by delta pixels along the list (positive: towards later items); returns what was done. */
		int scrollBy(int delta)
		{
			return 0;
		}

		void requestLayout()
		{
			if (recyclerView != null)
			{
				recyclerView.requestLayout();
			}
		}

		public Parcelable onSaveInstanceState()
		{
			return null;
		}

		public void onRestoreInstanceState(Parcelable state)
		{
		}
	}

	public abstract static class OnScrollListener
	{
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
		}

		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
		}
	}

	/** Item view layout params; they carry the view's holder. */
	static class LayoutParams extends ViewGroup.MarginLayoutParams
	{
		ViewHolder holder;

		LayoutParams(Context c, AttributeSet attrs)
		{
			super(c, attrs);
		}

		LayoutParams(int width, int height)
		{
			super(width, height);
		}

		LayoutParams(ViewGroup.MarginLayoutParams source)
		{
			super(source);
		}

		LayoutParams(ViewGroup.LayoutParams source)
		{
			super(source);
		}
	}

	private Adapter adapter;
	private LayoutManager layout;
	private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
	private final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<ArrayList<ViewHolder>>();
	private final ArrayList<ViewHolder> scrap = new ArrayList<ViewHolder>();
	private int scrollState = SCROLL_STATE_IDLE;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private int activePointerId = -1;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private final OverScroller scroller;
	private int lastFlingX;
	private int lastFlingY;
	private int firstShown = NO_POSITION;
	private int lastShown = NO_POSITION;

	private final Runnable flinger = new Runnable()
	{
		@Override
		public void run()
		{
			if (layout == null || !scroller.computeScrollOffset())
			{
				setScrollState(SCROLL_STATE_IDLE);
				return;
			}
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			int dx = x - lastFlingX;
			int dy = y - lastFlingY;
			lastFlingX = x;
			lastFlingY = y;
			boolean all = scrollByInternal(dx, dy);
			if (all && !scroller.isFinished())
			{
				postOnAnimation(this);
			}
			else
			{
				scroller.abortAnimation();
				setScrollState(SCROLL_STATE_IDLE);
			}
		}
	};

	public RecyclerView(Context context)
	{
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		scroller = new OverScroller(context);
		setClipToPadding(true);
	}

	public void setAdapter(Adapter adapter)
	{
		if (this.adapter != null)
		{
			this.adapter.observers.remove(this);
		}
		removeAllViews();
		pool.clear();
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.observers.add(this);
		}
		requestLayout();
	}

	public void setLayoutManager(LayoutManager layout)
	{
		if (this.layout != null)
		{
			this.layout.recyclerView = null;
		}
		// The old children are removed, not put in the pool, so the next layout creates new
		// holders; the support library recycles them into its pool instead.
		removeAllViews();
		this.layout = layout;
		if (layout != null)
		{
			layout.recyclerView = this;
		}
		requestLayout();
	}

	public void addOnScrollListener(OnScrollListener listener)
	{
		scrollListeners.add(listener);
	}

	public int getChildAdapterPosition(View child)
	{
		ViewHolder holder = getHolder(child);
		return holder != null ? holder.getAdapterPosition() : NO_POSITION;
	}

	static ViewHolder getHolder(View child)
	{
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		return lp instanceof LayoutParams ? ((LayoutParams) lp).holder : null;
	}

	/* ---- adapter data, view holders ---- */

	void onDataSetChanged()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			ViewHolder holder = getHolder(getChildAt(i));
			if (holder != null)
			{
				holder.bound = false;
			}
		}
		requestLayout();
	}

	int getItemCount()
	{
		return adapter == null ? 0 : adapter.getItemCount();
	}

	/** Takes every child off for the layout pass; obtainView hands them back for their positions. */
	void scrapAll()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			ViewHolder holder = getHolder(getChildAt(i));
			if (holder != null)
			{
				scrap.add(holder);
			}
		}
		detachAllViewsFromParent();
	}

	/** Views of the layout pass that no position took go to the pool. */
	void recycleScrap()
	{
		for (ViewHolder holder : scrap)
		{
			removeDetachedView(holder.itemView, false);
			putInPool(holder);
		}
		scrap.clear();
		invalidate();
	}

	private void putInPool(ViewHolder holder)
	{
		ArrayList<ViewHolder> list = pool.get(holder.itemViewType);
		if (list == null)
		{
			list = new ArrayList<ViewHolder>();
			pool.put(holder.itemViewType, list);
		}
		list.add(holder);
	}

	/** Adds the view for the position at the index among the children, bound to the adapter's data. */
	@SuppressWarnings("unchecked")
	View addItem(int position, int index)
	{
		int type = adapter.getItemViewType(position);
		for (int i = 0; i < scrap.size(); i++)
		{
			ViewHolder holder = scrap.get(i);
			if (holder.position == position && holder.bound && holder.itemViewType == type)
			{
				scrap.remove(i);
				attachViewToParent(holder.itemView, index, holder.itemView.getLayoutParams());
				return holder.itemView;
			}
		}
		ViewHolder holder = null;
		ArrayList<ViewHolder> list = pool.get(type);
		if (list != null && !list.isEmpty())
		{
			holder = list.remove(list.size() - 1);
		}
		else
		{
			for (int i = 0; i < scrap.size(); i++)
			{
				if (scrap.get(i).itemViewType == type && !scrap.get(i).bound)
				{
					holder = scrap.remove(i);
					removeDetachedView(holder.itemView, false);
					break;
				}
			}
		}
		if (holder == null)
		{
			holder = adapter.onCreateViewHolder(this, type);
			holder.itemViewType = type;
		}
		ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
		LayoutParams lp;
		if (p == null)
		{
			lp = (LayoutParams) generateDefaultLayoutParams();
		}
		else
		{
			lp = (LayoutParams) (checkLayoutParams(p) ? p : generateLayoutParams(p));
		}
		lp.holder = holder;
		holder.itemView.setLayoutParams(lp);
		holder.position = position;
		holder.bound = true;
		adapter.onBindViewHolder(holder, position);
		addViewInLayout(holder.itemView, index, lp, true);
		return holder.itemView;
	}

	/** Takes a child that scrolled out of sight off, into the pool. */
	void recycleItem(View child)
	{
		removeViewInLayout(child);
		ViewHolder holder = getHolder(child);
		if (holder != null)
		{
			putInPool(holder);
		}
	}

	/* ---- measuring and layout ---- */

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		setMeasuredDimension(chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()),
				chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()));
	}

	/**
	 * AT_MOST gives the full size here, as EXACTLY does, and item views never enlarge the list;
	 * the support library's chooseSize caps the padding or minimum by that size, and its
	 * auto-measuring layout managers can size a wrap_content list to its items.
	 */
	private static int chooseSize(int spec, int padding, int min)
	{
		int mode = MeasureSpec.getMode(spec);
		int size = MeasureSpec.getSize(spec);
		if (mode == MeasureSpec.UNSPECIFIED)
		{
			return Math.max(padding, min);
		}
		return size;
	}

	/** Measures an item view: its own size, the list's (match_parent), or unbounded along the scroll axis. */
	void measureItem(View child)
	{
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		int widthSpec = itemSpec(getWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin,
				lp.width, layout.canScrollHorizontally());
		int heightSpec = itemSpec(getHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin,
				lp.height, layout.canScrollVertically());
		child.measure(widthSpec, heightSpec);
	}

	private static int itemSpec(int available, int childDimension, boolean canScroll)
	{
		available = Math.max(0, available);
		if (childDimension >= 0)
		{
			return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
		}
		if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(canScroll ? 0 : available, canScroll ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Without an adapter or layout manager every child is taken away here; the support library
		// only skips the layout and leaves its children in place.
		if (layout == null || adapter == null)
		{
			removeAllViewsInLayout();
			return;
		}
		layout.layoutChildren();
		// A layout that changed which items show counts as a scroll of (0, 0), as in the support library.
		int first = getChildCount() > 0 ? getHolder(getChildAt(0)).position : NO_POSITION;
		int last = getChildCount() > 0 ? getHolder(getChildAt(getChildCount() - 1)).position : NO_POSITION;
		if (first != firstShown || last != lastShown)
		{
			firstShown = first;
			lastShown = last;
			dispatchOnScrolled(0, 0);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		if (p instanceof ViewGroup.MarginLayoutParams)
		{
			return new LayoutParams((ViewGroup.MarginLayoutParams) p);
		}
		return new LayoutParams(p);
	}

	/* ---- scrolling ---- */

	private void dispatchOnScrolled(int dx, int dy)
	{
		for (int i = scrollListeners.size() - 1; i >= 0; i--)
		{
			scrollListeners.get(i).onScrolled(this, dx, dy);
		}
	}

	private void setScrollState(int state)
	{
		if (state == scrollState)
		{
			return;
		}
		scrollState = state;
		if (state != SCROLL_STATE_SETTLING)
		{
			removeCallbacks(flinger);
			scroller.abortAnimation();
		}
		for (int i = scrollListeners.size() - 1; i >= 0; i--)
		{
			scrollListeners.get(i).onScrollStateChanged(this, state);
		}
	}

	/** Scrolls by (dx, dy) as far as the items allow; true when all of it was done. */
	private boolean scrollByInternal(int dx, int dy)
	{
		int consumedX = layout.canScrollHorizontally() ? layout.scrollBy(dx) : 0;
		int consumedY = layout.canScrollVertically() ? layout.scrollBy(dy) : 0;
		if (consumedX != 0 || consumedY != 0)
		{
			if (getChildCount() > 0)
			{
				firstShown = getHolder(getChildAt(0)).position;
				lastShown = getHolder(getChildAt(getChildCount() - 1)).position;
			}
			invalidate();
			dispatchOnScrolled(consumedX, consumedY);
		}
		return consumedX == (layout.canScrollHorizontally() ? dx : 0) && consumedY == (layout.canScrollVertically() ? dy : 0);
	}

	private boolean fling(int velocityX, int velocityY)
	{
		if (!layout.canScrollHorizontally() || Math.abs(velocityX) < minFlingVelocity)
		{
			velocityX = 0;
		}
		if (!layout.canScrollVertically() || Math.abs(velocityY) < minFlingVelocity)
		{
			velocityY = 0;
		}
		if (velocityX == 0 && velocityY == 0)
		{
			return false;
		}
		lastFlingX = 0;
		lastFlingY = 0;
		scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
		setScrollState(SCROLL_STATE_SETTLING);
		postOnAnimation(flinger);
		return true;
	}

	private boolean startDragIfPastSlop(float x, float y)
	{
		if (scrollState == SCROLL_STATE_DRAGGING)
		{
			return true;
		}
		float dx = x - downX;
		float dy = y - downY;
		boolean start = false;
		if (layout.canScrollHorizontally() && Math.abs(dx) > touchSlop)
		{
			lastX = downX + (dx > 0 ? touchSlop : -touchSlop);
			start = true;
		}
		if (layout.canScrollVertically() && Math.abs(dy) > touchSlop)
		{
			lastY = downY + (dy > 0 ? touchSlop : -touchSlop);
			start = true;
		}
		if (start)
		{
			setScrollState(SCROLL_STATE_DRAGGING);
		}
		return start;
	}

	private void onDown(MotionEvent e)
	{
		activePointerId = e.getPointerId(0);
		downX = lastX = e.getX();
		downY = lastY = e.getY();
		// The support library also asks the parent to stop intercepting the touch at this point;
		// this stub does not.
		if (scrollState == SCROLL_STATE_SETTLING)
		{
			// A touch stops a fling and takes the list over at once.
			setScrollState(SCROLL_STATE_DRAGGING);
		}
	}

	private void resetTouch()
	{
		if (velocityTracker != null)
		{
			velocityTracker.clear();
		}
		activePointerId = -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e)
	{
		if (layout == null)
		{
			return false;
		}
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);
		// Only the first pointer is followed: ACTION_POINTER_DOWN and ACTION_POINTER_UP are not
		// handled, unlike the support library, which hands the drag to a remaining finger; once
		// the followed finger lifts, later moves find no pointer index and are ignored.
		switch (e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				onDown(e);
				break;
			case MotionEvent.ACTION_MOVE:
			{
				int index = e.findPointerIndex(activePointerId);
				if (index < 0)
				{
					return false;
				}
				startDragIfPastSlop(e.getX(index), e.getY(index));
				break;
			}
			case MotionEvent.ACTION_UP:
				resetTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				resetTouch();
				setScrollState(SCROLL_STATE_IDLE);
				break;
		}
		return scrollState == SCROLL_STATE_DRAGGING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		if (layout == null)
		{
			return false;
		}
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);
		switch (e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				onDown(e);
				break;
			case MotionEvent.ACTION_MOVE:
			{
				int index = e.findPointerIndex(activePointerId);
				if (index < 0)
				{
					return false;
				}
				float x = e.getX(index);
				float y = e.getY(index);
				// No nested scrolling here: unlike the support library, the drag distance is never
				// offered to a nested-scrolling parent before or after the list takes it.
				if (startDragIfPastSlop(x, y))
				{
					int dx = (int) (lastX - x);
					int dy = (int) (lastY - y);
					lastX -= dx;
					lastY -= dy;
					scrollByInternal(dx, dy);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int vx = (int) -velocityTracker.getXVelocity(activePointerId);
				int vy = (int) -velocityTracker.getYVelocity(activePointerId);
				if (scrollState != SCROLL_STATE_DRAGGING || !fling(vx, vy))
				{
					setScrollState(SCROLL_STATE_IDLE);
				}
				resetTouch();
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				resetTouch();
				setScrollState(SCROLL_STATE_IDLE);
				break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		setScrollState(SCROLL_STATE_IDLE);
	}
}
