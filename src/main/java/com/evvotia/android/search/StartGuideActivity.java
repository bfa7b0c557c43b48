/*
 * Runs the first-launch guide: a flipper of pages moved by previous and next buttons with sliding
 * animations, plus a row of indicator views kept in step with the shown page. Page changes reach
 * onPageSelected through the ViewFlipperEx listener, which selects the matching indicator. Done
 * clears the stored showStartGuide flag, then either opens the main screen or reports RESULT_OK to
 * the caller. Close and back both ask for exit confirmation in a dialog.
 */
package com.evvotia.android.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.evvotia.android.search.base.BaseFragmentActivity;
import com.evvotia.android.widget.ViewFlipperEx;

import unnamed.AppPreferences;
import unnamed.GuideExitCancelListener;
import unnamed.ExitDialogListener;
import unnamed.GuideAnimationListener;
import unnamed.OnPageChangeListener;

/**
 * The tutorial/help screen which is launched for the first time.
 *
 */
public class StartGuideActivity extends BaseFragmentActivity implements View.OnClickListener, OnPageChangeListener {
    public ViewFlipper pager;
    public boolean pageAnimating;
    Animation slideInFromRight;
    Animation slideInFromLeft;
    Animation slideOutToRight;
    Animation slideOutToLeft;
    /**
     * One listener instance is shared by all four slide animations.
     */
    Animation.AnimationListener animationListener = new GuideAnimationListener(this);

    /**
     * Gives the index of the child the flipper is showing. With no shown child, indexOfChild
     * returns -1.
     */
    public final int getCurrentPageIndex() {
        View currentView = pager.getCurrentView();
        return pager.indexOfChild(currentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it during its own onCreate.
        isStartGuideActivity = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);

        pager = (ViewFlipper)findViewById(R.id.startViewFlipper);
        ((ViewFlipperEx)pager).setOnPageChangeListener(this);

        // Offsets are fractions of the view's own width. slideInFromRight moves from x = 1.0 width
        // to 0 in 300 ms while slideOutToLeft moves from 0 to -1.0; the other pair mirrors them
        // for going back.
        slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromRight.setDuration(300);
        slideInFromRight.setAnimationListener(animationListener);
        slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutToLeft.setDuration(300);
        slideOutToLeft.setAnimationListener(animationListener);
        slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromLeft.setDuration(300);
        slideInFromLeft.setAnimationListener(animationListener);
        slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutToRight.setDuration(300);
        slideOutToRight.setAnimationListener(animationListener);

        findViewById(R.id.startDone).setOnClickListener(this);
        findViewById(R.id.startPrevious).setOnClickListener(this);
        findViewById(R.id.startNext).setOnClickListener(this);
        findViewById(R.id.startClose).setOnClickListener(this);

        // The flipper starts on its first child, so that indicator is selected before any page
        // change arrives.
        updateIndicator(0);
    }

    /**
     * Static entry point that lets code holding the activity move the indicator.
     */
    public static void selectIndicatorAt(StartGuideActivity activity, int position) {
        activity.updateIndicator(position);
    }

    /**
     * Selects only the child at position and deselects the rest. A position outside the row
     * deselects every indicator.
     */
    private void updateIndicator(int position) {
        LinearLayout indicatorLayout = (LinearLayout)findViewById(R.id.startPageIndicator);
        int widgetCount = indicatorLayout.getChildCount();
        for (int i = 0; i < widgetCount; ++i) {
            boolean isMatch = i == position;
            indicatorLayout.getChildAt(i).setSelected(isMatch);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes directly; the dialog's two listeners decide
        // what happens.
        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(StartGuideActivity.this);
        exitBuilder.setMessage(getString(R.string.exitAppMsg));
        exitBuilder.setTitle(R.string.exitAppTitle);
        exitBuilder.setPositiveButton(R.string.yes, new ExitDialogListener(this));
        exitBuilder.setNegativeButton(R.string.no, new GuideExitCancelListener(this));
        exitBuilder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startPrevious:
                // The bounds checks stop at the ends instead of letting the flipper wrap around.
                // For example, with four pages, previous at index 0 and next at index 3 do
                // nothing. Animations are set before each move so the slide direction matches.
                if (getCurrentPageIndex() != 0) {
                    pager.setInAnimation(slideInFromLeft);
                    pager.setOutAnimation(slideOutToRight);
                    pager.showPrevious();
                }
                break;
            case R.id.startNext:
                if (getCurrentPageIndex() < pager.getChildCount() - 1) {
                    pager.setInAnimation(slideInFromRight);
                    pager.setOutAnimation(slideOutToLeft);
                    pager.showNext();
                }
                break;
            case R.id.startDone: {
                AppPreferences prefs = AppPreferences.getInstance(getApplicationContext());
                // commit writes synchronously, so the flag is stored before the activity finishes.
                SharedPreferences.Editor prefsEditor = prefs.prefs.edit();
                prefsEditor.putBoolean("showStartGuide", false);
                prefsEditor.commit();

                // As task root there is no activity below to return to, so the main screen is
                // opened. Otherwise the result goes back to the caller.
                if (isTaskRoot()) {
                    ZUMMain.returnToMain(this);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            }
            case R.id.startClose:
                // Close reuses the same exit confirmation as the back key.
                onBackPressed();
                break;
        }
    }
}
