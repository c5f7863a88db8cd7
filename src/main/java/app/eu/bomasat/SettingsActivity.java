/*
 * Settings menu. Most rows open a configuration screen; where a screen is shared with other menus,
 * a "type" extra marks it as opened from settings. The phone-number row instead sends "CONFIG TEL"
 * on a long press, with the progress popup. The scroll offset is kept across pause and resume so
 * the list reopens at the same place.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class SettingsActivity extends BaseCarActivity {
	private RelativeLayout	pinLayout, confirmationLayout, telLayout, textLayout, alarmSmsLayout, outputLayout, appLayout, inputLayout, defaultLayout;
	private ScrollView		scrollView;
	/**
	 * Static, so it is shared by all instances and survives this screen being rebuilt after the
	 * navigation buttons clear the task.
	 */
	private static int		scrollPosition;

	
	/**
	 * Back always starts HomeActivity and ends this screen, since a cleared task may leave nothing
	 * behind it.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		finish();
		overridePendingTransition(0, 0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);
		
		// Must be set before createProgressDialog and setupNavButtons, which both read app.
		app = (BaseApp)getApplicationContext();
		
		progressDialog = createProgressDialog();
		setupNavButtons();
		
		pinLayout = (RelativeLayout)findViewById(R.id.configPin);
		confirmationLayout = (RelativeLayout)findViewById(R.id.confirmation);
		telLayout = (RelativeLayout)findViewById(R.id.configTel);
		textLayout = (RelativeLayout)findViewById(R.id.configText);
		alarmSmsLayout = (RelativeLayout)findViewById(R.id.configAlarmSms);
		outputLayout = (RelativeLayout)findViewById(R.id.configOutput);
		appLayout = (RelativeLayout)findViewById(R.id.configApp);
		inputLayout = (RelativeLayout)findViewById(R.id.configInput);
		defaultLayout = (RelativeLayout)findViewById(R.id.defaulttt);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		
		bindActivityClick(pinLayout, ConfigPinActivity.class, null);
		// Type 3 makes setupNavButtons highlight Settings on the shared confirmation screen.
		bindActivityClick(confirmationLayout, Jamm_Ring_Towed_ConfirmationActivity.class, 3);
		bindLongClickSend(telLayout, "CONFIG TEL", true);
		bindActivityClick(textLayout, ConfigTextActivity.class, null);
		bindActivityClick(alarmSmsLayout, ConfigDistanceActivity.class, null);
		bindActivityClick(outputLayout, ConfigOutputActivity.class, null);
		bindActivityClick(inputLayout, ConfigInputActivity.class, null);
		bindActivityClick(appLayout, ConfigAppActivity.class, null);
		
		// Type 1 marks the command confirmation as a settings action for the navigation highlight.
		bindActivityClick(defaultLayout, ConfirmCommandActivity.class, 1);
	}
	@Override
	public void onPause() {
		scrollPosition = scrollView.getScrollY();
		
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Posted so the scroll runs after layout, when the content height is known.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, scrollPosition);
			}
		});
	}
}
