/*
 * Selects which analytics tracker ZUMApp.getTracker returns; MenuOpenTracker asks for APP_TRACKER.
 */
package unnamed;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER
}
