/*
 * Main screen. The locate row passes "?" to bindLongClickSend; the other rows open the monitor,
 * towed confirmation (variant 2), output and functions screens. The output row's label shows the
 * selected car's output name, and the row and its divider are hidden when that car has no output.
 * Leaving takes two back presses within two seconds.
 */
package app.eu.bomasat;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class HomeActivity extends BaseCarActivity {

    private RelativeLayout locateRow;
    private RelativeLayout monitorRow;
    private RelativeLayout towedRow;
    private RelativeLayout outputRow;
    private RelativeLayout functionsRow;


    @Override
    public void onBackPressed(){
        // The first press sets the flag and shows the doubleBack toast, and a Handler clears the
        // flag 2000 ms later; a second press inside that window calls Activity's onBackPressed,
        // which finishes the screen.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this,getResources().getText(R.string.doubleBack), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Read at run time by onBackPressed above, so declaring it after that method does not matter;
     * it starts as false.
     */
    boolean backPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        app = (BaseApp)getApplicationContext();
        progressDialog = createProgressDialog();

        setupNavButtons();

        Log.i("GPSLOC","onCreate");

        locateRow = (RelativeLayout)findViewById(R.id.locate);
        monitorRow = (RelativeLayout)findViewById(R.id.monitor);
        towedRow = (RelativeLayout)findViewById(R.id.towed);
        outputRow = (RelativeLayout)findViewById(R.id.output);
        functionsRow = (RelativeLayout)findViewById(R.id.functions);
        app.setLeftHome(false);

        // Both checks are needed: with no car, or with a car that has no output name, the label
        // keeps its layout text.
        if(app.getSelectedCar() != null && app.getSelectedCar().getOutputName() != null) {
            TextView outputText1 = (TextView)findViewById(R.id.output1Text);
            outputText1.setText(app.getSelectedCar().getOutputName());
        }

        bindLongClickSend(locateRow, "?", true);
        bindActivityClick(monitorRow, MonitorActivity.class, null);
        bindActivityClick(towedRow, Jamm_Ring_Towed_ConfirmationActivity.class, 2);
        bindActivityClick(outputRow, OutputActivity.class, null);
        bindActivityClick(functionsRow, FunctionsActivity.class, null);


        // With no car selected the output row and its divider stay visible.
        if (app.getSelectedCar() != null) {
            if (!app.getSelectedCar().hasOutput()) {
                outputRow.setVisibility(View.GONE);
                findViewById(R.id.outputBreak).setVisibility(View.GONE);
            }
        }

    }
}
