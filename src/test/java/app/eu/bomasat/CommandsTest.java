/*
 * Robolectric tests of the commands each screen sends to the selected car's tracker by SMS.
 * longPressSms long-presses a view and returns the SMS it caused as "number: PIN command", or null
 * when nothing went out, so each assertion fixes the exact text. Reloading through app.onCreate
 * checks which settings were saved with the car. Further tests cover waiting for permissions, the
 * missing car, leaving Home only on a second Back, and the park meter's countdown, warning and
 * alarms. The device PIN checks are covered too.
 */
package app.eu.bomasat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import app.eu.bomasat.model.Car;
import app.eu.bomasat.model.HistoryEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class CommandsTest extends RobolectricBase {
	/**
	 * Used as the grant results both for SMS_PERMISSIONS and for the single CALL_PHONE request.
	 */
	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
			PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED };

	@Test
	public void locateSendsTheQuestionMarkWithThePinAndLogsIt() throws Exception {
		Car car = golf();
		assertEquals("0905111222: 1234 ?", longPressSms(start(HomeActivity.class, null), R.id.locate));
		HistoryEntry entry = (HistoryEntry)car.getMessages().get(0);
		// Type 1 marks an outgoing SMS; the history keeps only the command, without number and
		// PIN.
		assertEquals(1, entry.getType());
		assertEquals("?", entry.getText());
	}

	@Test
	public void withoutPermissionsTheCommandWaitsForTheGrant() throws Exception {
		addCar("Golf", "0905111222", "1234");
		HomeActivity home = start(HomeActivity.class, null);
		// Without the grant nothing is sent and the SMS permissions are requested.
		assertNull(longPressSms(home, R.id.locate));
		assertArrayEquals(SMS_PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
		grantSms();
		// The grant result with request code 1 sends the command that was waiting.
		home.onRequestPermissionsResult(1, SMS_PERMISSIONS, GRANTED);
		assertEquals("0905111222: 1234 ?", lastSms());
	}

	@Test
	public void withoutACarNothingIsSent() throws Exception {
		grantSms();
		// SMS is granted first, so the toast comes from the missing car and not from permissions.
		assertNull(longPressSms(start(HomeActivity.class, null), R.id.locate));
		assertEquals("No car selected: add a car first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monitorCallsTheCarOnceCallPhoneIsGranted() throws Exception {
		golf();
		Activity monitor = open(start(HomeActivity.class, null), R.id.monitor);
		monitor.findViewById(R.id.call).performClick();
		// The first tap only requests CALL_PHONE; the call intent appears after the grant result.
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(monitor).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		monitor.onRequestPermissionsResult(1, new String[] { Manifest.permission.CALL_PHONE }, GRANTED);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call dials the car's tracker number.
		assertEquals("tel:0905111222", call.getDataString());
	}

	@Test
	public void towedSwitchesTheGps() throws Exception {
		golf();
		Activity towed = open(start(HomeActivity.class, null), R.id.towed);
		// The towed screen's on and off rows switch the GPS.
		assertEquals("0905111222: 1234 GPS ON", longPressSms(towed, R.id.on));
		assertEquals("0905111222: 1234 GPS OFF", longPressSms(towed, R.id.off));
	}

	@Test
	public void backLeavesHomeOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
		HomeActivity home = start(HomeActivity.class, null);
		home.onBackPressed();
		assertEquals("Press Back again to leave", ShadowToast.getTextOfLatestToast());
		// 2.1 s is past the two-second window, so the next Back only shows the toast again; the
		// one right after it finishes Home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void outputSwitchesAndTimedPulsesAreSentAndStored() throws Exception {
		golf();
		Activity output = open(start(HomeActivity.class, null), R.id.output);
		// The output switch is addressed as OUT1.
		assertEquals("0905111222: 1234 OUT1 ON", longPressSms(output, R.id.on));
		assertEquals("0905111222: 1234 OUT1 OFF", longPressSms(output, R.id.off));
		((NumberPicker)output.findViewById(R.id.timePicker)).setValue(5);
		((CheckBox)output.findViewById(R.id.mCheck)).setChecked(true);
		// A time of 5 with minutes checked sends "5m"; the reload shows the time and unit were
		// saved with the car.
		assertEquals("0905111222: 1234 OUT1 5m", longPressSms(output, R.id.set));
		app.onCreate();
		assertEquals(5, app.getSelectedCar().getOutputTime());
		assertTrue(app.getSelectedCar().isOutputInMinutes());
		((CheckBox)output.findViewById(R.id.sCheck)).setChecked(true);
		// Checking seconds then sends "5s" and clears the stored minutes flag.
		assertEquals("0905111222: 1234 OUT1 5s", longPressSms(output, R.id.set));
		assertFalse(app.getSelectedCar().isOutputInMinutes());
	}

	@Test
	public void renamingTheOutputStoresItUpperCasedAndHomeShowsIt() throws Exception {
		golf();
		// The lower-case name typed here is expected back upper-cased after the reload.
		type(start(OutputActivity.class, null), R.id.outputText, "gate");
		app.onCreate();
		assertEquals("GATE", app.getSelectedCar().getOutputName());
		// Home's output label shows the stored name.
		assertEquals("GATE", ((TextView)start(HomeActivity.class, null).findViewById(R.id.output1Text)).getText().toString());
	}

	@Test
	public void functionsSendTheirCommands() throws Exception {
		golf();
		Activity functions = open(start(HomeActivity.class, null), R.id.functions);
		// CONFIG and SIGNAL are sent without an argument.
		assertEquals("0905111222: 1234 CONFIG", longPressSms(functions, R.id.config));
		assertEquals("0905111222: 1234 SIGNAL", longPressSms(functions, R.id.signal));
		// The JAMM and RING screens use on/off rows, each with its own command.
		Activity jamm = open(functions, R.id.jamm);
		assertEquals("0905111222: 1234 JAMM ON", longPressSms(jamm, R.id.on));
		assertEquals("0905111222: 1234 JAMM OFF", longPressSms(jamm, R.id.off));
		Activity ring = open(functions, R.id.ring);
		assertEquals("0905111222: 1234 RING ON", longPressSms(ring, R.id.on));
		assertEquals("0905111222: 1234 RING OFF", longPressSms(ring, R.id.off));
		// SLEEP is sent from its own screen's set row.
		assertEquals("0905111222: 1234 SLEEP", longPressSms(open(functions, R.id.sleep), R.id.set));
	}

	@Test
	public void thresholdsAreSentAndStoredWithTheCar() throws Exception {
		golf();
		Activity functions = start(FunctionsActivity.class, null);
		Activity tilt = open(functions, R.id.tilt);
		((SeekBar)tilt.findViewById(R.id.seekbar)).setProgress(10);
		// Tilt and speed send the slider value unchanged.
		assertEquals("0905111222: 1234 TILT 10", longPressSms(tilt, R.id.set));
		Activity speed = open(functions, R.id.speed);
		((SeekBar)speed.findViewById(R.id.seekbar)).setProgress(120);
		assertEquals("0905111222: 1234 SPEED 120", longPressSms(speed, R.id.set));
		Activity battery = open(functions, R.id.battery);
		((SeekBar)battery.findViewById(R.id.seekbar)).setProgress(25);
		// Battery step 25 shows and sends 12.5, while 25 is what the car stores.
		assertEquals("12.5 V", ((TextView)battery.findViewById(R.id.value)).getText().toString());
		assertEquals("0905111222: 1234 BATTERY 12.5", longPressSms(battery, R.id.set));
		app.onCreate();
		assertEquals(10, app.getSelectedCar().getTilt());
		assertEquals(120, app.getSelectedCar().getSpeed());
		assertEquals(25, app.getSelectedCar().getBattery());
		// The unset row sends BATTERY 0.
		assertEquals("0905111222: 1234 BATTERY 0", longPressSms(battery, R.id.unSet));
	}

	@Test
	public void parkMeterCountsDownStopsAndAlarmsAtExpiry() throws Exception {
		golf();
		Activity meter = open(start(FunctionsActivity.class, null), R.id.parkMeter);
		TextView clock = (TextView)meter.findViewById(R.id.parkingClock);
		((NumberPicker)meter.findViewById(R.id.minutePicker)).setValue(2);
		// Two minutes on the picker read 00 : 01 : 59 after one second.
		meter.findViewById(R.id.on).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00 : 01 : 59", clock.getText().toString());
		// Off stops the countdown and resets the clock, which stays at zero five seconds later.
		meter.findViewById(R.id.off).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("00 : 00 : 00", clock.getText().toString());
		meter.findViewById(R.id.on).performClick();
		// 121 s covers the whole two minutes, so the expiry dialog shows; the navigate row then
		// sends the locate command.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("The parking time has run out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0905111222: 1234 ?", longPressSms(meter, R.id.navigate));
	}

	@Test
	public void parkMeterWarnsAt15MinutesAndEachDialogHowEverClosedStopsItsOwnAlarm() throws Exception {
		golf();
		List<ShadowMediaPlayer> alarms = new ArrayList<>();
		// Collects every alarm player created, so each can be checked for release at the end.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> alarms.add(shadow));
		// Long enough not to loop here: Robolectric's looping player slows down as it repeats.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Volume 3 is set so its return can be checked after both alarms.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		Activity meter = open(start(FunctionsActivity.class, null), R.id.parkMeter);
		((NumberPicker)meter.findViewById(R.id.minutePicker)).setValue(16);
		// With 16 minutes set, the 15-minute warning falls due about a minute in.
		meter.findViewById(R.id.on).performClick();
		// A phone's ticks come a little late; half a second late, one lands just above 15 minutes.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		// A minute of ticks brings the remaining time to 15 minutes and the warning.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("15 minutes of parking remain", shadowOf(warning).getMessage().toString());
		// Both dialogs use the ordinary application window type.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, warning.getWindow().getAttributes().type);
		// Fifteen more minutes reach expiry while the warning is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		AlertDialog expiry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, expiry.getWindow().getAttributes().type);
		// The expiry is closed by its negative button and the warning by cancel; both players must
		// end and the volume return to 3.
		expiry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		warning.cancel(); // as Back or an outside tap does
		idle();
		assertEquals(2, alarms.size());
		for(ShadowMediaPlayer alarm : alarms) assertEquals(ShadowMediaPlayer.State.END, alarm.getState());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void leavingTheParkMeterStopsItsCountdown() throws Exception {
		golf();
		ActivityController<ParkMeterActivity> meter = Robolectric.buildActivity(ParkMeterActivity.class).setup();
		((NumberPicker)meter.get().findViewById(R.id.minutePicker)).setValue(2);
		meter.get().findViewById(R.id.on).performClick();
		// The screen is destroyed mid-count; no dialog two minutes later shows the countdown
		// stopped with it.
		meter.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theDevicePinChangeChecksTheOldPinTheConfirmationAndTheLength() throws Exception {
		golf();
		Activity pin = open(start(SettingsActivity.class, null), R.id.configPin);
		// Each row gives old PIN, new PIN, confirmation and the expected toast; every row is
		// refused, so no SMS goes out.
		String[][] refused = { { "1111", "5678", "5678", "Wrong old PIN" }, { "1234", "5678", "5679", "The new PIN and its confirmation differ" },
				{ "1234", "567", "567", "The PIN must have four characters" } };
		for(String[] entry : refused) {
			type(pin, R.id.actualPin, entry[0]);
			type(pin, R.id.newPin, entry[1]);
			type(pin, R.id.confirmPin, entry[2]);
			assertNull(longPressSms(pin, R.id.set));
			assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
		}
		type(pin, R.id.actualPin, "1234");
		type(pin, R.id.newPin, "5678");
		type(pin, R.id.confirmPin, "5678");
		// The command is prefixed with the current PIN and carries the new one after PIN.
		assertEquals("0905111222: 1234 PIN 5678", longPressSms(pin, R.id.set));
	}

	@Test
	public void settingsSendConfirmationAndDefault() throws Exception {
		golf();
		Activity settings = start(SettingsActivity.class, null);
		Activity confirmation = open(settings, R.id.confirmation);
		assertEquals("0905111222: 1234 CONFIRMATION ON", longPressSms(confirmation, R.id.on));
		assertEquals("0905111222: 1234 CONFIRMATION OFF", longPressSms(confirmation, R.id.off));
		// DEFAULT is sent without an argument.
		assertEquals("0905111222: 1234 DEFAULT", longPressSms(open(settings, R.id.defaulttt), R.id.set));
	}

	@Test
	public void theAlarmTextEditorSendsAndStoresTheChosenText() throws Exception {
		Car car = golf();
		ListView texts = (ListView)open(start(SettingsActivity.class, null), R.id.configText).findViewById(R.id.textList);
		// Position 2 is the third alarm text; the editor is built from the intent that tap starts.
		texts.performItemClick(null, 2, 2);
		Intent intent = nextStarted();
		EditTextActivity editor = org.robolectric.Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
		assertEquals("Car tilted", ((TextView)editor.findViewById(R.id.label)).getText().toString());
		type(editor, R.id.text, "Car lifted");
		// Index 2 is sent as TEXT3 with the "ALARM!" prefix SmsReceiver looks for, and the car's
		// list is updated in place.
		assertEquals("0905111222: 1234 TEXT3 ALARM! Car lifted", longPressSms(editor, R.id.set));
		assertEquals("Car lifted", car.getAlarmTexts().get(2));
	}

	@Test
	public void distanceAndInputScreensSendTheirCommands() throws Exception {
		golf();
		Activity settings = start(SettingsActivity.class, null);
		Activity distance = open(settings, R.id.configAlarmSms);
		// The configAlarmSms row opens the distance screen, and the typed 500 is sent as typed.
		type(distance, R.id.distance, "500");
		assertEquals("0905111222: 1234 DISTANCE 500", longPressSms(distance, R.id.set));
		Activity input = open(settings, R.id.configInput);
		assertEquals("0905111222: 1234 INPUT ON", longPressSms(input, R.id.on));
		assertEquals("0905111222: 1234 INPUT OFF", longPressSms(input, R.id.off));
	}
}
