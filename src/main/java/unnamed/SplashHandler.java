/*
 * Handles every message alike, whatever its what: it initializes AppPreferences with the
 * application context, returns to the main screen through ZUMMain.returnToMain, then finishes the
 * splash with no transition animation.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evvotia.android.search.Splash;
import com.evvotia.android.search.ZUMMain;

public final class SplashHandler extends Handler {

	final Splash splash;
	
	public SplashHandler(Splash splash) {
		this.splash = splash;
	}

	@Override
	public final void handleMessage(Message msg) {
		AppPreferences.getInstance(splash.getApplicationContext());
		ZUMMain.returnToMain(splash);
		splash.finish();
		splash.overridePendingTransition(0, 0);
	}

}
