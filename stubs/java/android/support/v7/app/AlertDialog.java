/*
 * Stands for the support library's v7 AlertDialog and its Builder; hands on to android.app.AlertDialog (the
 * builder fills a platform alert dialog through its public setters; an adapter becomes a ListView whose item click
 * reports the position and closes the dialog, as the platform builder's list does).
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog
{
	protected AlertDialog(Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public static class Builder
	{
		private final Context context;
		private final int themeResId;
		private CharSequence title;
		private CharSequence message;
		private View view;
		private ListAdapter adapter;
		private DialogInterface.OnClickListener adapterListener;
		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;
		private CharSequence neutralText;
		private DialogInterface.OnClickListener neutralListener;
		private boolean cancelable = true;

		public Builder(Context context)
		{
			this(context, 0);
		}

		public Builder(Context context, int themeResId)
		{
			this.context = context;
			this.themeResId = themeResId;
		}

		public Builder setTitle(int titleId)
		{
			title = context.getText(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title)
		{
			this.title = title;
			return this;
		}

		public Builder setMessage(int messageId)
		{
			message = context.getText(messageId);
			return this;
		}

		public Builder setMessage(CharSequence message)
		{
			this.message = message;
			return this;
		}

		public Builder setView(View view)
		{
			this.view = view;
			return this;
		}

		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener)
		{
			this.adapter = adapter;
			adapterListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
		{
			positiveText = context.getText(textId);
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
		{
			negativeText = context.getText(textId);
			negativeListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener)
		{
			neutralText = context.getText(textId);
			neutralListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		public AlertDialog create()
		{
			final AlertDialog dialog = new AlertDialog(context, themeResId);
			if (title != null)
			{
				dialog.setTitle(title);
			}
			if (message != null)
			{
				dialog.setMessage(message);
			}
			// The list takes the custom-view slot, so a view given through setView is dropped when
			// an adapter is set; the platform builder shows the list and the custom view both.
			if (adapter != null)
			{
				ListView list = new ListView(dialog.getContext());
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
					{
						if (adapterListener != null)
						{
							adapterListener.onClick(dialog, position);
						}
						dialog.dismiss();
					}
				});
				dialog.setView(list);
			}
			else if (view != null)
			{
				dialog.setView(view);
			}
			if (positiveText != null)
			{
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null)
			{
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			if (neutralText != null)
			{
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
			}
			dialog.setCancelable(cancelable);
			if (cancelable)
			{
				dialog.setCanceledOnTouchOutside(true);
			}
			return dialog;
		}

		public AlertDialog show()
		{
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
