/*
 * A preference whose value is one string from a fixed list. entries are the labels shown to the
 * user, and entryValues are the stored strings at the same indexes. The value is read from the
 * shared preferences under key, or from the defaultValue attribute if none is stored. A new choice
 * goes through setValue first and is committed to the shared preferences only if setValue accepts
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class ChoicePreference extends BasePreference {
	/**
	 * Stored strings, in the same order as entries; both arrays come from the set...Resource
	 * methods.
	 */
	String[] entryValues;
	public String[] entries;

	public ChoicePreference(final Context context, final Bundle attribute) {
		super(context, attribute);

		String storedValue = prefs.getString(key, attribute.getString("defaultValue"));

		// リソース参照の場合は解決する。
		if (storedValue.startsWith("@")) {
			storedValue = resolveString(context, storedValue);
		}

		value = storedValue;
	}

	public final void setEntryValuesResource(final int resourceId) {
		entryValues = context.getResources().getStringArray(resourceId);
	}

	public final void setEntriesResource(final int resourceId) {
		entries = context.getResources().getStringArray(resourceId);
	}

	public final int indexOfValue(final String value) {
		try {
			for (int i = 0; i < entryValues.length; i++) {
				// Returns -1 when nothing matches, and also when value or entryValues is null,
				// because the exception is swallowed.
				if (value.equals(entryValues[i])) {
					return i;
				}
			}
		}
		catch (Exception ex) {
		}
		return -1;
	}

	final boolean persistEntryAt(final int clickedDialogEntryIndex) {
		boolean result = false;

		try {
			String newItem = this.entryValues[clickedDialogEntryIndex];
			// The value is committed only when the index lies inside entryValues and setValue
			// accepts it; in every other case the method returns false.
			result = super.setValue(newItem, true);
			if (result) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(this.getKey(), newItem);
				edit.commit();
			}
		}
		catch (Exception ex) {
		}

		return result;
	}

	public final String getValue() {
		return (String) value;
	}

	public final String getEntry() {
		// Falls back to index 0, so an unknown or null value shows the first label.
		int index = 0;
		for (int i = 0; i < entryValues.length; i++) {
			try {
				if (entryValues[i].equals(value)) {
					index = i;
					break;
				}
			}
			catch (Exception ex) {
			}
		}

		return entries[index];
	}

	@Override
	public final View getView(final View convertView, final Context context) {
		return super.getView(convertView, context);
	}
}
