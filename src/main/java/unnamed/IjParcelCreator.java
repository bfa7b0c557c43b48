/*
 * Writes and reads a two-field object, a version code and a string, as header-framed numbered
 * fields; reading stops at the header's end, skips unknown ids and leaves absent fields at 0 or
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IjParcelCreator implements Parcelable.Creator {
    public static void writeIjToParcel(com.google.android.gms.internal.ij value, Parcel parcel)
    {
      int start = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeInt(parcel, 1, value.versionCode);
      ParcelWriter.writeString(parcel, 2, value.stringValue, false);
      ParcelWriter.finishObjectHeader(parcel, start);
    }
    
    @Override
    public final Object[] newArray(int size)
    {
      // Gives the framework a typed array so that parcelled arrays of this object can be created.
      return new com.google.android.gms.internal.ij[size];
    }
    
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
      int versionCode = 0;
      int end = ParcelReader.readObjectHeader(parcel);
      String stringValue = null;
      while (parcel.dataPosition() < end) {
        int header = parcel.readInt();
        // Field ids sit in the low 16 bits of each header, so 1 is the version and 2 the string.
        switch (0xFFFF & header)
        {
        case 1:
          versionCode = ParcelReader.readInt(parcel, header);
          break;
        case 2:
          stringValue = ParcelReader.readString(parcel, header);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, header);
        }
      }
      // Ending past end means a field overran the object, so the read fails with
      // ParcelReadException.
      if (parcel.dataPosition() != end) {
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      }
      return new com.google.android.gms.internal.ij(versionCode, stringValue);
    }
  }
