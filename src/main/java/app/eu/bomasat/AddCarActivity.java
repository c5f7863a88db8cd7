/*
 * Takes a new car's name, tracker number and PIN from three fields. On a long press of the set row
 * it stores the car in the application's car map, makes it the selected car, saves the map and
 * returns to the car list. Cars are keyed by name, so adding a name that already exists replaces
 * that car in the map.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.eu.bomasat.model.Car;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adds a car by its name, the tracker's phone number and the tracker's PIN, on a long press of
 * the set row.
 */
public class AddCarActivity extends BaseCarActivity {

    private RelativeLayout setLayout;
    private EditText nameInput;
    private EditText numberInput;
    private EditText pinInput;

    @Override
    public void onBackPressed() {
        // Back always opens a fresh car list and finishes this screen, with the transition
        // animation switched off.
        startActivity(new Intent(getApplicationContext(), CarListActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        // The keyboard stays hidden until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        nameInput = (EditText)findViewById(R.id.carName);
        numberInput = (EditText)findViewById(R.id.phoneNumber);
        pinInput = (EditText)findViewById(R.id.pin);

        setLayout = (RelativeLayout)findViewById(R.id.set);
        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                giveFeedback();
                // A new car starts with the default alarm texts.
                Car car = new Car(nameInput.getText().toString(), numberInput.getText().toString(), pinInput.getText().toString(),
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.texts))));
                // The car goes into the map before setSelectedCar, which stores the car's name as
                // the selected key in the preferences.
                app.getCars().put(car.getName(), car);
                app.setSelectedCar(car);
                saveCars();
                // Reuses the Back path, so a saved car takes the user straight to the car list.
                onBackPressed();
                return false;
            }
        });
    }
}
