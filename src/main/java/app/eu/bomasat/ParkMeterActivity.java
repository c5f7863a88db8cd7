/*
 * Runs a local parking countdown set with hour (0–72) and minute pickers and shows it as HH : MM :
 * SS. A looping alarm and a dialog sound at 15 minutes left and again at the end. The on button
 * starts a CountDownTimer only when none is running. The off button cancels it, or resets the
 * pickers to one minute when idle, and onDestroy cancels any live timer. Both alarms raise the
 * music stream to maximum and put back the volume read in onCreate when their dialog closes.
 */
package app.eu.bomasat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class ParkMeterActivity extends BaseCarActivity {
	private	RelativeLayout onButton, offButton, navigateButton;
	private TextView clockText;
	/**
	 * Non-null only while a countdown is live. It is cleared on finish and on off, so a later
	 * start makes a fresh timer.
	 */
	private CountDownTimer timer = null;
	private NumberPicker hourPicker, minutePicker;
	private boolean running = false;
	/**
	 * Last value reported by the countdown; otherwise the picker total in milliseconds.
	 */
	private long remainingMillis = 0;
	private MediaPlayer alarmPlayer;
	private AudioManager audioManager;
	private int savedVolume;
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent (getApplicationContext(), FunctionsActivity.class));
		finish();
		overridePendingTransition(0,0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_meter);		
		app = (BaseApp) getApplicationContext();
		setupNavButtons();
		progressDialog = createProgressDialog();
		app.setParkMeterShown(true);
		
		clockText = (TextView) findViewById(R.id.parkingClock);
		onButton = (RelativeLayout) findViewById(R.id.on);
		offButton = (RelativeLayout) findViewById(R.id.off);
		navigateButton = (RelativeLayout) findViewById(R.id.navigate);
		remainingMillis = 60000;
		
		hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
		minutePicker = (NumberPicker) findViewById(R.id.minutePicker);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(72);
		hourPicker.setWrapSelectorWheel(true);
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setWrapSelectorWheel(true);
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Read before any alarm raises the stream, so it holds the user's own level.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		onButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Example: 1 h 30 min gives (3600 + 1800) * 1000 = 5,400,000 ms. The largest
				// setting, 72 h 59 min, gives 262,740,000 ms, which still fits in an int.
				remainingMillis = (hourPicker.getValue() * 3600 + minutePicker.getValue() * 60) * 1000;
				giveFeedback();
				// A tap while running leaves the timer alone, although the total above has been
				// recomputed from the pickers.
				if(!running){	
					// The pickers move in whole minutes, so this skips only the 0 h 0 min setting.
					if(remainingMillis > 1000){	
						running = true;
						timer = new CountDownTimer(remainingMillis, 1000) {
							public void onTick(long millisUntilFinished) {
								// The warning below tests a 1,000 ms window just above 900,000 ms.
								// With ticks about a second apart, a single tick normally falls in
								// it.
								remainingMillis = millisUntilFinished;
								// Each field is the remainder after the larger units. For example,
								// 5,399,000 ms gives 1 h, 89 − 60 = 29 min and 5,399 − 89 × 60 =
								// 59 s, shown as "01 : 29 : 59".
								clockText.setText(String.format("%02d : %02d : %02d", 
										TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
										TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
										TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
							
								// Warn once when 15 minutes remain
								if (millisUntilFinished < 901000 && millisUntilFinished > 900000) {
									// Its own player, so that the expiry alarm, which takes the
									// field, leaves this one to its dialog.
									final MediaPlayer warningPlayer = MediaPlayer.create(ParkMeterActivity.this, R.raw.park_alarm);
									warningPlayer.setLooping(true);
									// Looping, so it sounds until its dialog is closed.
									warningPlayer.start();
									// The alarm plays on the music stream at full volume. Closing
									// the dialog puts back savedVolume.
									audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
									final AlertDialog.Builder builder = new AlertDialog.Builder(ParkMeterActivity.this);
									builder.setTitle("PARK METER");
									builder.setMessage(R.string.minutesRemaining);
									builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										 public void onClick(DialogInterface dialog, int which) {
											 warningPlayer.release();
											 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
											 dialog.dismiss();
										 }
									});
									final AlertDialog dialog = builder.create();
									// Back and an outside tap close it too.
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										
										@Override
										public void onDismiss(DialogInterface dialog) {
											warningPlayer.release();
											audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
										}
									});
									dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
									dialog.show();
								}
							}
							
							// Plays the end alarm the same way as the warning, but through the
							// alarmPlayer field. It then reloads the picker total so that the next
							// start reuses the same duration.
							public void onFinish() {
								clockText.setText("00 : 00 : 00");
								running = false;		
									
									alarmPlayer = MediaPlayer.create(ParkMeterActivity.this, R.raw.park_alarm);
									alarmPlayer.setLooping(true);
									alarmPlayer.start();
									audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
									final AlertDialog.Builder builder = new AlertDialog.Builder(ParkMeterActivity.this);
									builder.setTitle("PARK METER");
									builder.setMessage(R.string.timeRunOut);
									builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										 public void onClick(DialogInterface dialog, int which) {
											 alarmPlayer.release();
											 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
											 dialog.dismiss();
										 }
									});
									final AlertDialog dialog = builder.create();
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
										
										@Override
										public void onDismiss(DialogInterface dialog) {
											alarmPlayer.release();
											 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
										}
									});
									dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
									dialog.show();	
	
								remainingMillis = (hourPicker.getValue() * 3600 + minutePicker.getValue() * 60) * 1000;
								// The countdown has already ended here. Nulling the field tells
								// onDestroy and the off button that no countdown is live.
								timer.cancel();
								timer = null;
							}
						}.start();		
					}
				}			
			}
		});			
			
		offButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				giveFeedback();
				// Stopping keeps the picker values, so the next start repeats them. Tapping off
				// when idle resets the pickers to 0 h 1 min, which is 60,000 ms.
				if(running){
					timer.cancel();
					timer = null;
					running = false;
				}	
				else {
					hourPicker.setValue(0);
					minutePicker.setValue(1);
				}	
				clockText.setText("00 : 00 : 00");
				remainingMillis = (hourPicker.getValue() * 3600 + minutePicker.getValue() * 60) * 1000;
			}
		});			

		bindLongClickSend(navigateButton, "?", true);
	}

	
	public void onStart() {
		super.onStart();

	}	
	
	@Override
    public void onPause() {
        super.onPause();
        // Sets the same park-meter-shown flag that onCreate sets, this time on leaving the screen.
        app.setParkMeterShown(true);

    }
	
	public void onStop() {
	    super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown ends with its screen, so no alarm or dialog comes from a closed one.
		if(timer != null) timer.cancel();
	}
	

	

}
