/*
 * One confirmation screen serves two commands, chosen by the int "type" extra. A value of 0, which
 * is also the default when the extra is missing, shows the sleep label, icon and warning and binds
 * a long press on the set row to "SLEEP". Any other value shows the default-settings texts and
 * binds "DEFAULT". FunctionsActivity opens this screen with type 0.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eu.bomasat.Utility.StretchImage;

public class ConfirmCommandActivity extends BaseCarActivity {

    private RelativeLayout setLayout;
    private StretchImage labelImage;
    private TextView labelText;
    private TextView confirmationText;

    @Override

    public void onBackPressed() {
        // Uses the same test and default as onCreate, so a sleep screen always goes back to
        // FunctionsActivity and any other type goes to SettingsActivity.
        if (getIntent().getIntExtra("type", 0) == 0){
            startActivity(new Intent(getApplicationContext(), FunctionsActivity.class));
        }else{
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        }
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_command);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        setLayout = (RelativeLayout)findViewById(R.id.set);
        labelText = (TextView)findViewById(R.id.labelText);
        labelImage = (StretchImage)findViewById(R.id.labelImg);
        confirmationText = (TextView)findViewById(R.id.confirmationText);
        if (getIntent().getIntExtra("type",0) == 0){
            labelText.setText(getResources().getText(R.string.sleep));
            labelImage.setBackgroundResource(R.drawable.icon_sleep);
            confirmationText.setText(getResources().getText(R.string.sleepAttention));
            bindLongClickSend(setLayout,"SLEEP",false);
        } else {
            labelText.setText(getResources().getText(R.string.defaulttt));
            labelImage.setBackgroundResource(R.drawable.icon_default);
            bindLongClickSend(setLayout,"DEFAULT",false);
            confirmationText.setText(getResources().getText(R.string.defaultAttention));
        }
    }
}
