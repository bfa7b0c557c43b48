/*
 * A LinearLayout whose three constructors each inflate the pref_divider layout into themselves.
 * The view therefore carries the same content whether it is created from code or from XML.
 */
package com.evvotia.android.search.pref.expandable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evvotia.android.search.R;

public class ExpandablePreferenceDivider extends LinearLayout {

	public ExpandablePreferenceDivider(Context context) {
		super(context);
		inflateLayout();
	}

	public ExpandablePreferenceDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	@SuppressLint("NewApi")
	public ExpandablePreferenceDivider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}
	
	/**
	 * Inflating with this view as the root adds the layout's views as children of this
	 * LinearLayout.
	 */
	private void inflateLayout() {
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pref_divider, this);
	}

}
