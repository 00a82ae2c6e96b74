/*
 * Robolectric tests that log in as an executor or an admin, start MainActivity, and wait until its
 * ticket type and region lists are filled. They then tap the add button and build AddNewTicket
 * from the intent that tap started. Each test fills the form step by step, checking which fields
 * show and when the add button becomes clickable. They then read back the newest active ticket
 * through the same list call the user's screen makes and check its station, type and executor ids.
 * logIn, waitUntil, pick, searchStations, lastToast and app are inherited from AppTest.
 */
package ru.solvanor.flm;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.main.MainActivity;
import ru.solvanor.flm.screen.ticket.add_ticket.AddNewTicket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: a new ticket from the main screen's + button. */
public class AddTicketTest extends AppTest {

    private AddNewTicket open(String phone, String password) {
        logIn(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lists are filled after setup returns, so the test polls until both have entries
        // before opening the form.
        waitUntil(() -> !GlobalVar.type.isEmpty() && !GlobalVar.regionList.isEmpty());
        main.findViewById(R.id.fab_button_add).performClick();
        // Robolectric only records started activities, so the test builds AddNewTicket itself from
        // the recorded intent to keep its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddNewTicket.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddNewTicket.class, intent).setup().get();
    }

    /**
     * getChildAt counts laid-out rows only, so i is a position among the rows currently shown.
     */
    private static String rowText(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.name_radio_group)).getText().toString();
    }

    /** The user's active ticket with the highest id, read through the list call his screen makes. */
    private static Ticket newestActive(boolean admin) {
        // Chooses the admin or the executor list call by the flag and blocks until the first reply
        // arrives.
        List<Ticket> tickets = (admin ? App.getTicketApi().getListAdmin(1, 100, 2, 2)
                : App.getTicketApi().getListTicket(1, 100, 2, 2)).blockingFirst().getResponse().getData();
        // get(0) throws on an empty list, so at least one active ticket must exist after the form
        // is sent.
        Ticket newest = tickets.get(0);
        // Keeps the largest id, so ids 5, 9 and 7 give the ticket with id 9.
        for (Ticket t : tickets) if (t.getId() > newest.getId()) newest = t;
        return newest;
    }

    @Test
    public void executorCreatesTicketForHimselfOnceStationAndTypeAreChosen() {
        AddNewTicket activity = open(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        View button = activity.findViewById(R.id.add_ticket_btn);
        AutoCompleteTextView station = activity.findViewById(R.id.add_ticket_station);
        // An executor gets no executor field, and the station field stays hidden until a region is
        // chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.add_ticket_executor).getVisibility());
        assertEquals(View.GONE, station.getVisibility());
        assertFalse(button.isClickable());

        pick(activity.findViewById(R.id.add_ticket_region), 0);
        assertEquals(View.VISIBLE, station.getVisibility());
        station.performClick();
        // Idling the main looper lets the station dialog open before it is looked up.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = searchStations(dialog, "");
        // Region 0 of the test data has three stations when the search box is empty.
        assertEquals(3, rows.getChildCount());
        // a choice is required
        dialog.findViewById(R.id.select_btn_radio_group).performClick();
        assertEquals("Выберите нужный вам БС", lastToast());
        assertTrue(dialog.isShowing());
        // the search box filters by any part of the name, ignoring case
        rows = searchStations(dialog, "озер");
        assertEquals(1, rows.getChildCount());
        assertEquals("БС-102 Озерная", rowText(rows, 0));
        rows.getChildAt(0).performClick();
        dialog.findViewById(R.id.select_btn_radio_group).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("БС-102 Озерная", station.getText().toString());
        // A station alone is not enough; the button also needs a type.
        assertFalse(button.isClickable());

        AutoCompleteTextView type = activity.findViewById(R.id.add_ticket_type_exit);
        // Four ticket types are offered, and position 2 is the refill type.
        assertEquals(4, type.getAdapter().getCount());
        pick(type, 2);
        assertEquals("Заправка", type.getText().toString());
        assertTrue(button.isClickable());

        ((EditText) activity.findViewById(R.id.other_type_crash_note)).setText("Долить топливо");
        button.performClick();
        // The activity finishes after a successful create, so the test waits for that before
        // checking the toast.
        waitUntil(activity::isFinishing);
        assertEquals(app.getString(R.string.create_ticket), lastToast());

        Ticket ticket = newestActive(false);
        assertEquals("Долить топливо", ticket.getNote());
        // 102 is the station found by the search and 34 the type picked at position 2.
        assertEquals(102, ticket.getStation().getId());
        assertEquals(34, ticket.getType().getId());
        assertEquals(1, ticket.getExecutor().getId());
    }

    @Test
    public void adminPicksTheExecutorAtTheChosenPosition() {
        // the data file has two dispatchers, so the executor list has two rows
        AddNewTicket activity = open(ADMIN_PHONE, ADMIN_PASSWORD);
        AutoCompleteTextView executor = activity.findViewById(R.id.add_ticket_executor);
        assertEquals(View.VISIBLE, executor.getVisibility());
        // The executor list is loaded after the screen opens, so the test waits for its first
        // rows.
        waitUntil(() -> executor.getAdapter().getCount() > 0);
        assertEquals(2, executor.getAdapter().getCount());

        pick(activity.findViewById(R.id.add_ticket_region), 1);
        activity.findViewById(R.id.add_ticket_station).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = searchStations(dialog, "");
        // With an empty search, region 1's third row is BS-203.
        assertEquals("БС-203 Садовая", rowText(rows, 2));
        rows.getChildAt(2).performClick();
        dialog.findViewById(R.id.select_btn_radio_group).performClick();
        pick(activity.findViewById(R.id.add_ticket_type_exit), 0);
        View button = activity.findViewById(R.id.add_ticket_btn);
        // For an admin, region, station and type are not enough; the button also needs an
        // executor.
        assertFalse(button.isClickable());

        // Position 1 is the second dispatcher, expected back as executor id 4.
        pick(executor, 1);
        assertEquals("Соколова Мария", executor.getText().toString());
        assertTrue(button.isClickable());
        button.performClick();
        waitUntil(activity::isFinishing);

        Ticket ticket = newestActive(true);
        assertEquals(4, ticket.getExecutor().getId());
        assertEquals(203, ticket.getStation().getId());
        // 31 is the type at position 0.
        assertEquals(31, ticket.getType().getId());
    }
}
