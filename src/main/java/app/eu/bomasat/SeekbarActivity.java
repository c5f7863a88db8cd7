/*
 * One slider screen for three thresholds chosen by the integer "type" extra: 0 tilt in degrees
 * (0–30), 1 speed in km/h (0–200), and any other value battery voltage (progress 0–160). Each
 * branch sets the label, icon and range. It adds a long press on set that sends the command,
 * stores the raw progress on the selected car and writes the whole car list to preferences. It
 * also adds a listener that keeps the value text in step with the slider. The slider then starts
 * from the car's stored value.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.eu.bomasat.Utility.StretchImage;
import app.eu.bomasat.Utility.ObjectSerializer;

import java.io.IOException;

public class SeekbarActivity extends BaseCarActivity{
	private RelativeLayout setButton, unSetPanel;
	private LinearLayout dummyLayout;
	private StretchImage labelIcon;
	private TextView labelText, valueText;
	private SeekBar seekBar;

    @Override
    public void onBackPressed() {
    	startActivity(new Intent (getApplicationContext(), FunctionsActivity.class));
    	finish();
    	overridePendingTransition(0,0);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seekbar);		
		app = (BaseApp) getApplicationContext();
		setupNavButtons();
		
		setButton = (RelativeLayout) findViewById(R.id.set);
		labelIcon = (StretchImage) findViewById(R.id.labelImg);
		labelText = (TextView) findViewById(R.id.labelText);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		valueText = (TextView) findViewById(R.id.value);
		unSetPanel = (RelativeLayout) findViewById(R.id.unSet);
		dummyLayout = (LinearLayout) findViewById(R.id.dummy);
		
		if(getIntent().getIntExtra("type", 0) == 0){
			
			labelText.setText(getResources().getText(R.string.tilt));
			labelIcon.setBackgroundResource(R.drawable.icon_tilt);
			valueText.setText("0 °");
			seekBar.setMax(30);
			
			setButton.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					app.setCommandSent(true);
					// Sends the raw progress, for example "TILT 12" for 12°.
					sendCommand("TILT " + seekBar.getProgress());
					if(app.getSelectedCar() != null) app.getSelectedCar().setTilt(seekBar.getProgress());
					try {
						// The car list is serialized under this key with commit, which writes
						// synchronously. A serialization failure is only printed, and by then the
						// command has been sent and the car updated in memory.
						app.getPreferences().edit().putString("app.eu.sniper.cars", ObjectSerializer.serialize(app.getCars())).commit();
					} catch (IOException e) {
						e.printStackTrace();
					}
					giveFeedback();
					return false;
				}
			});	
			
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					valueText.setText(progress +" °");
				}
			});
			
			// The change listener is attached first, so restoring a stored non-zero value also
			// updates the text. For 0, the preset "0 °" already matches.
			if(app.getSelectedCar() != null) seekBar.setProgress(app.getSelectedCar().getTilt());
		}	
		else if (getIntent().getIntExtra("type", 0) == 1){
			labelText.setText(getResources().getText(R.string.speed));
			labelIcon.setBackgroundResource(R.drawable.icon_speed);
			seekBar.setMax(200);
			valueText.setText("0 km/h");
			
			setButton.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					app.setCommandSent(true);
					// For example, "SPEED 90" for 90 km/h.
					sendCommand("SPEED " + seekBar.getProgress());
					if(app.getSelectedCar() != null) app.getSelectedCar().setSpeed(seekBar.getProgress());
					try {
						app.getPreferences().edit().putString("app.eu.sniper.cars", ObjectSerializer.serialize(app.getCars())).commit();
					} catch (IOException e) {
						e.printStackTrace();
					}
					giveFeedback();
					return false;
				}
			});	
			
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					valueText.setText(progress +" km/h");
				}
			});
			
			if(app.getSelectedCar() != null) seekBar.setProgress(app.getSelectedCar().getSpeed());
		}
		else{
			// Gives the spacer half weight with zero height, to make room for the unset panel
			// shown next.
			dummyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0.5f));
			unSetPanel.setVisibility(View.VISIBLE);
			labelText.setText(getResources().getText(R.string.battery));
			labelIcon.setBackgroundResource(R.drawable.icon_battery);
			seekBar.setMax(160);
			valueText.setText("10.0 V");
			
			// Progress 0..160 maps to 10.0..26.0 V in 0.1 V steps
			setButton.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					app.setCommandSent(true);
					// Progress 125 gives (100 + 125) / 10.0 = 22.5, sent as "BATTERY 22.5". The
					// car keeps the raw 125, not the voltage.
					sendCommand("BATTERY " + (100+ seekBar.getProgress())/10d);
					if(app.getSelectedCar() != null) app.getSelectedCar().setBattery(seekBar.getProgress());
					try {
						app.getPreferences().edit().putString("app.eu.sniper.cars", ObjectSerializer.serialize(app.getCars())).commit();
					} catch (IOException e) {
						e.printStackTrace();
					}
					giveFeedback();
					return false;
				}
			});	
			
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Same mapping as the command, so progress 125 shows "22.5 V". String.format
					// uses the device locale, so the decimal mark may differ from the dot in the
					// sent command.
					valueText.setText(String.format("%.1f V", (10d + ((double)progress /10))));
				}
			});
			
			if(app.getSelectedCar() != null) seekBar.setProgress(app.getSelectedCar().getBattery());
		}	
		
		// Bound in every branch, but the panel is only made visible in the battery branch.
		bindLongClickSend(unSetPanel, "BATTERY 0", false);
	}
	

}
