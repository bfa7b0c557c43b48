/*
 * Reads and writes an nd value as a tagged parcel record. writeToParcel emits field 1 (int), field
 * 1000 (version int) and field 2 (string) inside an object header. createFromParcel walks the
 * field headers up to the record's end and dispatches on each field id, so the order in which
 * fields were written does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionedParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position where this record stops, and the loop must finish
        // exactly there.
        int end = ParcelReader.readObjectHeader(parcel);
        String stringValue = null;
        int versionCode = 0;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header carry the field id
            switch (65535 & header) {
                case 1:
                    intValue = ParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    stringValue = ParcelReader.readString(parcel, header);
                    continue;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    continue;
                default:
                    // Unknown ids are skipped, so records carrying extra fields can still be read.
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Ending past end means a field read consumed bytes that belong to whatever follows the
        // record.
        if (parcel.dataPosition() != end) {
            StringBuilder message = new StringBuilder("Overread allowed size end=");
            throw new ParcelReadException(message.append(end).toString(), parcel);
        }
        return new com.google.android.gms.internal.nd(versionCode, intValue, stringValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.internal.nd[size];
    }

    public static void writeToParcel(com.google.android.gms.internal.nd item, Parcel dest) {
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 1, item.intValue);
        ParcelWriter.writeInt(dest, 1000, item.versionCode);
        ParcelWriter.writeString(dest, 2, item.stringValue, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
