/*
 * Parcelable creator that rebuilds an ObservableFloat from one float read from the parcel and
 * allocates ObservableFloat arrays of the requested size.
 */
package unnamed;

import android.databinding.ObservableFloat;
import android.os.Parcel;
import android.os.Parcelable;

public final class ObservableFloatCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ObservableFloat(in.readFloat());
    }

    @Override
    public final Object[] newArray(int size) {
        return new ObservableFloat[size];
    }
}
