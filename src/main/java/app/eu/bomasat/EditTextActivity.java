/*
 * Edits one alarm text of the selected car; the "type" extra, default 0, is the zero-based index
 * into getAlarmTexts(). The current text fills both the label and the input. A long press on the
 * set row passes "TEXT<n> ALARM! <text>" to sendCommand with n equal to index plus one, then
 * updates the car's list and saves the text to preferences. Back reopens ConfigTextActivity.
 */
package app.eu.bomasat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EditTextActivity extends BaseCarActivity {

    private TextView labelView;
    private EditText textInput;
    private int typeIndex;
    private RelativeLayout setLayout;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), ConfigTextActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        // ConfigTextActivity supplies this as the tapped row position.
        typeIndex=getIntent().getIntExtra("type",0);

        labelView = (TextView)findViewById(R.id.label);
        textInput = (EditText)findViewById(R.id.text);
        setLayout = (RelativeLayout)findViewById(R.id.set);

        // Without a selected car both views stay empty, but the long press still sends the
        // command; only the local update is skipped.
        if (app.getSelectedCar()!=null){
            labelView.setText(app.getSelectedCar().getAlarmTexts().get(typeIndex));
            textInput.setText(app.getSelectedCar().getAlarmTexts().get(typeIndex));
        }

        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only events that carry the Enter key hide the keyboard and consume the action;
                // IME actions that arrive with a null event return false and get default handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //hide keyboard
                    in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                giveFeedback();
                app.setConfigSent(true);
                // For example, typeIndex 2 and the text "Door" give "TEXT3 ALARM! Door".
                sendCommand("TEXT"+(typeIndex+1)+" ALARM! " + textInput.getText().toString());
                if (app.getSelectedCar()!=null){
                    app.getSelectedCar().getAlarmTexts().set(typeIndex, textInput.getText().toString());
                    // The preference key uses the zero-based index, unlike the command number:
                    // index 2 is stored under app.eu.sniper.text2. commit() writes synchronously.
                    app.getPreferences().edit().putString("app.eu.sniper.text"+typeIndex, textInput.getText().toString()).commit();
                }
                return false;
            }
        });
    }
}
