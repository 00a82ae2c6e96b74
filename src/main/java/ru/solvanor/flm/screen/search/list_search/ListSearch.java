/*
 * Shows tickets handed over in the launching intent, grouped into sections by status. Status 2
 * goes under the active header and status 3 under the complete header. Tickets with any other
 * status are not shown. Any menu item, including the home arrow, acts as back.
 */
package ru.solvanor.flm.screen.search.list_search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.Section.AdapterSectionRecycler;
import ru.solvanor.flm.adapters.Section.SectionHeader;
import ru.solvanor.flm.entity.ticket_model.Ticket;

public class ListSearch extends AppCompatActivity {

    @BindView(R.id.search_list_result)
    RecyclerView recyclerView;

    List<SectionHeader> sectionHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_search);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.result_search));

        // This requires intent extras to exist and "list_search" to hold an ArrayList; the raw
        // cast does not check the element type, so a wrong element type only fails when getStatus
        // is called.
        ArrayList<Ticket> ticketList = (ArrayList) getIntent().getExtras().get("list_search");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        sectionHeaders= new ArrayList<>();

        // The adapter receives the same list instance that is filled below, then notifyDataChanged
        // refreshes it once both sections are added.
        AdapterSectionRecycler adapterSectionRecycler = new AdapterSectionRecycler(this, sectionHeaders);

        recyclerView.setAdapter(adapterSectionRecycler);

        // fromIterable has no scheduler here, so blockingGet runs the filter synchronously on this
        // thread.
        List<Ticket> activeTick = Observable.fromIterable(ticketList)
                .filter(ticket -> ticket.getStatus() == 2)
                .toList().blockingGet();
        // An empty group is skipped so no header appears without rows; if both groups are empty,
        // the list shows nothing.
        if (activeTick.size() != 0) {
            sectionHeaders.add(new SectionHeader(activeTick, getString(R.string.active_a)));
        }
        List<Ticket> complete = Observable.fromIterable(ticketList)
                .filter(ticket -> ticket.getStatus() == 3)
                .toList().blockingGet();
        if (complete.size() != 0) {
            sectionHeaders.add(new SectionHeader(complete, getString(R.string.complete_a)));
        }
        adapterSectionRecycler.notifyDataChanged(sectionHeaders);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return true;
    }
}
