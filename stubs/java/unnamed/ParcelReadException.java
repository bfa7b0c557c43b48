/*
 * Stands for Play services' SafeParcelReader.ParseException: a parcel that does not hold what was expected.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelReadException extends RuntimeException
{
	public ParcelReadException(String message, Parcel parcel)
	{
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
