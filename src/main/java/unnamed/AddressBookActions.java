/*
 * Groups barcode formats into named sets and turns a parsed contact into an Android insert-contact
 * intent. Static field initializers and the static block run in textual order, so the product and
 * industrial sets exist before ONE_D_FORMATS copies and extends them and before the mode-name map
 * is filled. addContact reads the contact's arrays, copies only the leading entries into intent
 * extras and starts whichever activity handles the insert.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.AddressBookParsedResult;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

public final class AddressBookActions {
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");
    public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    public static final Set<BarcodeFormat> AZTEC_FORMATS = EnumSet.of(BarcodeFormat.AZTEC);
    static final Set<BarcodeFormat> PDF417_FORMATS = EnumSet.of(BarcodeFormat.PDF_417);
    /**
     * The varargs overload of EnumSet.of takes the first format on its own and the rest as an
     * array, giving six product formats.
     */
    public static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
            new BarcodeFormat[]{BarcodeFormat.UPC_E,
                    BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8,
                    BarcodeFormat.RSS_14,
                    BarcodeFormat.RSS_EXPANDED});
    public static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.ITF,
            BarcodeFormat.CODABAR);
    /**
     * Copying here depends on PRODUCT_FORMATS being declared above; the static block then adds the
     * five industrial formats, so this set ends with eleven.
     */
    private static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.copyOf(AddressBookActions.PRODUCT_FORMATS);
    /**
     * Each mode name maps to the same set instance held by the matching field, not to a copy.
     */
    private static final HashMap<String, Set<BarcodeFormat>> MODE_FORMATS = new HashMap<>();

    static {
        ONE_D_FORMATS.addAll(INDUSTRIAL_FORMATS);
        MODE_FORMATS.put("ONE_D_MODE", ONE_D_FORMATS);
        MODE_FORMATS.put("PRODUCT_MODE", PRODUCT_FORMATS);
        MODE_FORMATS.put("QR_CODE_MODE", QR_CODE_FORMATS);
        MODE_FORMATS.put("DATA_MATRIX_MODE", DATA_MATRIX_FORMATS);
        MODE_FORMATS.put("AZTEC_MODE", AZTEC_FORMATS);
        MODE_FORMATS.put("PDF417_MODE", PDF417_FORMATS);
    }

    /**
     * Each non-null array must hold at least one entry, because index 0 is read without a length
     * check.
     */
    public static void addContact(Activity activity, AddressBookParsedResult contact) {
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("vnd.android.cursor.dir/contact");
        String[] names = contact.getNames();
        if (names != null) {
            intent.putExtra("name", names[0]);
        }

        String[] numbers = contact.getPhoneNumbers();
        if (numbers != null) {
            intent.putExtra("phone", numbers[0]);
            // Example: three phone numbers fill phone, secondary_phone and tertiary_phone; a
            // fourth number is dropped.
            if (numbers.length > 1) {
                intent.putExtra("secondary_phone", numbers[1]);
            }

            if (numbers.length > 2) {
                intent.putExtra("tertiary_phone", numbers[2]);
            }
        }

        String[] emails = contact.getEmails();
        if (emails != null) {
            intent.putExtra("email", emails[0]);
            if (emails.length > 1) {
                intent.putExtra("secondary_email", emails[1]);
            }

            if (emails.length > 2) {
                intent.putExtra("tertiary_email", emails[2]);
            }
        }

        String[] addresses = contact.getAddresses();
        if (addresses != null) {
            // Only the first address is copied, even when the contact has several.
            intent.putExtra("postal", addresses[0]);
        }

        // Put without a null check, so a missing note is stored as a null extra.
        intent.putExtra("notes", contact.getNote());
        activity.startActivity(intent);
    }
}
