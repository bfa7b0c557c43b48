/*
 * Stands for Play services' PendingResult: a result to come, handed to the callback set on it.
 */
package unnamed;

public interface PendingResult<R extends Result>
{
	void setResultCallback(ResultCallback callback);
}
