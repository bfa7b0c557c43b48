/*
 * Stands for Play services' ILocationListener, the remote listener the location service reports to.
 */
package unnamed;

import android.os.IInterface;

public interface ILocationListener extends IInterface
{
}
