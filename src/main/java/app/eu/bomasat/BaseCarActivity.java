/*
 * Base for the app's car screens. It sends text commands by SMS to the selected car's phone
 * number, prefixed with that car's PIN, records each sent command in the car's history and saves
 * the car list to preferences. A command goes through sendCommand, which stores it in pendingText
 * and either sends it at once or first asks for SMS and location permissions;
 * onRequestPermissionsResult then sends the stored text once request 1 is granted. The class also
 * wires the four navigation buttons, highlights the one for the current screen, gives optional
 * vibration or click feedback, and on resume opens ConfirmPINActivity when the app needs a PIN.
 * Subclasses must set app and progressDialog before these helpers run.
 */
package app.eu.bomasat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.eu.bomasat.Utility.ObjectSerializer;
import app.eu.bomasat.model.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseCarActivity extends Activity {
	/**
	 * Checked before every send; all four must be held, otherwise all four are requested together
	 * under request code 1.
	 */
	private static final String	appPermissions[]			= { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS,
																	Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS };
	/**
	 * Requested on its own when a send throws an exception whose text names READ_PHONE_STATE; it
	 * reuses request code 1, so granting it retries the pending send.
	 */
	private static final String	phoneStatePermission[]		= { Manifest.permission.READ_PHONE_STATE };
	protected Dialog			progressDialog;
	protected BaseApp			app;
	/**
	 * Command waiting to be sent, kept in a field so the send can be repeated from
	 * onRequestPermissionsResult after the permission dialog closes.
	 */
	protected String			pendingText;
	/**
	 * Sends "<PIN> <pendingText>" to the selected car, so PIN 1234 with text "CONFIG TEL" sends
	 * "1234 CONFIG TEL". Only if the send call returns without throwing does the toast show, a
	 * type 1 HistoryEntry with a dd.MM.yyyy HH:mm stamp get added and the list get saved.
	 */
	private void sendSms() {
		try {
			SmsManager.getDefault().sendTextMessage(app.getSelectedCar().getPhoneNumber(), null, app.getSelectedCar().getPin() + " " + pendingText, null, null);
			Toast.makeText(this, getResources().getText(R.string.smsSent), Toast.LENGTH_SHORT).show();
			Log.i("GPSLOC", "SMS to " + app.getSelectedCar().getPhoneNumber() + ": " + pendingText);
			app.getSelectedCar().getMessages().add(new HistoryEntry(1, pendingText, new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date())));
			// The whole car list is serialized into one preference string under the same key
			// saveCars uses, so the new history entry survives restarts.
			app.getPreferences().edit().putString("app.eu.sniper.cars", ObjectSerializer.serialize(app.getCars())).commit();
		} catch (Exception e) {
			// A missing phone-state permission is detected only from the exception text and
			// requested unless already held; any other failure shows the failure toast. Either way
			// the progress dialog is hidden.
			if (e.toString().contains("android.permission.READ_PHONE_STATE") && !app.hasPermissions(phoneStatePermission))
				ActivityCompat.requestPermissions(this, phoneStatePermission, 1);
			else Toast.makeText(this, getResources().getText(R.string.smsFailed), Toast.LENGTH_SHORT).show();
			if(progressDialog != null) progressDialog.hide();
			e.printStackTrace();
		}
	}
	/**
	 * Builds an untitled, cancelable popup with an indeterminate spinner but does not show it; its
	 * cancel button clears the app's sending flag before dismissing.
	 */
	protected Dialog createProgressDialog() {
		final Dialog dialog = new Dialog(this);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_up_progressbar);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		((ProgressBar)dialog.findViewById(R.id.progressBar)).setIndeterminate(true);
		
		dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				app.setSending(false);
				dialog.dismiss();
			}
		});
		
		return dialog;
	}
	/**
	 * A tap on v opens activityClass without animation. A non-null type becomes the "type" extra,
	 * which setupNavButtons reads on ConfirmCommandActivity and
	 * Jamm_Ring_Towed_ConfirmationActivity to choose the highlighted tab.
	 */
	protected void bindActivityClick(final View v, final Class activityClass, final Integer type) {
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				giveFeedback();
				
				Intent intent = new Intent(getApplicationContext(), activityClass);
				// NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
				// Back cannot return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if(type != null) intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
	}
	/**
	 * Only a long press sends. With no selected car a toast is shown instead; otherwise the
	 * progress dialog is shown if asked for, the sending flag is set and the text goes to
	 * sendCommand.
	 */
	protected void bindLongClickSend(View v, final String text, final boolean progressBar) {
		v.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				giveFeedback();
				
				if(app.getSelectedCar() == null) Toast.makeText(BaseCarActivity.this, getResources().getText(R.string.noCars), Toast.LENGTH_SHORT).show();
				else {
					if(progressBar) progressDialog.show();
					app.setSending(true);
					sendCommand(text);
				}
				
				// Reports the long press as not consumed.
				return false;
			}
		});
	}
	// <editor-fold defaultstate="collapsed" desc="sendCommand method">
	public void sendCommand(String text) {
		// Stored before the permission check so the permission callback can send this same text.
		pendingText = text;
		if (!app.hasPermissions(appPermissions)) ActivityCompat.requestPermissions(this, appPermissions, 1);
		else sendSms();
	}
	// </editor-fold>
	protected void clearCarName() {
		((TextView)findViewById(R.id.carNameTop)).setText(null);
	}
	/**
	 * The null checks let it run from onResume on layouts without carNameTop or before app has
	 * been set.
	 */
	protected void updateCarName() {
		TextView carNameTop = (TextView)findViewById(R.id.carNameTop);
		if(app != null && app.getSelectedCar() != null && carNameTop != null) carNameTop.setText(app.getSelectedCar().getName());
	}
	/**
	 * Expects home, help, carList, settings and carNameTop in the layout, and app already set.
	 */
	protected void setupNavButtons() {
		Button navHome = (Button)findViewById(R.id.home);
		Button navHelp = (Button)findViewById(R.id.help);
		Button navCarList = (Button)findViewById(R.id.carList);
		Button navSettings = (Button)findViewById(R.id.settings);
		
		TextView carNameTop = (TextView)findViewById(R.id.carNameTop);
		
		// Keeps the screen on, turns it on and shows this activity over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		if(app.getSelectedCar() != null) carNameTop.setText(app.getSelectedCar().getName());
		
		// Screens reached from Home get the pressed Home icon. The "type" extra splits shared
		// screens: Jamm_Ring_Towed_ConfirmationActivity with type 3 and ConfirmCommandActivity
		// with type 1 count as settings screens, matching how SettingsActivity launches them.
		if(this instanceof HomeActivity||
			this instanceof OutputActivity||
			this instanceof MonitorActivity||
			this instanceof FunctionsActivity||
			this instanceof SeekbarActivity||
			(this instanceof Jamm_Ring_Towed_ConfirmationActivity && getIntent().getIntExtra("type", 0) != 3) || 
			this instanceof HistoryActivity || 
			(this instanceof ConfirmCommandActivity && getIntent().getIntExtra("type", 0) == 0) ||
			this instanceof ParkMeterActivity)
				navHome.setBackgroundResource(R.drawable.home_press);
		if(this instanceof HelpActivity) navHelp.setBackgroundResource(R.drawable.help_press);
		if(this instanceof CarListActivity || this instanceof AddCarActivity) navCarList.setBackgroundResource(R.drawable.carlist_press);
		if(this instanceof SettingsActivity||
			this instanceof ConfigPinActivity||
			(this instanceof Jamm_Ring_Towed_ConfirmationActivity && getIntent().getIntExtra("type", 0) == 3)||
			this instanceof ConfigTelActivity||
			this instanceof ConfigTextActivity||
			this instanceof ConfigDistanceActivity||
			this instanceof ConfigOutputActivity||
			this instanceof ConfigAppActivity||
			this instanceof ConfigInputActivity || 
			this instanceof EditTextActivity || 
			(this instanceof ConfirmCommandActivity && getIntent().getIntExtra("type", 0) == 1))
			navSettings.setBackgroundResource(R.drawable.settings_press);
		// Each navigation button does nothing on its own screen; otherwise it starts the target as
		// the only activity in a cleared task.
		navHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				giveFeedback();
				if(!(BaseCarActivity.this instanceof HomeActivity)) {
					Intent homeScreen = new Intent(getApplicationContext(), HomeActivity.class);
					homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeScreen);
					overridePendingTransition(0, 0);
				}
			}
		});
		
		navHelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				giveFeedback();
				if(!(BaseCarActivity.this instanceof HelpActivity)) {
					Intent homeScreen = new Intent(getApplicationContext(), HelpActivity.class);
					homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeScreen);
					overridePendingTransition(0, 0);
				}
			}
		});
		
		navCarList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				giveFeedback();
				if(!(BaseCarActivity.this instanceof CarListActivity)) {
					Intent homeScreen = new Intent(getApplicationContext(), CarListActivity.class);
					homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeScreen);
					overridePendingTransition(0, 0);
				}
			}
		});
		
		navSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				giveFeedback();
				if(!(BaseCarActivity.this instanceof SettingsActivity)) {
					Intent homeScreen = new Intent(getApplicationContext(), SettingsActivity.class);
					homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeScreen);
					overridePendingTransition(0, 0);
				}
			}
		});
	}
	/**
	 * Both kinds of feedback are off unless enabled in preferences: a 200 ms vibration and a click
	 * sound.
	 */
	protected void giveFeedback() {
		if(app.getPreferences().getBoolean("app.eu.sniper.vibration", false)) ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
		if(app.getPreferences().getBoolean("app.eu.sniper.tonApp", false)) {
			final AudioManager audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			final int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// play the click at full volume, then, once it has played, restore the previous level
			// and free the player
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			// Each call creates its own player, which releases itself in the completion callback
			// after restoring the volume.
			MediaPlayer click = MediaPlayer.create(BaseCarActivity.this, R.raw.click);
			click.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
					player.release();
				}
			});
			click.start();
		}
	}
	/**
	 * Writes under the same key as sendSms. A failure is only printed, so the change is not
	 * stored.
	 */
	protected void saveCars() {
		try { app.getPreferences().edit().putString("app.eu.sniper.cars", ObjectSerializer.serialize(app.getCars())).commit(); }
		catch(Exception e) { e.printStackTrace(); }
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed rather than hidden so the dialog window does not outlive the activity.
		if(progressDialog != null) progressDialog.dismiss();
	}
	@Override
	public void onPause() {
		super.onPause();
		((BaseApp)getApplicationContext()).onActivityPaused();
		// Hidden rather than dismissed so the same dialog can be shown again after resume.
		if(progressDialog != null) progressDialog.hide();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked. Both permission requests use code 1, so a grant from
		// either one retries pendingText.
		if(requestCode == 1) if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) sendSms();
	}
	@Override
	public void onResume() {
		super.onResume();
		
		BaseApp app = (BaseApp)getApplicationContext();
		
		// When the app flags that a PIN is needed and a PIN is saved, every resumed screen opens
		// ConfirmPINActivity. A resuming ConfirmPINActivity finishes itself first, so the new one
		// replaces it.
		if(app.needsPin && app.getPreferences().contains("app.eu.sniper.pinApp")) {
			if(this instanceof ConfirmPINActivity) finish();
			startActivity(new Intent(getApplicationContext(), ConfirmPINActivity.class).putExtra("name", "GET PIN"));
			overridePendingTransition(0, 0);
		}
		app.onActivityResumed();
		
		updateCarName();
	}
}
