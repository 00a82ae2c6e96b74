/*
 * Tests of ticket search opened from the main screen's menu: the stations load behind a progress
 * dialog, the fields are filled through date and time pickers, a type spinner, a station dialog or
 * a code dialog, and the search button either starts the results screen or shows a toast. Results
 * are read back as a list of section titles and ticket ids; each id comes from clicking its row
 * and taking the Ticket extra of the intent that click starts. open() must finish before any
 * helper is used, since it waits for the loading dialog to close. The last test makes requests
 * fail by setting an invalid token and expects the no-connection toast.
 */
package ru.solvanor.flm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.main.MainActivity;
import ru.solvanor.flm.screen.search.SearchTiket;
import ru.solvanor.flm.screen.search.list_search.ListSearch;
import ru.solvanor.flm.screen.viewing.default_works.DefaultWorksActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: searching tickets from the main screen's menu. */
public class SearchTest extends AppTest {

    private SearchTiket open() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search menu item is used only after the ticket types have loaded on the main screen.
        waitUntil(() -> !GlobalVar.type.isEmpty());
        shadowOf(main).clickMenuItem(R.id.search_menu);
        // The exact intent the menu started is reused, so the search screen gets whatever extras
        // the main screen put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchTiket.class.getName(), intent.getComponent().getClassName());
        SearchTiket search = Robolectric.buildActivity(SearchTiket.class, intent).setup().get();
        // the stations load while the progress dialog shows
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressFragmentDialog);
        // The screen is ready only once the progress dialog has closed, meaning the station
        // request has finished.
        waitUntil(() -> !loading.isShowing());
        return search;
    }

    private static void dateTime(SearchTiket search, int fieldId, int year, int month, int day, int hour, int minute) {
        // Clicking a date field opens a date picker; confirming it opens a time picker, so both
        // are set in this one step.
        search.findViewById(fieldId).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar: 8 is September, 9 is October.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void code(SearchTiket search, String code) {
        // The code is entered through its own dialog and accepted with the dialog's button, which
        // fills the search field.
        search.findViewById(R.id.search_by_id).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_by_id_dialog_edit)).setText(code);
        dialog.findViewById(R.id.accent_btn_dialog_edit).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the search and opens the results screen it starts. */
    private static ListSearch results(SearchTiket search) {
        search.findViewById(R.id.search_btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity() below still returns it.
        waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(ListSearch.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListSearch.class, intent).setup().get();
    }

    /** The results' rows: section titles, and ticket ids as opening each row shows. */
    private List<String> rows(ListSearch list) {
        RecyclerView recycler = list.findViewById(R.id.search_list_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // A holder exists only for rows laid out on screen, so this expects every result row
            // to be visible at once.
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            // Section headers are told apart from ticket rows by the item view's id.
            if (holder.itemView.getId() == R.id.section_header) {
                rows.add(((TextView) holder.itemView).getText().toString());
            } else {
                // Clicking a ticket row starts the viewing screen; reading that intent also takes
                // it off the queue, so the next row's click is read cleanly.
                holder.itemView.performClick();
                Ticket ticket = (Ticket) shadowOf(list).getNextStartedActivity().getSerializableExtra("ticket");
                rows.add(String.valueOf(ticket.getId()));
            }
        }
        return rows;
    }

    @Test
    public void searchesByDatesTypeAndStationAndOpensAFoundTicket() {
        SearchTiket search = open();
        // September and October at БС-201 hold types 30 and 33; the type filter keeps type 30 only
        dateTime(search, R.id.search_date_add, 2026, 8, 1, 0, 0);
        dateTime(search, R.id.search_date_complete, 2026, 9, 31, 23, 59);
        // Entry 0 of the type spinner, the one that keeps type 30.
        pick(search.findViewById(R.id.search_type_exit), 0);
        search.findViewById(R.id.search_station).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Filtering the station list by "201" leaves exactly one row, which is then clicked and
        // confirmed.
        RecyclerView stations = searchStations(dialog, "201");
        assertEquals(1, stations.getChildCount());
        stations.getChildAt(0).performClick();
        dialog.findViewById(R.id.select_btn_radio_group).performClick();

        ListSearch list = results(search);
        // Ticket 16 falls under the active section and ticket 10 under the completed one.
        assertEquals(Arrays.asList("АКТИВНЫЕ", "16", "ВЫПОЛНЕННЫЕ", "10"), rows(list));

        RecyclerView recycler = list.findViewById(R.id.search_list_result);
        // Position 3 is ticket 10, under the completed section, so it opens with isActive false.
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DefaultWorksActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getBooleanExtra("isActive", true));
        assertEquals(10, ((Ticket) open.getSerializableExtra("ticket")).getId());
    }

    @Test
    public void codeFindsItsTicketAndNoMatchShowsToast() {
        SearchTiket search = open();
        // The code 100028 finds ticket 28, listed under the active section.
        code(search, "100028");
        assertEquals(Arrays.asList("АКТИВНЫЕ", "28"), rows(results(search)));

        // the same code outside the dates: nothing found, no results screen
        dateTime(search, R.id.search_date_add, 2026, 9, 1, 0, 0);
        dateTime(search, R.id.search_date_complete, 2026, 9, 31, 23, 59);
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> lastToast() != null);
        assertEquals(app.getString(R.string.empty_ticket), lastToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void failedSearchOrStationRequestShowsNoConnection() {
        SearchTiket search = open();
        GlobalVar.token = "expired"; // the server refuses both requests
        // Resetting clears earlier toasts, so the wait below sees only the one the failed request
        // shows.
        org.robolectric.shadows.ShadowToast.reset();
        code(search, "100028");
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> lastToast() != null);
        assertEquals(app.getString(R.string.internet_error), lastToast());

        org.robolectric.shadows.ShadowToast.reset();
        // A fresh search screen whose station request fails with the same token shows the same
        // toast.
        Robolectric.buildActivity(SearchTiket.class).setup();
        waitUntil(() -> lastToast() != null);
        assertEquals(app.getString(R.string.internet_error), lastToast());
    }
}
