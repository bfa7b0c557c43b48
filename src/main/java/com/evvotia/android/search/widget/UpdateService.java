/*
 * Keeps a list of issue keywords fetched from a web endpoint and shows them one at a time, every 5
 * seconds, on each widget of the four issue providers. A start posts run() on a dedicated handler
 * thread. Each run fetches and parses the list, moves to the next keyword or records an error,
 * then repaints all widgets and reposts itself. issues, issueIndex, state, retryCount and
 * lastFetchTime carry progress between runs: state 0 means waiting for data, 1 means issues are
 * shown and 2 means a fetch failed. Once no widget remains, the service stops itself.
 */
package com.evvotia.android.search.widget;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.evvotia.android.search.R;
import com.evvotia.android.search.StartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;

import unnamed.HttpFetcher;
import unnamed.SuggestionFetcher;
import unnamed.UpdateServiceReceiver;

/**
 * 업데이트 서비스
 */
public class UpdateService extends Service implements Runnable {

	/**
	 * 이슈 인덱스
	 */
	private int issueIndex = 0;

	/**
	 * 수행상태
	 */
	private int state = 0;

	/**
	 * 호출시도 카운트
	 */
	private int retryCount = 0;

	/**
	 * 수행 중지
	 */
	private boolean paused = false;

	/**
	 * Registered in onCreate so that it is called on the handler's thread, and unregistered in
	 * onDestroy.
	 */
	private UpdateServiceReceiver receiver;

	/**
	 * 이배열 내용을 추출하여 표시한다 (홈 속성 값)
	 */
	private ArrayList<String> issues;

	/**
	 * 제공자 클래스와 레이아웃 리소스 ID 맵 (홈 속성 값)
	 */
	private HashMap<String, Integer> providers;

	/**
	 * [싱글턴 인스턴스] 인스턴스 (외부 접근 용)
	 */
	private static UpdateService instance;

	/**
	 * (단일)백그라운드 작업 요청 핸들러
	 */
	public Handler handler;

	/**
	 * 마지막으로 정상 페치를 수행한 시간
	 */
	private long lastFetchTime = 0;

	/**
	 * 리시버에서 이슈 데이터를 리셋한다
	 */
	public static void resetIssues(UpdateService service) {
		// State returns to 0 with no list, which makes the next run() fetch again.
		service.clearIssues();
	}

	/**
	 * 리시버에서 모든 위젯을 업데이트한다
	 */
	public static boolean refreshAllWidgets(UpdateService service) {
		// True if any registered provider has at least one widget that was repainted.
		return service.updateAllWidgets();
	}

	/**
	 * 리시버에서 수행 중지 여부를 설정한다
	 */
	public static boolean setPaused(UpdateService service, boolean paused) {
		// While true, run() returns without reposting, so the cycle stays halted until run() is
		// posted again, for example by a new start.
		service.paused = paused;
		return paused;
	}

	/**
	 * The handler must exist before the receiver is registered on it and before onStartCommand
	 * posts to it. The provider map is rebuilt here, pairing each issue widget class with the
	 * layout its RemoteViews use.
	 */
	@Override
	public void onCreate() {

		// Created on a worker thread of its own, so run() and its network fetch never block the
		// main thread; the receiver below is called on that thread too.
		HandlerThread worker = new HandlerThread("UpdateService");
		worker.start();
		handler = new Handler(worker.getLooper());

		if (receiver == null) {
			receiver = new UpdateServiceReceiver(this);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.evvotia.android.search.widget.UPDATE");
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction("com.evvotia.android.search.widget.DATA_LOAD");
			registerReceiver(receiver, filter, null, handler);
		}

		if (providers != null) {
			providers.clear();
			providers = null;
		}

		addProvider(ZumIssueOneAppWidget.class.getName(), 2130903149);
		addProvider(ZumIssueOne5x1AppWidget.class.getName(), 2130903149);
		addProvider(ZumIssueTwoAppWidget.class.getName(), 2130903150);
		addProvider(ZumIssueTwo5x1AppWidget.class.getName(), 2130903150);

		instance = this;

		// 메인 스레드에서 네트워크 접근 허용
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// Applies to the main thread only; run() fetches on the handler's worker thread.
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onDestroy() {

		instance = null;

		// Cancels any pending run() and ends the worker thread before the handler is dropped, so no
		// callback reaches a null handler.
		handler.removeCallbacks(this);
		handler.getLooper().quit();
		handler = null;

		unregisterReceiver(receiver);
		receiver = null;

		super.onDestroy();
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed. That calls this
	 * method again, which restarts the chain 100 ms later.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A start replaces any pending run(), so repeated starts keep a single chain running.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 100);

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	private boolean hasIssues() {

		return issues != null && issues.size() > 0;
	}

	/**
	 * Repaints each widget of one provider in two updates: first the layout with its click
	 * actions, then a fresh copy with parts shown or hidden by state. Returns true only if the
	 * class resolves and has widgets; any exception, such as an unknown class name, is printed and
	 * gives false.
	 */
	private boolean updateWidgetsFor(Context ctx, String providerClassName, int resId) {

		boolean updated = false;

		try {
			Class<?> cls = Class.forName(providerClassName);

			AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
			int[] ids = manager.getAppWidgetIds(new ComponentName(ctx, cls));

			for (int id : ids) {

				RemoteViews views = new RemoteViews(ctx.getPackageName(), resId);

				Intent intent = new Intent(ctx, StartActivity.class);
				intent.putExtra("localRequest", false);
				intent.putExtra("widgetRequest", true);
				intent.setAction(Intent.ACTION_SEARCH);

				// Request codes offset from the widget id (id, id + 1, id + 3) keep a separate
				// PendingIntent for each widget and action under FLAG_UPDATE_CURRENT.
				PendingIntent pendingIntent = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.widget_issue_bar, pendingIntent);

				// 데이터 다시 로드 액션
				pendingIntent = PendingIntent.getBroadcast(ctx, id + 1, new Intent("com.evvotia.android.search.widget.DATA_LOAD"), PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.btnUpdate, pendingIntent);

				// 로고 실행 액션
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(new ComponentName(ctx, StartActivity.class));
				intent.putExtra("widgetRequest", true);
				// The logo intent is identical for all widgets, so they share request code 0.
				pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.btnLogo, pendingIntent);

				if (issues != null && issueIndex >= 0 && issueIndex < issues.size()) {
					// 이슈 전송
					intent = new Intent(ctx, StartActivity.class);

					String keyword = issues.get(issueIndex);

					intent.setAction(Intent.ACTION_VIEW);
					// The keyword becomes a URL through SuggestionFetcher.resolveInput and reaches
					// StartActivity as the ACTION_VIEW data.
					String query = SuggestionFetcher.resolveInput(keyword, false).url;
					intent.setData(Uri.parse(query));
					intent.putExtra("widgetRequest", true);
					pendingIntent = PendingIntent.getActivity(ctx, id + 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(R.id.widget_issue_item, pendingIntent);
				}

				manager.updateAppWidget(id, views);

				int widgetState = this.state;

				views = new RemoteViews(ctx.getPackageName(), resId);

				// State 0 shows only ivIcon, state 1 only pbIndeterminate and state 2 only
				// btnUpdate.
				if (widgetState == 0) {
					views.setViewVisibility(R.id.pbIndeterminate, View.GONE);
					views.setViewVisibility(R.id.btnUpdate, View.GONE);
					views.setViewVisibility(R.id.ivIcon, View.VISIBLE);
				} else if (widgetState == 1) {
					views.setViewVisibility(R.id.pbIndeterminate, View.VISIBLE);
					views.setViewVisibility(R.id.btnUpdate, View.GONE);
					views.setViewVisibility(R.id.ivIcon, View.GONE);
				} else if (widgetState == 2) {
					views.setViewVisibility(R.id.pbIndeterminate, View.GONE);
					views.setViewVisibility(R.id.btnUpdate, View.VISIBLE);
					views.setViewVisibility(R.id.ivIcon, View.GONE);
				}

				// issueIndex is zero-based, so index 4 gives issueNumber 5 and the fifth badge.
				// run() never lets the index pass 9, so the numbers 1 to 10 cover every case.
				if (widgetState == 1 && issues != null && issueIndex >= 0 && issueIndex < issues.size()) {
					int issueNumber = issueIndex + 1;

					// 이슈 순번 이미지
					int badgeResId = 2130837832;
					if (issueNumber == 1) {
						badgeResId = 2130837832;
					} else if (issueNumber == 2) {
						badgeResId = 2130837834;
					} else if (issueNumber == 3) {
						badgeResId = 2130837835;
					} else if (issueNumber == 4) {
						badgeResId = 2130837836;
					} else if (issueNumber == 5) {
						badgeResId = 2130837837;
					} else if (issueNumber == 6) {
						badgeResId = 2130837838;
					} else if (issueNumber == 7) {
						badgeResId = 2130837839;
					} else if (issueNumber == 8) {
						badgeResId = 2130837840;
					} else if (issueNumber == 9) {
						badgeResId = 2130837841;
					} else if (issueNumber == 10) {
						badgeResId = 2130837833;
					}

					views.setImageViewResource(R.id.ivIssueNo, badgeResId);
					views.setTextViewText(R.id.tvText, issues.get(issueIndex));
				}

				manager.updateAppWidget(id, views);
			}

			updated = ids.length > 0;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return updated;
	}

	/**
	 * 모든 위젯을 업데이트한다
	 */
	private boolean updateAllWidgets() {

		// Every provider is repainted, even after one has already reported true.
		Context ctx = getApplicationContext();
		boolean updated = false;

		if (providers != null) {
			Iterator<Entry<String, Integer>> it = providers.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, Integer> entry = it.next();
				boolean providerUpdated = updateWidgetsFor(ctx, entry.getKey(), entry.getValue());

				updated = providerUpdated ? true : updated;
			}
		}

		return updated;
	}

	/*
	 * 업데이트
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		// Kept for this run: onDestroy may drop the field while a fetch is still under way.
		Handler handler = this.handler;

		if (paused) {
			return;
		}

		// A delay of -1 means run() is not posted again; only the code below sets a real delay.
		long delay = -1;

		// A fetch is due on the first run, or when the last good fetch is more than 600000 ms old
		// and the last item is on screen. For example, 11 minutes after fetching 10 keywords, with
		// issueIndex at 9, a new fetch starts.
		boolean needToFetch = lastFetchTime == 0;

		try {
			// 10분이 초과한 뒤 #9가 나왔으면 갱신을 시도한다
			if (lastFetchTime != 0 && (System.currentTimeMillis() - lastFetchTime) > (10 * 60 * 1000) && (issueIndex == 9 || (hasIssues() && issueIndex >= issues.size() - 1))) {
				needToFetch = true;
			}

			// State 0 with no list also forces a fetch; this is how clearIssues and the retry path
			// lead to a new request.
			if (needToFetch || (state == 0 && !hasIssues())) {
				updateAllWidgets();

				String json = fetchUrl("http://m.portal.example/api/search/issue");

				// The old list is dropped before the response is checked, so a failed fetch leaves
				// nothing to show.
				clearIssues();

				boolean done = false;

				if (json != null) {

					issues = new ArrayList<String>();

					// Each element must be an array whose first item is the keyword; a parse error
					// lands in the catch below and sets state 2.
					JSONArray jsonArr = new JSONArray(json);
					for (int index = 0; index < jsonArr.length(); index++) {
						JSONArray issue = jsonArr.getJSONArray(index);
						String keyword = issue.getString(0);

						issues.add(keyword);
					}

					// A successful fetch resets the retry budget and starts the display again at
					// the first keyword.
					retryCount = 0;
					issueIndex = 0;

					state = 1;

					delay = 5000;
					done = true;

					lastFetchTime = System.currentTimeMillis();
				}

				// 데이터를 가져오지 못했으면 오류
				if (!done) {
					state = 2;
				}
			} else if (state == 1 && hasIssues()) {
				// Wraps to 0 after the tenth item or the last one, whichever comes first: with 4
				// keywords index 3 wraps, and with 15 keywords index 9 does.
				if (issueIndex >= 9 || issueIndex + 1 >= issues.size()) {
					issueIndex = 0;
				} else {
					issueIndex++;
				}

				delay = 5000;
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			state = 2;
		}

		// This repaint shows the outcome of the branch above and reports whether any widget is
		// left.
		boolean hasWidgets = updateAllWidgets();

		if (!hasWidgets) {

			handler.removeCallbacks(this);

			stopSelf();
		} else {
			// A failed fetch is retried after 3000 ms by setting state back to 0, which forces a
			// fetch on the next run. retryCount is cleared only by a successful fetch, so after
			// three failed retries delay stays -1 and the chain ends.
			if (state == 2 && retryCount < 3) {
				// 3초 후 다시 로드 시도
				state = 0;
				delay = 3000;
				retryCount++;
			}

			if (delay >= 0) {

				handler.postDelayed(this, delay);
			}
		}
	}

	/**
	 * 이슈 데이터 리셋하기
	 */
	private void clearIssues() {
		if (issues != null) {
			issues.clear();
			issues = null;
		}

		state = 0;
	}

	/**
	 * 주어진 주소의 내용을 문자열로 가져온다 (실패 시 null)
	 */
	private static String fetchUrl(String uriString) {

		// Any exception is printed and turned into null, so run() sees every failure only as null.
		try {
			HttpFetcher fetcher = new HttpFetcher();

			fetcher.connectTimeout = 10000;
			fetcher.readTimeout = 10000;

			return fetcher.fetchString(uriString, true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * 대상 파악
	 */
	private void addProvider(String className, int layoutId) {
		// Null or empty names are skipped; the map is created on first use, and a repeated name
		// replaces its layout id.
		if (className != null && className.length() != 0) {
			if (providers == null) {
				providers = new HashMap<String, Integer>();
			}
			providers.put(className, layoutId);
		}
	}

	/*
	 * @see android.app.Service#onTaskRemoved(android.content.Intent)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {

		// Schedules a one-shot start of this service 1000 ms later on the elapsed-realtime clock,
		// which does not wake the device.
		Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
		restartServiceIntent.setPackage(getPackageName());

		PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

		super.onTaskRemoved(rootIntent);
	}
}
