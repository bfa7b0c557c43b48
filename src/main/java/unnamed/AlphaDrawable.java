/*
 * Wraps one drawable in a single-layer LayerDrawable and, on every state change, sets a gray
 * filter while pressed and full alpha only while enabled.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Wraps a drawable and gives it press and disable feedback: darker while pressed, drawn with the
 * given alpha while disabled.
 */
public class AlphaDrawable extends LayerDrawable {

	private final int disabledAlpha;

	public AlphaDrawable(Drawable drawable) {
		this(drawable, 100);
	}

	public AlphaDrawable(Drawable drawable, int disabledAlpha) {
		// mutate keeps the filter and alpha set here off other drawables that share the same
		// state.
		super(new Drawable[] { drawable.mutate() });
		this.disabledAlpha = disabledAlpha;
	}

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	protected boolean onStateChange(int[] states) {
		boolean enabled = false;
		boolean pressed = false;
		for (int state : states) {
			if (state == android.R.attr.state_enabled) {
				// A state set without state_enabled counts as disabled, so alpha falls to
				// disabledAlpha, 100 with the one-argument constructor.
				enabled = true;
			} else if (state == android.R.attr.state_pressed) {
				pressed = true;
			}
		}
		super.onStateChange(states);
		if (pressed) {
			setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else {
			clearColorFilter();
		}
		setAlpha(enabled ? 0xFF : disabledAlpha);
		invalidateSelf();
		// True on every call, so a redraw is requested even when the state made no visible change.
		return true;
	}
}
