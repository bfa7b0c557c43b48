/*
 * Extends ExternalUrlHandler. After the base resolve, when no external handler applies
 * (STATE_NONE), the URL's scheme, host and path are checked against the allow pattern. URLs
 * outside it get redirect type 2. handleRedirect then opens the browser from the activity for any
 * nonzero type and returns true.
 */
package unnamed;

import com.evvotia.android.search.ZUMMain;

public final class UrlRequest extends ExternalUrlHandler
{
    final ZUMMain main;
    private String label;
    private String allowPattern;
    private String altPattern;
    private String extra;
    private int redirectType = 0;

    public UrlRequest(ZUMMain activity)
    {
      main = activity;
    }

    public final void setAllowPatternAndLabel(String allowPattern, String label)
    {
      this.allowPattern = allowPattern;
      this.label = label;
    }

    @Override
    public final int resolve()
    {
      // Reset on each call, so the previous URL's decision never carries over.
      redirectType = 0;
      int result = super.resolve();
      if (state == ExternalUrlHandler.STATE_NONE)
      {
        String scheme = null;
        try
        {
          scheme = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        }
        catch (Exception e)
        {
        }
        // Both patterns must match the whole string. A null scheme, or one matching neither
        // pattern, is marked for redirect.
        if (scheme == null || (!scheme.matches(allowPattern) && !scheme
            .matches("file:///android_asset/webkit/")))
        {
          redirectType = 2;
        }
        else
        {
          redirectType = 0;
        }
      }
      return result;
    }

    /**
     * Returns true whenever it hands the URL to the browser. Types 3 and 1 pass extra or
     * altPattern. Type 2 falls to the last branch and passes 0 and null.
     */
    public final boolean handleRedirect()
    {
      boolean jobDone = false;
      if (redirectType != 0)
      {
        if (redirectType == 3)
        {
          ZUMMain.openBrowserFrom(main, url, redirectType, extra);
        }
        else if (redirectType == 1)
        {
          ZUMMain.openBrowserFrom(main, url, redirectType, altPattern);
        }
        else
        {
          ZUMMain.openBrowserFrom(main, url, 0, null);
        }
        jobDone = true;
      }
      return jobDone;
    }
  }
