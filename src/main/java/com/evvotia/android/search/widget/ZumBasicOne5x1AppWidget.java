/*
 * Gives the 5x1 basic widget the same layout and click actions as its parent; each update reaches
 * updateBasicWidget twice per widget, once through the parent's onUpdate and once here.
 */
package com.evvotia.android.search.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * 기본 위젯 정의1
 */
public class ZumBasicOne5x1AppWidget extends ZumBasicOneAppWidget {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));

		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final int N = appWidgetIds.length;
		for (int j = 0; j < N; j++) {
			int appWidgetId = appWidgetIds[j];

			updateBasicWidget(context, appWidgetManager, appWidgetId, 2130903146);
		}
	}
}
