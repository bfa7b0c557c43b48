/*
 * Each update calls updateBasicWidget three times per widget: first with the base class layout,
 * then twice with 2130903147, once from ZumBasicTwoAppWidget and once from this class, so the last
 * layout sent is the one that stays.
 */
package com.evvotia.android.search.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * 기본 위젯 정의2
 */
public class ZumBasicTwo5x1AppWidget extends ZumBasicTwoAppWidget {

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
