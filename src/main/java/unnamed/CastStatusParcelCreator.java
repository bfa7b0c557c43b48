package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;

public final class CastStatusParcelCreator implements Parcelable.Creator {
    /**
     * Field ids 1 to 6 must stay in step with the cases in createFromParcel; flags are passed
     * through to the nested metadata.
     */
    public static void writeStatusToParcel(com.google.android.gms.internal.io status, Parcel parcel, int flags){
      int i = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeInt(parcel, 1, status.versionCode);
      ParcelWriter.writeDouble(parcel, 2, status.volume);
      ParcelWriter.writeBoolean(parcel, 3, status.muted);
      ParcelWriter.writeInt(parcel, 4, status.activeInputState);
      ParcelWriter.writeParcelable(parcel, 5, status.applicationMetadata, flags, false);
      ParcelWriter.writeInt(parcel, 6, status.standbyState);
      ParcelWriter.finishObjectHeader(parcel, i);
    }
  
    @Override
    public final Object[] newArray(int size)
    {
      return new com.google.android.gms.internal.io[size];
    }
    
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
      int i = 0;
      int j = ParcelReader.readObjectHeader(parcel);
      int k = 0;
      ApplicationMetadata metadata = null;
      int m = 0;
      boolean bool = false;
      double d = 0.0D;
      while (parcel.dataPosition() < j)
      {
        int n = parcel.readInt();
        // Cases may appear in any order because fields are matched by id, not position; absent
        // fields keep their zero or null defaults.
        switch (0xFFFF & n)
        {
        case 2: 
          d = ParcelReader.readDouble(parcel, n);
          break;
        case 3: 
          bool = ParcelReader.readBoolean(parcel, n);
          break;
        case 4: 
          m = ParcelReader.readInt(parcel, n);
          break;
        case 5: 
          metadata = ParcelReader.readParcelable(parcel, n, ApplicationMetadata.CREATOR);
          break;
        case 6: 
          k = ParcelReader.readInt(parcel, n);
          break;
        case 1: 
          i = ParcelReader.readInt(parcel, n);
          break;
        default: 
          ParcelReader.skipUnknownField(parcel, n);
        }
      }
      // A nested parcelable that reads past its declared length ends up here rather than silently
      // desyncing later fields.
      if (parcel.dataPosition() != j) {
        throw new ParcelReadException("Overread allowed size end=" + j, parcel);
      }
      return new com.google.android.gms.internal.io(i, d, bool, m, metadata, k);
    }
  }
