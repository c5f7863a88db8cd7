package app.eu.bomasat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import app.eu.bomasat.model.Car;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * What the tests share: the app from the manifest, cars added through AddCarActivity and the SMS
 * that Robolectric's SmsManager saw.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
	protected static final String[] SMS_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS,
			Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS };
	protected BaseApp app;

	@Before
	public void setUpApp() {
		app = (BaseApp)RuntimeEnvironment.getApplication();
		// Robolectric plays no media unless told of it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	protected void grantSms() {
		shadowOf(app).grantPermissions(SMS_PERMISSIONS);
	}

	protected <T extends Activity> T start(Class<T> screen, Integer type) {
		Intent intent = new Intent(app, screen);
		if(type != null) intent.putExtra("type", type);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText)screen.findViewById(id)).setText(text);
	}

	protected Car addCar(String name, String number, String pin) throws Exception {
		Activity add = open(start(CarListActivity.class, null), R.id.addCar);
		type(add, R.id.carName, name);
		type(add, R.id.phoneNumber, number);
		type(add, R.id.pin, pin);
		add.findViewById(R.id.set).performLongClick();
		assertStarted(CarListActivity.class, nextStarted());
		return app.getCars().get(name);
	}

	/**
	 * The car most tests use, with the SMS permissions granted.
	 */
	protected Car golf() throws Exception {
		grantSms();
		return addCar("Golf", "0905111222", "1234");
	}

	/**
	 * Taps the row and builds the screen that the tap started.
	 */
	protected Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Intent intent = nextStarted();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Long-presses the view and returns the SMS that went out, as "number: text", or null.
	 */
	protected static String longPressSms(Activity screen, int id) {
		screen.findViewById(id).performLongClick();
		return lastSms();
	}

	protected static String lastSms() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms == null ? null : sms.getDestinationAddress() + ": " + sms.getText();
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static void assertStarted(Class<?> screen, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
