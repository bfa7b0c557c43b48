/*
 * Stands for Play services' ResultCallback: told the result once it is there.
 */
package unnamed;

public interface ResultCallback
{
	void onResult(Result result);
}
