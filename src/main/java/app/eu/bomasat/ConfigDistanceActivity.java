/*
 * Reads a distance from a text field. On a long press of the set row it marks the configuration as
 * sent in the application, then hands "DISTANCE " plus the typed text to sendCommand.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Sends the alarm distance as "DISTANCE <number>" on a long press of the set row.
 */
public class ConfigDistanceActivity extends BaseCarActivity {

    private RelativeLayout setLayout;
    private EditText distanceInput;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_distance);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        distanceInput = (EditText)findViewById(R.id.distance);
        setLayout = (RelativeLayout)findViewById(R.id.set);
        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                giveFeedback();
                app.setConfigSent(true);
                // The text is appended as typed, so an empty field sends "DISTANCE " with nothing
                // after it; typing 500 gives "DISTANCE 500".
                sendCommand("DISTANCE " + distanceInput.getText());
                // Returning false leaves the long press marked as not consumed.
                return false;
            }
        });
    }
}
