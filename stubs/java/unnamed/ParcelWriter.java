/*
 * Stands for Play services' SafeParcel writer: each field is an int header (field id in the low 16 bits, size in the
 * high 16, or 0xFFFF there and the size in the next int) followed by its value; an object is a field with id 20293
 * around its fields.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter
{
	private static void writeHeader(Parcel parcel, int id, int size)
	{
		parcel.writeInt((size << 16) | id);
	}

	/** Writes a header with the size left open; returns where the value starts. */
	private static int begin(Parcel parcel, int id)
	{
		parcel.writeInt(0xFFFF0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** Fills in the size of the value that began at start. */
	private static void finish(Parcel parcel, int start)
	{
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	public static int beginObjectHeader(Parcel parcel, int id)
	{
		return begin(parcel, id);
	}

	public static void finishObjectHeader(Parcel parcel, int start)
	{
		finish(parcel, start);
	}

	public static void writeInt(Parcel parcel, int id, int value)
	{
		writeHeader(parcel, id, 4);
		parcel.writeInt(value);
	}

	public static void writeBoolean(Parcel parcel, int id, boolean value)
	{
		writeHeader(parcel, id, 4);
		parcel.writeInt(value ? 1 : 0);
	}

	public static void writeDouble(Parcel parcel, int id, double value)
	{
		writeHeader(parcel, id, 8);
		parcel.writeDouble(value);
	}

	public static void writeString(Parcel parcel, int id, String value, boolean writeNull)
	{
		if (value == null)
		{
			if (writeNull)
			{
				writeHeader(parcel, id, 0);
			}
			return;
		}
		int start = begin(parcel, id);
		parcel.writeString(value);
		finish(parcel, start);
	}

	public static void writeIBinder(Parcel parcel, int id, IBinder value)
	{
		if (value != null)
		{
			int start = begin(parcel, id);
			parcel.writeStrongBinder(value);
			finish(parcel, start);
		}
	}

	public static void writeBundle(Parcel parcel, int id, Bundle value)
	{
		if (value != null)
		{
			int start = begin(parcel, id);
			parcel.writeBundle(value);
			finish(parcel, start);
		}
	}

	public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull)
	{
		if (value == null)
		{
			if (writeNull)
			{
				writeHeader(parcel, id, 0);
			}
			return;
		}
		int start = begin(parcel, id);
		value.writeToParcel(parcel, flags);
		finish(parcel, start);
	}

	public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags)
	{
		if (values != null)
		{
			int start = begin(parcel, id);
			parcel.writeTypedArray(values, flags);
			finish(parcel, start);
		}
	}
}
