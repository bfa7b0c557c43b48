/*
 * Keeps the dialogs currently shown so they can be dismissed together, optionally indexed by a tag
 * string. Both collections are created on first add and dropped by dismissAll.
 */
package unnamed;

import android.app.Dialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

//Simple track and dismiss multiple dialogs
public final class DialogTracker {
    public LinkedList<Dialog> dialogs;
    private HashMap<String, Dialog> dialogsByTag;

    public final void addDialog(Dialog dialog, String tag) {
        if(dialogs == null) dialogs = new LinkedList<>();
        // The list holds each dialog once. A repeated tag points to the newest dialog, and null or
        // empty tags are not indexed.
        if(!dialogs.contains(dialog)) dialogs.add(dialog);
        if(tag!=null && tag.length() != 0) {
            if(dialogsByTag == null) dialogsByTag = new HashMap<>();
            dialogsByTag.put(tag,dialog);
        }
    }

    public final boolean hasDialog(String tag) {
        if(dialogsByTag == null) return false;
        return dialogsByTag.containsKey(tag);
    }

    public final void removeDialog(Dialog dialog, boolean keepTag) {
        if(dialogs == null) return;
        dialogs.remove(dialog);
        // With keepTag the tag entry survives, so hasDialog still reports it after the dialog
        // leaves the list.
        if(keepTag || dialogsByTag == null) return;
        for(Map.Entry<String, Dialog> entry : dialogsByTag.entrySet()) {
            if(entry.getValue() == dialog) {
                // Returning right after the removal stops iterating the changed map, and drops
                // only the first tag found for this dialog.
                dialogsByTag.remove(entry.getKey());
                return;
            }
        }
    }

    //Dismiss all dialogs and empty the lists
    public final void dismissAll() {
        if(dialogs == null) return;
        // Fields are detached before dismissing, so a dialog added during dismissal goes into
        // fresh collections. Dismiss listeners are cleared first so they do not fire.
        LinkedList<Dialog> copy = dialogs;
        HashMap<String, Dialog> tagged = dialogsByTag;
        dialogs = null;
        dialogsByTag = null;

        for (Dialog dialog : copy) {
            try {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            } catch (Exception ignored) {}
        }
        copy.clear();
        if(tagged == null) return;

        //Dismiss all dialogs with tag
        for (Map.Entry<String, Dialog> entry : tagged.entrySet()) {
            try {
                Dialog dialog = entry.getValue();
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            } catch(Exception ignored) {}
        }
        tagged.clear();
    }
}
