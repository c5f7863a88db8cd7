/*
 * Shows the saved cars through CarAdapter. A tap makes the tapped car the selected one, which
 * BaseApp writes to the preferences at once. The list and the car name in the header are then
 * redrawn to match.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.eu.bomasat.adapter.CarAdapter;

/**
 * Lists the saved cars; tapping one selects it, and the add row opens AddCarActivity.
 */
public class CarListActivity extends BaseCarActivity {

    private ListView carList;
    private CarAdapter carAdapter;
    private RelativeLayout addCarRow;

    @Override
    public void onBackPressed() {
        // Back returns to Home, not to whichever screen opened the list.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        carList = (ListView)findViewById(R.id.cars);
        addCarRow = (RelativeLayout)findViewById(R.id.addCar);

        carAdapter = new CarAdapter(this);
        carList.setAdapter(carAdapter);

        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                giveFeedback();
                app.setSelectedCar(carAdapter.getCar(position));
                // Redrawn after the selection changes, so the rows and then the header reflect the
                // newly chosen car.
                carAdapter.notifyDataSetChanged();
                updateCarName();
            }
        });

        bindActivityClick(addCarRow, AddCarActivity.class, null);
    }
}
