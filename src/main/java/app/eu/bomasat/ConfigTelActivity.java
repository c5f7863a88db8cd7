/*
 * Edits three phone numbers for the car. The fields start from the "numberOne", "numberTwo" and
 * "numberThree" intent extras, and a long press on the set row calls app.setConfigSent(true) and
 * then passes "TEL a b c" to sendCommand. There is no validation and no progress dialog on this
 * screen. Back returns to SettingsActivity.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class ConfigTelActivity extends BaseCarActivity {

    private RelativeLayout setLayout;
    private EditText firstNumberInput;
    private EditText secondNumberInput;
    private EditText thirdNumberInput;

    @Override

    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_tel);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setLayout = (RelativeLayout)findViewById(R.id.set);

        firstNumberInput = (EditText)findViewById(R.id.firstNumber);
        secondNumberInput = (EditText)findViewById(R.id.secondNumber);
        thirdNumberInput = (EditText)findViewById(R.id.thirdNumber);

        // getStringExtra returns null when the extra is absent.
        firstNumberInput.setText(getIntent().getStringExtra("numberOne"));
        secondNumberInput.setText(getIntent().getStringExtra("numberTwo"));
        thirdNumberInput.setText(getIntent().getStringExtra("numberThree"));
        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                giveFeedback();
                app.setConfigSent(true);
                // Empty fields still add their separators: "123" with two empty fields gives "TEL
                // 123" followed by two spaces.
                sendCommand("TEL " + firstNumberInput.getText() + " " +
                        secondNumberInput.getText() + " " + thirdNumberInput.getText());
                return false;
            }
        });

    }
}
