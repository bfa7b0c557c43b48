/*
 * Builds a popup view. The caller sets the public text, image and listener fields, then calls
 * build. build fills the inflated layout's title, up to three buttons, close button, message,
 * image and checkbox, and centres it in a full-size FrameLayout tinted with the given colour.
 * Button clicks pass through the forwarder classes, which read the builder's listener fields again
 * at click time. A listener swapped after build therefore takes effect, but only on buttons that
 * already had one when build ran.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotia.android.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Build a popup view.
 */
public final class AlertViewBuilder {
    /** The first button text. */
    public String firstButtonText;
    /** The second button text. */
    public String secondButtonText;
    /** The third button text. */
    public String thirdButtonText;
    /** The popup message. */
    public CharSequence message;
    /**
     * Shown only when non-null and non-empty; otherwise the layout's own title text stays.
     */
    public String title;
    /**
     * Added into the img_wrap frame at full width, with its scale type forced to FIT_XY.
     */
    public ImageView image;

    /** The first button click listener. */
    public View.OnClickListener firstButtonListener;
    /** The second button click listener. */
    public View.OnClickListener secondButtonListener;
    /** The third button click listener. */
    public View.OnClickListener thirdButtonListener;
    /** The close button click listener. */
    public View.OnClickListener closeListener;
    /** The minimum width value. */
    private int minWidth;
    /**
     * Used both to inflate the layout and to create the outer FrameLayout.
     */
    private Context context;
    private boolean checked;
    /**
     * A null value keeps the checkbox hidden; checked and checkChangeListener apply only when this
     * is set.
     */
    private CharSequence checkBoxText;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    public AlertViewBuilder(Context context) {
        this.context = context;
    }

    /**
     * Build the view.
     * @param backgroundColor The background color.
     * @return The {@linkplain FrameLayout container} view.
     */
    public final FrameLayout build(int backgroundColor) {
        // The layout is inflated with a null parent, so its own root layout params are dropped and
        // set again at the end.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.openid_delegate, null);
        // Zero means no minimum width is applied.
        if (minWidth != 0)
            content.setMinimumWidth(minWidth);
        if (title != null && title.length() > 0)
            ((TextView) content.findViewById(R.id.title)).setText(title);

        // Collects, in order, only the buttons that have text, so the background choice below
        // depends on how many there are, not which ones.
        List<Button> buttons = new ArrayList<Button>();
        View v;
        Button btn;
        // A null text hides the button. A non-null text shows it, but it gets a forwarder only if
        // its listener is already set.
        if (firstButtonText != null) {
            v = content.findViewById(R.id.ok1);
            btn = (Button) v;
            buttons.add(btn);
            btn.setText(firstButtonText);
            if (firstButtonListener != null)
                v.setOnClickListener(new FirstButtonClickForwarder(this));
        } else
            content.findViewById(R.id.ok1).setVisibility(View.GONE);

        if (secondButtonText != null) {
            v = content.findViewById(R.id.ok2);
            btn = (Button) v;
            buttons.add(btn);
            btn.setText(secondButtonText);
            if (secondButtonListener != null)
                v.setOnClickListener(new SecondButtonClickForwarder(this));
        } else
            content.findViewById(R.id.ok2).setVisibility(View.GONE);

        if (thirdButtonText != null) {
            v = content.findViewById(R.id.ok3);
            btn = (Button) v;
            buttons.add(btn);
            btn.setText(thirdButtonText);
            if (thirdButtonListener != null)
                v.setOnClickListener(new ThirdButtonClickForwarder(this));
        } else
            content.findViewById(R.id.ok3).setVisibility(View.GONE);

        // With one button it takes the single-button background and both dividers go. For example,
        // if only the second and third texts are set, ok2 becomes index 0 with the left background
        // and ok3 index 1 with the right one.
        if (buttons.size() == 1) {
            buttons.get(0).setBackgroundResource(R.drawable.dlg_button);
            content.findViewById(R.id.v_divider1).setVisibility(View.GONE);
            content.findViewById(R.id.v_divider2).setVisibility(View.GONE);
        } else if (buttons.size() == 2) {
            buttons.get(0).setBackgroundResource(R.drawable.dlg_button_l);
            buttons.get(1).setBackgroundResource(R.drawable.dlg_button_r);
            content.findViewById(R.id.v_divider1).setVisibility(View.GONE);
        } else if (buttons.size() == 3) {
            buttons.get(0).setBackgroundResource(R.drawable.dlg_button_l);
            buttons.get(1).setBackgroundResource(R.drawable.dlg_button_c);
            buttons.get(2).setBackgroundResource(R.drawable.dlg_button_r);
        } else if (buttons.size() == 0) {
            // With no buttons, the button row is restyled and shrunk to no minimum height,
            // top_layout is hidden and both dividers go.
            LinearLayout btnLayout = (LinearLayout) content.findViewById(R.id.buttons);
            btnLayout.setBackgroundResource(R.drawable.dlg_button_nobtn);
            btnLayout.setMinimumHeight(0);

            FrameLayout topLayout = (FrameLayout) content.findViewById(R.id.top_layout);
            topLayout.setVisibility(View.GONE);

            content.findViewById(R.id.v_divider1).setVisibility(View.GONE);
            content.findViewById(R.id.v_divider2).setVisibility(View.GONE);
        }

        // Without a closeListener, the close button keeps whatever click behaviour the layout
        // gives it.
        if (closeListener != null) {
            v = content.findViewById(R.id.btn_close);
            btn = (Button) v;
            btn.setOnClickListener(new CloseClickForwarder(this));
        }

        // A null message leaves the layout's default text in place.
        TextView txtMessage = (TextView) content.findViewById(R.id.txt_message);
        if (message != null)
            txtMessage.setText(message);

        if (image != null) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout wrapImage = (FrameLayout) content.findViewById(R.id.img_wrap);
            wrapImage.setVisibility(View.VISIBLE);
            // FIT_XY stretches the image to fill the wrapper's full width.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            wrapImage.addView(image, fp);
        }

        if (checkBoxText != null) {
            CheckBox checkBox = (CheckBox) content.findViewById(R.id.checkbox);
            checkBox.setText(checkBoxText);
            checkBox.setChecked(checked);
            checkBox.setVisibility(View.VISIBLE);
            if (checkChangeListener != null) {
                checkBox.setOnCheckedChangeListener(checkChangeListener);
            }
        }

        if (content == null) return null;
        // The outer frame fills its parent and paints backgroundColor around the content.
        FrameLayout alertView = new FrameLayout(context);
        alertView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        alertView.setBackgroundColor(backgroundColor);
        // Padding values are raw pixels, so the margin around the popup varies with screen
        // density.
        alertView.setPadding(50, 50, 50, 50);

        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        // Wrap-content size with centre gravity keeps the popup at its natural size, centred in
        // the tinted frame.
        fp.gravity = Gravity.CENTER;
        content.setLayoutParams(fp);
        alertView.addView(content);
        return alertView;
    }
}
