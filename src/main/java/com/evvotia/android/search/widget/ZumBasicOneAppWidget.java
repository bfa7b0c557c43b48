/*
 * Builds the basic search widget. On each update it repaints every widget of the provider's own
 * runtime class with a layout whose search bar opens StartActivity as a search and whose logo
 * launches it as the main entry. updateBasicWidget is shared with the subclasses, which call it
 * after this onUpdate has run.
 */
package com.evvotia.android.search.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evvotia.android.search.R;
import com.evvotia.android.search.StartActivity;

/**
 * 기본 위젯 정의1
 */
public class ZumBasicOneAppWidget extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// The ids passed in are replaced by all ids of this.getClass(), so a subclass gets its own
		// widgets here, not the parent's.
		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));

		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final int N = appWidgetIds.length;
		for (int j = 0; j < N; j++) {
			int appWidgetId = appWidgetIds[j];

			updateBasicWidget(context, appWidgetManager, appWidgetId, 2130903146);
		}
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled(Context context) {
	}

	/**
	 * 기본 형태의 위젯을 모두 업데이트 한다
	 */
	static void updateBasicWidget(Context ctx, AppWidgetManager appWidgetManager, int appWidgetId, int widgetAppearanceLayoutResId) {

		RemoteViews views = new RemoteViews(ctx.getPackageName(), widgetAppearanceLayoutResId);

		Intent intent = new Intent(ctx, StartActivity.class);
		intent.putExtra("localRequest", false);
		intent.putExtra("widgetRequest", true);
		intent.setAction(Intent.ACTION_SEARCH);

		// Request code appWidgetId keeps one search PendingIntent per widget; the logo uses code 0
		// because its intent is the same for all widgets.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_bar, pendingIntent);

		// 로고 실행 액션
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(ctx, StartActivity.class));
		intent.putExtra("widgetRequest", true);
		pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.btnLogo, pendingIntent);

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
