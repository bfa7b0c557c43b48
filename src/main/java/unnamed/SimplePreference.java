package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Simple custom item view.
 */
public class SimplePreference extends BasePreference {

    /**
     * Instantiates a new SimplePreference object.
     *
     * @param context The context.
     */
    SimplePreference(Context context) {
        super(context);
    }

    /**
     * Instantiates a new SimplePreference instance.
     *
     * @param context The context.
     * @param params  The parameters.
     */
    public SimplePreference(Context context, Bundle params) {
        super(context, params);
    }

    /**
     * Delegates to the base row binding unchanged; declared final so subclasses cannot change how
     * this item is drawn.
     */
    @Override
    public final View getView(View convertView, Context parent) {
        return super.getView(convertView, parent);
    }
}
