/*
 * Controls output 1 of the selected car with fixed on/off commands and a timed command. The timed
 * command is built from a 1–60 number picker and a minutes/seconds checkbox pair. The picker, unit
 * and an editable output name are loaded from the selected car on creation. They are written back
 * and persisted with saveCars whenever the name changes or the timed command is sent.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

public class OutputActivity extends BaseCarActivity{
	private RelativeLayout onButton, offButton, setButton;
	private NumberPicker timePicker;
	private CheckBox mCheckBox, sCheckBox;
	private EditText outputText;

    @Override
    public void onBackPressed() {
    	startActivity(new Intent (getApplicationContext(), HomeActivity.class));
    	finish();
    	overridePendingTransition(0,0);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_output);		
		app = (BaseApp) getApplicationContext();
		setupNavButtons();
		
		onButton = (RelativeLayout) findViewById(R.id.on);
		offButton = (RelativeLayout) findViewById(R.id.off);
		setButton = (RelativeLayout) findViewById(R.id.set);
		timePicker = (NumberPicker) findViewById(R.id.timePicker);
		mCheckBox = (CheckBox) findViewById(R.id.mCheck);
		sCheckBox = (CheckBox) findViewById(R.id.sCheck);
		outputText = (EditText) findViewById(R.id.outputText);
		
		timePicker.setMinValue(1);
		timePicker.setMaxValue(60);
		timePicker.setWrapSelectorWheel(true);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so the
		// wheel is changed only by scrolling.
		timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		if(app.getSelectedCar() != null) {
			timePicker.setValue(app.getSelectedCar().getOutputTime());
			// The listeners that link the two boxes are attached later, so checking one here does
			// not touch the other.
			if(app.getSelectedCar().isOutputInMinutes()) mCheckBox.setChecked(true);
			else sCheckBox.setChecked(true);
		}
		
		bindLongClickSend(onButton, "OUT1 ON", false);
		bindLongClickSend(offButton, "OUT1 OFF", false);
		
		if(app.getSelectedCar() != null && app.getSelectedCar().getOutputName()!= null) outputText.setText(app.getSelectedCar().getOutputName());
		else outputText.setText(app.getResources().getString(R.string.output));
		
		outputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Empty text is not saved, so clearing the field keeps the last stored name.
				// Non-empty text is stored in upper case on every keystroke.
				if(app.getSelectedCar() != null && outputText.getText().length() > 0){
					app.getSelectedCar().setOutputName(outputText.getText().toString().toUpperCase());
					saveCars();
				}
			}
		});
		
		// The minutes and seconds boxes act as a pair: exactly one stays checked
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Setting the partner to the opposite state fires its listener, which sets this
				// box to the state it already has. CompoundButton does not notify when the state
				// is unchanged, so the bounce stops after one step.
				sCheckBox.setChecked(!isChecked);
			}
		});
		
		sCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCheckBox.setChecked(!isChecked);
			}
		});
		
		setButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				giveFeedback();
				app.setCommandSent(true);
				// Builds, for example, "OUT1 15m" for 15 with minutes checked, or "OUT1 15s"
				// otherwise. Returning false below leaves the long press unconsumed.
				sendCommand("OUT1 " + timePicker.getValue() + (mCheckBox.isChecked() ? "m" : "s"));
				if(app.getSelectedCar() != null) {
					app.getSelectedCar().setOutputInMinutes(mCheckBox.isChecked());
					app.getSelectedCar().setOutputTime(timePicker.getValue());
					saveCars();
				}	
				return false;
			}
		});		
	}	
}
