/*
 * Shows one on/off screen whose label, icon and pair of long-press commands are chosen by the
 * integer "type" extra: 0 jamming, 1 ring, 2 towed (sent as GPS commands), and any other value
 * confirmation. The same extra also decides which screen the back key returns to. Sending and
 * navigation wiring come from the base car activity.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eu.bomasat.Utility.StretchImage;

public class Jamm_Ring_Towed_ConfirmationActivity extends BaseCarActivity {
	private RelativeLayout onPanel, offPanel;
	private StretchImage icon;
	private TextView label;

    @Override
    public void onBackPressed() {
    	// Back target follows the "type" extra: 2 returns home, 3 goes to settings, and every
    	// other value goes to the functions screen. That includes a missing extra, which reads as
    	// 0.
    	Intent pass = null;
    	if(getIntent().getIntExtra("type", 0) == 2) pass = new Intent (getApplicationContext(), HomeActivity.class);
    	else if(getIntent().getIntExtra("type", 0) == 3) pass = new Intent (getApplicationContext(), SettingsActivity.class);
    	else  pass = new Intent (getApplicationContext(), FunctionsActivity.class);
    	startActivity(pass);
    	finish();
    	// Passing 0,0 drops the switch animation, so the screen change is instant.
    	overridePendingTransition(0,0);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jamm_ring_towed_confirmation);		
		app = (BaseApp) getApplicationContext();
		setupNavButtons();
		
		onPanel = (RelativeLayout) findViewById(R.id.on);
		offPanel = (RelativeLayout) findViewById(R.id.off);
		label = (TextView) findViewById(R.id.labelText);
		icon = (StretchImage) findViewById(R.id.labelImg);
		
		if(getIntent().getIntExtra("type", 0) == 0){
			label.setText(getResources().getText(R.string.jamm));
			icon.setBackgroundResource(R.drawable.icon_jamm);
			bindLongClickSend(onPanel, "JAMM ON", false);
			bindLongClickSend(offPanel, "JAMM OFF", false);
		}	
		else if(getIntent().getIntExtra("type", 0) == 1){
			label.setText(getResources().getText(R.string.ring));
			icon.setBackgroundResource(R.drawable.icon_ring);
			bindLongClickSend(onPanel, "RING ON", false);
			bindLongClickSend(offPanel, "RING OFF", false);
		}
		else if(getIntent().getIntExtra("type", 0) == 2){
			label.setText(getResources().getText(R.string.towed));
			icon.setBackgroundResource(R.drawable.icon_towed);
			bindLongClickSend(onPanel, "GPS ON", false);
			bindLongClickSend(offPanel, "GPS OFF", false);
		}
		else {
			label.setText(getResources().getText(R.string.confirmation));
			// Only the confirmation label gets this 40 px left padding.
			label.setPadding(40, 0, 0, 0);
			icon.setBackgroundResource(R.drawable.icon_confirmation);
			bindLongClickSend(onPanel, "CONFIRMATION ON", false);
			bindLongClickSend(offPanel, "CONFIRMATION OFF", false);
		}
	
	}
	

}
