/*
 * Read-only ad targeting details: birthday, gender, keywords, location and a test-device flag.
 */
package unnamed;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface TargetingInfo {
    Date getBirthday();

    int getGender();

    Set<String> getKeywords();

    Location getLocation();

    boolean isTestDevice();
}
