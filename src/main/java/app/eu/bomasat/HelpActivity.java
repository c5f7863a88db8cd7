/*
 * Help screen that renders the privacy string resource as HTML in the privacy TextView and makes
 * its links respond to taps. Back returns to HomeActivity.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HelpActivity extends BaseCarActivity {

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        TextView contactTextView = (TextView) findViewById(R.id.privacy);
        contactTextView.setText(Html.fromHtml(getString(R.string.privacy)));
        // Without LinkMovementMethod the links from Html.fromHtml would be displayed but would not
        // react to taps.
        contactTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
