/*
 * Robolectric tests of app-wide behaviour. They cover cars and the selection surviving a reload,
 * the 500-entry history cap and the PIN lock across screens and the background. They also cover
 * setting the app PIN, tap feedback by vibration and tone, and hiding Home's output row. Helpers
 * inherited from RobolectricBase (addCar, start, open, longPressSms, nextStarted) drive the
 * screens. Calling app.onCreate again reloads cars and selection from the preferences, as a
 * restart would.
 */
package app.eu.bomasat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.eu.bomasat.adapter.MessageList;
import app.eu.bomasat.model.Car;
import app.eu.bomasat.model.HistoryEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends RobolectricBase {
	/**
	 * Indexed by digit, so KEYS[d] is the id of key d; enter maps '7' to KEYS['7' - '0'] =
	 * KEYS[7].
	 */
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };

	private static void enter(Activity pin, String digits) {
		for(char digit : digits.toCharArray()) pin.findViewById(KEYS[digit - '0']).performClick();
		// Idles 300 ms after the last key so work the PIN screen posts with a delay has run before
		// the test checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static void background() {
		// Two seconds exceed BaseApp's 1000 ms background delay, so after a pause this lets the
		// lock runnable set needsPin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void carsAndTheChosenCarSurviveARestartAndCommandsGoToTheChosenCar() throws Exception {
		grantSms();
		addCar("Golf", "0905111222", "1234");
		addCar("Polo", "0905333444", "4321");
		// The last car added is the selected one, since AddCarActivity selects each new car.
		assertEquals("Polo", app.getSelectedCar().getName());
		Activity carList = start(CarListActivity.class, null);
		ListView cars = (ListView)carList.findViewById(R.id.cars);
		// Looks up Golf's row instead of assuming the adapter keeps insertion order.
		int golf = ((Car)cars.getAdapter().getItem(0)).getName().equals("Golf") ? 0 : 1;
		cars.performItemClick(null, golf, golf);
		assertEquals("Golf", ((TextView)carList.findViewById(R.id.carNameTop)).getText().toString());
		// After the reload, two cars remain and Golf is still selected, so both the map and the
		// tap were saved.
		app.onCreate();
		assertEquals(2, app.getCars().size());
		// The command goes to Golf's number with Golf's PIN, not Polo's.
		assertEquals("0905111222: 1234 ?", longPressSms(start(HomeActivity.class, null), R.id.locate));
		app.onCreate();
		// After another reload the outgoing entry is still first and holds only "?", without
		// number or PIN; Polo's history stays empty.
		assertEquals("?", ((HistoryEntry)app.getSelectedCar().getMessages().get(0)).getText());
		assertTrue(app.getCars().get("Polo").getMessages().isEmpty());
	}

	@Test
	public void theHistoryKeepsTheNewest500First() {
		MessageList history = new MessageList();
		// Adds 501 entries, 0 to 500; the list keeps 500 with the newest first, so "500" is at
		// index 0, "0" is dropped and "1" ends at index 499.
		for(int i = 0; i <= 500; i++) history.add(new HistoryEntry(1, "" + i, ""));
		assertEquals(500, history.size());
		assertEquals("500", ((HistoryEntry)history.get(0)).getText());
		assertEquals("1", ((HistoryEntry)history.get(499)).getText());
	}

	@Test
	public void thePinIsAskedAtStartAndAfterTheBackgroundButNotBetweenScreens() {
		// Storing pinApp turns the lock on; the app's needsPin is still true from its field
		// default, so the first Home asks.
		app.getPreferences().edit().putString("app.eu.sniper.pinApp", "1234").commit();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Intent prompt = nextStarted();
		assertEquals("GET PIN", prompt.getStringExtra("name"));
		home.pause();
		// Functions resumes before Home's pause timer fires and cancels it. Functions' own pause
		// is then cancelled at once by Home resuming, so no prompt follows.
		ActivityController<FunctionsActivity> functions = Robolectric.buildActivity(FunctionsActivity.class).setup();
		background();
		functions.pause();
		home.resume();
		assertNull(nextStarted());
		// This time two idle seconds pass between pause and resume, so the lock runs and Home asks
		// again.
		home.pause();
		background();
		home.resume();
		assertStarted(ConfirmPINActivity.class, nextStarted());
		// The PIN screen is built from the first prompt's intent, which carries "GET PIN".
		ConfirmPINActivity pin = Robolectric.buildActivity(ConfirmPINActivity.class, prompt).setup().get();
		// Opening the PIN screen itself does not start another prompt.
		assertNull(nextStarted());
		enter(pin, "1235");
		// A wrong PIN only shows a toast and keeps the screen open; the right one finishes it.
		assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
		assertFalse(pin.isFinishing());
		enter(pin, "1234");
		assertTrue(pin.isFinishing());
	}

	@Test
	public void theAppPinIsSetOnlyWhenEnteredTwiceTheSameAndThenLocksTheApp() throws Exception {
		// Settings, then the app settings, then their PIN row, which opens the PIN screen in "SET
		// PIN" mode.
		Activity pin = open(open(start(SettingsActivity.class, null), R.id.configApp), R.id.appPin);
		enter(pin, "1234");
		pin.findViewById(R.id.ok).performClick();
		enter(pin, "5678");
		pin.findViewById(R.id.ok).performClick();
		assertEquals("The two PINs differ", ShadowToast.getTextOfLatestToast());
		// Two different entries leave nothing stored under pinApp.
		assertFalse(app.getPreferences().contains("app.eu.sniper.pinApp"));
		enter(pin, "1234");
		pin.findViewById(R.id.ok).performClick();
		enter(pin, "1234");
		pin.findViewById(R.id.ok).performClick();
		// Two matching entries store the PIN and return to Settings.
		assertStarted(SettingsActivity.class, nextStarted());
		app.needsPin = true; // as at the next start
		// With the PIN now stored, Home asks for it.
		start(HomeActivity.class, null);
		assertEquals("GET PIN", nextStarted().getStringExtra("name"));
	}

	@Test
	public void withVibrationOnATapVibrates() throws Exception {
		Activity config = open(start(SettingsActivity.class, null), R.id.configApp);
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		// A tap with the setting still off must not vibrate, so the later vibration is caused by
		// switching it on.
		config.findViewById(R.id.home).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		((CheckBox)config.findViewById(R.id.vibration)).setChecked(true);
		config.findViewById(R.id.home).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void withTheToneOnATapClicksAtFullVolumeThenFreesThePlayerAndTheVolume() throws Exception {
		List<ShadowMediaPlayer> clicks = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> clicks.add(shadow));
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Volume 3 is set first so its return can be checked after the click.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		Activity config = open(start(SettingsActivity.class, null), R.id.configApp);
		((CheckBox)config.findViewById(R.id.tone)).setChecked(true);
		config.findViewById(R.id.home).performClick();
		// While the click plays, the music stream is at its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, clicks.size());
		// Two seconds later the single click player has been released and the volume is back at 3.
		assertEquals(ShadowMediaPlayer.State.END, clicks.get(0).getState());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void switchingTheOutputOffHidesHomesOutputRow() throws Exception {
		golf();
		// Golf's output flag starts true, so Home shows the row.
		assertEquals(View.VISIBLE, start(HomeActivity.class, null).findViewById(R.id.output).getVisibility());
		((CheckBox)open(start(SettingsActivity.class, null), R.id.configOutput).findViewById(R.id.hasOutput)).setChecked(false);
		// The reload shows the unchecked flag was saved with the car, not only held in memory.
		app.onCreate();
		assertEquals(View.GONE, start(HomeActivity.class, null).findViewById(R.id.output).getVisibility());
	}
}
