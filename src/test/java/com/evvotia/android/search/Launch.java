package com.evvotia.android.search;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.IssueRoute;
import stubserver.PushApiRoute;
import stubserver.StatsRoute;
import stubserver.StubServer;
import stubserver.SuggestRoute;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric plays the phone. The Application from the manifest is already
 * created; this fires the launcher's MAIN/LAUNCHER intent (or -Dlaunch.action / -Dlaunch.data / -Dlaunch.query)
 * at the activity the manifest names (-Dlaunch.returning=true: as a user who has seen the first-run guide),
 * starts each activity the app asks for, runs the main looper until the screen
 * settles, then prints the activity in front with the texts on its screen and writes a screenshot.
 * Not a test: surefire runs it only when named (-Dtest=Launch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	/** The stand-in server is up before the Application starts and fetches its config. */
	@BeforeClass
	public static void startServer() throws Exception
	{
		// The HTTPS endpoint and every route are in place before the first activity starts, so the
		// requests the app makes at startup get answers.
		StubServer.start();
		StubServer.startHttps();
		SuggestRoute.install();
		PushApiRoute.install();
		StatsRoute.install();
		IssueRoute.install();
	}

	@Test
	public void start() throws Exception
	{
		String action = System.getProperty("launch.action", Intent.ACTION_MAIN);
		Intent intent = new Intent(action);
		if (Intent.ACTION_MAIN.equals(action))
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		String data = System.getProperty("launch.data", "");
		if (!data.isEmpty())
			intent.setData(Uri.parse(data));
		String query = System.getProperty("launch.query", "");
		if (!query.isEmpty())
			intent.putExtra("query", query);
		// Resolution is limited to this app's package, so the intent cannot reach another app's
		// activity.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// A returning user has seen the first-run guide already (its Done button stores this).
		if (Boolean.getBoolean("launch.returning"))
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("showStartGuide", false).commit();

		List<Activity> running = new ArrayList<Activity>();
		Intent next = intent;
		// Each round starts the activity the previous one asked for; the cap of 20 ends a chain of
		// activities that keep starting each other.
		for (int round = 0; next != null && round < 20; round++)
		{
			Activity activity = startActivity(next);
			if (activity != null)
				running.add(activity);
			settle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Activity front = null;
		// The last started activity that is not finishing counts as the front one, so a screen
		// that finished after starting the next one is skipped.
		for (Activity a : running)
			if (!a.isFinishing())
				front = a;
		if (front == null)
		{
			System.out.println("LAUNCH: no activity is in front (" + running.size() + " started, all finished)");
			return;
		}
		System.out.println("LAUNCH: in front: " + front.getClass().getName());
		List<String> texts = new ArrayList<String>();
		collectTexts(front.getWindow().getDecorView(), texts);
		for (String text : texts)
			System.out.println("LAUNCH:   " + text);
		View decor = front.getWindow().getDecorView();
		// A view that was never laid out reports 0 by 0, which createBitmap rejects; 1 by 1 keeps
		// the draw possible.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("launch.screenshot", "target/screenshots/start.png")).getAbsoluteFile();
		// The default target/screenshots folder may not exist yet.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("LAUNCH: screenshot " + png);
	}

	/** Starts the activity the intent resolves to, as the system would, and brings it to the front. */
	private static Activity startActivity(Intent intent) throws ClassNotFoundException
	{
		ComponentName component = intent.getComponent();
		if (component == null)
		{
			// An intent without a component is resolved through the package manager, as the
			// launcher would resolve it.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (info == null)
			{
				System.out.println("LAUNCH: nothing in the app answers " + intent);
				return null;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		System.out.println("LAUNCH: starting " + component.getClassName() + " with " + intent);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
		try
		{
			// setup() runs create, start, post-create, resume and visible, so the activity ends up
			// in the resumed state.
			return Robolectric.buildActivity(type, intent).setup().get();
		}
		catch (RuntimeException e)
		{
			// An activity that throws while starting is reported and skipped, and the run goes on
			// with the other activities.
			System.out.println("LAUNCH: " + component.getClassName() + " could not run: " + e);
			e.printStackTrace(System.out);
			return null;
		}
	}

	private static void settle()
	{
		for (int i = 0; i < 10; i++)
		{
			// Each pass moves the paused main looper's clock on by one second and runs what has
			// fallen due. Ten passes cover tasks posted up to about ten seconds ahead, and the
			// sleep lets the stub server's threads post their answers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	private static void collectTexts(View view, List<String> texts)
	{
		// A hidden view's subtree is skipped, so only what is on screen is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			// An empty field reports its hint instead of its text.
			if (text == null || text.length() == 0)
				text = ((TextView) view).getHint();
			if (text != null && text.length() > 0)
				texts.add(view.getClass().getSimpleName() + ": " + text);
		}
		else if (view instanceof WebView && ((WebView) view).getUrl() != null)
			texts.add("WebView: " + ((WebView) view).getUrl());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
