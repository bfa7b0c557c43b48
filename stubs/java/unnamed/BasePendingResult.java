/*
 * Stands for Play services' AbstractPendingResult: holds the result once set and hands it to the callback on the
 * looper given.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;

public abstract class BasePendingResult<R extends Result> implements PendingResult<R>
{
	private final Handler handler;
	private R result;
	private ResultCallback callback;

	protected BasePendingResult(Looper looper)
	{
		handler = new Handler(looper);
	}

	protected abstract R createFailedResult(Status status);

	/**
	 * A second call replaces the result and posts it to the callback again; Play services'
	 * BasePendingResult throws IllegalStateException instead.
	 */
	public final void setResult(R result)
	{
		ResultCallback callback;
		synchronized (this)
		{
			this.result = result;
			callback = this.callback;
		}
		deliver(callback, result);
	}

	@Override
	public final void setResultCallback(ResultCallback callback)
	{
		R result;
		synchronized (this)
		{
			this.callback = callback;
			result = this.result;
		}
		deliver(callback, result);
	}

	private void deliver(final ResultCallback callback, final R result)
	{
		if (callback != null && result != null)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					callback.onResult(result);
				}
			});
		}
	}
}
