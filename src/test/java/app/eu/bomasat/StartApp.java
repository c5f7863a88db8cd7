package app.eu.bomasat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric, the app's host here, opens the manifest's launcher activity as a phone
 * would and this prints the texts the screen shows. Not one of the tests; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		BaseApp app = (BaseApp)RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if(view.getVisibility() != View.VISIBLE) return;
		if(view instanceof TextView && ((TextView)view).getText().length() > 0) System.out.println(((TextView)view).getText());
		if(view instanceof ViewGroup) for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) print(((ViewGroup)view).getChildAt(i));
	}
}
