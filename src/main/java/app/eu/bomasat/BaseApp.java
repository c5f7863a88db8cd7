package app.eu.bomasat;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import app.eu.bomasat.Utility.ObjectSerializer;
import app.eu.bomasat.model.Car;

import java.util.HashMap;

/**
 * The application: the saved cars, the selected car, the app PIN lock and the flags the screens
 * share.
 */
public class BaseApp extends Application {
	/**
	 * How long the app may be without a resumed screen before it counts as in the background.
	 */
	private static final long	backgroundDelay	= 1000;
	private SharedPreferences	preferences;
	private HashMap<String, Car>	cars;
	private Car					selectedCar;
	private boolean				sending, configSent, commandSent, leftHome, parkMeterShown;
	public boolean				activityReturnedFromActivity;
	/**
	 * True while the app PIN must be asked: at start and after the app was in the background.
	 */
	public boolean				needsPin	= true;
	private final Handler		handler		= new Handler();
	private final Runnable		lock		= new Runnable() {
		public void run() {
			needsPin = true;
		}
	};
	private MediaPlayer			alarmPlayer;
	private AudioManager		audioManager;
	private int					savedVolume;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		cars = new HashMap<>();
		try { if(preferences.contains("app.eu.sniper.cars")) cars = (HashMap<String, Car>)ObjectSerializer.deserialize(preferences.getString("app.eu.sniper.cars", null)); }
		catch(Exception e) { e.printStackTrace(); }
		selectedCar = cars.get(preferences.getString("app.eu.sniper.selectedCar", ""));
	}
	public SharedPreferences getPreferences() {
		return preferences;
	}
	public HashMap<String, Car> getCars() {
		return cars;
	}
	public Car getSelectedCar() {
		return selectedCar;
	}
	public void setSelectedCar(Car car) {
		selectedCar = car;
		preferences.edit().putString("app.eu.sniper.selectedCar", car.getName()).commit();
	}
	public boolean hasPermissions(String[] permissions) {
		for(String permission : permissions) if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
		return true;
	}
	public boolean isSending() {
		return sending;
	}
	public void setSending(boolean sending) {
		this.sending = sending;
	}
	public void setConfigSent(boolean configSent) {
		this.configSent = configSent;
	}
	public void setCommandSent(boolean commandSent) {
		this.commandSent = commandSent;
	}
	public void setLeftHome(boolean leftHome) {
		this.leftHome = leftHome;
	}
	public void setParkMeterShown(boolean parkMeterShown) {
		this.parkMeterShown = parkMeterShown;
	}
	/**
	 * A screen of the app paused: unless another one resumes shortly, the app went to the
	 * background and the PIN is asked again.
	 */
	public void onActivityPaused() {
		handler.postDelayed(lock, backgroundDelay);
	}
	public void onActivityResumed() {
		handler.removeCallbacks(lock);
		needsPin = false;
	}
	/**
	 * An alarm that still sounds makes way for the new one and keeps the volume from before it; a
	 * player that its popup released throws on isPlaying.
	 */
	public void setAlarm(MediaPlayer alarmPlayer, AudioManager audioManager, int savedVolume) {
		boolean sounding = false;
		try { sounding = this.alarmPlayer != null && this.alarmPlayer.isPlaying(); }
		catch(IllegalStateException released) {}
		if(sounding) this.alarmPlayer.release();
		else this.savedVolume = savedVolume;
		this.alarmPlayer = alarmPlayer;
		this.audioManager = audioManager;
	}
	public MediaPlayer getAlarmPlayer() {
		return alarmPlayer;
	}
	public AudioManager getAudioManager() {
		return audioManager;
	}
	public int getSavedVolume() {
		return savedVolume;
	}
}
