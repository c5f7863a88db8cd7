/*
 * Supplies one car's history entries to a list view. Each row shows the entry's text, its date,
 * and a title and icon chosen by the entry's numeric type. The entries come straight from the car
 * passed to the constructor, or from an empty list when that car is null, so the view then shows
 * no rows. The list is fixed at construction, and getView looks up rows by position on every call.
 */
package app.eu.bomasat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.eu.bomasat.BaseApp;
import app.eu.bomasat.R;
import app.eu.bomasat.model.Car;
import app.eu.bomasat.model.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	
	private List<HistoryEntry> messages;
	private Activity activity;
	/**
	 * Static, so every adapter instance shares it, and each constructor replaces it with the
	 * inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;
    private BaseApp baseApp ;

	public MessageAdapter(Activity activity, Car car) {
		this.activity = activity;
        // Kept so getView can resolve the title strings through the application's resources.
        baseApp = (BaseApp)activity.getApplicationContext();
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        messages = car != null ? car.getMessages() : new ArrayList<>();
	}

	public HistoryEntry getMessage(int id) {
		return messages.get(id);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null) {
            vi = inflater.inflate(R.layout.list_item_message, null);
        }
		
		((TextView)vi.findViewById(R.id.text)).setText(getMessage(position).getText());
		((TextView)vi.findViewById(R.id.date)).setText(getMessage(position).getDate());

		// Type: 2 = incoming SMS, 1 = outgoing SMS, 0 = alarm
		final TextView title = (TextView)vi.findViewById(R.id.title);
		final ImageView status = (ImageView)vi.findViewById(R.id.status);
		if(getMessage(position).getType() == 2) {
			title.setText(baseApp.getResources().getText(R.string.smsIn));
			status.setImageResource(R.drawable.sms_in);
		}
		if(getMessage(position).getType() == 1) {
			title.setText(baseApp.getResources().getText(R.string.smsOut));
			status.setImageResource(R.drawable.sms_out);
		}
        if(getMessage(position).getType() == 0) {
            title.setText(baseApp.getResources().getText(R.string.alarm));
            status.setImageResource(R.drawable.sms_alarm);
        }

		return vi;
	}
	
}
