/*
 * Writes and reads a Scope as a parcel object with two numbered fields, the version code and the
 * scope URI.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    public static void writeScope(Scope scope, Parcel parcel) {
        // The value returned here must be passed to finishObjectHeader after the fields are
        // written.
        int size = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, scope.versionCode);
        ParcelWriter.writeString(parcel, 2, scope.scopeUri, false);
        ParcelWriter.finishObjectHeader(parcel, size);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        String scopeUri = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header give the field number. Unknown numbers are
            // skipped, and absent fields leave version 0 and scopeUri null.
            switch (65535 & header) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    scopeUri = ParcelReader.readString(parcel, header);
                    break;
                default: ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Reading past the end given by the object header is rejected.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new Scope(version, scopeUri);
    }
}
