/*
 * Binds two checkboxes to boolean preferences and writes each change straight back. The next tap's
 * feedback therefore already follows the new setting. The PIN row opens ConfirmPINActivity in its
 * setting mode.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The app's own settings: vibration and click tone on each tap, and the app PIN.
 */
public class ConfigAppActivity extends BaseCarActivity {

    private CheckBox vibrationCheckBox;
    private CheckBox toneCheckBox;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_app);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        vibrationCheckBox = (CheckBox)findViewById(R.id.vibration);
        toneCheckBox = (CheckBox)findViewById(R.id.tone);
        // The keys giveFeedback reads.
        vibrationCheckBox.setChecked(app.getPreferences().getBoolean("app.eu.sniper.vibration", false));
        // Both settings read as off when their key has never been written.
        toneCheckBox.setChecked(app.getPreferences().getBoolean("app.eu.sniper.tonApp", false));

        // Listeners are attached only after the boxes are set from the preferences, so loading the
        // screen does not write the values back.
        vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes the preference before returning, so giveFeedback on the next tap
                // sees the new value.
                app.getPreferences().edit().putBoolean("app.eu.sniper.vibration", isChecked).commit();
            }
        });
        toneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.getPreferences().edit().putBoolean("app.eu.sniper.tonApp", isChecked).commit();
            }
        });

        findViewById(R.id.appPin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveFeedback();
                // The "SET PIN" extra picks the mode in which, as AppTest shows, the PIN must be
                // entered twice the same before it is stored.
                startActivity(new Intent(getApplicationContext(), ConfirmPINActivity.class).putExtra("name", "SET PIN"));
                overridePendingTransition(0,0);
            }
        });
    }
}
