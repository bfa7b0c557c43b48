/*
 * Called after new version info is stored in the holder.
 */
package unnamed;

public interface OnLoadedListener {
	void onLoaded();
}
