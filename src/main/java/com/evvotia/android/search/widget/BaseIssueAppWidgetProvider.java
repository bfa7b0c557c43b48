package com.evvotia.android.search.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/*
 * 이슈 위젯 공통 정의
 * 
 * UpdateService draws every issue widget; the provider starts it when widgets are placed or
 * updated, and when the last widget of a kind is removed, so that the service stops itself once no
 * issue widget is left.
 */
public class BaseIssueAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// The provider draws nothing itself. UpdateService draws every issue widget.
		context.startService(new Intent(context, UpdateService.class));
	}

	@Override
	public void onDisabled(Context context) {

		super.onDisabled(context);

		// Starting the service here, rather than stopping it, lets it find no widget left and stop
		// itself.
		context.startService(new Intent(context, UpdateService.class));
	}
}
