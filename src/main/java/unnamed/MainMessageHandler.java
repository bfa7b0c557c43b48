/*
 * Handler bound to the looper of the thread that builds it, through the no-argument constructor. A
 * message with what == 1 clears the activity's back-pressed-once state. Every other code is
 * ignored, and exceptions are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evvotia.android.search.ZUMMain;

public final class MainMessageHandler extends Handler
{
    final ZUMMain main;

    public MainMessageHandler(ZUMMain activity)
    {
      super();
      main = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
      try
      {
        switch (msg.what)
        {
        case 1:
          ZUMMain.clearBackPressedOnce(main);
          break;

        default:
          break;
        }
      }
      catch (Exception e)
      {
      }
    }
  }
