/*
 * Stands for the data-binding library's ObservableFloat: a parcelable float holder. Its parcel form is the single
 * float that unnamed.ObservableFloatCreator (its CREATOR) reads back.
 */
package android.databinding;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ObservableFloatCreator;

public class ObservableFloat implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new ObservableFloatCreator();

	private float value;

	public ObservableFloat(float value)
	{
		this.value = value;
	}

	public float get()
	{
		return value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeFloat(value);
	}
}
