/*
 * A SimplePreference used as a section header, which falls back to layout 2130903095 when no
 * layout has been set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class SectionHeaderPreference extends SimplePreference {
	public SectionHeaderPreference(final Context context, final Bundle attributes) {
		super(context, attributes);

		// Keeps any layoutId the superclass constructor already set.
		if (this.layoutId == 0) {
			this.layoutId = 2130903095;
		}
	}

	public SectionHeaderPreference(final Context context) {
		super(context);

		layoutId = 2130903095;
	}
}
