/*
 * Applies load results to the holder on the handler's thread, choosing the branch by the arg1 tag
 * and acting only on what 10001, the finished-load message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ConfigLoadResultHandler extends Handler {
	final AppConfigHolder holder;

	ConfigLoadResultHandler(final AppConfigHolder holder) {
		// super() binds this handler to the Looper of the thread that creates it.
		super();
		this.holder = holder;
	}

	@Override
	public final void handleMessage(final Message msg) {

		try {
			switch (msg.arg1) {
			case AppConfigHolder.INFO_CODE:
				if (msg.what == 10001) {

					if (msg.obj != null) {
						final VersionInfoParser loader = (VersionInfoParser) msg.obj;

						final VersionInfo data = (VersionInfo) loader.parsedData;
						if (data != null) {

							// The installed version is filled in before the data is published; an
							// exception from the listener stops at its catch, so saving still
							// runs.
							data.loadCurrentVersion(holder.context);
							holder.infoData = data;

							if (holder.listener != null) {
								try {
									holder.listener.onLoaded();
								} catch (final Exception e) {

								}
							}
						}

						if (data != null) {

							loader.saveTo(holder.context, "info.json");
						}
					}

					// Flags change even when the loader or its data is null, so a failed load
					// still reads as loaded.
					holder.infoLoading = false;
					holder.infoLoaded = true;
				}

				break;
			case AppConfigHolder.POPUP_CODE:
				if (msg.what == 10001) {

					if (msg.obj != null) {
						final EventListLoader loader = (EventListLoader) msg.obj;
						final EventList data = (EventList) loader.parsedData;

						if (data != null) {

							holder.popupData = data;
						}

						loader.saveTo(holder.context, "popup.json");
					}

					holder.popupLoading = false;
					holder.popupLoaded = true;
				}

				break;
			default:

				break;
			}
		}

		catch (final java.lang.Exception e) {

		}

	}
}
