/*
 * Writes and reads a connection request (version, service id, client version, package name,
 * account binder, scopes and extras bundle) as header-framed numbered fields. Writing emits fields
 * 1 to 7 in order between beginObjectHeader and finishObjectHeader. Reading accepts the fields in
 * any order, skips unknown ids, leaves missing fields at 0 or null, and checks that it stopped
 * exactly at the header's end.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ConnectRequestParcelCreator implements Parcelable.Creator {
    public static void writeRequestToParcel(com.google.android.gms.internal.jj request, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, request.versionCode);
        ParcelWriter.writeInt(parcel, 2, request.serviceId);
        ParcelWriter.writeInt(parcel, 3, request.clientVersion);
        ParcelWriter.writeString(parcel, 4, request.packageName, false);
        ParcelWriter.writeIBinder(parcel, 5, request.account);
        // Scopes are written as a typed array with the caller's flags and rebuilt on read through
        // Scope.CREATOR.
        ParcelWriter.writeTypedArray(parcel, 6, request.scopes, flags);
        ParcelWriter.writeBundle(parcel, 7, request.extras);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // Gives the framework a typed array so that parcelled arrays of requests can be created.
        return new com.google.android.gms.internal.jj[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        Bundle bundle = null;
        int versionCode = 0;
        int end = ParcelReader.readObjectHeader(parcel);
        Scope[] scopes = null;
        IBinder binder = null;
        String callingPackage = null;
        int serviceId = 0;
        int clientVersion = 0;
        while (parcel.dataPosition() < end)
        {
            int header = parcel.readInt();
            // The low 16 bits select the field; for example, a header whose low half is 6 reads
            // the scopes array.
            switch (0xFFFF & header)
            {
            case 2: 
                serviceId = ParcelReader.readInt(parcel, header);
                break;
            case 3: 
                clientVersion = ParcelReader.readInt(parcel, header);
                break;
            case 4: 
                callingPackage = ParcelReader.readString(parcel, header);
                break;
            case 5: 
                binder = ParcelReader.readIBinder(parcel, header);
                break;
            case 6: 
                scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
                break;
            case 7: 
                bundle = ParcelReader.readBundle(parcel, header);
                break;
            case 1: 
                versionCode = ParcelReader.readInt(parcel, header);
                break;
            default: 
                ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // A position past end means some field claimed more bytes than the object holds.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Argument order must match the constructor: version, service id, client version, package,
        // binder, scopes, bundle.
        return new com.google.android.gms.internal.jj(versionCode, serviceId, clientVersion, callingPackage, binder, scopes, bundle);
    }
}
