/*
 * Stands for the design library's Snackbar (+ Callback); written small on platform views: a dark bar
 * (LinearLayout with a TextView and an action Button) added at the bottom of the nearest content FrameLayout
 * above the given view, removed after its duration, on its action, on dismiss() or when the next one shows.
 */
package android.support.design.widget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar
{
	public static final int LENGTH_INDEFINITE = -2;
	public static final int LENGTH_SHORT = -1;
	public static final int LENGTH_LONG = 0;

	public abstract static class Callback
	{
		public static final int DISMISS_EVENT_ACTION = 1;
		public static final int DISMISS_EVENT_TIMEOUT = 2;
		public static final int DISMISS_EVENT_MANUAL = 3;
		public static final int DISMISS_EVENT_CONSECUTIVE = 4;

		public void onDismissed(Snackbar snackbar, int event)
		{
		}
	}

	/** The one snackbar on screen; a new one replaces it. */
	private static Snackbar current;

	private final ViewGroup parent;
	private final LinearLayout view;
	private final TextView messageView;
	private final Button actionView;
	private final int duration;
	private Callback callback;
	private boolean shown;
	private boolean dismissed;

	private final Runnable timeout = new Runnable()
	{
		@Override
		public void run()
		{
			dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);
		}
	};

	private Snackbar(ViewGroup parent, CharSequence text, int duration)
	{
		this.parent = parent;
		this.duration = duration;
		float density = parent.getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);
		view = new LinearLayout(parent.getContext());
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setBackgroundColor(0xFF323232);
		view.setPadding(2 * pad, pad, pad, pad);
		view.setClickable(true);
		messageView = new TextView(parent.getContext());
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setText(text);
		view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		actionView = new Button(parent.getContext());
		actionView.setTextColor(0xFF82B1FF);
		actionView.setBackgroundColor(Color.TRANSPARENT);
		actionView.setVisibility(View.GONE);
		view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static Snackbar make(View view, int resId, int duration)
	{
		return new Snackbar(findSuitableParent(view), view.getResources().getText(resId), duration);
	}

	/** The content frame (android.R.id.content) above the view, else the outermost FrameLayout met on the way up. */
	private static ViewGroup findSuitableParent(View view)
	{
		ViewGroup fallback = null;
		View v = view;
		while (v != null)
		{
			if (v instanceof FrameLayout)
			{
				if (v.getId() == android.R.id.content)
				{
					return (ViewGroup) v;
				}
				fallback = (ViewGroup) v;
			}
			ViewParent p = v.getParent();
			v = p instanceof View ? (View) p : null;
		}
		// Using the view itself when no FrameLayout lies above it is stub-only; the design
		// library's Snackbar finds no parent in that case, and it also takes a CoordinatorLayout
		// first, which this walk ignores.
		if (fallback == null && view instanceof ViewGroup)
		{
			fallback = (ViewGroup) view;
		}
		if (fallback == null)
		{
			throw new IllegalArgumentException("No suitable parent found for the snackbar");
		}
		return fallback;
	}

	public Snackbar setAction(int resId, final View.OnClickListener listener)
	{
		if (listener == null)
		{
			actionView.setVisibility(View.GONE);
			actionView.setOnClickListener(null);
		}
		else
		{
			actionView.setVisibility(View.VISIBLE);
			actionView.setText(resId);
			actionView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onClick(v);
					dispatchDismiss(Callback.DISMISS_EVENT_ACTION);
				}
			});
		}
		return this;
	}

	public Snackbar setCallback(Callback callback)
	{
		this.callback = callback;
		return this;
	}

	public void show()
	{
		if (shown)
		{
			return;
		}
		shown = true;
		if (current != null && current != this)
		{
			current.dispatchDismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
		}
		current = this;
		parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		if (duration != LENGTH_INDEFINITE)
		{
			view.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : 2750);
		}
	}

	public void dismiss()
	{
		dispatchDismiss(Callback.DISMISS_EVENT_MANUAL);
	}

	private void dispatchDismiss(int event)
	{
		if (!shown || dismissed)
		{
			return;
		}
		dismissed = true;
		view.removeCallbacks(timeout);
		// The bar is removed at once and onDismissed follows straight away, without the library's
		// slide-out animation.
		parent.removeView(view);
		if (current == this)
		{
			current = null;
		}
		if (callback != null)
		{
			callback.onDismissed(this, event);
		}
	}
}
