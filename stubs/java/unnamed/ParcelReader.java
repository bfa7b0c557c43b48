/*
 * Stands for Play services' SafeParcel reader: reads the fields ParcelWriter writes (see there for the layout).
 * Each read method takes the field's header int, already read by the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader
{
	private static int size(Parcel parcel, int header)
	{
		return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >>> 16) : parcel.readInt();
	}

	/** Reads an object header; returns the position where the object's fields end. */
	public static int readObjectHeader(Parcel parcel)
	{
		int header = parcel.readInt();
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if ((header & 0xFFFF) != 20293)
		{
			throw new ParcelReadException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
		}
		int end = start + size;
		if (end < start || end > parcel.dataSize())
		{
			throw new ParcelReadException("Size read is invalid start=" + start + " end=" + end, parcel);
		}
		return end;
	}

	public static void skipUnknownField(Parcel parcel, int header)
	{
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	/**
	 * Unlike Play services' reader, the field size is read here but not checked against 4 (8 in
	 * readDouble), so a field of another size gives no ParcelReadException.
	 */
	public static int readInt(Parcel parcel, int header)
	{
		size(parcel, header);
		return parcel.readInt();
	}

	public static boolean readBoolean(Parcel parcel, int header)
	{
		size(parcel, header);
		return parcel.readInt() != 0;
	}

	public static double readDouble(Parcel parcel, int header)
	{
		size(parcel, header);
		return parcel.readDouble();
	}

	public static String readString(Parcel parcel, int header)
	{
		int size = size(parcel, header);
		if (size == 0)
		{
			return null;
		}
		int start = parcel.dataPosition();
		String value = parcel.readString();
		parcel.setDataPosition(start + size);
		return value;
	}

	public static IBinder readIBinder(Parcel parcel, int header)
	{
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		IBinder value = parcel.readStrongBinder();
		parcel.setDataPosition(start + size);
		return value;
	}

	public static Bundle readBundle(Parcel parcel, int header)
	{
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		Bundle value = parcel.readBundle();
		parcel.setDataPosition(start + size);
		return value;
	}

	public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator)
	{
		int size = size(parcel, header);
		if (size == 0)
		{
			return null;
		}
		int start = parcel.dataPosition();
		T value = creator.createFromParcel(parcel);
		parcel.setDataPosition(start + size);
		return value;
	}

	/**
	 * Play services' reader returns null for a field of size 0. Here createTypedArray still reads
	 * from the parcel in that case.
	 */
	public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator)
	{
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		T[] value = parcel.createTypedArray(creator);
		parcel.setDataPosition(start + size);
		return value;
	}
}
