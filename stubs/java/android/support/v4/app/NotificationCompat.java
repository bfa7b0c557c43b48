/*
 * Stands for the support library's v4 NotificationCompat (Builder, BigTextStyle, BigPictureStyle); hands on to
 * android.app.Notification.Builder and its styles.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat
{
	public static class Builder
	{
		private final Notification.Builder builder;

		public Builder(Context context)
		{
			builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon)
		{
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title)
		{
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text)
		{
			builder.setContentText(text);
			return this;
		}

		public Builder setTicker(CharSequence tickerText)
		{
			builder.setTicker(tickerText);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel)
		{
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setOngoing(boolean ongoing)
		{
			builder.setOngoing(ongoing);
			return this;
		}

		public Builder setVisibility(int visibility)
		{
			builder.setVisibility(visibility);
			return this;
		}

		public Builder setDefaults(int defaults)
		{
			builder.setDefaults(defaults);
			return this;
		}

		public Builder setPriority(int priority)
		{
			builder.setPriority(priority);
			return this;
		}

		public Builder setLights(int argb, int onMs, int offMs)
		{
			builder.setLights(argb, onMs, offMs);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent)
		{
			builder.setContentIntent(intent);
			return this;
		}

		public Builder addAction(int icon, CharSequence title, PendingIntent intent)
		{
			builder.addAction(icon, title, intent);
			return this;
		}

		public Builder setStyle(Style style)
		{
			// A null style throws NullPointerException here, while the support library's Builder
			// accepts null and clears the style.
			builder.setStyle(style.style);
			return this;
		}

		public Notification build()
		{
			return builder.build();
		}
	}

	public abstract static class Style
	{
		final Notification.Style style;

		Style(Notification.Style style)
		{
			this.style = style;
		}
	}

	public static class BigTextStyle extends Style
	{
		public BigTextStyle()
		{
			super(new Notification.BigTextStyle());
		}

		public BigTextStyle bigText(CharSequence text)
		{
			((Notification.BigTextStyle) style).bigText(text);
			return this;
		}
	}

	public static class BigPictureStyle extends Style
	{
		public BigPictureStyle()
		{
			super(new Notification.BigPictureStyle());
		}

		public BigPictureStyle bigPicture(Bitmap picture)
		{
			((Notification.BigPictureStyle) style).bigPicture(picture);
			return this;
		}

		public BigPictureStyle setSummaryText(CharSequence text)
		{
			((Notification.BigPictureStyle) style).setSummaryText(text);
			return this;
		}
	}
}
