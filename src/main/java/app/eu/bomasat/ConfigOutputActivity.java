/*
 * Mirrors the selected car's output flag in a checkbox and saves the whole car map on each change.
 * HomeActivity reads the flag to hide its output row.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Whether the selected car has an output; without one, Home hides the output row.
 */
public class ConfigOutputActivity extends BaseCarActivity {

    private CheckBox outputCheckBox;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_output);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        outputCheckBox = (CheckBox)findViewById(R.id.hasOutput);
        // With no car selected the box shows checked, matching Car's default of true.
        outputCheckBox.setChecked(app.getSelectedCar() == null || app.getSelectedCar().hasOutput());
        outputCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                giveFeedback();
                // Without a selected car a change only moves the box; nothing is stored.
                if(app.getSelectedCar() != null) {
                    app.getSelectedCar().setHasOutput(isChecked);
                    saveCars();
                }
            }
        });
    }
}
