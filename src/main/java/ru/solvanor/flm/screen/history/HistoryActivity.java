/*
 * Shows the change history of one ticket in a vertical list. onCreate reads the ticket id from the
 * launching intent and asks a HistoryPresenter to load it. The presenter calls back through the
 * HistoryView methods here. Those calls show and hide the progress dialog around the request, then
 * either fill the list with an adapter or put a message in the empty-state text.
 */
package ru.solvanor.flm.screen.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.RecyclerAdapter;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.History;

public class HistoryActivity extends AppCompatActivity implements HistoryView {

    private CustomProgressFragmentDialog customProgressFragmentDialog;


    /**
     * Package-private so the view binding class in this package can assign it. It becomes visible
     * only when errorResponse puts a message into it.
     */
    TextView textEmpty;
    RecyclerView historyList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        setTitle(getString(R.string.history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int ticketId = (int) getIntent().getExtras().get("ticketId");

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);

        new HistoryPresenter(this, this).getHistory(ticketId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void showLoading() {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String code) {
        textEmpty.setVisibility(View.VISIBLE);
        textEmpty.setText(code);
    }


    @Override
    public void getHistory(ArrayList<History> histories) {
        RecyclerAdapter<History> adapterHistory = new RecyclerAdapter<History>(histories, getApplicationContext(), R.layout.item_history);
        historyList.setAdapter(adapterHistory);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
                // Every menu item, the up arrow included, leads to back navigation.
                onBackPressed();
        return true;
    }
}
