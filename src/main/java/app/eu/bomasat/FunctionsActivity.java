/*
 * Menu of car functions. Two rows, CONFIG and SIGNAL, are bound to a command on long press through
 * bindLongClickSend. The other rows open another screen through bindActivityClick, with an int
 * argument or null. The scroll position is saved to a static field on pause and restored on
 * resume. Screens here leave by finishing and starting a fresh instance, so the saved position has
 * to outlive this object.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class FunctionsActivity extends BaseCarActivity {

    private RelativeLayout historyRow;
    private RelativeLayout configRow;
    private RelativeLayout sleepRow;
    private RelativeLayout signalRow;
    private RelativeLayout tiltRow;
    private RelativeLayout parkMeterRow;
    private RelativeLayout speedRow;
    private RelativeLayout batteryRow;
    private RelativeLayout jammRow;
    private RelativeLayout ringRow;
    private ScrollView scrollView;
    /**
     * Static so it carries over between instances of this activity within the process; it starts
     * at 0 in a new process.
     */
    private static int savedScrollY = 0;


    @Override
    public void onBackPressed(){
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions);
        app = (BaseApp)getApplicationContext();
        progressDialog = createProgressDialog();
        setupNavButtons();

        configRow = (RelativeLayout)findViewById(R.id.config);
        jammRow = (RelativeLayout)findViewById(R.id.jamm);
        historyRow = (RelativeLayout)findViewById(R.id.history);
        sleepRow = (RelativeLayout)findViewById(R.id.sleep);
        signalRow = (RelativeLayout)findViewById(R.id.signal);
        ringRow = (RelativeLayout)findViewById(R.id.ring);
        tiltRow = (RelativeLayout)findViewById(R.id.tilt);
        parkMeterRow = (RelativeLayout)findViewById(R.id.parkMeter);
        speedRow = (RelativeLayout)findViewById(R.id.speed);
        batteryRow = (RelativeLayout)findViewById(R.id.battery);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        bindLongClickSend(configRow, "CONFIG", true);
        // The same screen class serves the jamm (0) and ring (1) rows, and HomeActivity opens it
        // with 2.
        bindActivityClick(jammRow, Jamm_Ring_Towed_ConfirmationActivity.class, 0);
        bindActivityClick(historyRow, HistoryActivity.class, null);
        bindActivityClick(sleepRow, ConfirmCommandActivity.class, 0);
        bindLongClickSend(signalRow, "SIGNAL", true);
        bindActivityClick(ringRow, Jamm_Ring_Towed_ConfirmationActivity.class, 1);
        // SeekbarActivity is shared by the tilt (0), speed (1) and battery (2) rows.
        bindActivityClick(tiltRow, SeekbarActivity.class, 0);
        bindActivityClick(parkMeterRow, ParkMeterActivity.class, null);
        bindActivityClick(speedRow, SeekbarActivity.class, 1);
        bindActivityClick(batteryRow, SeekbarActivity.class, 2);

    }

    @Override
    public void onPause() {
        // Read before super.onPause(), while the view still holds its current offset.
        savedScrollY = scrollView.getScrollY();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore scroll position
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, savedScrollY);
            }
        });

    }

}
