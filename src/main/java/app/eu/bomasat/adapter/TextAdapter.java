/*
 * Lists a fixed number of texts from the app's string array resource, one text row per entry.
 */
package app.eu.bomasat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.eu.bomasat.R;

public class TextAdapter extends BaseAdapter {
	private Activity activity;
	private static LayoutInflater inflater = null;

	public TextAdapter(Activity a) {
		this.activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String getText(int id) {
		// Reads the string array resource again on every call and indexes it by position, so the
		// array needs at least seven entries to match the count below.
		return this.activity.getResources().getStringArray(R.array.texts)[id];
	}

	@Override
	public int getCount() {
		// The row count is fixed here rather than taken from the array's length.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return getText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null) {
			vi = inflater.inflate(R.layout.list_item_text, null);
		}
		
		TextView text = (TextView)vi.findViewById(R.id.text);
		text.setText(getText(position));
		
		return vi;
	}
	
}
