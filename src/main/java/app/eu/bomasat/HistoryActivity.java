/*
 * Shows the selected car's message history in a list backed by MessageAdapter, with a separate
 * empty view for when there are no entries. Back returns to FunctionsActivity.
 */
package app.eu.bomasat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.eu.bomasat.adapter.MessageAdapter;

public class HistoryActivity extends BaseCarActivity {

    private ListView historyList;
    private MessageAdapter historyAdapter;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), FunctionsActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        app = (BaseApp)getApplicationContext();
        setupNavButtons();

        historyList = (ListView)findViewById(R.id.historyList);

        // The selected car is passed as is, and it can be null when no car is selected.
        historyAdapter = new MessageAdapter(this, app.getSelectedCar());

        historyList.setAdapter(historyAdapter);

        View emptyView = findViewById(R.id.empty);
        // The ListView shows this view, and hides itself, while the adapter reports no items.
        historyList.setEmptyView(emptyView);

    }
}
