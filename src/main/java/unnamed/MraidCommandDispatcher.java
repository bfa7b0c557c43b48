/*
 * Dispatches MRAID commands coming from an ad view. The "a" parameter is mapped through COMMANDS
 * to a code, and resize, storePicture and createCalendarEvent are handled here. Resize checks the
 * requested size against the screen, moves the ad view out of its parent into a PopupWindow at the
 * given offsets, and then reports the new size and the resized state to the ad. The other two
 * commands check device support and then ask the user with a dialog, whose accept and decline
 * listeners handle the choice.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@AdsComponent
public final class MraidCommandDispatcher implements AdViewCommandHandler {
    /**
     * Maps the command name passed in the "a" parameter to the code that the switch in
     * handleCommand selects on.
     */
    static final Map<String, Integer> COMMANDS;

    static {
        COMMANDS = new HashMap<>();
        COMMANDS.put("resize", Integer.valueOf(1));
        COMMANDS.put("playVideo", Integer.valueOf(2));
        COMMANDS.put("storePicture", Integer.valueOf(3));
        COMMANDS.put("createCalendarEvent", Integer.valueOf(4));
    }

    @Override
    public final void handleCommand(com.google.android.gms.internal.gu adView, Map<String, String> params) {
        // A missing or unrecognised "a" gives null, which becomes -1 and lands in the default
        // branch.
        Integer command = COMMANDS.get(params.get("a"));
        switch(command == null ? -1 : command.intValue()){
            case 1: {
                MraidResizer resizer = new MraidResizer(adView, params);
                AdLog.info("PLEASE IMPLEMENT mraid.resize()");
                // A null context stops here, before the cast to Activity that is made when the
                // popup is shown.
                if(resizer.context == null){
                    AdLog.warn("Not an activity context. Cannot resize.");
                    break;
                }
                // Interstitial and expanded views are refused before any size parameters are read.
                if(resizer.adView.ac().isInterstitial){
                    AdLog.warn("Is interstitial. Cannot resize an interstitial.");
                    break;
                }
                if(resizer.adView.dH()){
                    AdLog.warn("Is expanded. Cannot resize an expanded banner.");
                    break;
                }
                // Index 0 is the screen width and index 1 the height, used only to validate the
                // requested size.
                int[] screenSize = AdUtil.getScreenSize(resizer.context);
                if(!TextUtils.isEmpty(resizer.params.get("width"))){
                    int parsedWidth = AdUtil.parseInt(resizer.params.get("width"));
                    // A width that fails validation is ignored and the resizer keeps its previous
                    // width; height below is handled the same way.
                    if(MraidResizer.isValidWidth(parsedWidth, screenSize[0])){
                        resizer.width = parsedWidth;
                    }
                }
                if(!TextUtils.isEmpty(resizer.params.get("height"))){
                    int parsedHeight = AdUtil.parseInt(resizer.params.get("height"));
                    if(MraidResizer.isValidHeight(parsedHeight, screenSize[1])){
                        resizer.height = parsedHeight;
                    }
                }
                // Offsets are used as parsed, with no range check, and become the popup's x and y
                // position.
                if(!TextUtils.isEmpty(resizer.params.get("offsetX"))){
                    resizer.offsetX = AdUtil.parseInt(resizer.params.get("offsetX"));
                }
                if(!TextUtils.isEmpty(resizer.params.get("offsetY"))){
                    resizer.offsetY = AdUtil.parseInt(resizer.params.get("offsetY"));
                }
                // Boolean.parseBoolean is true only for "true" in any letter case, so any other
                // text turns allowOffscreen off.
                if(!TextUtils.isEmpty(resizer.params.get("allowOffscreen"))){
                    resizer.allowOffscreen = Boolean.parseBoolean(resizer.params.get("allowOffscreen"));
                }
                String closePosition = resizer.params.get("customClosePosition");
                // Only positions listed in CLOSE_POSITIONS are accepted; anything else keeps the
                // current close position.
                if(!TextUtils.isEmpty(closePosition) && MraidResizer.CLOSE_POSITIONS.contains(closePosition)){
                    resizer.customClosePosition = closePosition;
                }
                // Checked after all parsing so a negative dimension stops the resize before the
                // view is moved; for example width 300 with height -1 is rejected here.
                if(!(resizer.width >= 0 && resizer.height >= 0)){
                    AdLog.warn("Invalid width and height options. Cannot resize.");
                    break;
                }
                WindowManager windowManager = (WindowManager) resizer.context.getSystemService("window");
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                // Popup size in pixels, with a 16px margin
                int popupWidth = UiHelper.dpToPx(metrics, resizer.width) + 16;
                int popupHeight = UiHelper.dpToPx(metrics, resizer.height) + 16;
                ViewParent parent = resizer.adView.getParent();
                // A view can have only one parent, so it is detached here; otherwise the later
                // addView into the popup layout would throw.
                if(parent != null && parent instanceof ViewGroup){
                    ((ViewGroup) parent).removeView(resizer.adView);
                }
                LinearLayout layout = new LinearLayout(resizer.context);
                // Color 0 is fully transparent, so only the ad view shows and the 16 px margin
                // stays see-through.
                layout.setBackgroundColor(0);
                PopupWindow window = new PopupWindow(resizer.context);
                window.setHeight(popupHeight);
                window.setWidth(popupWidth);
                // When allowOffscreen is true, clipping is turned off and the popup may be placed
                // partly outside the screen.
                window.setClippingEnabled(!resizer.allowOffscreen);
                window.setContentView(layout);
                // The -1 sizes are MATCH_PARENT, so the ad view fills the layout inside the popup.
                layout.addView(resizer.adView, -1, -1);
                // Gravity 0 with the decor view as anchor places the popup at offsetX and offsetY.
                window.showAtLocation(((Activity) resizer.context).getWindow().getDecorView(), 0, resizer.offsetX, resizer.offsetY);
                resizer.adView.a(new com.google.android.gms.internal.ay(resizer.context, new AdDimensions(resizer.width, resizer.height)));
                try{
                    // The payload reports the offsets and the requested width and height, not the
                    // pixel size of the popup.
                    JSONObject object = new JSONObject().put("x", resizer.offsetX).put("y", resizer.offsetY).put("width", resizer.width)
                            .put("height", resizer.height);
                    resizer.adView.b("onSizeChanged", object);
                } catch(JSONException e){
                    AdLog.error("Error occured while dispatching size change.", e);
                }
                // Kept in its own try so a failure while building the size payload does not stop
                // the state change from being sent.
                try{
                    JSONObject object = new JSONObject().put("state", "resized");
                    resizer.adView.b("onStateChanged", object);
                } catch(JSONException e){
                    AdLog.error("Error occured while dispatching state change.", e);
                }
                break;
            }
            case 3: {
                StorePictureCommand pictureStorer = new StorePictureCommand(adView, params);
                // Each precondition logs a warning and ends the command, so the dialog is shown
                // only when all of them pass.
                if(!new DeviceFeatures(pictureStorer.context).canStorePicture()){
                    AdLog.warn("Store picture feature is not supported on this device.");
                    break;
                }
                if(TextUtils.isEmpty(pictureStorer.params.get("iurl"))){
                    AdLog.warn("Image url cannot be empty.");
                    break;
                }
                String imageUrl = pictureStorer.params.get("iurl");
                if(!URLUtil.isValidUrl(imageUrl)){
                    AdLog.warn("Invalid image url:" + imageUrl);
                    break;
                }
                // The last path segment is used for the type check and is passed on as the file
                // name; a path ending in /img/cat.png gives cat.png.
                String lastPathSegment = Uri.parse(imageUrl).getLastPathSegment();
                if(!AdUtil.isSupportedImageType(lastPathSegment)){
                    AdLog.warn("Image type not recognized:");
                    break;
                }
                // Nothing is stored until the user accepts. The accept listener gets the URL and
                // file name, and the decline listener gets only the command.
                AlertDialog.Builder builder = new AlertDialog.Builder(pictureStorer.context);
                builder.setTitle(AdResources.getString(AdStrings.store_picture_title, "Save image"));
                builder.setMessage(AdResources.getString(AdStrings.store_picture_message, "Allow Ad to store image in Picture gallery?"));
                builder.setPositiveButton(AdResources.getString(AdStrings.accept, "Accept"), new StorePictureAcceptListener(pictureStorer, imageUrl, lastPathSegment));
                builder.setNegativeButton(AdResources.getString(AdStrings.decline, "Decline"), new StorePictureDeclineListener(pictureStorer));
                builder.create().show();
                break;
            }
            case 4: {
                CalendarEventCommand calendarEventWriter = new CalendarEventCommand(adView, params);
                // Devices without calendar support only get a warning, and no dialog is shown.
                if(new DeviceFeatures(calendarEventWriter.context).canCreateCalendarEvent()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(calendarEventWriter.context);
                    builder.setTitle(AdResources.getString(AdStrings.create_calendar_title, "Create calendar event"));
                    builder.setMessage(AdResources.getString(AdStrings.create_calendar_message, "Allow Ad to create a calendar event?"));
                    builder.setPositiveButton(AdResources.getString(AdStrings.accept, "Accept"), new CalendarEventAcceptListener(calendarEventWriter));
                    builder.setNegativeButton(AdResources.getString(AdStrings.decline, "Decline"), new CalendarEventDeclineListener(calendarEventWriter));
                    builder.create().show();
                } else{
                    AdLog.warn("This feature is not available on this version of the device.");
                }
                break;
            }
            default:
                // Reached for a missing or unknown name and for any mapped code that has no case
                // above.
                AdLog.info("Unknown MRAID command called.");
                break;
        }
    }
}
