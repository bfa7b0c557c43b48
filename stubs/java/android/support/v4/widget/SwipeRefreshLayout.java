/*
 * Stands for the support library's v4 SwipeRefreshLayout; hands on to android.widget.FrameLayout. A downward pull
 * (past mTouchSlop, while the content is at its top) drags a spinner (android.widget.ProgressBar) down; let go past
 * the trigger distance, the layout turns refreshing and calls OnRefreshListener.onRefresh; setRefreshing shows or
 * hides the spinner.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Nested scrolling is not taken part in, so a pull only starts from this layout's own touch
 * interception; the support library's SwipeRefreshLayout is also a nested-scrolling parent and
 * drags the spinner from a child's overscroll.
 */
public class SwipeRefreshLayout extends FrameLayout
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private int mTouchSlop;
	private final int triggerDistance;
	private final int spinnerSize;
	private final ProgressBar spinner;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean beingDragged;
	private int activePointerId = -1;
	private float initialDownY;
	private float initialMotionY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		triggerDistance = (int) (64 * density);
		spinnerSize = (int) (40 * density);
		spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		// A light round disc behind the spinning arc, as the support library's spinner has.
		GradientDrawable disc = new GradientDrawable();
		disc.setShape(GradientDrawable.OVAL);
		disc.setColor(0xFFFAFAFA);
		disc.setStroke((int) density, 0xFFBDBDBD);
		spinner.setBackground(disc);
		int pad = (int) (8 * density);
		spinner.setPadding(pad, pad, pad, pad);
		spinner.setElevation(4 * density);
		spinner.setVisibility(View.GONE);
		addView(spinner, new FrameLayout.LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.listener = listener;
	}

	/** Shows (true) or hides (false) the spinner; does not call the listener. */
	public void setRefreshing(boolean refreshing)
	{
		this.refreshing = refreshing;
		if (refreshing)
		{
			showSpinner(triggerDistance);
		}
		else
		{
			// The spinner disappears at once here, while the support library shrinks it away in an
			// animation.
			spinner.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i)
	{
		// The spinner (child 0) is drawn last, over the content.
		return i == childCount - 1 ? 0 : i + 1;
	}

	private View getTarget()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i) != spinner)
			{
				return getChildAt(i);
			}
		}
		return null;
	}

	private boolean canChildScrollUp()
	{
		View target = getTarget();
		return target != null && target.canScrollVertically(-1);
	}

	private void showSpinner(float distance)
	{
		spinner.setVisibility(View.VISIBLE);
		spinner.setTranslationY(Math.min(distance, triggerDistance * 1.5f) - spinnerSize);
		spinner.setAlpha(Math.min(1f, distance / triggerDistance));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!isEnabled() || refreshing || canChildScrollUp())
		{
			return false;
		}
		// Secondary pointers going down or up are not handled, so the first finger stays the
		// tracked one; the support library switches to another pointer when the active one lifts.
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				beingDragged = false;
				initialDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
			{
				int index = ev.findPointerIndex(activePointerId);
				if (index < 0)
				{
					return false;
				}
				float y = ev.getY(index);
				if (y - initialDownY > mTouchSlop && !beingDragged)
				{
					initialMotionY = initialDownY + mTouchSlop;
					beingDragged = true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				activePointerId = -1;
				break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!isEnabled() || refreshing || canChildScrollUp())
		{
			return false;
		}
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				beingDragged = false;
				initialDownY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
			{
				int index = ev.findPointerIndex(activePointerId);
				if (index < 0)
				{
					return false;
				}
				float y = ev.getY(index);
				if (!beingDragged && y - initialDownY > mTouchSlop)
				{
					initialMotionY = initialDownY + mTouchSlop;
					beingDragged = true;
				}
				if (beingDragged)
				{
					float distance = (y - initialMotionY) * 0.5f;
					if (distance > 0)
					{
						showSpinner(distance);
					}
					else
					{
						spinner.setVisibility(View.GONE);
					}
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
			{
				int index = ev.findPointerIndex(activePointerId);
				boolean dragged = beingDragged;
				beingDragged = false;
				activePointerId = -1;
				if (index < 0 || !dragged)
				{
					return false;
				}
				float distance = (ev.getY(index) - initialMotionY) * 0.5f;
				if (distance > triggerDistance)
				{
					setRefreshing(true);
					if (listener != null)
					{
						listener.onRefresh();
					}
				}
				else
				{
					spinner.setVisibility(View.GONE);
				}
				return false;
			}
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				activePointerId = -1;
				spinner.setVisibility(View.GONE);
				return false;
		}
		return true;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
		// A content view without nested scrolling (a WebView) cannot keep the pull from this layout.
		View target = getTarget();
		if (target != null && !target.isNestedScrollingEnabled())
		{
			return;
		}
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
}
