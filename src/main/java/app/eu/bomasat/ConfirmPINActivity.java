/*
 * A four-digit keypad for the app's own lock PIN, whose behaviour depends on the "name" extra. In
 * "SET PIN" mode the PIN is entered twice and, if both entries match, stored in preferences under
 * app.eu.sniper.pinApp. In "GET PIN" mode the entry is compared with that stored value and the
 * screen closes on a match; any other mode only shows the wrong-PIN toast. The digit buttons fill
 * the four slots through appendDigit, the back key removes the last digit, and the OK button runs
 * the check. The window flags let the screen show over the lock screen, turn the display on and
 * keep it on.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ConfirmPINActivity extends BaseCarActivity {

    private TextView pinDigit1View;
    private TextView pinDigit2View;
    private TextView pinDigit3View;
    private TextView pinDigit4View;
    /**
     * Number of digits entered, from 0 to 4; while it is below 4 it is also the slot that the next
     * digit fills.
     */
    private int pinIndex = 0;
    /**
     * Read from the "name" extra and compared with equals() throughout, so the extra is expected
     * to be present.
     */
    private String mode;
    private TextView pinNameView;
    /**
     * Null until the first entry in SET PIN mode is accepted; it then holds that entry for
     * comparison with the confirmation.
     */
    private String firstPin = null;
    private Button okButton;

    /**
     * Writes the digit into the slot at pinIndex and removes the lock background by setting
     * resource 0.
     */
    private void appendDigit(String digit) {
        giveFeedback();
        switch (pinIndex) {
            case 0:
                pinDigit1View.setText(digit);
                pinDigit1View.setBackgroundResource(0);
                break;
            case 1:
                pinDigit2View.setText(digit);
                pinDigit2View.setBackgroundResource(0);
                break;
            case 2:
                pinDigit3View.setText(digit);
                pinDigit3View.setBackgroundResource(0);
                break;
            case 3:
                pinDigit4View.setText(digit);
                pinDigit4View.setBackgroundResource(0);
                // Submit automatically after the fourth digit, unless a new PIN is being set
                pinIndex++;
                // The check runs 200 ms later through a Handler on the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!mode.equals("SET PIN")) {
                            okButton.callOnClick();
                        }
                    }
                }, 200);
            default:
                return;
        }
        pinIndex++;
    }

    /**
     * Returns all four slots to empty with the lock drawable and resets pinIndex, so the next
     * digit goes into the first slot.
     */
    private void clearPin() {
        pinDigit1View.setText("");
        pinDigit1View.setBackgroundResource(R.drawable.lock);
        pinDigit2View.setText("");
        pinDigit2View.setBackgroundResource(R.drawable.lock);
        pinDigit3View.setText("");
        pinDigit3View.setBackgroundResource(R.drawable.lock);
        pinDigit4View.setText("");
        pinDigit4View.setBackgroundResource(R.drawable.lock);
        pinIndex = 0;
    }

    /**
     * Concatenates whatever the slots hold, so a partial entry gives a shorter string: after taps
     * on 1 and 2 it returns "12".
     */
    private String getEnteredPin() {
        return pinDigit1View.getText().toString()+ pinDigit2View.getText().toString()+
                pinDigit3View.getText().toString()+pinDigit4View.getText().toString();
    }

    /**
     * Only SET PIN mode navigates away, to SettingsActivity; in every other mode pressing back is
     * ignored. The OK handler also calls this method to leave after a PIN is saved.
     */
    @Override
    public void onBackPressed() {
        if (mode.equals("SET PIN")){
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pin);
        app = (BaseApp)getApplicationContext();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        mode = getIntent().getStringExtra("name");

        // In GET PIN mode the navigation buttons are not set up.
        if (!mode.equals("GET PIN")) {
            setupNavButtons();
        }

        pinDigit1View = (TextView) findViewById(R.id.PIN1);
        pinDigit2View = (TextView) findViewById(R.id.PIN2);
        pinDigit3View = (TextView) findViewById(R.id.PIN3);
        pinDigit4View = (TextView) findViewById(R.id.PIN4);
        okButton = (Button)findViewById(R.id.ok);
        pinNameView = (TextView)findViewById(R.id.PINname);
        if (mode.equals("SET PIN")){
            pinNameView.setText(getResources().getText(R.string.setAppPin));
        } else if (mode.equals("GET PIN")){
            pinNameView.setText(getResources().getText(R.string.lockedApp));
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveFeedback();
                // The first OK saves the entry in firstPin, switches the label to confirmAppPin
                // and reaches clearPin below. The second OK either saves the PIN or resets to the
                // first step.
                if (mode.equals("SET PIN")) {
                    if (firstPin != null) {
                        if (firstPin.equals(getEnteredPin())) {
                            // commit() writes synchronously, so the PIN is stored before this
                            // screen leaves.
                            app.getPreferences().edit().putString("app.eu.sniper.pinApp", getEnteredPin()).commit();
                            onBackPressed();
                            return;
                        } else {
                            firstPin = null;
                            pinNameView.setText(getResources().getText(R.string.pinApp));
                            clearPin();
                            Toast.makeText(ConfirmPINActivity.this, getResources().getText(R.string.differentPin), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        pinNameView.setText(getResources().getText(R.string.confirmAppPin));
                        firstPin = getEnteredPin();
                    }
                } else if (mode.equals("GET PIN")) {
                    // With no stored PIN, getString returns null and equals(null) is false, so
                    // every entry is rejected.
                    if (getEnteredPin().equals(app.getPreferences().getString("app.eu.sniper.pinApp", null))) {
                        // Calls Activity's own onBackPressed, which finishes the activity; this
                        // bypasses the override above, which does nothing outside SET PIN mode.
                        ConfirmPINActivity.super.onBackPressed();
                        return;
                    } else {
                        clearPin();
                        Toast.makeText(ConfirmPINActivity.this,getResources().getText(R.string.wrongPin),Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    // Any mode other than SET PIN or GET PIN only shows the toast and clears the
                    // slots.
                    Toast.makeText(ConfirmPINActivity.this,getResources().getText(R.string.wrongPin),Toast.LENGTH_SHORT).show();
                }
                clearPin();
            }
        });

        findViewById(R.id.one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("1");
            }
        });
        findViewById(R.id.two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("2");
            }
        });
        findViewById(R.id.three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("3");
            }
        });
        findViewById(R.id.four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("4");
            }
        });
        findViewById(R.id.five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("5");
            }
        });
        findViewById(R.id.six).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("6");
            }
        });
        findViewById(R.id.seven).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("7");
            }
        });
        findViewById(R.id.eight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("8");
            }
        });
        findViewById(R.id.nine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("9");
            }
        });
        findViewById(R.id.zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("0");
            }
        });
        // Clears the slot numbered pinIndex (counting from 1) and steps back. For example, after
        // three digits pinIndex is 3, so PIN3 is cleared and pinIndex becomes 2; at 0 nothing
        // changes.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveFeedback();
                switch (pinIndex) {
                    case 1:
                        pinDigit1View.setText("");
                        pinDigit1View.setBackgroundResource(R.drawable.lock);
                        break;
                    case 2:
                        pinDigit2View.setText("");
                        pinDigit2View.setBackgroundResource(R.drawable.lock);
                        break;
                    case 3:
                        pinDigit3View.setText("");
                        pinDigit3View.setBackgroundResource(R.drawable.lock);
                        break;
                    case 4:
                        pinDigit4View.setText("");
                        pinDigit4View.setBackgroundResource(R.drawable.lock);
                        break;
                    default:
                        return;
                }
                pinIndex--;
            }
        });
    }
}
