/*
 * Writes and reads a cast status object (version, volume, mute, active input, application
 * metadata, standby state) as numbered fields framed by an object header. The writer emits fields
 * 1 to 6 in order between beginObjectHeader and finishObjectHeader. The reader loops until the end
 * position from the header and dispatches on each field's id. Fields may come in any order, absent
 * ones keep their zero, false or null defaults, and unknown ids are skipped, so parcels that carry
 * extra fields can still be read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;

public final class CastStatusParcelCreator implements Parcelable.Creator {
    public static void writeStatusToParcel(com.google.android.gms.internal.io status, Parcel parcel, int flags){
      int start = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeInt(parcel, 1, status.versionCode);
      ParcelWriter.writeDouble(parcel, 2, status.volume);
      ParcelWriter.writeBoolean(parcel, 3, status.muted);
      ParcelWriter.writeInt(parcel, 4, status.activeInputState);
      ParcelWriter.writeParcelable(parcel, 5, status.applicationMetadata, flags, false);
      ParcelWriter.writeInt(parcel, 6, status.standbyState);
      // Pairs with beginObjectHeader above, using the start position it returned.
      ParcelWriter.finishObjectHeader(parcel, start);
    }
  
    @Override
    public final Object[] newArray(int size)
    {
      return new com.google.android.gms.internal.io[size];
    }
    
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
      int versionCode = 0;
      int end = ParcelReader.readObjectHeader(parcel);
      int standbyState = 0;
      ApplicationMetadata metadata = null;
      int activeInputState = 0;
      boolean muteState = false;
      double volume = 0.0D;
      while (parcel.dataPosition() < end)
      {
        int header = parcel.readInt();
        // Only the low 16 bits of the header pick the field; the full header is still passed to
        // each reader.
        switch (0xFFFF & header)
        {
        case 2: 
          volume = ParcelReader.readDouble(parcel, header);
          break;
        case 3: 
          muteState = ParcelReader.readBoolean(parcel, header);
          break;
        case 4: 
          activeInputState = ParcelReader.readInt(parcel, header);
          break;
        case 5: 
          metadata = ParcelReader.readParcelable(parcel, header, ApplicationMetadata.CREATOR);
          break;
        case 6: 
          standbyState = ParcelReader.readInt(parcel, header);
          break;
        case 1: 
          versionCode = ParcelReader.readInt(parcel, header);
          break;
        default: 
          ParcelReader.skipUnknownField(parcel, header);
        }
      }
      // Stopping past end means a field read went beyond the object's declared size, so the parcel
      // is rejected.
      if (parcel.dataPosition() != end) {
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      }
      return new com.google.android.gms.internal.io(versionCode, volume, muteState, activeInputState, metadata, standbyState);
    }
  }
