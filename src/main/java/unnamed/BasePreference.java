/*
 * Base for items in a preference list. It can be built from a Bundle whose "title" and "summary"
 * may be "@"-prefixed resource ids, and it holds a key, a value and an enabled flag. getView
 * inflates a row, or reuses one whose tag matches layoutId, then fills the title and summary and
 * applies the enabled state to the whole row subtree. setValue lets the value listener veto a
 * change before storing it. setSummary notifies the adapter, and bindListener runs last in
 * getView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotia.android.search.R;

import java.util.ArrayList;

public class BasePreference {

    protected Context context;
    protected String title;
    protected String summary;
    /**
     * Resource id of the control placed in the row. Zero means none was given, and getView then
     * swaps in preference_widget_null.
     */
    protected int layoutId;
    protected String key;
    /**
     * Changed only through setValue.
     */
    protected Object value;
    protected boolean disabled;
    /**
     * Only clearMargins writes this array, and getView reads index 0 as the left margin and index
     * 3 as the right.
     */
    private int[] margins = new int[4];
    private int[] padding = new int[4];
    /**
     * After the first addChildren call, this is the caller's own list, not a copy.
     */
    protected ArrayList<BasePreference> children;
    protected SharedPreferences prefs;

    public OnValueChangeListener valueListener;
    public BasePreferenceAdapter adapter;
    public OnItemBindListener bindListener;
    /**
     * The row's content container from the last getView call; setEnabled works on it when it is
     * set.
     */
    public View view;
    public Intent intent;

    BasePreference(Context context) {
        this(context, null);
    }

    static String resolveString(Context context, String text) {
        try {
            if (text.startsWith("@"))
                return context.getResources().getString(Integer.parseInt(text.substring(1)));
        } catch (Exception e) {
            // do nothing
        }
        return text;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public final void clearMargins() {
        margins[0] = margins[1] = margins[2] = margins[3] = 0;
    }

    /**
     * Without params, title, summary and key stay null and layoutId stays 0.
     */
    BasePreference(Context context, Bundle params) {
        this.context = context;
        // Each instance looks up the default shared preferences of the given context.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (params != null) {
            title = resolveString(context, params.getString("title"));
            summary = resolveString(context, params.getString("summary"));
            key = params.getString("key");
            String attr = params.getString("layout");
            try {
                // The first character is dropped before parsing, so "@5" gives 5. A missing or
                // malformed "layout" leaves layoutId at 0.
                layoutId = Integer.parseInt(attr.substring(1));
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * The first call keeps the given list itself, so later calls add into that same list object.
     */
    public final void addChildren(ArrayList<BasePreference> list) {
        if (children == null)
            children = list;
        else
            children.addAll(list);
    }

    public final ArrayList<BasePreference> getChildren() {
        return children;
    }

    public final int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * The adapter is notified so that any row already on screen shows the new summary.
     */
    public final void setSummary(String summary) {
        this.summary = summary;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public final String getKey() {
        return key;
    }

    public final boolean isEnabled() {
        return !disabled;
    }

    /**
     * The flag is always stored. The view tree is updated only if getView has already set the view
     * field.
     */
    public void setEnabled(boolean enabled) {
        disabled = !enabled;
        if (view != null)
            setViewEnabled(view, enabled);
    }

    /**
     * The listener runs only when valueChanged is true and the value differs from the stored one,
     * or nothing is stored yet. A false from it leaves the old value and returns false. For
     * example, storing "a" over "a" skips the listener and returns true.
     */
    protected final boolean setValue(Object value, boolean valueChanged) {
        if (valueChanged && (this.value == null || !this.value.equals(value))) {
            if (valueListener == null) {
                // do nothing
            } else if (!valueListener.onPreferenceChange(this, value))
                return false;
        }
        this.value = value;
        return true;
    }

    public View getView(View convertView, Context context) {
        LayoutInflater inflater;
        View ctrlView;
        LinearLayout.LayoutParams params;
        // A recycled row is reused only when its tag equals this item's layoutId. Otherwise a
        // fresh row is inflated.
        if (convertView == null || layoutId != (Integer) convertView.getTag()) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout v = (LinearLayout) inflater.inflate(R.layout.preference_item, null, false);
            view = v.findViewById(android.R.id.content);
            if (layoutId != 0)
                ctrlView = inflater.inflate(layoutId, null, false);
            else
                ctrlView = null;
            if (ctrlView == null) {
                // layoutId is rewritten to the fallback so the tag set below matches on later
                // calls, letting the row be reused.
                layoutId = R.layout.preference_widget_null;
                ctrlView = inflater.inflate(layoutId, null, false);
            }
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            params.leftMargin = margins[0];
            params.rightMargin = margins[3];
            params.weight = 100;
            ctrlView.setPadding(padding[0], padding[1], padding[2], padding[3]);
            v.setGravity(Gravity.CENTER_VERTICAL);
            ((LinearLayout) view).addView(ctrlView, params);
            v.setBackgroundResource(R.drawable.item_normal);
            v.setTag(layoutId);
            convertView = v;
        } else {
            // A recycled row still updates the view field, so setEnabled then reaches the row on
            // screen.
            view = convertView.findViewById(android.R.id.content);
        }

        TextView txt = (TextView) convertView.findViewById(android.R.id.title);
        if (txt != null)
            txt.setText(title);

        txt = (TextView) convertView.findViewById(android.R.id.summary);
        if (txt != null) {
            // A null or empty summary hides the summary line, so the title stands alone.
            if (summary == null || summary.length() == 0)
                txt.setVisibility(View.GONE);
            else {
                txt.setText(summary);
                txt.setVisibility(View.VISIBLE);
            }
        }

        // The enabled state is applied again on every bind, because a recycled row may carry
        // another item's state.
        setViewEnabled(view, isEnabled());

        // The bind listener runs after all standard binding, so its changes win.
        if (bindListener != null)
            bindListener.onBindPreferenceView(this, convertView);
        return convertView;
    }

    /**
     * Recurses through every descendant, so controls nested at any depth follow the row's state.
     */
    private void setViewEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (ViewGroup.class.isInstance(v)) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++)
                setViewEnabled(vg.getChildAt(i), enabled);
        }
    }
}
