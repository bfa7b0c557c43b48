/*
 * A preference holding a boolean, shown through a switch or checkbox with id
 * android.R.id.checkbox. The value sits in the base class's value field and is saved under key in
 * the shared preferences whenever setValue accepts a change. The on-screen control is brought in
 * line on each change, each enable change and each getView.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.evvotia.android.widget.SwitchCompatFix;

public class SwitchPreference extends BasePreference {
	public SwitchPreference(final Context context, final Bundle attributes) {
		super(context, attributes);

		this.layoutId = 2130903093;

		// Loads the stored boolean, or else the parsed defaultValue, which is true only for "true"
		// in any letter case and false when missing. setChecked persists accepted values, so the
		// loaded value is written straight back.
		setChecked(prefs.getBoolean(
			key,
			Boolean.parseBoolean(attributes.getString("defaultValue"))));
	}

	/**
	 * 選択されたかどうかを設定し、チェックボックスの表示を更新します。
	 */
	public final void setChecked(final boolean checked) {
		// Passes false for notifyListener, and the checkbox is updated again even if
		// setValue refused the value.
		this.setCheckedPersisted(checked, false);

		if (view != null) {
			CompoundButton compound = (CompoundButton) view
					.findViewById(android.R.id.checkbox);
			if (compound != null) {
				compound.setChecked(checked);
			}
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// チェックボックスの有効状態もあわせて更新する。
		super.setEnabled(enabled);
		if (view != null) {
			CompoundButton compound = (CompoundButton) view
					.findViewById(android.R.id.checkbox);
			if (compound != null) {
				// Uses isEnabled() rather than the argument, so the checkbox matches whatever
				// state the base class kept.
				compound.setEnabled(isEnabled());
			}
		}
	}

	/**
	 * 選択されたかどうかを設定します。 値が受け入れられた場合は永続化されます。
	 * 
	 * @param checked
	 *            選択されたかどうか。
	 */
	public final boolean setCheckedPersisted(final boolean checked,
			final boolean notifyListener) {
		// The control is updated and the value stored in preferences only when setValue
		// accepts it.
		boolean result = setValue(Boolean.valueOf(checked),
				notifyListener);
		if (result) {
			if (view != null) {
				CompoundButton compound = (CompoundButton) view
						.findViewById(android.R.id.checkbox);
				if (compound != null) {
					compound.setChecked(checked);
				}
			}

			String key = this.getKey();
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(key, checked);
			edit.commit();
		}

		return result;
	}

	public final boolean isChecked() {
		// A null value, before anything has been set, reads as false.
		return this.value == null ? false : (Boolean) this.value;
	}

	@Override
	public final View getView(View convertView, Context context) {
		View view = super.getView(convertView, context);

		CompoundButton switchControl = (CompoundButton) view
				.findViewById(android.R.id.checkbox);

		if (switchControl != null) {
			// Visibility, enabled and checked state are reapplied on every getView, because a
			// reused view may still show another row's state.
			switchControl.setVisibility(View.VISIBLE);

			switchControl.setEnabled(this.isEnabled());

			if (SwitchCompatFix.class.isInstance(switchControl)) {
				((SwitchCompatFix) switchControl).setChecked(this.isChecked(),
						false);
			} else {
				switchControl.setChecked(this.isChecked());
			}
		}

		return view;
	}
}
