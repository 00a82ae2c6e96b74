/*
 * Shows a ticket's attached files as a three-column grid of image URLs. onCreate reads the Ticket
 * from the launching intent, stores it and a title in statics, builds one URL per file and hands
 * the list to RecyclerAdapter. The adapter has a checked (multi-select) mode, and the back key
 * leaves that mode and hides the bulk download and delete buttons before it closes the screen.
 * Loading callbacks from the PhotoView contract show and hide a progress dialog.
 */
package ru.solvanor.flm.screen.photo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.RecyclerAdapter;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ModelTicket;
import ru.solvanor.flm.entity.ticket_model.Ticket;

/**
 * Grid of a ticket's photos. The ticket and title are kept in statics so the grid's adapter can
 * pass them on to FullPhotoActivity.
 */
public class PhotoActivity extends AppCompatActivity implements PhotoView {

    /**
     * These view fields are assigned by ButterKnife.bind in onCreate through
     * PhotoActivity_ViewBinding, so they are still null before that call and the recyclerView
     * setup below depends on it.
     */
    RecyclerView recyclerView;
    Button multiPhotoDownload;
    Button multiPhotoDelete;
    ImageView imageView;

    private RecyclerAdapter<String> adapter;
    private ArrayList<String> uriArrayList = new ArrayList<>();

    private CustomProgressFragmentDialog customProgressFragmentDialog;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Static, so it holds whatever the most recently created PhotoActivity loaded;
     * RecyclerAdapter reads it through getTicket().
     */
    private static Ticket ticket;
    private static Picasso picasso;

    public static String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        ButterKnife.bind(this);
        ticket = (Ticket) getIntent().getExtras().get("ticket");

        // The title is the station name and the ticket's updated time, joined by an underscore,
        // with the time formatted by DateFormat.getHttpRequestFormat.
        title = ticket.getStation().getName() + "_" +
                DateFormat.getHttpRequestFormat(ticket.getUpdated());

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);

        for (ModelTicket file: ticket.getFiles()){
            // Each URL is the photo_url resource string with the file id appended, so the URL list
            // keeps the order of ticket.getFiles().
            String url = getString(R.string.photo_url) + String.valueOf(file.getId());
            uriArrayList.add(url);
        }

        layoutManager = new GridLayoutManager(this,3);
        adapter = new RecyclerAdapter<>(uriArrayList,this,R.layout.item_gallery_photo);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This calls the superclass back handling directly, so any menu item, including the up
        // arrow, closes the screen even while the grid is in checked mode, unlike the back key
        // handled below.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the adapter is in checked mode, back only leaves that mode: notifyDataSetChanged
        // rebinds every cell for the cleared mode and the two bulk-action buttons are hidden.
        if (adapter.isChecked()){
            adapter.setChecked(false);
            adapter.notifyDataSetChanged();
            multiPhotoDownload.setVisibility(View.GONE);
            multiPhotoDelete.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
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

    }

    @Override
    public void getPhoto(Uri uri) {

    }

    public static Ticket getTicket() {
        return ticket;
    }

    public static Picasso getPicasso() {
        return picasso;
    }
}
