/*
 * Holds the results of the version-info and popup loads together with their loading flags, and
 * stores per-popup display state through PopupStateManager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds loaded version info, the popup list and popup display state. INFO_CODE and POPUP_CODE are
 * the tags ConfigLoadResultHandler expects in arg1.
 */
public class AppConfigHolder {

	public static final String TAG = AppConfigHolder.class.getSimpleName();

	public static final int INFO_CODE = 100;
	public Context context;
	public PopupStateManager popupStateManager;
	@SuppressLint("HandlerLeak")
	public Handler handler = new ConfigLoadResultHandler(this);
	public boolean infoLoading, popupLoading;
	boolean infoLoaded, popupLoaded;
	public VersionInfo infoData;
	public EventList popupData;
	public OnLoadedListener listener;

	public static final int POPUP_CODE = 101;

	public AppConfigHolder(Context context) {
		this.context = context;
		popupStateManager = new PopupStateManager(context);
	}

	/**
	 * Opens the state store if needed, then writes one PopupOpenState row for id with the current
	 * time and flag; replace swaps out an existing row that conflicts on a key. Any exception ends
	 * the write without a report.
	 */
	public final void saveShowFlag(int id, boolean showFlag) {
		if (!popupStateManager.isOpen()) {
			popupStateManager.open();
		}

		final Date lastShowTime = new Date();

		try {
			final ContentValues values = new ContentValues();
			values.put("id", id);

			// Z appends the numeric zone offset, so the stored time carries its zone.
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
			values.put("lastShowTime", sdf.format(lastShowTime));
			values.put("showFlag", showFlag);

			popupStateManager.db.replace("PopupOpenState", null, values);
		}

		catch (final Exception e) {

		}
	}

}
