/*
 * Setter contract for app id, name, version and tracking id, plus a sample rate that can be read
 * and set, passed as percent.
 */
package unnamed;

public interface TrackingConfig {
    int getSampleRate();

    void setAppId(String applicationId);

    void setAppName(String applicationName);

    void setAppVersion(String applicationVersion);

    void setSampleRate(int percent);

    void setTrackingId(String trackingId);
}
