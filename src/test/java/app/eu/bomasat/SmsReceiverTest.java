/*
 * Feeds SMS into the app as a system broadcast and checks what follows: texts from a saved car's
 * number go into its history, an ALARM text plays a looping sound at full music volume and opens a
 * popup, and a TEL reply to CONFIG TEL opens the numbers screen. Each test adds the car first, and
 * receive only builds the PDU and idles the main looper; results are read from the car, the app
 * and the started intents.
 */
package app.eu.bomasat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.eu.bomasat.model.Car;
import app.eu.bomasat.model.HistoryEntry;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SmsReceiverTest extends RobolectricBase {
	/**
	 * Delivers an SMS as the phone does: an SMS_RECEIVED broadcast with a GSM deliver PDU in UCS-2.
	 */
	private void receive(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0);
		pdu.write(0x04);
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per byte with each pair swapped, and an odd count is padded with
		// F: "123" becomes "123F" and is written as 0x21, 0xF3, while "0905111222" starts with
		// 0x90.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for(int i = 0; i < digits.length(); i += 2) pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.writeBytes(new byte[] { 0, 0x08, 0x62, 0x21, 0x61, 0, 0, 0, 0 });
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The length is the UTF-16 byte count, two per character here, so "Battery 12.4V" gives
		// 26; write keeps only the low byte, so texts must stay within 127 characters.
		pdu.write(body.length);
		pdu.writeBytes(body);
		app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] { pdu.toByteArray() })
				.putExtra("format", "3gpp"));
		// Idling the main looper lets the receiver finish, so the history and any started screen
		// are there for the assertions.
		idle();
	}

	@Test
	public void anSmsFromASavedCarLandsInItsHistoryAndOnTheHistoryScreen() throws Exception {
		Car car = addCar("Golf", "0905111222", "1234");
		// A number that matches no saved car leaves the car's history empty.
		receive("0905333444", "Not a tracker");
		assertTrue(car.getMessages().isEmpty());
		receive("0905111222", "Battery 12.4V");
		HistoryEntry entry = (HistoryEntry)car.getMessages().get(0);
		assertEquals(2, entry.getType());
		assertEquals("Battery 12.4V", entry.getText());
		app.onCreate();
		ListView list = (ListView)start(HistoryActivity.class, null).findViewById(R.id.historyList);
		TextView title = (TextView)list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("Incoming SMS", title.getText().toString());
	}

	@Test
	public void anAlarmSoundsAndOpensThePopupWhoseMapButtonOpensTheLinkAndStopsTheSound() throws Exception {
		addCar("Golf", "0905111222", "1234");
		// The entry gets type 0, and the popup shows the text between "ALARM! " and the link,
		// prefixed with the car name.
		receive("0905111222", "ALARM! Door opened http://maps.example/?q=48.1,17.1");
		assertEquals(0, ((HistoryEntry)app.getSelectedCar().getMessages().get(0)).getType());
		MediaPlayer player = app.getAlarmPlayer();
		assertTrue(player.isPlaying() && player.isLooping());
		AudioManager audio = app.getSystemService(AudioManager.class);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Intent popup = nextStarted();
		assertStarted(PopUpAlarm.class, popup);
		ActivityController<PopUpAlarm> alarm = Robolectric.buildActivity(PopUpAlarm.class, popup).setup();
		assertEquals("Golf: Door opened", ((TextView)alarm.get().findViewById(R.id.message)).getText().toString());
		alarm.get().findViewById(R.id.maps).performClick();
		assertTrue(alarm.get().isFinishing());
		// The map button finishes the popup and starts an intent carrying an inner intent whose
		// data is the link.
		Intent map = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://maps.example/?q=48.1,17.1", map.getDataString());
		alarm.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(app.getSavedVolume(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aSecondAlarmWhileTheFirstSoundsLeavesNoPlayerAndTheEarlierVolumeOnceBothPopupsClose() throws Exception {
		Car car = addCar("Golf", "0905111222", "1234");
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Set before the alarms, so the final check expects 5 rather than the full volume the
		// first alarm set.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		receive("0905111222", "ALARM! Door opened http://maps.example/?q=48.1,17.1");
		MediaPlayer first = app.getAlarmPlayer();
		ActivityController<PopUpAlarm> door = Robolectric.buildActivity(PopUpAlarm.class, nextStarted()).setup();
		receive("0905111222", "ALARM! Ignition on http://maps.example/?q=48.1,17.1");
		MediaPlayer second = app.getAlarmPlayer();
		ActivityController<PopUpAlarm> ignition = Robolectric.buildActivity(PopUpAlarm.class, nextStarted()).setup();
		assertEquals(2, car.getMessages().size());
		assertEquals("Golf: Ignition on", ((TextView)ignition.get().findViewById(R.id.message)).getText().toString());
		// Both popups are cancelled and destroyed in turn; both players must end released.
		for(ActivityController<PopUpAlarm> popup : Arrays.asList(door, ignition)) {
			popup.get().findViewById(R.id.cancel).performClick();
			popup.pause().stop().destroy();
		}
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theTelAnswerToConfigTelOpensTheFilledNumbersScreen() throws Exception {
		addCar("Golf", "0905111222", "1234");
		grantSms();
		SettingsActivity settings = start(SettingsActivity.class, null);
		assertEquals("0905111222: 1234 CONFIG TEL", longPressSms(settings, R.id.configTel));
		// The double space is an empty middle number; the reply opens ConfigTelActivity filled
		// from it.
		receive("0905111222", "TEL 111  333");
		Intent tel = nextStarted();
		assertStarted(ConfigTelActivity.class, tel);
		ConfigTelActivity screen = Robolectric.buildActivity(ConfigTelActivity.class, tel).setup().get();
		assertEquals("111", ((EditText)screen.findViewById(R.id.firstNumber)).getText().toString());
		// Set resends the numbers with the PIN and the same spacing, keeping the empty slot.
		assertEquals("0905111222: 1234 TEL 111  333", longPressSms(screen, R.id.set));
		// Once the numbers were set, a later TEL reply starts no screen.
		receive("0905111222", "TEL 1 2 3");
		assertNull(nextStarted());
	}
}
