package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * android-async-http's client, with the parts the push library uses directly as fields: the
 * configured HTTP client and context, the thread pool requests run on, and the requests submitted
 * per context.
 */
public class AsyncRequestClient extends AsyncHttpClient {
	/**
	 * Field initializers run after AsyncHttpClient's constructor, so this is the client it built.
	 */
	public DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient();
	public HttpContext httpContext = getHttpContext();
	/**
	 * This pool is separate from the superclass's own. Idle threads are reused, and the pool has
	 * no upper limit.
	 */
	public ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * Contexts are weak keys, so an entry goes once its context is collected. The futures are held
	 * weakly too.
	 */
	public Map<Context, List<WeakReference<Future<?>>>> requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
}
