/*
 * Stands for the support library's v4 Fragment; hands on to android.app.Fragment (lifecycle, views, child
 * fragments, activity results and onAttach(Context) all come from the platform class).
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment
{
}
