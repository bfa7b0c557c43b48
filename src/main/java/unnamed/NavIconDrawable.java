/*
 * Draws a three-stroke navigation icon that morphs between burger, arrow, X and check shapes. Each
 * IconCombo names a pair of shapes, and progress runs from 0 to 2: 0 to 1 moves from the pair's
 * first shape to its second, 1 to 2 moves back, and draw folds both halves into one ratio.
 * setState jumps to a shape by picking a combo and a progress of 0 or 1, while animateTo and start
 * pick the combo for the pair of states and run the ObjectAnimator over it. All lengths are
 * multiples of unit, so one scale factor sizes the whole icon.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;

public final class NavIconDrawable extends Drawable implements Animatable {

	/**
	 * Copies the drawable's current color, style, duration and pixel sizes; newDrawable builds a
	 * fresh icon from them through the private constructor, and that icon starts in the burger
	 * state rather than the source's state.
	 */
	private static class ConstantStateHolder extends ConstantState {

		private final NavIconDrawable mDrawable;

		/**
		 * Refilled from getChangingConfigurations each time getConstantState is called.
		 */
		int changingConfigurations;

		private ConstantStateHolder(NavIconDrawable drawable) {

			mDrawable = drawable;
		}

		@Override
		public int getChangingConfigurations() {

			return changingConfigurations;
		}

		@Override
		public Drawable newDrawable() {

			return new NavIconDrawable(mDrawable.strokePaint.getColor(), mDrawable.strokeStyle,
					mDrawable.animator.getDuration(), mDrawable.intrinsicWidth, mDrawable.intrinsicHeight,
					mDrawable.contentWidth, mDrawable.contentHeight, mDrawable.strokePaint.getStrokeWidth(),
					mDrawable.unit);
		}
	}

	/**
	 * Pixel size of the icon; initPaints also sets the bounds to it.
	 */
	final int intrinsicHeight;
	final int intrinsicWidth;
	/**
	 * Monitor shared by setState and animateTo, so a jump and an animation request do not
	 * interleave.
	 */
	private final Object lock = new Object();
	/**
	 * Insets that centre the drawing: marginX centres contentWidth, and marginY centres five steps
	 * (15 units). With the defaults, (40 - 20) / 2 gives 10 dp and (40 - 15) / 2 gives 12.5 dp.
	 */
	private final float marginX;
	private final float marginY;
	private ConstantStateHolder constantState;
	private Property<NavIconDrawable, Float> transformationProperty = new NavIconProgressProperty(this,
			Float.class, "transformation");
	final float contentHeight;

	final float contentWidth;
	/**
	 * Set by start when a run begins; setState and stop clear it.
	 */
	boolean animating = false;

	public ObjectAnimator animator;
	public ArrowAnimatorOptions arrowAnimatorOptions;
	private final float arm;
	boolean enabled;
	/**
	 * Shape pair that draw interpolates; start and setState replace it.
	 */
	public IconCombo morph = IconCombo.BURGER_ARROW;
	boolean mirrored;
	/**
	 * Runs from 0 to 2; draw turns it into a ratio.
	 */
	float progress = 0f;
	public final Paint fillPaint = new Paint();
	public final Paint strokePaint = new Paint();
	/**
	 * Shape the icon last settled on, while targetState is where start animates to.
	 */
	public NavIconState state = NavIconState.BURGER;
	public NavIconState targetState;
	final IconStyle strokeStyle;

	final float strokeWidth;

	// dp to px conversion
	final float unit;
	/**
	 * Lengths derived from unit: gap is 2 units, step 3, arm 4 and travel 8, with halfUnit half a
	 * unit.
	 */
	private final float gap;
	private final float halfUnit;
	private final float step;

	private final float travel;

	/**
	 * Takes sizes already in pixels, as newDrawable passes them, and derives the spacings by
	 * multiplying unit instead of converting dp again.
	 */
	@SuppressWarnings("deprecation")
	private NavIconDrawable(int color, IconStyle strokeStyle, long duration, int dpWidth, int dpHeight, float contentWidth,
			float contentHeight, float strokeWidth, float unit) {
		this.unit = unit;
		gap = this.unit * 2f;
		step = this.unit * 3f;
		arm = this.unit * 4f;
		travel = this.unit * 8f;
		halfUnit = this.unit / 2f;
		this.strokeStyle = strokeStyle;
		enabled = true;
		intrinsicWidth = dpWidth;
		intrinsicHeight = dpHeight;

		this.contentWidth = contentWidth;
		this.contentHeight = contentHeight;
		this.strokeWidth = strokeWidth;
		marginX = (intrinsicWidth - this.contentWidth) / 2;
		marginY = (intrinsicHeight - (step * 5)) / 2;

		initPaints(color);
		initAnimator((int) duration);

		constantState = new ConstantStateHolder(this);
	}

	/**
	 * widthDp scales every length, so 2 doubles the 40 dp box, the strokes and the spacings;
	 * duration is the run length in milliseconds.
	 */
	@SuppressWarnings({ "deprecation", })
	public NavIconDrawable(Context context, int color, IconStyle strokeStyle, int widthDp, int duration) {
		final Resources res = context.getResources();

		unit = dpToPx(res, 1f) * widthDp;
		gap = dpToPx(res, 2f) * widthDp;
		step = dpToPx(res, 3f) * widthDp;
		arm = dpToPx(res, 4f) * widthDp;
		travel = dpToPx(res, 8f) * widthDp;
		halfUnit = unit / 2f;

		this.strokeStyle = strokeStyle;
		enabled = true;
		// The box is 40 by 40 dp and the content 20 by 18 dp, each times widthDp; stroke thickness
		// comes from the style, in dp.
		intrinsicWidth = (int) (dpToPx(res, 40f) * widthDp);
		intrinsicHeight = (int) (dpToPx(res, 40f) * widthDp);
		contentWidth = dpToPx(res, 20f) * widthDp;
		contentHeight = dpToPx(res, 18f) * widthDp;
		strokeWidth = dpToPx(res, strokeStyle.thickness) * widthDp;
		marginX = (intrinsicWidth - contentWidth) / 2;
		marginY = (intrinsicHeight - (step * 5)) / 2;

		initPaints(color);
		initAnimator(duration);

		constantState = new ConstantStateHolder(this);
	}

	/**
	 * Uses scale 1 and an 800 ms animation.
	 */
	public NavIconDrawable(Context context, int color, IconStyle strokeStyle) {
		this(context, color, strokeStyle, 1, 800);
	}

	private static float dpToPx(Resources res, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/**
	 * Gives how far a line's end is pulled in for a transition ratio. For ARROW_X and X_CHECK the
	 * offset shrinks as the ratio grows, and for the other combos it grows; REGULAR at ratio 0.5
	 * gives 1.5 units either way. EXTRA_THIN grows to arm, 4 units, but shrinks from 4 to 0
	 * because step + unit is also 4. Any other style gives 0.
	 */
	private float computeStrokeOffset(float transition) {
		switch (strokeStyle) {
		case REGULAR:
			return morph != IconCombo.ARROW_X && morph != IconCombo.X_CHECK ? transition * step : step - (transition
					* step);
		case THIN:
			return morph != IconCombo.ARROW_X && morph != IconCombo.X_CHECK ? transition * (step + halfUnit)
					: step + halfUnit - (transition * (step + halfUnit));
		case EXTRA_THIN:
			return morph != IconCombo.ARROW_X && morph != IconCombo.X_CHECK ? transition * arm : arm
					- (transition * (step + unit));
		default:
			return 0;
		}
	}

	/**
	 * Draws the top, middle and bottom strokes in turn, each inside its own save and restore, so a
	 * rotation set for one line never reaches the next.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (enabled) {
			// Folds progress into a ratio that is 0 at either shape: 0.25 and 1.75 both give 0.25,
			// and 1 gives 1.
			float transitionRatio = progress <= 1 ? progress : 2 - progress;
			// Mirroring flips x about the left edge and then shifts back by the width; this extra
			// save is undone after the bottom line.
			if (mirrored) {
				canvas.save();
				canvas.scale(-1, 1, 0, 0);
				canvas.translate(-getIntrinsicWidth(), 0);
			}

			int alpha = 255;
			float innerRotation = 0;
			float pivotX = 0;
			float pivotY = 0;
			float outerRotation = 0;
			canvas.save();

			// The top line starts as a horizontal stroke the width of the content, gap below
			// marginY; each case below moves its ends, pivot, rotation or alpha.
			float innerPivotX = intrinsicWidth / 2 + step / 2;
			float innerPivotY = marginY + gap;
			float startX = marginX;
			float startY = marginY + gap;
			float stopX = intrinsicWidth - marginX;
			float stopY = marginY + gap;

			switch (morph) {
			case BURGER_ARROW:
				// Going out, the top line turns from 0 to 225 degrees. Coming back at progress 1.5
				// (ratio 0.5) it reads 225 + 67.5 = 292.5 and ends at 360, so the icon keeps
				// turning the same way instead of reversing.
				outerRotation = isFirstHalf() ? (45f + 180f) * transitionRatio : 225f + 135f * (1 - transitionRatio);
				pivotX = intrinsicWidth / 2;
				pivotY = intrinsicHeight / 2;
				stopX -= computeStrokeOffset(transitionRatio);
				startX += step * transitionRatio;
				break;
			case BURGER_X:

				innerRotation = 90 * transitionRatio;
				outerRotation = (180f - 136f) * transitionRatio;

				pivotX = marginX + arm;
				pivotY = marginY + step;
				startX += step * transitionRatio;

				break;
			case ARROW_X:

				pivotX = (marginX + arm - intrinsicWidth / 2) * transitionRatio + intrinsicWidth / 2;
				pivotY = (marginY + step - intrinsicHeight / 2) * transitionRatio + intrinsicHeight / 2;
				stopX -= computeStrokeOffset(transitionRatio);
				startX += step;

				innerRotation = 90 * transitionRatio;
				outerRotation = 225f - 181f * transitionRatio;

				break;
			case ARROW_CHECK:
				// The top stroke fades as the check forms: ratio 0.5 gives (int) 127.5 = 127.
				alpha = (int) ((1 - transitionRatio) * 255);

				pivotX = intrinsicWidth / 2;
				pivotY = intrinsicHeight / 2;
				stopX -= computeStrokeOffset(1);
				startX += step;
				outerRotation = 225f;

				break;
			case BURGER_CHECK:

				alpha = (int) ((1 - transitionRatio) * 255);
				break;
			case X_CHECK:

				innerRotation = 90f;
				outerRotation = 180f - 136f;

				pivotX = marginX + arm;
				pivotY = marginY + step;
				stopX += step - (step * (1 - transitionRatio));
				startX += step;

				alpha = (int) ((1 - transitionRatio) * 255);

				break;
			}

			// Alpha applies to this line only and is set back to 255 before the next one.
			strokePaint.setAlpha(alpha);
			// The canvas applies the later rotate to the line first. The line turns about
			// innerPivotX/innerPivotY, then about the pivot, and swapping the calls moves the
			// result.
			canvas.rotate(outerRotation, pivotX, pivotY);
			canvas.rotate(innerRotation, innerPivotX, innerPivotY);
			canvas.drawLine(startX, startY, stopX, stopY, strokePaint);
			strokePaint.setAlpha(255);
			canvas.restore();

			alpha = 255;
			canvas.save();

			// The middle line sits 2.5 steps below marginY, halfway down the five-step block.
			outerRotation = 0;
			pivotX = intrinsicWidth / 2;
			pivotY = intrinsicWidth / 2;
			startX = marginX;
			startY = marginY + (step / 2) * 5;
			stopX = intrinsicWidth - marginX;
			stopY = marginY + (step / 2) * 5;

			switch (morph) {
			case BURGER_ARROW:
				// Same one-way turn as the top line: 180 degrees going out, then on to 360 on the
				// way back.
				outerRotation = isFirstHalf() ? 180f * transitionRatio : 180f + 180f * (1 - transitionRatio);
				stopX -= (transitionRatio * computeStrokeOffset(transitionRatio) / 2);
				break;
			case BURGER_X:
				alpha = (int) ((1 - transitionRatio) * 255);
				break;
			case ARROW_X:

				alpha = (int) ((1 - transitionRatio) * 255);
				startX += (gap * (1 - transitionRatio));
				break;
			case ARROW_CHECK:
				// The middle stroke turns up to 135 degrees about a pivot that lies step +
				// halfUnit right of centre.
				outerRotation = isFirstHalf() ? 135f * transitionRatio : 90f + 45f - 135f * (1 - transitionRatio);

				stopX += unit * transitionRatio;
				pivotX = (intrinsicWidth / 2 + step + halfUnit);
				startX += step / 2 + arm - (gap * (1 - transitionRatio));
				break;
			case BURGER_CHECK:
				outerRotation = transitionRatio * 135f;
				stopX += unit * transitionRatio;
				pivotX = (intrinsicWidth / 2 + step + halfUnit);
				startX += (step / 2 + arm) * transitionRatio;
				break;
			case X_CHECK:
				// In X_CHECK the middle stroke fades in while it turns, the reverse of its fade in
				// BURGER_X.
				alpha = (int) (255 * transitionRatio);
				outerRotation = (180f - 45f) * transitionRatio;

				stopX += unit * transitionRatio;
				pivotX = (intrinsicWidth / 2 + step + halfUnit);

				startX += (step / 2 + arm) * transitionRatio;

				break;
			}

			strokePaint.setAlpha(alpha);
			canvas.rotate(outerRotation, pivotX, pivotY);
			canvas.drawLine(startX, startY, stopX, stopY, strokePaint);
			strokePaint.setAlpha(255);
			canvas.restore();

			// bottom front
			canvas.save();

			innerRotation = 0;
			outerRotation = 0;
			pivotX = 0;
			pivotY = 0;
			// The bottom line mirrors the top one, gap above the bottom margin.
			innerPivotX = intrinsicWidth / 2 + step / 2;
			innerPivotY = intrinsicHeight - marginY - gap;
			startX = marginX;
			startY = intrinsicHeight - marginY - gap;
			stopX = intrinsicWidth - marginX;
			stopY = intrinsicHeight - marginY - gap;

			switch (morph) {
			case BURGER_ARROW:
				outerRotation = isFirstHalf() ? 135f * transitionRatio : 135f + 225f * (1 - transitionRatio);
				pivotX = intrinsicWidth / 2;
				pivotY = intrinsicHeight / 2;
				stopX -= computeStrokeOffset(transitionRatio);
				startX += step * transitionRatio;
				break;
			case BURGER_X:
				// The inner turn is negative going out and positive on the way back.
				innerRotation = isFirstHalf() ? -90 * transitionRatio : 90 * transitionRatio;
				outerRotation = -44f * transitionRatio;

				pivotX = marginX + arm;
				pivotY = intrinsicHeight - marginY - step;
				startX += step * transitionRatio;

				break;
			case ARROW_X:

				pivotX = (marginX + arm - intrinsicWidth / 2) * transitionRatio + intrinsicWidth / 2;
				pivotY = intrinsicHeight / 2 + ((intrinsicHeight / 2 - marginY - step) * transitionRatio);
				stopX -= computeStrokeOffset(transitionRatio);
				startX += step;

				innerRotation = -90 * transitionRatio;
				outerRotation = 135f + 181f * transitionRatio;

				break;
			case ARROW_CHECK:

				pivotX = intrinsicWidth / 2 + step * transitionRatio;
				pivotY = intrinsicHeight / 2 - step * transitionRatio;
				stopX -= computeStrokeOffset(1);
				startX += step + (arm + unit) * transitionRatio;

				outerRotation = 135f - 90f * transitionRatio;

				break;
			case BURGER_CHECK:

				pivotX = intrinsicWidth / 2 + step * transitionRatio;
				pivotY = intrinsicHeight / 2 - step * transitionRatio;
				startX += travel * transitionRatio;
				stopX -= computeStrokeOffset(transitionRatio);
				outerRotation = (135f - 90f) * transitionRatio;
				break;
			case X_CHECK:

				// The pivot moves from (marginX + arm, bottom - step) at ratio 0 to (centre +
				// step, centre - step), the same point the other check combos reach at ratio 1,
				// while the inner turn unwinds from -90 to 0.
				innerRotation = -90 * (1 - transitionRatio);

				pivotX = (intrinsicWidth / 2 + step - marginX - arm) * transitionRatio + (marginX + arm);
				pivotY = intrinsicHeight - marginY - step + (marginY + intrinsicHeight / 2 - intrinsicHeight)
						* transitionRatio;
				startX += travel - (arm + unit) * (1 - transitionRatio);
				stopX -= computeStrokeOffset(1 - transitionRatio);
				outerRotation = -44f + 89f * transitionRatio;

				break;
			}

			canvas.rotate(outerRotation, pivotX, pivotY);
			canvas.rotate(innerRotation, innerPivotX, innerPivotY);
			canvas.drawLine(startX, startY, stopX, stopY, strokePaint);
			canvas.restore();

			if (mirrored) {
				canvas.restore();
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		strokePaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		strokePaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	/**
	 * Jumps without animating: cancels any run, then shows the state through a combo at progress 0
	 * or 1, with each non-burger state being the far end of a burger combo. A state equal to the
	 * current one changes nothing and skips the redraw.
	 */
	public void setState(@SuppressWarnings("hiding") NavIconState state) {
		synchronized (lock) {
			if (animating) {
				animator.cancel();
				animating = false;
			}

			if (this.state != state) {
				switch (state) {
				case BURGER:
					morph = IconCombo.BURGER_ARROW;
					progress = 0f;
					break;
				case ARROW:
					morph = IconCombo.BURGER_ARROW;
					progress = 1f;
					break;
				case X:
					morph = IconCombo.BURGER_X;
					progress = 1f;
					break;
				case CHECK:
					morph = IconCombo.BURGER_CHECK;
					progress = 1f;
					break;

				}
				this.state = state;
				invalidateSelf();
			}

		}
	}

	/**
	 * Records the target and calls start under the lock; start begins a run only while animating
	 * is false.
	 */
	public void animateTo(@SuppressWarnings("hiding") NavIconState state) {
		synchronized (lock) {
			if (animating) {
				animator.cancel();
			}

			targetState = state;

			start();
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		invalidateSelf();
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
		invalidateSelf();
	}

	/**
	 * Each change redraws; start animates the value between 0 and 2.
	 */
	public void setProgress(Float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	/**
	 * Also true at exactly 1, so a finished outward run uses the outward formulas.
	 */
	private boolean isFirstHalf() {
		return progress <= 1;
	}

	/**
	 * fillPaint gets the same color at alpha 200; setBounds gives the drawable its intrinsic size
	 * until a caller sets other bounds.
	 */
	private void initPaints(int color) {
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(color);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(color);
		fillPaint.setAlpha(200);

		setBounds(0, 0, intrinsicWidth, intrinsicHeight);
	}

	private void initAnimator(final int duration) {
		// Created with a single placeholder value, and start sets the real range with
		// setFloatValues before each run. DecelerateInterpolator with factor 3 slows sharply near
		// the end.
		animator = ObjectAnimator.ofFloat(this, transformationProperty, 0f);
		animator.setInterpolator(new DecelerateInterpolator(3));
		animator.setDuration(duration);
		animator.addListener(new NavIconAnimationEndListener(this));
	}

	/**
	 * Chooses the combo from the unordered pair of current and target states. It runs 0 to 1 when
	 * the current state is the combo's first shape, and otherwise 1 to 2, so the ratio falls back
	 * to 0. Example: X to ARROW picks ARROW_X with up false and runs 1 to 2, ending on the arrow.
	 * A null or equal target only redraws, and a pair outside the list throws
	 * IllegalStateException.
	 */
	@Override
	public void start() {
		if (!animating) {
			if (targetState != null && targetState != state) {
				animating = true;

				float toValue = 1f;
				float startFrom = 0f;

				boolean up = false;

				final boolean fromBurger = state == NavIconState.BURGER;
				final boolean fromArrow = state == NavIconState.ARROW;
				final boolean fromX = state == NavIconState.X;
				final boolean fromCheck = state == NavIconState.CHECK;

				final boolean toBurger = targetState == NavIconState.BURGER;
				final boolean toArrow = targetState == NavIconState.ARROW;
				final boolean toX = targetState == NavIconState.X;
				final boolean toCheck = targetState == NavIconState.CHECK;

				if ((fromBurger && toArrow) || (fromArrow && toBurger)) {
					morph = IconCombo.BURGER_ARROW;
					up = fromBurger;
				} else if ((fromArrow && toX) || (fromX && toArrow)) {
					morph = IconCombo.ARROW_X;
					up = fromArrow;

				} else if ((fromBurger && toX) || (fromX && toBurger)) {
					morph = IconCombo.BURGER_X;

					up = fromBurger;

				} else if ((fromArrow && toCheck) || (fromCheck && toArrow)) {
					morph = IconCombo.ARROW_CHECK;
					up = fromArrow;

				} else if ((fromBurger && toCheck) || (fromCheck && toBurger)) {
					morph = IconCombo.BURGER_CHECK;

					up = fromBurger;

				} else if ((fromX && toCheck) || (fromCheck && toX)) {
					morph = IconCombo.X_CHECK;
					up = fromX;

				} else {
					throw new IllegalStateException(String.format("Animating from %s to %s is not supported", state,
							targetState));
				}

				if (up) {
					startFrom = 0f;
					toValue = 1f;
				} else {
					startFrom = toValue;
					toValue = 2f;
				}
				animator.setFloatValues(startFrom, toValue);
				animator.start();
			}
			invalidateSelf();
		}
	}

	/**
	 * Cancels the animator when it is running; otherwise clears animating and redraws here.
	 */
	@Override
	public void stop() {
		if (isRunning() && (animator.isRunning() || animator.isStarted())) {
			animator.cancel();
		} else {
			animating = false;
			invalidateSelf();
		}
	}

	@Override
	public boolean isRunning() {
		return animating;
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	/**
	 * Refreshes the shared holder's configuration mask before returning it.
	 */
	@Override
	public ConstantState getConstantState() {
		constantState.changingConfigurations = getChangingConfigurations();
		return constantState;
	}

	/**
	 * Replaces the holder, so this drawable no longer shares the one that earlier getConstantState
	 * callers received; the drawable itself is returned.
	 */
	@Override
	public Drawable mutate() {
		constantState = new ConstantStateHolder(this);
		return this;
	}
}
