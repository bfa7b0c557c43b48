/*
 * Feeds a ListView of scanned ZXing results, drawing each row with its display text and a
 * medium-format date, and keeps the owning activity's selected-results list in step with the row
 * checkboxes. getView reads the list's choice mode to show or hide the checkbox, and tags each
 * checkbox with its row position so onCheckedChanged can map a toggle back to a Result. The
 * selection list lives in the activity and is reached through its static getSelectedResults and
 * setSelectedResults; it may be null until the first check, and setSelectionActive is told after
 * each toggle whether any item is still selected.
 */
package unnamed;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.evvotia.android.search.qrcode.QRCodeHistoryActivity;

import java.sql.Date;
import java.util.ArrayList;

public final class HistoryAdapter
extends ArrayAdapter<Result>
implements CompoundButton.OnCheckedChangeListener {
	// QRCodeHistoryActivity
	final QRCodeHistoryActivity activity;
	
	// members
	private Activity context = null;
	/**
	 * Backing list shared with the ArrayAdapter superclass; row positions index straight into it.
	 */
	private ArrayList<Result> results = null;

	// constructor
	public HistoryAdapter(QRCodeHistoryActivity activity, Activity context, ArrayList<Result> results) {
		// The literal is the row layout id given to ArrayAdapter; getView inflates the same id, so
		// both must change together.
		super(context, 2130903127, results);
		this.activity = activity;
		this.context = context;
		this.results = results;
	}

	@Override
	public final View getView(final int positionInHistory, View view, ViewGroup list) {
		if (view == null) {
			// Views are recycled and only a missing one is inflated, so every visibility, tag and
			// checked state below must be written again on each call; a recycled row would
			// otherwise keep the previous row's state.
			view = this.context.getLayoutInflater().inflate(2130903127, null);
		}
		TextView historyText = (TextView) view.findViewById(2131624188);
		ListView historyList = (ListView) list;
		CheckBox checkBox = (CheckBox) view.findViewById(IdResources.checkbox);
		// Only in multiple-choice mode is the checkbox shown and wired to this listener.
		if (historyList.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
			(view.findViewById(IdResources.time)).setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.VISIBLE);
			// onCheckedChanged reads this tag back; a recycled checkbox is retagged with the new
			// row's position. In multiple-choice mode the listener is attached before setChecked
			// below, so restoring the box's state can fire onCheckedChanged, which only re-adds or
			// removes this same result and leaves the selection contents unchanged.
			checkBox.setTag(positionInHistory);
			checkBox.setOnCheckedChangeListener(this);
		} else {
			(view.findViewById(IdResources.time)).setVisibility(View.VISIBLE);
			(view.findViewById(IdResources.checkbox)).setVisibility(View.GONE);
		}
		// A null selection list is treated as nothing selected.
		Result rawResult = this.results.get(positionInHistory);
		
		// check the checkbox if it is in the selected items
		if (QRCodeHistoryActivity.getSelectedResults(this.activity) == null || !QRCodeHistoryActivity.getSelectedResults(this.activity).contains(rawResult)) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);
		}

		// choose the display method depending on the type
		// of the result
		ParsedResult parsedResult = ResultParser.parseResult(rawResult);
		ParsedResultType type = parsedResult.getType();
		String displayedText;

		if (type == ParsedResultType.URI) {
			displayedText = ((URIParsedResult) parsedResult).getURI();
		} else if (type == ParsedResultType.TEXT) {
			displayedText = ((TextParsedResult) parsedResult).getText();
		} else if (type == ParsedResultType.ADDRESSBOOK) {
			AddressBookParsedResult result = (AddressBookParsedResult) parsedResult;
			// Names are joined with no separator and the string resource is appended; e.g. names
			// {A, B} give "AB" followed by that string.
			String[] contactNames = result.getNames();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < contactNames.length; i++) {
				buffer.append(contactNames[i]);
			}
			displayedText = buffer.append(this.activity.getString(2131165490)).toString();
		} else {
			// Every other parsed type shows the raw scanned text.
			displayedText = rawResult.getText();
		}

		historyText.setText(displayedText);
		TextView timeStamp = (TextView) view.findViewById(IdResources.time);
		// getTimestamp is milliseconds since the epoch; java.sql.Date extends java.util.Date, so
		// the date formatter accepts it.
		timeStamp.setText(DateFormat.getMediumDateFormat(this.context).format(new Date(rawResult.getTimestamp())));
		// Replaces the inflated layout params with list-item params: full width, height fitted to
		// the content.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return view;
	}

	// modify checkbox states
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean checked) {
		// Row position stored by getView.
		int index = (Integer) checkBox.getTag();
		// The shared selection list is created lazily on the first toggle.
		if (QRCodeHistoryActivity.getSelectedResults(this.activity) == null) {
			QRCodeHistoryActivity.setSelectedResults(this.activity, new ArrayList<Result>());
		}
		Result selectedResult = this.results.get(index);
		if (checked) {
			// The contains check keeps duplicates out of the list when a row is checked again,
			// e.g. when getView restores an already checked box.
			if (!QRCodeHistoryActivity.getSelectedResults(this.activity).contains(selectedResult)) {
				QRCodeHistoryActivity.getSelectedResults(this.activity).add(this.results.get(index));
			}
		} else {
			QRCodeHistoryActivity.getSelectedResults(this.activity).remove(selectedResult);
		}
		// x ^ true negates x, so selection is marked active exactly when at least one result
		// remains selected.
		this.activity.setSelectionActive(QRCodeHistoryActivity.getSelectedResults(this.activity).isEmpty() ^ true);
	}
}
