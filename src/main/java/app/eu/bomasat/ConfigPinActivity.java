/*
 * Changes the selected car's PIN from three inputs: current PIN, new PIN and its confirmation. A
 * long press on the set row runs the checks in order: a car is selected, the new PIN has four
 * characters, the current PIN matches the car's stored PIN, and the confirmation matches. Only
 * when all of them pass does it show the progress dialog, pass "PIN <new>" to sendCommand and call
 * app.setConfigSent(true). Back returns to SettingsActivity.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ConfigPinActivity extends BaseCarActivity {

    private RelativeLayout setLayout;
    private EditText actualPinInput;
    private EditText newPinInput;
    private EditText confirmPinInput;

    @Override

    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_pin);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        // Created before the listener is bound, because the success path calls show() on it.
        progressDialog = createProgressDialog();

        actualPinInput = (EditText)findViewById(R.id.actualPin);
        newPinInput = (EditText)findViewById(R.id.newPin);
        confirmPinInput = (EditText)findViewById(R.id.confirmPin);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setLayout = (RelativeLayout)findViewById(R.id.set);
        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                giveFeedback();
                if(app.getSelectedCar() == null) {
                    Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.noCars), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the character count is checked here, so an entry of "123" shows the
                    // numberPin toast and then clears all three fields.
                    if (newPinInput.getText().length() != 4) {
                        Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.numberPin), Toast.LENGTH_SHORT).show();
                    } else {
                        // getSelectedCar() cannot be null here, because the first branch already
                        // handled that case; the comparison is against the PIN held in the car
                        // object.
                        if (actualPinInput.getText().toString().equals(app.getSelectedCar().getPin())) {
                            if (newPinInput.getText().toString().equals(confirmPinInput.getText().toString())) {
                                progressDialog.show();
                                sendCommand("PIN " + newPinInput.getText().toString());
                                app.setConfigSent(true);
                                // The success path returns before the clearing below, so the
                                // entered values stay in the fields while the dialog is up.
                                return false;
                            } else {
                                Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.wrongNewPin), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.wrongOldPin), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Each failed check clears all three fields so the user retypes everything;
                    // the no-car branch leaves the fields untouched.
                    actualPinInput.setText("");
                    newPinInput.setText("");
                    confirmPinInput.setText("");
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }
}
