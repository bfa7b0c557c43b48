/*
 * Handles taps on history rows. Outside selection mode it re-parses the tapped result and acts by
 * type: a URI opens ZUMMain with a VIEW intent, text opens it with a WEB_SEARCH query, an address
 * book entry goes to AddressBookActions.addContact, and any other type is ignored. In selection
 * mode the tap only toggles that row's selection through the activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.evvotia.android.search.ZUMMain;
import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;

public final class HistoryItemClickListener
implements AdapterView.OnItemClickListener {
	final QRCodeHistoryActivity activity;

	public HistoryItemClickListener(QRCodeHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!QRCodeHistoryActivity.isSelectionMode(this.activity)) {

			// The click position is used directly as an index into the activity's history list.
			final ParsedResult parsedResult = ResultParser.parseResult(QRCodeHistoryActivity.getHistory(this.activity).get(position));
			
			// choose the type of handling depending on the type of the result.
			ParsedResultType type = parsedResult.getType();
			Intent intent;
			if (type == ParsedResultType.URI) {
				intent = new Intent(this.activity, ZUMMain.class);
				intent.setAction("android.intent.action.VIEW");
				URIParsedResult thisUri = (URIParsedResult) parsedResult;
				String result = thisUri.getURI();
				if (result != null) {
					// Surrounding whitespace is trimmed before parsing; a null URI leaves the
					// intent with no data.
					intent.setData(Uri.parse(result.trim()));
				}
			} else if (type == ParsedResultType.TEXT) {
				intent = new Intent(this.activity, ZUMMain.class);
				TextParsedResult thisText = (TextParsedResult) parsedResult;
				String result = thisText.getText();
				intent.setAction("android.intent.action.WEB_SEARCH");
				// The scanned text is passed as the search query extra.
				intent.putExtra("query", result);
			} else if (type == ParsedResultType.ADDRESSBOOK) {
				AddressBookParsedResult contact = (AddressBookParsedResult) parsedResult;
				AddressBookActions.addContact(this.activity, contact);
				// Address books are handled by AddressBookActions, so this branch returns before
				// the intent flags and startActivity below.
				return;
			} else {
				// Other result types have no action, so the tap does nothing.
				return;
			}
			// clear top and single top: reuse a running ZUMMain
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.activity.startActivity(intent);
		} else {
			// In selection mode a tap toggles that row rather than opening it.
			QRCodeHistoryActivity.toggleSelection(this.activity, position);
			return;
		}
	}
}
