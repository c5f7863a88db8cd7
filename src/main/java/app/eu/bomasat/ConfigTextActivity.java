/*
 * Lists the alarm-text slots through TextAdapter. Tapping a row opens EditTextActivity with the
 * row position as the "type" extra, and EditTextActivity uses that value as an index into the
 * car's alarm texts. Back returns to SettingsActivity.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.eu.bomasat.adapter.TextAdapter;

public class ConfigTextActivity extends BaseCarActivity {

    private ListView textList;

    @Override

    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_text);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        textList = (ListView)findViewById(R.id.textList);

        textList.setAdapter(new TextAdapter(this));

        textList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so this list is not
                // kept underneath the editor; EditTextActivity's back handler starts this screen
                // again explicitly.
                startActivity(new Intent(getApplicationContext(), EditTextActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("type", position));
                overridePendingTransition(0,0);
            }
        });

    }
}
