/*
 * Callbacks for receiving an Activity on attach and a signal on destroy.
 */
package unnamed;

import android.app.Activity;

interface ActivityHook {
    void onActivityAttach(Activity activity);

    void onActivityDestroy();
}
