/*
 * Collects the ticket search filters and starts the search through SearchPresenter. The filters
 * are the creation and completion date-times, the station, the type and the ticket code. Each
 * filter is a MaterialBetterSpinner used as a tappable text field: a tap opens date and time
 * pickers, the presenter's station dialog or a text dialog, and the chosen value is written into
 * the spinner's text. searchTicket turns blank fields into null and calls the presenter, which
 * answers through the SearchView callbacks. Station lists and a picked station are stored here,
 * results open ListSearch and errors appear as toasts. Creating the presenter in onCreate already
 * starts the station download.
 */
package ru.solvanor.flm.screen.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ticket_model.BaseStation;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.TicketType;
import ru.solvanor.flm.screen.search.list_search.ListSearch;

/**
 * Here bind views(widgets) using Butter Knife (butterknife.ButterKnife);
 */

@SuppressWarnings("ALL")
public class SearchTiket extends AppCompatActivity implements SearchView {
    /**
     * This list is replaced by each station response and handed to the station dialog; it stays
     * empty until that first request succeeds.
     */
    private List<BaseStation> baseStationList = new ArrayList<>();

    /**
     * The list wrapped by arrayAdapterS, refilled with names by getStation.
     */
    private ArrayList<String> stationString = new ArrayList<>();
    /**
     * Backs the shared empty adapter given to the text-style spinners, so their dropdowns list
     * nothing and only the text set in code shows.
     */
    private ArrayList<String> emptyList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapterS;
    private CustomProgressFragmentDialog customProgressFragmentDialog;

    private SearchPresenter searchPresenter;

    /**
     * Zero means no station has been chosen; searchTicket then sends null for the station filter.
     */
    private int stationId = 0;
    /**
     * Null until a type is picked; searchTicket sends null for the type filter in that case.
     */
    private TicketType ticketType;

    @BindView(R.id.search_btn_loading)
    MaterialBetterSpinner searchById;
    @BindView(R.id.search_date_add)
    MaterialBetterSpinner searchDateAdd;
    @BindView(R.id.search_date_complete)
    MaterialBetterSpinner searchDateComplete;
    @BindView(R.id.search_select_type_tiket)
    MaterialBetterSpinner searchTypeExit;
    @BindView(R.id.search_select_station)
    MaterialBetterSpinner searchStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tiket);
        ButterKnife.bind(this);

        setTitle(getString(R.string.search_ticket));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);
        // Passing this twice makes the activity both the SearchView and the Context. The
        // constructor immediately loads stations, so the progress dialog above has to exist first.
        searchPresenter = new SearchPresenter(this, this);


        arrayAdapterS = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, stationString);
        ArrayList<String> list = new ArrayList<>();

        // Names are added in GlobalVar.type order, so a dropdown position indexes straight back
        // into GlobalVar.type in the click listener below.
        for (int i = 0; i < GlobalVar.type.size(); i++) {
            list.add(GlobalVar.type.get(i).getName());
        }

        ArrayAdapter<String> typeArray = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, list);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, emptyList);

        searchTypeExit.setOnItemClickListener((parent, view, position, id1) -> {
            ticketType = GlobalVar.type.get(position);
        });

        searchStation.setAdapter(arrayAdapter);
        searchTypeExit.setAdapter(typeArray);
        searchDateAdd.setAdapter(arrayAdapter);
        searchById.setAdapter(arrayAdapter);
        searchDateComplete.setAdapter(arrayAdapter);
    }

    @OnClick({R.id.search_date_add, R.id.search_date_complete})
    void getDateAndTimePicker(View view) {
        // Both date fields share this handler, and the clicked view's id picks which spinner
        // receives the formatted date and time.
        switch (view.getId()) {
            case R.id.search_date_add:
                dateAndTimePicker(searchDateAdd);
                break;
            case R.id.search_date_complete:
                dateAndTimePicker(searchDateComplete);
                break;
        }
    }

    @OnClick(R.id.search_select_station)
    void openDialog() {

        // The dialog uses whatever list the last station response stored, and the choice comes
        // back through getStation(BaseStation).
        searchPresenter.dialogShowCheckBox(baseStationList);

    }

    @OnClick(R.id.search_btn_loading)
    void dialogEdit() {
        View viewDialogEditText = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_edit_text, findViewById(R.id.dialog_edit_text));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(viewDialogEditText);
        dialog.setCancelable(true);

        AlertDialog alertDialog = dialog.create();

        TextView accent = viewDialogEditText.findViewById(R.id.accent_btn_dialog_edit);
        TextView cancel = viewDialogEditText.findViewById(R.id.cancel_btn_dialog_edit);

        TextInputLayout textInputLayout = viewDialogEditText.findViewById(R.id.text_input_edit_text);
        EditText editText = viewDialogEditText.findViewById(R.id.search_by_id_dialog_edit);
        textInputLayout.setHint("Введите код заявки");

        accent.setOnClickListener(v -> {
            String strAccent = editText.getText().toString();
            // Only non-blank input replaces the code shown in searchById, so confirming an empty
            // field keeps the earlier code.
            if (!TextUtils.equals(strAccent, "")) {
                searchById.setText(strAccent);
            }
            alertDialog.dismiss();
        });
        cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    // listener for data

    private void dateAndTimePicker(MaterialBetterSpinner text) {
        // The date picker opens on today's date. Once a date is picked, the calendar is updated
        // and the time picker opens, so a field is filled only after both dialogs are confirmed.
        Calendar calendar = Calendar.getInstance();

        new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            getTime(updateDate(calendar), text);
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // listener for time

    private void getTime(String date, MaterialBetterSpinner textView) {

        Calendar c = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            // The final text is the formatted date, the literal separator and a zero-padded
            // 24-hour time, so 9 hours 5 minutes becomes 09:05. searchTicket parses this text with
            // DateFormat.stringToDate, so this format and that parser have to stay in step.
            textView.setText(date + " в " + String.format("%02d:%02d", hourOfDay, minute));

        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

        timePickerDialog.show();
    }

    // update date

    private String updateDate(Calendar calendar) {
        // The pattern gives the weekday abbreviation, a comma and day.month.year. The weekday name
        // follows the device locale, and the whole result is uppercased.
        String myFormat = "EEE,dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        return sdf.format(calendar.getTime()).toUpperCase();
    }

    @OnClick(R.id.search_btn_ticket)
    void searchTicket() {
        Date startDate = null;
        // Each blank field stays null, which marks that filter as not set; non-blank date text is
        // parsed by DateFormat.stringToDate.
        if (!TextUtils.equals(searchDateAdd.getText(), ""))
            startDate = DateFormat.stringToDate(searchDateAdd.getText().toString());
        Date endDate = null;

        if (!TextUtils.equals(searchDateComplete.getText(), ""))
            endDate = DateFormat.stringToDate(searchDateComplete.getText().toString());

        String station = null;
        if (stationId != 0)
            station = String.valueOf(stationId);

        String type = null;
        if (ticketType != null)
            type = String.valueOf(ticketType.getId());

        String id = null;
        if (!TextUtils.equals(searchById.getText(), ""))
            id = searchById.getText().toString();

        Date start = !TextUtils.equals(searchDateAdd.getText(), "")
                ? DateFormat.stringToDate(searchDateAdd.getText().toString())
                : startDate;
        Date end = !TextUtils.equals(searchDateComplete.getText(), "")
                ? DateFormat.stringToDate(searchDateComplete.getText().toString())
                : endDate;

        searchPresenter.searchTiket(start, end, station, type, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void showLoading() {
        // Both the station load and a search toggle this dialog, so show and hide are guarded by
        // isShowing to avoid repeating either call.
        if (!customProgressFragmentDialog.isShowing())
            customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        if (customProgressFragmentDialog.isShowing())
            customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String code) {
        // The text is either a server error code or a localized message, depending on which
        // presenter path failed.
        Toast.makeText(SearchTiket.this, code, Toast.LENGTH_LONG).show();
    }

    @Override
    public void searchView(ArrayList<Ticket> tickets) {
        Intent intent = new Intent(this, ListSearch.class);
        // The whole result list travels in the intent under list_search for ListSearch to read.
        intent.putExtra("list_search", tickets);
        startActivity(intent);
    }

    @Override
    public void getStation(List<BaseStation> stations) {
        baseStationList = stations;

        // clear on this adapter also empties stationString, the list it wraps, so names from an
        // earlier response do not pile up.
        arrayAdapterS.clear();

        for (BaseStation baseStation : stations) {
            stationString.add(baseStation.getName());
        }
        arrayAdapterS.notifyDataSetChanged();
    }

    @Override
    public void getStation(BaseStation station) {
        // Recording the id is what makes searchTicket include the station; the name is only for
        // display.
        stationId = station.getId();
        searchStation.setText(station.getName());
    }
}
