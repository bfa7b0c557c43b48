/*
 * Stands for the support library's v4 DrawerLayout (+ DrawerListener); written small on
 * android.widget.FrameLayout: children with a start/end layout_gravity are drawers, slid in and out by translation
 * (openDrawer / closeDrawer, a drag from the screen edge, a tap on the dimmed content), the listener told of slide,
 * open, close and state; the lock mode stops the user (not the code) from opening or closing.
 */
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Measuring is left to FrameLayout, so any measure spec and any child size pass, whereas the
 * support library's DrawerLayout throws IllegalArgumentException unless it is measured with
 * MeasureSpec.EXACTLY.
 */
public class DrawerLayout extends FrameLayout
{
	public interface DrawerListener
	{
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;

	public static final int LOCK_MODE_UNLOCKED = 0;
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;
	public static final int LOCK_MODE_LOCKED_OPEN = 2;

	private static final int SCRIM_COLOR = 0x99000000;

	private DrawerListener listener;
	private int lockMode = LOCK_MODE_UNLOCKED;
	private int state = STATE_IDLE;
	private final int edgeSize;
	private final int touchSlop;
	private View draggedDrawer;
	private float downX;
	private float downY;
	private float dragStartOffset;
	private boolean dragging;
	private ValueAnimator animator;
	/** Drawers the listener was last told are open. */
	private final ArrayList<View> knownOpen = new ArrayList<View>();

	public DrawerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setDrawerListener(DrawerListener listener)
	{
		this.listener = listener;
	}

	public void setDrawerLockMode(int lockMode)
	{
		this.lockMode = lockMode;
		if (lockMode == LOCK_MODE_LOCKED_CLOSED || lockMode == LOCK_MODE_LOCKED_OPEN)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				if (isDrawerView(child))
				{
					settle(child, lockMode == LOCK_MODE_LOCKED_OPEN ? 1f : 0f, true);
				}
			}
		}
	}

	/**
	 * Any view is accepted here, without the support library's IllegalArgumentException for a view
	 * that is not a sliding drawer; settle slides it by translation all the same.
	 */
	public void openDrawer(View drawerView)
	{
		settle(drawerView, 1f, true);
	}

	/**
	 * As in openDrawer, a view that is not a drawer is not rejected here, unlike the support
	 * library, which throws IllegalArgumentException.
	 */
	public void closeDrawer(View drawerView)
	{
		settle(drawerView, 0f, true);
	}

	/**
	 * A view that is not a drawer gives false here, where the support library throws
	 * IllegalArgumentException.
	 */
	public boolean isDrawerOpen(View drawerView)
	{
		return knownOpen.contains(drawerView);
	}

	private boolean isDrawerView(View child)
	{
		int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
		int absGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return gravity != -1 && (absGravity == Gravity.LEFT || absGravity == Gravity.RIGHT);
	}

	private boolean isLeftDrawer(View drawer)
	{
		int gravity = ((FrameLayout.LayoutParams) drawer.getLayoutParams()).gravity;
		return (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
	}

	/** 0 closed .. 1 open, read from the drawer's translation. */
	private float getOffset(View drawer)
	{
		int width = drawer.getWidth();
		if (width == 0)
		{
			return drawer.getVisibility() == View.VISIBLE ? 1f : 0f;
		}
		return 1f - Math.abs(drawer.getTranslationX()) / width;
	}

	private void setOffset(View drawer, float offset)
	{
		offset = Math.max(0f, Math.min(1f, offset));
		int width = drawer.getWidth();
		drawer.setTranslationX((isLeftDrawer(drawer) ? -1 : 1) * (1f - offset) * width);
		drawer.setVisibility(offset > 0f ? View.VISIBLE : View.INVISIBLE);
		if (listener != null)
		{
			listener.onDrawerSlide(drawer, offset);
		}
		invalidate();
	}

	private void setState(int newState)
	{
		if (state != newState)
		{
			state = newState;
			if (listener != null)
			{
				listener.onDrawerStateChanged(newState);
			}
		}
	}

	private void settle(final View drawer, final float target, boolean animate)
	{
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
		final float start = getOffset(drawer);
		if (!animate || drawer.getWidth() == 0 || start == target)
		{
			setOffset(drawer, target);
			finishSettle(drawer, target);
			return;
		}
		setState(STATE_SETTLING);
		animator = ValueAnimator.ofFloat(start, target);
		animator.setDuration((long) (250 * Math.abs(target - start)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				setOffset(drawer, (Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation)
			{
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (!cancelled)
				{
					animator = null;
					setOffset(drawer, target);
					finishSettle(drawer, target);
				}
			}
		});
		animator.start();
	}

	private void finishSettle(View drawer, float target)
	{
		setState(STATE_IDLE);
		if (target == 1f && !knownOpen.contains(drawer))
		{
			knownOpen.add(drawer);
			if (listener != null)
			{
				listener.onDrawerOpened(drawer);
			}
		}
		else if (target == 0f && knownOpen.remove(drawer) && listener != null)
		{
			listener.onDrawerClosed(drawer);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// A drawer that is not open stays hidden beside the edge once its width is known.
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (isDrawerView(child) && child.getVisibility() != View.VISIBLE)
			{
				child.setTranslationX((isLeftDrawer(child) ? -1 : 1) * child.getWidth());
			}
		}
	}

	@Override
	public void onViewAdded(View child)
	{
		super.onViewAdded(child);
		if (isDrawerView(child))
		{
			// Touches on an open drawer stay with it, never reaching the content beneath.
			child.setClickable(true);
			child.setVisibility(View.INVISIBLE);
		}
	}

	private View findOpenDrawer()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (isDrawerView(child) && child.getVisibility() == View.VISIBLE)
			{
				return child;
			}
		}
		return null;
	}

	private View findEdgeDrawer(float x)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (isDrawerView(child) && (isLeftDrawer(child) ? x <= edgeSize : x >= getWidth() - edgeSize))
			{
				return child;
			}
		}
		return null;
	}

	private boolean isInside(View view, float x, float y)
	{
		return x >= view.getLeft() + view.getTranslationX() && x < view.getRight() + view.getTranslationX()
				&& y >= view.getTop() && y < view.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			{
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				draggedDrawer = findOpenDrawer();
				if (draggedDrawer != null)
				{
					// A touch on the dimmed content belongs to the layout (it closes the drawer).
					return !isInside(draggedDrawer, downX, downY);
				}
				if (lockMode == LOCK_MODE_UNLOCKED)
				{
					draggedDrawer = findEdgeDrawer(downX);
				}
				return false;
			}
			case MotionEvent.ACTION_MOVE:
				return startDragIfMoved(ev);
			default:
				return dragging;
		}
	}

	private boolean startDragIfMoved(MotionEvent ev)
	{
		if (!dragging && draggedDrawer != null && lockMode == LOCK_MODE_UNLOCKED)
		{
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			boolean towardsClose = isLeftDrawer(draggedDrawer) ? dx < 0 : dx > 0;
			boolean open = draggedDrawer.getVisibility() == View.VISIBLE && getOffset(draggedDrawer) > 0f;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (open ? towardsClose : !towardsClose))
			{
				dragging = true;
				dragStartOffset = open ? getOffset(draggedDrawer) : 0f;
				downX = ev.getX();
				if (animator != null)
				{
					animator.cancel();
					animator = null;
				}
				setState(STATE_DRAGGING);
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				return draggedDrawer != null;
			case MotionEvent.ACTION_MOVE:
				if (startDragIfMoved(ev))
				{
					int width = Math.max(1, draggedDrawer.getWidth());
					float dx = ev.getX() - downX;
					setOffset(draggedDrawer, dragStartOffset + (isLeftDrawer(draggedDrawer) ? dx : -dx) / width);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging)
				{
					dragging = false;
					// The drawer settles open or shut by its offset alone, opening past one half;
					// the support library also weighs the fling velocity, so a quick short flick
					// can open or close it there but not here.
					settle(draggedDrawer, getOffset(draggedDrawer) > 0.5f ? 1f : 0f, true);
				}
				else if (draggedDrawer != null && draggedDrawer.getVisibility() == View.VISIBLE
						&& !isInside(draggedDrawer, ev.getX(), ev.getY()) && lockMode != LOCK_MODE_LOCKED_OPEN)
				{
					closeDrawer(draggedDrawer);
				}
				draggedDrawer = null;
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (dragging)
				{
					dragging = false;
					settle(draggedDrawer, getOffset(draggedDrawer) > 0.5f ? 1f : 0f, true);
				}
				draggedDrawer = null;
				return true;
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime)
	{
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (!isDrawerView(child))
		{
			// The content is dimmed as far as a drawer is open.
			View open = findOpenDrawer();
			if (open != null)
			{
				float offset = getOffset(open);
				int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xFF) * offset);
				canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xFFFFFF));
			}
		}
		return result;
	}
}
