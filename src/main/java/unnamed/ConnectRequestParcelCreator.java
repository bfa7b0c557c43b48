package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ConnectRequestParcelCreator implements Parcelable.Creator {
    /**
     * Ids 1 to 7 must match the reader's cases; the string is written with false, and flags reach
     * the scope array.
     */
    public static void writeRequestToParcel(com.google.android.gms.internal.jj request, Parcel parcel, int flags) {
        int i = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, request.versionCode);
        ParcelWriter.writeInt(parcel, 2, request.serviceId);
        ParcelWriter.writeInt(parcel, 3, request.clientVersion);
        ParcelWriter.writeString(parcel, 4, request.packageName, false);
        ParcelWriter.writeIBinder(parcel, 5, request.account);
        ParcelWriter.writeTypedArray(parcel, 6, request.scopes, flags);
        ParcelWriter.writeBundle(parcel, 7, request.extras);
        ParcelWriter.finishObjectHeader(parcel, i);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new com.google.android.gms.internal.jj[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        Bundle bundle = null;
        int i = 0;
        int j = ParcelReader.readObjectHeader(parcel);
        Scope[] scopes = null;
        IBinder binder = null;
        String str = null;
        int k = 0;
        int m = 0;
        // Each field header is read first and its payload is consumed by the typed reader, leaving
        // the position at the next header.
        while (parcel.dataPosition() < j)
        {
            int n = parcel.readInt();
            switch (0xFFFF & n)
            {
            case 2: 
                k = ParcelReader.readInt(parcel, n);
                break;
            case 3: 
                m = ParcelReader.readInt(parcel, n);
                break;
            case 4: 
                str = ParcelReader.readString(parcel, n);
                break;
            case 5: 
                binder = ParcelReader.readIBinder(parcel, n);
                break;
            case 6: 
                // Scope.CREATOR builds each element; a missing field leaves scopes null.
                scopes = ParcelReader.readTypedArray(parcel, n, Scope.CREATOR);
                break;
            case 7: 
                bundle = ParcelReader.readBundle(parcel, n);
                break;
            case 1: 
                i = ParcelReader.readInt(parcel, n);
                break;
            default: 
                ParcelReader.skipUnknownField(parcel, n);
            }
        }
        // A mismatch means the declared lengths and the consumed bytes disagree.
        if (parcel.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, parcel);
        }
        // Argument order must match the writer's id order: 1, 2, 3, then string, binder, scopes,
        // bundle.
        return new com.google.android.gms.internal.jj(i, k, m, str, binder, scopes, bundle);
    }
}
