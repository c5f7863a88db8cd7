/*
 * Screen with one button that phones the selected car's number, asking for the call permission
 * first when it is missing. A click either calls at once or requests permission with request code
 * 1. The permission result then places the call only if the grant succeeded. With no car selected,
 * a short toast appears instead.
 */
package app.eu.bomasat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class MonitorActivity extends BaseCarActivity{
	private RelativeLayout callButton;
    private static final String[] permissions = {Manifest.permission.CALL_PHONE};
	
    private void makeCall(){
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// ACTION_CALL dials straight away with the car's number as a tel: URI, which is why
		// CALL_PHONE must be held.
		callIntent.setData(Uri.parse("tel:"+app.getSelectedCar().getPhoneNumber()));
		startActivityForResult(callIntent, 0);
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any return from the call clears the app's returned-from-activity flag, whatever the
		// request or result code.
		app.activityReturnedFromActivity = false;
	}	
	
    @Override
    public void onBackPressed() {
    	startActivity(new Intent (getApplicationContext(), HomeActivity.class));
    	finish();
    	overridePendingTransition(0,0);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);		
		app = (BaseApp) getApplicationContext();
		setupNavButtons();
		
		callButton = (RelativeLayout) findViewById(R.id.call);
		
		callButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				giveFeedback();
				if(app.getSelectedCar() != null){
					
					if(!app.hasPermissions(permissions)) ActivityCompat.requestPermissions(MonitorActivity.this, permissions, 1);
					else makeCall();
					
				}	
				else Toast.makeText(MonitorActivity.this, getResources().getText(R.string.noCars), Toast.LENGTH_SHORT).show();
			}
		});	
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	  switch (requestCode) {
	    case 1: {
	      // Only the first entry is checked because the request asks for CALL_PHONE alone. A
	      // denial or a cancelled request, which gives empty results, places no call.
	      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    	  makeCall();
	      }
	      return;
	    }
	  }
	}	
	

}
