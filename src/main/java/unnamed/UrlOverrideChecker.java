/*
 * Extends the external-URL resolver to flag links meant for the main activity. After the base
 * resolve finds no external app, it matches scheme, host and path against urlPattern, ignoring
 * query and fragment, and sets urlMatched to 1 on a match or 0 otherwise. urlPattern must be set
 * before resolve is called.
 */
package unnamed;

import android.net.Uri;

import com.evvotia.android.search.MiniBrowser;

public final class UrlOverrideChecker extends ExternalUrlHandler {

	public String urlPattern;

	public int urlMatched = 0;

	final MiniBrowser browser;

	public UrlOverrideChecker(MiniBrowser activity) {
		this.browser = activity;
	}

	@Override
	public final int resolve() {
		urlMatched = 0;
		
		int result = super.resolve();

		Uri uri = this.uri;
		if (state == ExternalUrlHandler.STATE_NONE) {
			String compareStr = null;
			try {
				compareStr = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
			}
			catch (Exception ee) {
				
			}
			if (compareStr != null && compareStr.matches(urlPattern)) {
				urlMatched = 1;
			}
			else {
				urlMatched = 0;
			}
		}
		return result;
	}
}
