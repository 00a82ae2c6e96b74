/*
 * Checks the main screen's two ticket tabs against the stub server as a user would see them. Each
 * list is read by creating and binding a holder for every adapter position: month headers are kept
 * as text, and ticket rows are clicked to capture the Intent they start. Tests log in, build
 * MainActivity and wait until both tabs hold items before asserting. Paging is triggered by
 * scrolling to the last row, and refresh by calling the SwipeRefreshLayout's listener directly.
 * SCREENS and SCREEN_IDS are both indexed by a ticket's type code, so the two must stay in the
 * same order.
 */
package ru.solvanor.flm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.TicketAdd;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.main.MainActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;
import ru.solvanor.flm.screen.viewing.accident.ViewingAccidentActivity;
import ru.solvanor.flm.screen.viewing.default_works.DefaultWorksActivity;
import ru.solvanor.flm.screen.viewing.maintenance.MaintenanceActivity;
import ru.solvanor.flm.screen.viewing.other.OtherTypeCrash;
import ru.solvanor.flm.screen.viewing.refill.RefillActivity;
import ru.solvanor.flm.screen.viewing.work_on_generator.WorkOnGeneratorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-7: the active and finished tabs of the main screen, and opening a ticket from them. */
public class TicketListTest extends AppTest {
    /**
     * The executor's first page of active tickets as ids() renders it: each month header followed
     * by that month's ticket ids. The page holds ten tickets, from 28 down to 9; the paging and
     * recreated-tab tests compare against it.
     */
    private static final String EXECUTOR_PAGE_1 = "DECEMBER 28 26 NOVEMBER 24 23 21 18 OCTOBER 16 14 12 9";

    // Type code -> its viewing screen and the ids of: number, station, executor, execute, photo row, history row, distance
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(DefaultWorksActivity.class, ViewingAccidentActivity.class,
            WorkOnGeneratorActivity.class, MaintenanceActivity.class, RefillActivity.class, OtherTypeCrash.class);
    /**
     * Used for both type code 0 (DefaultWorksActivity) and code 2 (WorkOnGeneratorActivity), so
     * checkScreen looks up the same view ids on both screens.
     */
    private static final int[] GENERATOR_IDS = {R.id.id_work_on_generator_viewing, R.id.name_station_work_on_generator_viewing,
            R.id.name_executor_work_on_generator_viewing, R.id.execute_btn_work_on_generation_viewing,
            R.id.open_photo_gallery_work_on_generation_viewing, R.id.open_history_work_on_generation_viewing,
            R.id.range_work_on_generator_viewing};
    /**
     * Holds six arrays, one per element of SCREENS. checkScreen reads index 0 as number, 1
     * station, 2 executor, 3 execute button, 4 photo row, 5 history row and 6 distance.
     */
    private static final int[][] SCREEN_IDS = {GENERATOR_IDS,
            {R.id.view_application_id, R.id.name_application_station, R.id.name_application_executor,
                    R.id.execute_btn, R.id.open_photo_gallery, R.id.open_history, R.id.range_application},
            GENERATOR_IDS,
            {R.id.id_maintenance_viewing, R.id.name_station_maintenance_viewing, R.id.name_executor_maintenance_viewing,
                    R.id.execute_btn_maintenance_viewing, R.id.open_photo_gallery_maintenance_viewing, R.id.open_history_maintenance_viewing,
                    R.id.range_maintenance_viewing},
            {R.id.id_refill_viewing, R.id.name_station_refill_viewing, R.id.name_executor_refill_viewing,
                    R.id.execute_btn_refill_viewing, R.id.open_photo_gallery_refill_viewing, R.id.open_history_refill_viewing,
                    R.id.range_refill_viewing},
            {R.id.id_other_viewing, R.id.name_station_other_viewing, R.id.name_executor_other_viewing,
                    R.id.execute_btn_other_viewing, R.id.open_photo_gallery_other_viewing, R.id.open_history_other_viewing,
                    R.id.range_other_viewing}};

    /**
     * Waiting for both adapters to be non-empty means each tab's first page has arrived, so
     * callers never read a list that is still loading.
     */
    private MainActivity mainScreen(String phone, String password) {
        logIn(phone, password);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> list(activity, true).getAdapter().getItemCount() > 0
                && list(activity, false).getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Both tabs' RecyclerViews are in the activity's view hierarchy, so findViewById on the
     * activity finds either of them.
     */
    private static RecyclerView list(Activity activity, boolean active) {
        return activity.findViewById(active ? R.id.recycler_view_in_active : R.id.recycler_view_in_not_active);
    }

    /** Each row as the user meets it: a month header's text, or the Intent a tap on the ticket row starts. */
    private List<Object> rows(RecyclerView list) {
        // A fresh holder is created for every position instead of reading laid-out children, so
        // rows outside the visible area are included. A row counts as a header only when its item
        // view has the section_header id.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.itemView.getId() == R.id.section_header) {
                rows.add(((TextView) holder.itemView).getText().toString());
            } else {
                // getNextStartedActivity consumes the Intent this click recorded, so the next
                // ticket row's click is not confused with this one.
                holder.itemView.performClick();
                Intent intent = shadowOf(app).getNextStartedActivity();
                // the row shows its own station's distance
                assertEquals(String.valueOf(ticket(intent).getStation().getDistance()),
                        ((TextView) holder.itemView.findViewById(R.id.name_range_active)).getText().toString());
                rows.add(intent);
            }
        }
        return rows;
    }

    /** The rows with each ticket shown by its id. */
    private String ids(RecyclerView list) {
        // For example, a DECEMBER header followed by tickets 28 and 26 gives "DECEMBER 28 26",
        // with single spaces and no leading space.
        StringBuilder ids = new StringBuilder();
        for (Object row : rows(list)) {
            ids.append(ids.length() > 0 ? " " : "").append(row instanceof Intent ? ticket((Intent) row).getId() : row);
        }
        return ids.toString();
    }

    /**
     * The row's click puts the Ticket into its Intent as a serializable extra under the "ticket"
     * key.
     */
    private static Ticket ticket(Intent intent) {
        return (Ticket) intent.getSerializableExtra("ticket");
    }

    private void scrollToEnd(RecyclerView list) {
        // The count is taken before the scroll, so the wait ends only once the next page has been
        // appended to the adapter.
        int count = list.getAdapter().getItemCount();
        list.scrollToPosition(count - 1);
        waitUntil(() -> list.getAdapter().getItemCount() > count);
    }

    /** Robolectric draws no frames, so the pull gesture's end animation never calls the layout's
     * listener; it is called here as that animation would. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The private field name "mListener" belongs to the support library's SwipeRefreshLayout.
        // The listener it holds is the one the app registered on the layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void activeTicketsOfExecutorByMonthPagedAndRefreshed() throws Exception {
        // The first page is checked, then paging, then a refresh after a ticket is added through
        // the API.
        MainActivity activity = mainScreen(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        RecyclerView active = list(activity, true);
        assertEquals(EXECUTOR_PAGE_1, ids(active));
        // The regions and the work list arrive in GlobalVar separately from the ticket list, so
        // they are awaited on their own.
        waitUntil(() -> GlobalVar.regionList.size() == 2 && GlobalVar.listWork.size() == 10);
        assertEquals("Северный район", GlobalVar.regionList.get(0).getName());
        assertEquals(3, GlobalVar.regionList.get(0).getStations().size());

        scrollToEnd(active);
        // The second page adds a SEPTEMBER header and tickets 6 and 3 after the first page's rows.
        assertEquals(EXECUTOR_PAGE_1 + " SEPTEMBER 6 3", ids(active));

        // The ticket is created for executor 1 and station 102 with type 33. Its id comes from the
        // server's response.
        TicketAdd add = new TicketAdd();
        add.setExecutorId(1);
        add.setStationId(102);
        add.setType(33);
        int id = App.getTicketApi().addTicket(add).blockingFirst().getResponse().getId();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        pullToRefresh(swipe);
        // the new ticket is created now: in December's section, or first in a section of its own
        String month = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date()).toUpperCase();
        // The refresh reloads page one only, so the SEPTEMBER rows are dropped and ticket 9 falls
        // off the ten-ticket page. In December the new id joins the existing header, giving 12
        // tickets and headers plus the new id, 13 rows. In any other month it gets a header of its
        // own, giving 14 rows.
        String head = month.equals("DECEMBER") ? "DECEMBER " + id : month + " " + id + " DECEMBER";
        waitUntil(() -> active.getAdapter().getItemCount() == (month.equals("DECEMBER") ? 13 : 14));
        assertEquals(head + " 28 26 NOVEMBER 24 23 21 18 OCTOBER 16 14 12", ids(active));
        // After the refreshed list arrives, the spinner must be off.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void adminSeesAllActiveTickets() {
        // The admin's list also contains tickets 27, 25 and 22, which the executor's list lacks.
        RecyclerView active = list(mainScreen(ADMIN_PHONE, ADMIN_PASSWORD), true);
        assertEquals("DECEMBER 28 27 26 25 NOVEMBER 24 23 22 21 18 OCTOBER 16", ids(active));
        scrollToEnd(active);
        assertEquals("DECEMBER 28 27 26 25 NOVEMBER 24 23 22 21 18 OCTOBER 16 14 12 9 SEPTEMBER 6 3", ids(active));
    }

    @Test
    public void finishedTicketsAreStatus3() {
        RecyclerView finished = list(mainScreen(EXECUTOR_PHONE, EXECUTOR_PASSWORD), false);
        // The finished tab's first page holds ten tickets, from 20 down to 2. Scrolling brings
        // only ticket 1.
        assertEquals("NOVEMBER 20 19 OCTOBER 17 15 13 10 8 SEPTEMBER 5 4 2", ids(finished));
        scrollToEnd(finished);
        assertEquals("NOVEMBER 20 19 OCTOBER 17 15 13 10 8 SEPTEMBER 5 4 2 1", ids(finished));
    }

    @Test
    public void listLoadFailureShowsInternetProblem() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        // The token is replaced after login, so the main screen's first list request is refused.
        GlobalVar.token = "expired"; // the server refuses it
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> app.getString(R.string.internet_problem).equals(lastToast()));
        // After the failure, the active list remains empty.
        assertEquals(0, list(activity, true).getAdapter().getItemCount());
    }

    @Test
    public void rowOpensTheScreenOfItsTypeWithTheTicketsFields() {
        MainActivity activity = mainScreen(ADMIN_PHONE, ADMIN_PASSWORD);
        // Both tabs are checked. In each, every ticket row must open the screen for its type code
        // with an isActive extra equal to the tab.
        for (boolean active : new boolean[]{true, false}) {
            Set<Integer> opened = new HashSet<>();
            for (Object row : rows(list(activity, active))) {
                if (!(row instanceof Intent)) continue;
                Intent intent = (Intent) row;
                Ticket ticket = ticket(intent);
                int code = ticket.getType().getType();
                assertEquals(SCREENS.get(code).getName(), intent.getComponent().getClassName());
                // The default is the opposite of the expected value, so an Intent with no isActive
                // extra fails the check.
                assertEquals(active, intent.getBooleanExtra("isActive", !active));
                // Each type's screen is built only for the first row of that type in the tab.
                if (opened.add(code)) {
                    checkScreen(Robolectric.buildActivity(SCREENS.get(code), intent).setup().get(),
                            SCREEN_IDS[code], ticket, active);
                }
            }
            // Each tab's first page must hold tickets of all six type codes.
            assertEquals(6, opened.size());
        }
    }

    /**
     * Compares the screen's fields with the Ticket carried in the row's Intent. The number is
     * R.string.number_ticket plus the ticket code, and the executor is the name, a space and the
     * surname. The execute button is VISIBLE only on an active ticket and GONE otherwise.
     */
    private void checkScreen(Activity screen, int[] ids, Ticket ticket, boolean active) {
        String name = screen.getClass().getSimpleName();
        assertEquals(name, app.getString(R.string.number_ticket) + ticket.getCode(), text(screen, ids[0]));
        assertEquals(name, ticket.getStation().getName(), text(screen, ids[1]));
        assertEquals(name, String.valueOf(ticket.getStation().getDistance()), text(screen, ids[6]));
        assertEquals(name, ticket.getExecutor().getName() + " " + ticket.getExecutor().getSurename(), text(screen, ids[2]));
        assertEquals(name, active ? View.VISIBLE : View.GONE, screen.findViewById(ids[3]).getVisibility());

        View photoRow = screen.findViewById(ids[4]);
        // The photo row is not clickable while the ticket has no files. A direct performClick must
        // still start PhotoActivity with the same ticket.
        assertFalse(name, photoRow.isClickable()); // no files yet
        photoRow.performClick();
        Intent photos = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(ticket.getId(), ticket(photos).getId());
        screen.findViewById(ids[5]).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // HistoryActivity receives only the ticket id, as an int extra named "ticketId".
        assertEquals(ticket.getId(), history.getIntExtra("ticketId", 0));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void recreatedTabsStartAtPage1AndAFailedRefreshStopsSpinning() throws Exception {
        // Each tab is scrolled to its second page. Its view is then rebuilt, and the tab must show
        // only its first page again.
        MainActivity activity = mainScreen(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
        String[] firstPages = {EXECUTOR_PAGE_1, "NOVEMBER 20 19 OCTOBER 17 15 13 10 8 SEPTEMBER 5 4 2"};
        for (android.support.v4.app.Fragment tab : fragments.getFragments()) {
            boolean active = tab instanceof ru.solvanor.flm.screen.fragments.ActiveFragment;
            scrollToEnd(list(activity, active));
            // the tab's view is destroyed and made again, the fragment kept
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
            waitUntil(() -> list(activity, active).getAdapter().getItemCount() > 0);
            assertEquals(firstPages[active ? 0 : 1], ids(list(activity, active)));
        }
        // The token is replaced after the lists have loaded, so both tabs' pull-to-refresh
        // requests fail.
        GlobalVar.token = "expired"; // the server refuses the refresh
        for (int id : new int[]{R.id.swipe_refresh_layout, R.id.swipe_refresh_finished}) {
            SwipeRefreshLayout swipe = activity.findViewById(id);
            // Toasts recorded so far are cleared, so a toast left from the previous tab cannot
            // satisfy this tab's wait.
            org.robolectric.shadows.ShadowToast.reset();
            pullToRefresh(swipe);
            waitUntil(() -> app.getString(R.string.internet_problem).equals(lastToast()));
            assertFalse(swipe.isRefreshing());
        }
    }
}
