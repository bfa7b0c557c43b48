/*
 * Stands for Play services' IPlacesCallbacks, the remote callback the places calls answer through.
 */
package unnamed;

import android.os.IInterface;

public interface IPlacesCallbacks extends IInterface
{
}
