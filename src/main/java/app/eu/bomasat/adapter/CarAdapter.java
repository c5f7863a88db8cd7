/*
 * Shows the app's cars as a list of name rows and highlights the one BaseApp reports as selected.
 * Rows index into a list copied from BaseApp's car collection, so positions follow that
 * collection's value order and only change when notifyDataSetChanged copies it again.
 */
package app.eu.bomasat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.eu.bomasat.BaseApp;
import app.eu.bomasat.R;
import app.eu.bomasat.model.Car;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends BaseAdapter {
	private List<Car> cars;
	private Activity activity;
	/**
	 * Static, so every adapter instance shares it, and each constructor replaces it with the
	 * inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;

	public CarAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cars = new ArrayList<>(((BaseApp)this.activity.getApplicationContext()).getCars().values());
	}

	public Car getCar(int id) {
		return cars.get(id);
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return getCar(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null) {
			vi = inflater.inflate(R.layout.list_item_car, null);
		}
		TextView name = (TextView)vi.findViewById(R.id.carNameItem);
		name.setText(cars.get(position).getName());

		// Highlight the currently selected car
		Car car = ((BaseApp)activity.getApplicationContext()).getSelectedCar();
		// Resource 0 clears the background, so a recycled row that was highlighted for another car
		// loses the highlight.
		name.setBackgroundResource(car != null && car.equals(cars.get(position)) ? R.drawable.enter_text_background : 0);

		return vi;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Re-copying before calling super means the count and rows that the list view then
		// requests come from the fresh copy.
		this.cars = new ArrayList<>(((BaseApp)activity.getApplicationContext()).getCars().values());
		super.notifyDataSetChanged();
	}
}
