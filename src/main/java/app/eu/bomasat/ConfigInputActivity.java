/*
 * Reuses the on/off confirmation layout with its label swapped for the input text. A long press on
 * each button sends "INPUT ON" or "INPUT OFF".
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Switches the tracker's input with "INPUT ON" and "INPUT OFF".
 */
public class ConfigInputActivity extends BaseCarActivity {

    @Override
    public void onBackPressed() {
        // Back leads to Settings, the screen this one is opened from.
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jamm_ring_towed_confirmation);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        ((TextView)findViewById(R.id.labelText)).setText(getResources().getText(R.string.input));
        bindLongClickSend(findViewById(R.id.on), "INPUT ON", false);
        bindLongClickSend(findViewById(R.id.off), "INPUT OFF", false);
    }
}
