/*
 * A web view that adds nothing to the library's ObservableWebView except its three constructors,
 * each passing its arguments straight to the superclass.
 */
package com.evvotia.android.search.base;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

public class ObservableWebViewEx extends ObservableWebView {
    public ObservableWebViewEx(Context context) {
        super(context);
    }

    public ObservableWebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
