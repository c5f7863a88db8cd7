/*
 * Dialog-like alarm screen that reads an incoming text from the "message" extra. It shows that
 * text after the selected car's name and offers either to close or to open the message's link
 * through a chooser. Either button finishes the screen. onDestroy then releases the app's shared
 * alarm player and restores the app's saved music volume.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class PopUpAlarm  extends BaseCarActivity{	
	private String message;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_alarm);
        app = (BaseApp) getApplicationContext();
		getWindow().setBackgroundDrawableResource(R.color.transparent);				
		Log.i("GPSLOC", "SPUSTAM ALARM");
        message = getIntent().getStringExtra("message");
        // The alarm text follows a 7-character prefix and ends where the map link begins
        String title = message.substring(7, (message.indexOf("http://")) -1);
        final String link = message.substring(message.indexOf("http://") - 1).trim();
  
    	((TextView) findViewById(R.id.message)).setText(app.getSelectedCar().getName() + ": " + title);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopUpAlarm.this.finish();
			}
		});
        
        findViewById(R.id.maps).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopUpAlarm.this.finish();
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link));
				// Started from the application context, so the new-task flag is required.
				app.startActivity(Intent.createChooser(intent, "Select an application").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
        
        // An outside tap leaves the screen open.
        setFinishOnTouchOutside(false);
	} 	
	

	@Override
	public void onDestroy(){
		super.onDestroy();
		app.getAlarmPlayer().release();
		app.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, app.getSavedVolume(), 0); 
		message =  null;
	}
	
}
