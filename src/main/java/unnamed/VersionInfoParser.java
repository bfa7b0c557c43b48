/*
 * Builds a VersionInfo from a JSON object by overriding ConfigLoader's parseJson and getDataClass.
 * infoVersion, newVersionCode, newVersionName and updateUrl are required, and if any is missing or
 * of the wrong type the outer catch returns null. Every other field sits in its own try, so a
 * missing key only leaves that field at its default. Each menu entry becomes a Bundle holding
 * whichever of type, id, url, pattern and name are present.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfoParser extends ConfigLoader {

	@Override
	protected final Object parseJson(JSONObject json) {
		VersionInfo versionInfo = null;
		try {
			versionInfo = new VersionInfo();
			versionInfo.infoVersion = json.getInt("infoVersion");
			versionInfo.newVersionCode = json.getInt("newVersionCode");
			versionInfo.newVersionName = json.getString("newVersionName");
			versionInfo.updateUrl = json.getString("updateUrl");
			try {
				versionInfo.whatsNew = json.getString("whatsNew");
			} catch (JSONException err) {
				// ignore
			}
			
			try {
				versionInfo.popupInfoVersion = json.getInt("popupInfoVersion");
			} catch (JSONException err) {
				// ignore
			}
			try {
				versionInfo.popupInfoUrl = json.getString("popupInfoUrl");
			} catch (JSONException err) {
				// ignore
			}
			
			try {
				versionInfo.homePattern = json.getString("homePattern");
			} catch (JSONException err) {
				// ignore
			}
			
			try {
				versionInfo.isHideTopButton = json.getBoolean("isHideTopBtn");
			} catch (JSONException err) {
				// ignore
			}
			
			try {
				// A missing "menu" key throws here and is ignored, leaving menuItems null; an
				// empty array also leaves it null.
				JSONArray menu = json.getJSONArray("menu");
				if (menu != null) {
					int menuCount = menu.length();
					if (menuCount > 0) {
						versionInfo.menuItems = new ArrayList<Bundle>();
						for (int i = 0; i < menuCount; i++) {
							Bundle item = new Bundle();
							// A non-object entry throws out of the loop, which keeps the items
							// already added and skips the rest.
							JSONObject itemJson = menu.getJSONObject(i);
							try {
								item.putInt("type", itemJson.getInt("type"));
							} catch (JSONException err) {
								// ignore
							}

							try {
								item.putString("id", itemJson.getString("id"));
							} catch (JSONException err) {
								// ignore
							}

							try {
								item.putString("url", itemJson.getString("url"));
							} catch (JSONException err) {
								// ignore
							}
							
							try {
								item.putString("pattern", itemJson.getString("pattern"));
							} catch (JSONException err) {
								// ignore
							}

							try {
								item.putString("name", itemJson.getString("name"));
							} catch (JSONException err) {
								// ignore
							}
							versionInfo.menuItems.add(item);
						}
					}
				}
			} catch (JSONException err) {
				// ignore
			}
		} catch (Exception e) {
			// Any failure outside the inner tries, such as a missing required key, discards the
			// partly filled object.
			versionInfo = null;
		}
		return versionInfo;
	}

	@Override
	public final Class getDataClass() {
		return VersionInfo.class;
	}
}
