/*
 * Stands for the ads SDK's handler of a command sent from an ad page, with its parameters.
 */
package unnamed;

import java.util.Map;

public interface AdViewCommandHandler
{
	void handleCommand(com.google.android.gms.internal.gu adView, Map<String, String> params);
}
