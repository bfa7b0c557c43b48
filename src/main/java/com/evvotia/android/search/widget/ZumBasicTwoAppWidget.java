/*
 * Switches the basic widget to its second layout. super.onUpdate first sends 2130903146 for each
 * widget, then this loop sends 2130903147 for the same ids, which replaces it because
 * updateAppWidget sets the whole view.
 */
package com.evvotia.android.search.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * 기본 위젯 정의2
 */
public class ZumBasicTwoAppWidget extends ZumBasicOneAppWidget {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));

		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final int N = appWidgetIds.length;
		for (int j = 0; j < N; j++) {
			int appWidgetId = appWidgetIds[j];

			updateBasicWidget(context, appWidgetManager, appWidgetId, 2130903147);
		}
	}

}
