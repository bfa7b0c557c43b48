/*
 * Stands for the support library's MultiDexApplication; hands on to android.app.Application (the platform loads
 * every dex file itself, so nothing more is needed).
 */
package android.support.multidex;

import android.app.Application;

/**
 * The support library's class also calls MultiDex.install while attaching its base context; this
 * one adds nothing.
 */
public class MultiDexApplication extends Application
{
}
