package app.eu.bomasat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import app.eu.bomasat.Utility.ObjectSerializer;
import app.eu.bomasat.model.Car;
import app.eu.bomasat.model.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the trackers' SMS: each lands in its car's history, an alarm sounds and opens
 * PopUpAlarm, and the answer to CONFIG TEL opens ConfigTelActivity filled in.
 */
public class SmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		BaseApp app = (BaseApp)context.getApplicationContext();
		SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if(parts == null || parts.length == 0) return;
		// The parts of one long message come in one broadcast.
		StringBuilder text = new StringBuilder();
		for(SmsMessage part : parts) text.append(part.getMessageBody());
		String message = text.toString();
		
		Car car = null;
		for(Car saved : app.getCars().values()) if(saved.getPhoneNumber().equals(parts[0].getOriginatingAddress())) car = saved;
		if(car == null) return;
		
		boolean alarm = message.startsWith("ALARM!");
		car.getMessages().add(new HistoryEntry(alarm ? 0 : 2, message, new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date())));
		try { app.getPreferences().edit().putString("app.eu.sniper.cars", ObjectSerializer.serialize(app.getCars())).commit(); }
		catch(Exception e) { e.printStackTrace(); }
		
		if(alarm) {
			// Looping at full music volume; PopUpAlarm stops it and restores the volume.
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			int savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			MediaPlayer alarmPlayer = MediaPlayer.create(context, R.raw.park_alarm);
			alarmPlayer.setLooping(true);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			alarmPlayer.start();
			app.setAlarm(alarmPlayer, audioManager, savedVolume);
			context.startActivity(new Intent(context, PopUpAlarm.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("message", message));
		} else if(app.isSending()) {
			app.setSending(false);
			// The answer to CONFIG TEL: "TEL <first> <second> <third>", where a number may be empty.
			String[] numbers = message.split(" ", 4);
			if(numbers.length == 4 && numbers[0].equals("TEL")) {
				context.startActivity(new Intent(context, ConfigTelActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("numberOne", numbers[1]).putExtra("numberTwo", numbers[2]).putExtra("numberThree", numbers[3]));
			}
		}
	}
}
