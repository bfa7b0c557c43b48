/*
 * Stands for the support library's v7 AppCompatActivity; hands on to android.app.Activity (through the v4
 * FragmentActivity stand-in), the toolbar becoming the platform action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Unlike the support class, this one does not implement Menu itself.
 */
public class AppCompatActivity extends FragmentActivity
{
	public void setSupportActionBar(Toolbar toolbar)
	{
		setActionBar(toolbar);
	}
}
