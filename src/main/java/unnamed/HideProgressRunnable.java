/*
 * ZumWebViewClient.setProgress posts this 600 ms after progress reaches 100. It hides the progress
 * bar unless the main tab has begun loading again in the meantime.
 */
package unnamed;

/*package*/ final class HideProgressRunnable implements Runnable
{
      final ZumWebViewClient owner;

      HideProgressRunnable(ZumWebViewClient client)
      {
        owner = client;
      }

      public final void run()
      {
        try
        {
          // When a new load has started, the bar stays visible so it can show that page's
          // progress.
          if (owner.main.mainTab.isLoading())
          {
            return; //loading next
          }

          owner.setProgress(false, 0);
        }
        catch (Exception e)
        {
        }

        return;
      }
    }
