/*
 * Shows the splash layout and, each time the activity resumes, sends SplashHandler an empty
 * message 2000 ms later; that handler decides what follows. The back key is ignored meanwhile.
 */
package com.evvotia.android.search;

import android.os.AsyncTask;
import android.os.Bundle;

import com.evvotia.android.search.base.BaseFragmentActivity;

import unnamed.SplashHandler;

public class Splash extends BaseFragmentActivity {
  AsyncTask<Void, Integer, Void> task = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);
  }

  @Override
  public void onPostResume() {
    super.onPostResume();
    SplashHandler splashHandler = new SplashHandler(this);
    splashHandler.sendEmptyMessageDelayed(0, 2000);
  }

  @Override
  public void onBackPressed() { }
}
