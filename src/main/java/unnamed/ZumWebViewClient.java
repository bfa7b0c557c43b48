/*
 * Browser client for the main page's tabs. It sends URL loads through a UrlRequest created on
 * first use. It drives a progress bar that is shown during loads and hidden 600 ms after 100%
 * unless a new load has begun. On page start, page finish and history updates it keeps the
 * activity's current URL and the drawer menu in step. After a page finishes it captures a
 * thumbnail for a current tab that has none. SSL errors cancel the load. Load errors replace the
 * page with a body that calls the script helper, and also show the network error view directly.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMMain;
import com.evvotia.android.weblib.base.WebViewEx;

/** Web client callbacks for the main page: external URL handling, progress bar and drawer menu updates. */
public final class ZumWebViewClient extends BrowserChromeClient
{
    final ZUMMain main;
    /**
     * Public and assigned from outside. While it is null, setProgress does nothing.
     */
    public ProgressBar progressBar;
    /**
     * Built once and reused for every later URL, so its allow pattern and label are set only at
     * creation.
     */
    UrlRequest urlHandler;

    public ZumWebViewClient(ZUMMain activity, BrowserViewHost host)
    {
      super(host);
      main = activity;
    }

    /**
     * With enable false the bar becomes INVISIBLE, which keeps its layout space, and the progress
     * value is ignored.
     */
    final void setProgress(boolean enable, int progress)
    {
      if (progressBar != null)
      {
        if (enable)
        {
          progressBar.setProgress(progress);

          progressBar.setVisibility(View.VISIBLE);

          // bringToFront raises the bar above its siblings in the parent layout.
          progressBar.bringToFront();

          // Example: progress 60 only updates the bar, while progress 100 also posts a hide 600 ms
          // later. Every report of 100 posts another HideProgressRunnable.
          if (progress == 100)
          {
            // new Handler() binds to the looper of the calling thread.
            Handler handler = new Handler();
            Runnable invokingRunnable = new HideProgressRunnable(this);

            handler.postDelayed(invokingRunnable, 600L);
          }
        }
        else
        {
          progressBar.setVisibility(View.INVISIBLE);
        }
      }
    }

    /**
     * Returns true when the URL was dealt with elsewhere: a redirect, a started intent, or an
     * unexpected state. A null tab returns false.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(BrowserTab tab, String uri)
    {
      boolean jobDone = false;
      if (tab != null)
      {
        if (urlHandler == null)
        {
          urlHandler = new UrlRequest(main);
          urlHandler.setAllowPatternAndLabel(ZUMMain.getHomeUrlPattern(main), main.getString(R.string.invalid_url));
        }

        // setUrl must come before resolve, which reads the URL and sets state.
        urlHandler.setUrl(uri);
        urlHandler.resolve();

        // STATE_NONE means no external app was found. handleRedirect may send URLs outside the
        // pattern to the browser; otherwise the web view is made clickable again and false is
        // returned.
        if (urlHandler.state == ExternalUrlHandler.STATE_NONE)
        {
          // No external handler intents, look for special treatment.
          jobDone = urlHandler.handleRedirect();

          if (jobDone == false)
          {
            WebViewEx webView = tab.getWebView();
            if (webView != null)
            {
              webView.setWebViewExClickable(true);
            }
          }
        }
        else if (urlHandler.state > ExternalUrlHandler.STATE_NONE)
        {
          // A positive state means a matching intent exists. If no activity handles it, jobDone
          // stays false. The cleanup flag is reset either way.
          try
          {
            // Attempt to launch the matching intent to handle this URL...
            jobDone = urlHandler.startTargetIntent(main.getBaseContext());
          }
          catch (ActivityNotFoundException e)
          {
          }

          ZUMMain.resetCleanupFlag(main);
        }
        else
        {
          // Any other state counts as handled.
          jobDone = true;
        }
      }
      return jobDone;
    }

    @Override
    public final void onPageStarted(BrowserTab tab, String url, Bitmap favicon)
    {
      if(tab != null)
      {
        // Below Honeycomb (API 11) the activity's openUrl also receives the new URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
          ZUMMain.openUrl(main, url);
        }

        // Every page start resets the bar to 0 and shows it.
        setProgress(true, 0);
        tab.getUrl();
        main.syncCurrentUrl();

        try
        {
          ListView drawerList;
          final HeaderViewListAdapter headerViewListAdapter;
          final ListAdapter wrappedAdapter;

          drawerList = ZUMMain.getDrawerList(main);
          // The cast assumes the drawer list wraps its MenuAdapter in a HeaderViewListAdapter. Any
          // mismatch lands in the catch. notifyDataSetChanged makes the adapter recompute enabled
          // rows and highlights for the new URL.
          headerViewListAdapter = (HeaderViewListAdapter)(drawerList.getAdapter());
          wrappedAdapter = headerViewListAdapter.getWrappedAdapter();

          ((MenuAdapter)(wrappedAdapter)).notifyDataSetChanged();
        }

        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }

    @Override
    public final void onProgressChanged(BrowserTab tab, int progress)

    {
      if (tab != null)
      {
        setProgress(true, progress);
      }
    }

    @Override
    public final void onPageFinished(BrowserTab tab, String url)
    {
      if (tab != null)
      {
        // The base class handles page finish before this client's work.
        super.onPageFinished(tab, url);

        if (main.getString(R.string.initial_url).equals(url))
        {
          // Clear cache and history on the initial page.
          WebViewEx mainTabWebView = (WebViewEx)main.getWebView();
          if (mainTabWebView != null)
          {
            // clearCache(true) also deletes disk cache files, and clearHistory empties the
            // back-forward list. The initial page also skips the URL sync and thumbnail capture
            // below.
            mainTabWebView.clearCache(true);
            mainTabWebView.clearHistory();
          }
        }
        else
        {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
          {
            ZUMMain.navigateTo(main, url);
          }

          tab.getUrl();
          main.syncCurrentUrl();

          try
          {
            ListView drawerList;
            final HeaderViewListAdapter headerViewListAdapter;
            final ListAdapter wrappedAdapter;

            drawerList = ZUMMain.getDrawerList(main);
            headerViewListAdapter = (HeaderViewListAdapter)(drawerList.getAdapter());
            wrappedAdapter = headerViewListAdapter.getWrappedAdapter();


            ((MenuAdapter)(wrappedAdapter)).notifyDataSetChanged();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }

          // Locked on this client. A thumbnail is captured only for a current tab that has none,
          // so it comes from the first finished page. TabCountClickListener refreshes it later.
          synchronized(this)
          {
            BrowserTab currentTab = ZUMMain.getTabManager(main).getCurrentTab();
            if (currentTab != null)
            {
              if(currentTab.getThumbnail()==null)
              {
                main.captureTabThumbnail();

                currentTab.setThumbnail(main.mainTab.getThumbnail());
              }
            }
          }
        }
      }
    }

    @Override
    public final void onPageHistoryUpdated(BrowserTab tab)
    {
      if (tab != null)
      {
        tab.getUrl();
        main.syncCurrentUrl();
        // The bar is hidden at once here, without the 600 ms delay used after 100%.
        setProgress(false, 0);

        try
        {
          ListView drawerList;
          final HeaderViewListAdapter headerViewListAdapter;
          final ListAdapter wrappedAdapter;

          drawerList = ZUMMain.getDrawerList(main);
          headerViewListAdapter = (HeaderViewListAdapter)(drawerList.getAdapter());
          wrappedAdapter = headerViewListAdapter.getWrappedAdapter();

          ((MenuAdapter)(wrappedAdapter)).notifyDataSetChanged();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }

    @Override
    public final void doUpdateVisitedHistory(BrowserTab tab, String url, boolean isReload)
    {
      // Only syncs the activity's current URL. Progress and the menu are left alone.
      if (tab != null)
      {
        tab.getUrl();
        main.syncCurrentUrl();
      }
    }

    @Override
    public final void onFormResubmit(Message message)
    {
      // The given message goes on to its target. A null message is ignored.
      if (message != null)
      {
        message.sendToTarget();
      }
    }

    @Override
    public final void onReceivedSslError(BrowserTab tab, SslErrorHandler sslErrorHandler, SslError sslError)
    {
      if (sslErrorHandler != null)
      {
        // Every SSL error cancels the load. This client never proceeds past one.
        sslErrorHandler.cancel();
      }
    }

    @Override
    public final void onLoadError(BrowserTab tab, String uri)
    {
      if (tab != null)
      {
        // The tab stops loading first. The failed URI is passed as both the first and last
        // argument around a body whose onload calls scriptHelper.onShowNetworkErrorView(). The
        // activity's error view is also shown directly.
        tab.stopLoading();
        tab.loadData(uri, "<html><body onload='scriptHelper.onShowNetworkErrorView();'></body></html>", "text/html", "utf-8", uri);
        main.showNetworkErrorView(true);
      }
    }
  }
