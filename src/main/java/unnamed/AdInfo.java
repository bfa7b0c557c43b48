/*
 * Holds one advertising ID reading: the ID, which may be null, its limit-ad-tracking flag and the
 * provider that produced it.
 */
package unnamed;

final class AdInfo {
    final AdvertisingIdProvider owner;
    String advertisingId;
    boolean limitAdTrackingEnabled;

    public AdInfo(AdvertisingIdProvider advertisingIdProvider, String id, boolean limitAdTracking) {
        owner = advertisingIdProvider;
        advertisingId = id;
        limitAdTrackingEnabled = limitAdTracking;
    }
}
