/*
 * Lets the user drag between a flipper's pages with a finger. On a down, onTouchEvent records the
 * displayed child and its previous and next neighbours with their resting rects. Each move shifts
 * the current page and the revealed neighbour by the drag distance. On release, a fling or a long
 * drag hands off to slideToView, and a shorter drag animates the pages back into place. While that
 * settle animation runs, isAnimating makes touches be swallowed until clearAnimating resets it.
 */
package com.evvotia.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import unnamed.FlipperAnimationListener;
import unnamed.OnPageChangeListener;

public class ViewFlipperEx extends ViewFlipper {
	
	private float downX;
	private Rect previousRect, nextRect, currentRect;
	private View previousView, currentView, nextView;
	/**
	 * isSwiping records that a drag went past touch slop, and infiniteLoop makes the neighbour
	 * lookup wrap around the ends.
	 */
	private boolean isAnimating, infiniteLoop, blockDrag, isSwiping, isFirstMove;
	private OnPageChangeListener pageChangeListener;
	private VelocityTracker velocityTracker;
	final ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
    final int touchSlop = viewConfig.getScaledTouchSlop();
    final int minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
	
	/**
	 * Every animation started here uses this listener, which reaches back through the two static
	 * helpers below.
	 */
	Animation.AnimationListener animationListener = new FlipperAnimationListener(this);
	
	// FlipperAnimationListener에서 사용
	public static OnPageChangeListener getPageChangeListener(ViewFlipperEx flipper) {
		return flipper.pageChangeListener;
	}
	
	// FlipperAnimationListener에서 애니메이션 종료시 사용
	public static boolean clearAnimating(ViewFlipperEx flipper) {
		flipper.isAnimating = false;
		return false;
	}
	
	public ViewFlipperEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRects();
	}

	public ViewFlipperEx(Context context) {
		super(context);
		initRects();
	}
	
	private void initRects() {
		previousRect = new Rect();
		nextRect = new Rect();
		currentRect = new Rect();
		// Looping is on by default, so the first child's previous page is the last child, and the
		// last child's next page is the first.
		infiniteLoop = true;
	}
	
	public void setInfiniteLoopMode(boolean mode) {
		infiniteLoop = mode;
	}
	
	public void setBlockDrag(boolean mode) {
		blockDrag = mode;
	}
	
	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each event first runs through this view's own drag handling; on an up, a drag past touch
		// slop is intercepted so children don't also treat it as a tap, and other events get the
		// default interception.
		if (blockDrag == false) {
			this.onTouchEvent(ev);
			if(ev.getAction() == MotionEvent.ACTION_UP) {
	    		return isSwiping;
			}
		}
	    return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = false;
		
		// The tracker is created lazily and fed every event, including those swallowed below, and
		// it is recycled when the gesture ends.
		if (velocityTracker == null) {
	        velocityTracker = VelocityTracker.obtain();
	    }
	    velocityTracker.addMovement(event);
		
		if (isAnimating) {
			
			Animation anim = getCurrentView().getAnimation();
			// Clears a stale flag when the current view has no running animation, but the event is
			// still consumed.
			if (anim == null || anim.hasEnded()) {
				isAnimating = false;
			}
			return true;
			
		} else if (getChildCount() < 2 || blockDrag) {
			return false;
		}
		
		int idx = 0, displayedChild, actualPosition, width;
		
		long currentTime = event.getEventTime();
		long startTime = event.getDownTime();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//이미지 슬라이딩 상태 초기화. 
			isFirstMove = true;
			isSwiping = false;
			
			downX = event.getX();
			displayedChild = getDisplayedChild();
			currentView = getCurrentView();
			currentView.getLocalVisibleRect(currentRect);
			width = getWidth();
			actualPosition = displayedChild - 1;
			idx = getChildCount();
			// Example with 3 children: while child 0 is shown, looping picks child 2 as previous;
			// without looping, index -1 has no child, the call fails and the catch leaves
			// previousView null.
			try {
				previousView = getChildAt(infiniteLoop && actualPosition < 0 ? idx - 1
						: actualPosition);
				previousView.getLocalVisibleRect(previousRect);
			} catch (Exception e) {
				previousView = null;
			}

			actualPosition = displayedChild + 1;
			try {
				// The modulo wraps the next index: while child 2 of 3 is shown, it picks child 0.
				nextView = getChildAt(infiniteLoop ? actualPosition % idx
						: actualPosition);
				nextView.getLocalVisibleRect(nextRect);
			} catch (Exception e) {
				nextView = null;
			}

			// The neighbours are parked one width to the left or right of their resting rects and
			// kept hidden until a drag reveals them.
			if (previousView != null) {
				previousView.layout(previousRect.left - width + getPaddingLeft(),
						previousRect.top + getPaddingTop(), previousRect.left - width
								+ getPaddingLeft(), previousRect.bottom
								+ getPaddingTop());
				previousView.setVisibility(View.INVISIBLE);
				previousView.invalidate();
			}
			if (nextView != null) {
				nextView.layout(nextRect.left + width + getPaddingLeft(), nextRect.top
						+ getPaddingTop(), width + nextRect.left + getPaddingLeft(),
						nextRect.bottom + getPaddingTop());
				nextView.setVisibility(View.INVISIBLE);
				nextView.invalidate();
			}

			retval = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			//down 후 첫번째 move 발생시 처리
			if(downX == -1f) {
				return true;
			}
			
			// The first move becomes the drag origin, so any distance between the down and the
			// first move is not applied.
			if (isFirstMove) {
				downX = event.getX();
				
				//터치이벤트가 눌리고 첫번째 move 발생
				isFirstMove = false;
				return true;
			}
			
			// A positive diff means the finger moved left: with downX 300 and x 220, diff is 80,
			// the current view shifts 80 left and the next view sits at its rest plus width minus
			// 80.
			int diff = (int) (downX - event.getX());
			if(Math.abs(diff) < touchSlop) {
				return true;
			}

			width = getWidth();
			currentView.layout(currentRect.left - diff + getPaddingLeft(),
					currentRect.top + getPaddingTop(), currentRect.right - diff
							+ getPaddingLeft(), currentRect.bottom
							+ getPaddingTop());
			
			if (diff > 0) {
				if (nextView != null) {
					nextView.layout(nextRect.left + width - diff+ getPaddingLeft(),
							nextRect.top + getPaddingTop(), width + nextRect.right - diff+ getPaddingLeft(),
							nextRect.bottom + getPaddingTop());
					nextView.setVisibility(View.VISIBLE);
					nextView.invalidate();
				}
				isSwiping = true;
			} else if (diff < 0) {
				if (previousView != null) {
					previousView.layout(-width+previousRect.left - diff + getPaddingLeft(),
							previousRect.top + getPaddingTop(),
							-width+previousRect.right - diff+ getPaddingLeft(),
							previousRect.bottom + getPaddingTop());
					previousView.setVisibility(View.VISIBLE);
					previousView.invalidate();
				}
				isSwiping = true;
			}
			
			invalidate();
		} else if (downX != -1f && (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_POINTER_UP)) {
			
			float veloX = 0;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				velocityTracker.computeCurrentVelocity(1000);
				veloX = velocityTracker.getXVelocity();
			}
			if (velocityTracker != null) {
	            velocityTracker.recycle();
	            velocityTracker = null;
	        }
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int touchDiff = (int) downX - (int) event.getX();
				int slideToViewIdx = 0;
				// && binds tighter than ||, so a page changes on a fling past touch slop faster
				// than the minimum fling velocity, or on a drag of at least half the width; with
				// width 720, a slow drag of 400 to the right gives touchDiff -400 and slides to
				// the previous page.
				if (Math.abs(touchDiff) > touchSlop && Math.abs(veloX) > minFlingVelocity || Math.abs(touchDiff) >= getWidth()/2) {
					slideToViewIdx = (touchDiff < 0 )? 1 : -1;
				}
				if (slideToViewIdx > 0 && previousView != null) {
					slideToView(currentView, currentRect, previousView, previousRect, true, veloX);
					retval = false;
					return retval;
				} else if (slideToViewIdx < 0 && nextView != null) {
					slideToView(currentView, currentRect, nextView, nextRect, false, veloX);
					retval = false;
					return retval;
				}
			}
			// No page change here: the dragged pages animate back to rest, and downX -1 makes the
			// later moves of this gesture do nothing.
			if(isSwiping) {
				downX = -1;
				// Reused as the drag offset: it equals the last diff, so it is negative when the
				// previous page was pulled in from the left.
				actualPosition = currentRect.left + getPaddingLeft() - currentView.getLeft();

				// Only one settle runs at a time, and isAnimating swallows touches until
				// clearAnimating resets it.
				if (!isAnimating && currentView == getCurrentView()) {
					isAnimating = true;
					TranslateAnimation settleAnimation = new TranslateAnimation(
							TranslateAnimation.ABSOLUTE, currentView.getLeft(),
							TranslateAnimation.ABSOLUTE, 0 + currentRect.left,
							TranslateAnimation.ABSOLUTE, 0.0f,
							TranslateAnimation.ABSOLUTE, 0.0f );
					settleAnimation.setDuration(250);
					settleAnimation.setAnimationListener(animationListener);
	
					TranslateAnimation animation = null;
					idx = actualPosition < 0 ? 1 : 0;
					View view = null;
					Rect rect = null;
					if (idx != 0) {
						if (previousView == null) {
							view = null;
							rect = null;
						} else {
							view = previousView;
							rect = previousRect;
						}
					} else if (nextView == null) {
						view = null;
						rect = null;
					} else {
						view = nextView;
						rect = nextRect;
					}
					
					// The revealed neighbour animates from where it was dragged to one width off
					// screen on its own side, while its layout is reset to rest and it is hidden.
					if (view != null) {
						width = getWidth();
						animation = new TranslateAnimation(
								TranslateAnimation.ABSOLUTE, view.getLeft(),
								TranslateAnimation.ABSOLUTE, 
								idx != 0 ? -width : width,
								TranslateAnimation.ABSOLUTE, 0.0f,
								TranslateAnimation.ABSOLUTE, 0.0f);
							animation.setDuration(250);
							view.setAnimation(animation);
							view.layout(rect.left + getPaddingLeft(), rect.top+
									getPaddingTop(), rect.right + getPaddingLeft(),
									rect.bottom + getPaddingTop());
							view.setVisibility(View.INVISIBLE);
					}
					
					currentView.setAnimation(settleAnimation);
					currentView.layout(currentRect.left + getPaddingLeft(),
							currentRect.top + getPaddingTop(), currentRect.right + getPaddingLeft(),
							currentRect.bottom + getPaddingTop());
					// The neighbour that was not revealed is only reset to its resting rect and
					// hidden.
					if ((previousView != null) && (idx == 0)) {
						previousView.layout(previousRect.left + getPaddingLeft(), previousRect.top + getPaddingTop(), 
								previousRect.right + getPaddingLeft(), previousRect.bottom + getPaddingTop());
						previousView.setVisibility(View.INVISIBLE);
					} 
					if ((nextView != null) && (idx != 0)) {
						nextView.layout(nextRect.left + getPaddingLeft(), nextRect.top + getPaddingTop(), 
								nextRect.right + getPaddingLeft(), nextRect.bottom + getPaddingTop());
						nextView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		return retval;
	}
	
	/**
	 * Moves the current page one width off to the side away from the target and moves the target
	 * into its resting place; it then makes the target the displayed child and resets the unused
	 * neighbour. right is true when the target is the previous page.
	 */
	private void slideToView(View currentView, Rect currentRect, View targetView, Rect targetRect, boolean right, float veloX) {
		int curLeft = currentView.getLeft();
		int tarLeft = targetView.getLeft();
		int dispWidth = getWidth();
		int seekLeft = right?+dispWidth:-dispWidth;
		long duration = 500;
		float seekPer = dispWidth/500;
		
		if (veloX != 0) {		// veloX가 0이 아니면...
			
			// Faster flings and shorter remaining travel give shorter slides: width 720 makes
			// seekPer 1, veloX 2000 gives 500/2 = 250, and a target at left 360 gives 360*250/720
			// = 125 ms; the result is kept within 50 to 500 ms.
			duration = (long) Math.abs(0 - tarLeft) * Math.abs((int) (seekPer * 500 / (Math.abs(veloX) / 1000))) / dispWidth;   // 동작이 필요없는 조건이면 시간을 줄여버린다.

			if (duration == 0) {
				duration = 50;
			} else if (duration > 500) {
				duration = 500;
			}
		}
		
		TranslateAnimation currentAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, curLeft,
				TranslateAnimation.ABSOLUTE, currentRect.left + seekLeft,
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f );
		currentAnimation.setDuration(duration);
		currentAnimation.setInterpolator(new DecelerateInterpolator());
		Log.d("ViewFlipperEx", "velocity : " + veloX);
		currentAnimation.setAnimationListener(animationListener);
		
		TranslateAnimation targetAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, tarLeft,
				TranslateAnimation.ABSOLUTE, targetRect.left ,
				TranslateAnimation.ABSOLUTE, 0.0f,
				TranslateAnimation.ABSOLUTE, 0.0f );
		targetAnimation.setDuration(duration);
		targetAnimation.setAnimationListener(animationListener);
		targetAnimation.setInterpolator(new DecelerateInterpolator());
		
		int idx = indexOfChild(targetView);
		setDisplayedChild(idx);
		
		currentView.setAnimation(currentAnimation);
		currentView.setVisibility(View.INVISIBLE);
		
		targetView.setAnimation(targetAnimation);
		targetView.setVisibility(View.VISIBLE);
		
		if ((previousView != null) && (right==false)) {
			previousView.layout(previousRect.left + getPaddingLeft(), previousRect.top + getPaddingTop(), 
					previousRect.right + getPaddingLeft(), previousRect.bottom + getPaddingTop());
			previousView.setVisibility(View.INVISIBLE);
		} 
		if ((nextView != null) && (right==true)) {
			nextView.layout(nextRect.left + getPaddingLeft(), nextRect.top + getPaddingTop(), 
					nextRect.right + getPaddingLeft(), nextRect.bottom + getPaddingTop());
			nextView.setVisibility(View.INVISIBLE);
		}
	}
}
