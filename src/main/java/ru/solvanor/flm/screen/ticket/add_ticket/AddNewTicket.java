/*
 * A form for creating a ticket. The user picks a region and then a station, which comes from the
 * presenter's dialog. They also pick one of four ticket types, an executor from users the
 * presenter loads, and may add an optional note. The choices are held in stationId, usersId and
 * ticketType. checkBGButton enables submit only when all three are set. Submitting builds a
 * TicketAdd for the presenter, and the addTicket callback closes the screen.
 */
package ru.solvanor.flm.screen.ticket.add_ticket;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.LocationModel;
import ru.solvanor.flm.entity.User;
import ru.solvanor.flm.entity.ticket_model.BaseStation;
import ru.solvanor.flm.entity.ticket_model.Region;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.TicketAdd;
import ru.solvanor.flm.entity.ticket_model.TicketType;

public class AddNewTicket extends AppCompatActivity implements AddNewTicketView {

    @BindView(R.id.add_ticket_station)
    MaterialBetterSpinner addTicketStation;
    @BindView(R.id.add_ticket_type_exit)
    MaterialBetterSpinner addTicketTypeExit;
    @BindView(R.id.add_ticket_executor)
    MaterialBetterSpinner addTicketExecutor;
    @BindView(R.id.add_ticket_btn)
    Button addTicketBtn;
    @BindView(R.id.text_input_layout_other)
    TextInputLayout textInputLayoutOther;
    @BindView(R.id.edit_other)
    EditText otherNote;
    @BindView(R.id.region_spinner)
    MaterialBetterSpinner regionSpinner;

    private AddNewTicketPresenter addNewTicketPresenter;
    private ArrayAdapter<String> arrayAdapterS, arrayAdapterU;
    private CustomProgressFragmentDialog customProgressFragmentDialog;

    /**
     * Refilled from the chosen region and handed to the station dialog.
     */
    private List<BaseStation> baseStationList = new ArrayList<>();
    private ArrayList<String> stationString = new ArrayList<>();
    private List<User> usersList = new ArrayList<>();
    private ArrayList<String> usersString = new ArrayList<>();
    /**
     * Zero means nothing is chosen; checkBGButton relies on this, so an entity whose id is 0 can
     * never be selected.
     */
    private int stationId = 0, usersId = 0;
    private ArrayList<String> emptyList = new ArrayList<>();
    private TicketType ticketType;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_ticket);
        ButterKnife.bind(this);
        setTitle(R.string.add_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = CacheWork.getTokenCache(this).getUser();

        addNewTicketPresenter = new AddNewTicketPresenter(this, this);
        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);

        arrayAdapterS = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, stationString);
        arrayAdapterU = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, usersString);

        ArrayList<String> stringList = new ArrayList<>();
        // Only types with ids 31, 33, 34 and 35 are offered, and they are listed by name; the
        // type-exit listener maps a name back to its type.
        for (int i = 0; i< GlobalVar.type.size(); i++){
            if(GlobalVar.type.get(i).getId() == 31 || GlobalVar.type.get(i).getId() == 33 ||
            GlobalVar.type.get(i).getId()== 34|| GlobalVar.type.get(i).getId() == 35){
                stringList.add(GlobalVar.type.get(i).getName());
            }
        }
        User currentUser = CacheWork.getTokenCache(this).getUser();
        ArrayAdapter<String> type = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, stringList);

        List<String> names = Observable.fromIterable(GlobalVar.regionList)
                .map(Region::getName)
                .toList()
                .blockingGet();
        regionSpinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, names));

        // position indexes GlobalVar.regionList directly because the names were built from it in
        // the same order. stationId is not reset, so a station picked under an earlier region
        // stays selected.
        regionSpinner.setOnItemClickListener((parent, view, position, id) -> {
            baseStationList.clear();
            baseStationList.addAll(GlobalVar.regionList.get(position).getStations());
            if (addTicketStation.getVisibility() == View.GONE) {
                addTicketStation.setVisibility(View.VISIBLE);
            }
        });

        // A type 1 user has the executor picker hidden and becomes the executor, so usersId is
        // already non-zero.
        if(currentUser.getType() == 1){
            addTicketExecutor.setVisibility(View.GONE);
            usersId = currentUser.getId();
        }

        addTicketExecutor.setOnItemClickListener((parent, view, position, id) -> {
            // position matches usersList because getUsers builds usersString in the same order.
            usersId = usersList.get(position).getId();
            checkBGButton();
        });

        addTicketTypeExit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();

                // The loop matches by name and scans the whole list, so if two types share a name,
                // the last one wins.
                for(TicketType type : GlobalVar.type){
                    if(selectedItem.equals(type.getName())){
                        ticketType = type;
                    }
                }
                checkBGButton();
            }
        });

        ArrayAdapter<String> empty = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, emptyList);

        // This must come after ButterKnife.bind: setting the click listener there made the button
        // clickable, and this turns that off until checkBGButton allows it.
        addTicketBtn.setClickable(false);
        // The station spinner gets an empty adapter, so its own dropdown lists nothing; tapping it
        // opens the dialog through openDialog.
        addTicketStation.setAdapter(empty);
        addTicketExecutor.setAdapter(arrayAdapterU);
        addTicketTypeExit.setAdapter(type);

        // The loaded users arrive later through getUsers.
        addNewTicketPresenter.getUsers(GlobalVar.token);

        // Returning true consumes the editor action, so pressing the keyboard action only hides
        // the keyboard.
        otherNote.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        });
    }

    @OnClick(R.id.add_ticket_btn)
    void addNewTicketClick() {
        TicketAdd ticketAdd = new TicketAdd();
        ticketAdd.setExecutorId(usersId);
        ticketAdd.setStationId(stationId);
        // ticketType is non-null here only because checkBGButton keeps the button unclickable until a
        // type is chosen.
        ticketAdd.setType(ticketType.getId());
        ticketAdd.setName(ticketType.getName());
        // The note may be empty; it is sent as typed.
        ticketAdd.setNote(otherNote.getText().toString());
        addNewTicketPresenter.addNewTicket(GlobalVar.token, ticketAdd);
    }

    @OnClick(R.id.add_ticket_station)
    void openDialog() {
        // The station the user picks comes back through getStation.
        addNewTicketPresenter.dialogShowCheckBox(baseStationList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return true;
    }

    @Override
    public void errorResponse(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void sentLocationSucssec() {
        Toast.makeText(getApplicationContext(), R.string.send_location_succses, Toast.LENGTH_LONG).show();
    }

    @Override
    public void locationResult(double latitude, double longitude) {
        addNewTicketPresenter.sentLocationApi(new LocationModel(latitude, longitude));
    }

    @Override
    public void getStation(BaseStation baseStation) {
        // stationId is set before checkBGButton so the button check sees the new station.
        stationId = baseStation.getId();
        checkBGButton();
        addTicketStation.setText(baseStation.getName());
    }

    @Override
    public void getUsers(List<User> users) {
        this.usersList = users;

        // The adapter was built on usersString, so clear empties that list too and the loop
        // refills it in place before the refresh.
        arrayAdapterU.clear();
        for (User u : users) usersString.add(u.getSurename() + " " + u.getName());
        arrayAdapterU.notifyDataSetChanged();
    }

    @Override
    public void addTicket(Ticket ticket) {
        Toast.makeText(this, R.string.create_ticket, Toast.LENGTH_LONG).show();
        // Closing the screen leads to onDestroy, which stops location work.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addNewTicketPresenter.stopLocation();
    }

    /**
     * For example, with station 12 and a type chosen but usersId still 0, the button stays gray
     * and unclickable; it turns white once an executor is picked.
     */
    void checkBGButton() {
        if (stationId != 0 && ticketType != null && usersId != 0) {
            addTicketBtn.setTextColor(getResources().getColor((android.R.color.white)));
            addTicketBtn.setBackground(getResources().getDrawable(R.drawable.button_bg));
            addTicketBtn.setClickable(true);
        } else {
            addTicketBtn.setTextColor(getResources().getColor(R.color.gray));
            addTicketBtn.setBackground(getResources().getDrawable(R.drawable.button_bg_no_active));
            addTicketBtn.setClickable(false);
        }
    }
}
