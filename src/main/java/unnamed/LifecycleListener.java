/*
 * Callbacks relaying the host's destroy, pause and resume events to an implementer.
 */
package unnamed;

public interface LifecycleListener {
    void onDestroy();

    void onPause();

    void onResume();
}
