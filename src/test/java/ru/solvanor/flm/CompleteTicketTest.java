/*
 * Completes each ticket type end to end through its screens and then reads the ticket back from
 * the server. For most types a viewing screen's execute button starts a complete form. The form is
 * filled through its own dialogs and pickers, location is allowed, the complete button is pressed,
 * and one simulated GPS fix is delivered once the screen listens. The field viewing, the shared
 * GlobalVar token and works list, and the Robolectric location manager link the helpers. view must
 * run before open and send, and allowLocation before each press. The remaining tests cover refused
 * input, a fix at 0,0, listeners removed on leaving, a server that cannot be reached, and
 * works-dialog rows that are bound again.
 */
package ru.solvanor.flm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.complete.default_work_complete.DefaultWorkComplete;
import ru.solvanor.flm.screen.complete.emergency_exit_complete.AccidentComplete;
import ru.solvanor.flm.screen.complete.maintenance_complete.MaintenanceComplete;
import ru.solvanor.flm.screen.complete.refill_complete.RefillComplete;
import ru.solvanor.flm.screen.complete.work_on_generator.WorkOnGeneratorComplete;
import ru.solvanor.flm.screen.viewing.accident.ViewingAccidentActivity;
import ru.solvanor.flm.screen.viewing.default_works.DefaultWorksActivity;
import ru.solvanor.flm.screen.viewing.maintenance.MaintenanceActivity;
import ru.solvanor.flm.screen.viewing.other.OtherTypeCrash;
import ru.solvanor.flm.screen.viewing.refill.RefillActivity;
import ru.solvanor.flm.screen.viewing.work_on_generator.WorkOnGeneratorActivity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13-18: each ticket type completed from its viewing screen with its form and a GPS fix; the
 * server then holds it as finished. Also the forms' refusals.
 */
public class CompleteTicketTest extends AppTest {
    /**
     * The viewing screen opened last. open reads its started intent and send checks that it
     * finishes, so each form must be opened through view in the same test.
     */
    private Activity viewing;

    /** Logs in, loads the works as the ticket lists do, opens the active ticket's viewing screen. */
    private Activity view(Class<? extends Activity> screen, int ticketId) {
        // AppTest resets the token before each test, so the first view call logs in and loads the
        // works. A second call in the same test skips both, which keeps the works from being added
        // twice.
        if (GlobalVar.token == null) {
            logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
            GlobalVar.listWork.addAll(App.getTicketApi().getDirectors("Work", 1, 50).blockingFirst().getResponse().getData());
        }
        Intent intent = new Intent(app, screen).putExtra("isActive", true).putExtra("ticket", ticket(ticketId, 2));
        viewing = Robolectric.buildActivity(screen, intent).setup().get();
        return viewing;
    }

    /** Opens the viewing screen and presses its execute button: the complete screen it starts. */
    private <T extends Activity> ActivityController<T> open(Class<? extends Activity> screen, int ticketId, int executeId, Class<T> form) {
        view(screen, ticketId).findViewById(executeId).performClick();
        Intent next = shadowOf(viewing).getNextStartedActivity();
        // Fails if the execute button opened a different complete screen than the test expects.
        assertEquals(form.getName(), next.getComponent().getClassName());
        // setup() creates, starts and resumes the form. The controller is returned so tests can
        // later pause, stop and destroy it.
        return Robolectric.buildActivity(form, next).setup();
    }

    private <T extends Activity> T complete(Class<? extends Activity> screen, int ticketId, int executeId, Class<T> form) {
        return open(screen, ticketId, executeId, form).get();
    }

    /** The ticket as GetAssigned lists it with this status, or null. */
    static Ticket ticket(int id, int status) {
        // Only the one list this call returns is searched. A ticket that is absent, for example
        // one already moved to another status, gives null.
        for (Ticket t : App.getTicketApi().getListTicket(1, 50, status, 2).blockingFirst().getResponse().getData()) {
            if (t.getId() == id) return t;
        }
        return null;
    }

    static void idle() {
        // Runs the main-thread tasks queued by clicks, dialogs and finished requests. Most helpers
        // call it before touching views so the effects of earlier steps are in place.
        shadowOf(getMainLooper()).idle();
    }

    static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** Location permission granted and GPS on, as a user does before pressing complete. */
    static void allowLocation() {
        // Both are needed: with only the permission granted or only GPS enabled, the screens'
        // location step does not reach listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Waits until the screen listens for a position and gives it one fix. */
    static void fix(double latitude, double longitude) {
        // The screen starts listening some time after the press. Simulating a location earlier
        // would reach no listener and be lost.
        waitUntil(() -> !locationManager().getLocationUpdateListeners().isEmpty());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Goes to every listener registered on the shadow manager at this moment.
        locationManager().simulateLocation(location);
    }

    /** Presses the form's complete button, gives a fix, waits until both screens close. */
    private void send(Activity form, int buttonId) {
        // Order matters: location allowed, queued work run, press, fix, then the wait for the form
        // to close.
        allowLocation();
        idle();
        form.findViewById(buttonId).performClick();
        fix(55.75, 37.61);
        waitUntil(form::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ticket_complete)));
        // The viewing screen must close too, not just the form.
        assertTrue(viewing.isFinishing());
    }

    /** Picks a date and time of December 2026 in the field's two pickers. */
    static void pickTime(Activity form, int fieldId, int day, int hour, int minute) {
        idle();
        form.findViewById(fieldId).performClick();
        // Clicking the field opens a date picker first, and only after it is confirmed does the
        // time picker show. So the latest dialog is the date picker here and the time picker after
        // the next idle().
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, Calendar.DECEMBER, day);
        // Confirming through the positive button runs the screen's own listener, as a user's tap
        // would.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Date date(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the result equals the minute-precision time
        // the form sends. Without it, the current seconds would make the equality checks fail.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, day, hour, minute);
        return calendar.getTime();
    }

    /** Ticks the first work of the works dialog and confirms. */
    static void chooseFirstWork(Activity form, int fieldId) {
        idle();
        form.findViewById(fieldId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is laid out only after this idle(), so the holder at position 0
        // exists.
        idle();
        RecyclerView list = dialog.findViewById(R.id.list_radio_group_dialog);
        // Clicking the row's item view ticks the work, the same as tapping the row.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.select_btn_radio_group).performClick();
        idle();
    }

    /** Taps the first row of a drop-down field's list once it has loaded. */
    private static void pickFirst(Activity form, int fieldId) {
        AutoCompleteTextView field = form.findViewById(fieldId);
        // The drop-down list loads in the background. Tapping before it has rows would choose
        // nothing.
        waitUntil(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        idle();
        // mPopup is read by reflection since the field does not expose its popup.
        ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
        // performItemClick returns true only if a listener handled the click.
        assertTrue(popup.performItemClick(0));
        // The field must show the first item's text after the choice.
        assertEquals(field.getAdapter().getItem(0), field.getText().toString());
    }

    /** Types a reading into the refill form's input dialog. */
    private static void reading(Activity form, int fieldId, String value) {
        idle();
        form.findViewById(fieldId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_by_id_dialog_edit)).setText(value);
        dialog.findViewById(R.id.accent_btn_dialog_edit).performClick();
    }

    @Test
    public void defaultWorks() {
        DefaultWorkComplete form = complete(DefaultWorksActivity.class, 16,
                R.id.execute_btn_work_on_generation_viewing, DefaultWorkComplete.class);
        pickTime(form, R.id.time_start_work_on_generator_complete, 20, 9, 0);
        pickTime(form, R.id.time_end_work_on_generator_complete, 20, 10, 30);
        // Tapping the duration field is not needed for the value, as
        // durationFollowsThePickedTimesWithoutTappingIt shows.
        form.findViewById(R.id.hours_work_on_generation_complete).performClick();
        chooseFirstWork(form, R.id.work1_on_generator_complete);
        send(form, R.id.btn_work_on_generator_complete);

        Ticket done = ticket(16, 3);
        assertEquals(date(20, 9, 0), done.getWorkStart());
        assertEquals(date(20, 10, 30), done.getWorkEnd());
        // 9:00 to 10:30 on the same day is 90 minutes, and getHours holds that count of minutes.
        assertEquals(90, done.getHours().intValue());
        assertEquals(1, done.getWorks().get(0).getId());
    }

    @Test
    public void accident() {
        AccidentComplete form = filledAccident();
        ((EditText) form.findViewById(R.id.complete_note_et)).setText("Кабель заменён");
        send(form, R.id.complete_btn);

        Ticket done = ticket(14, 3);
        // Accident type and cause 1 are the first rows the pickFirst calls tapped.
        assertEquals(1, done.getAccidentType().getId());
        assertEquals(1, done.getCauseOfAccident().getId());
        assertEquals(3, done.getWorks().get(0).getId());
        assertEquals(date(21, 15, 0), done.getWorkEnd());
        assertEquals("Кабель заменён", done.getNote());
    }

    @Test
    public void workOnGenerator() {
        WorkOnGeneratorComplete form = complete(WorkOnGeneratorActivity.class, 12,
                R.id.execute_btn_work_on_generation_viewing, WorkOnGeneratorComplete.class);
        pickTime(form, R.id.time_start_work_on_generator_complete, 22, 8, 0);
        pickTime(form, R.id.time_end_work_on_generator_complete, 23, 9, 15);
        form.findViewById(R.id.hours_work_on_generation_complete).performClick();
        // From 8:00 on day 22 to 9:15 on day 23 is 24 hours (1440 minutes) plus 75, so 1515
        // minutes.
        assertEquals("1515 мин", ((TextView) form.findViewById(R.id.hours_work_on_generation_complete)).getText().toString());
        chooseFirstWork(form, R.id.work1_on_generator_complete);
        send(form, R.id.btn_work_on_generator_complete);

        Ticket done = ticket(12, 3);
        assertEquals(date(22, 8, 0), done.getWorkStart());
        assertEquals(1515, done.getHours().intValue());
        // The works listed first differ per ticket type, so the first row here maps to id 6 rather
        // than 1.
        assertEquals(6, done.getWorks().get(0).getId());
    }

    @Test
    public void maintenance() {
        MaintenanceComplete form = complete(MaintenanceActivity.class, 9,
                R.id.execute_btn_maintenance_viewing, MaintenanceComplete.class);
        chooseFirstWork(form, R.id.work1_maintenance_complete);
        ((EditText) form.findViewById(R.id.note_et_maintenance_complete)).setText("ТО проведено");
        send(form, R.id.btn_maintenance_complete);

        Ticket done = ticket(9, 3);
        assertEquals(8, done.getWorks().get(0).getId());
        assertEquals("ТО проведено", done.getNote());
    }

    @Test
    public void refill() {
        // A meter reading, diesel, oil and the air filter state are all set before sending.
        RefillComplete form = complete(RefillActivity.class, 6, R.id.execute_btn_refill_viewing, RefillComplete.class);
        reading(form, R.id.meter_reader_refill_complete, "12800");
        reading(form, R.id.diesel_fuel_refill_complete, "150");
        reading(form, R.id.oil_refilling_refill_complete, "4");
        idle();
        form.findViewById(R.id.air_filter_state_refill_complete_true).performClick();
        send(form, R.id.btn_refill_complete);

        Ticket done = ticket(6, 3);
        assertEquals(12800, done.getAdditional().getMeterReader().intValue());
        assertEquals(150, done.getAdditional().getDieselFuel().intValue());
        assertEquals(4, done.getAdditional().getOilRefilling().intValue());
        // The air filter "true" button sets the flag to true.
        assertTrue(done.getAdditional().isAirFilterState());
    }

    @Test
    public void other() {
        // This type has no separate form: the note and the execute button are on the viewing
        // screen itself.
        OtherTypeCrash screen = (OtherTypeCrash) view(OtherTypeCrash.class, 3);
        ((EditText) screen.findViewById(R.id.note_et_other_complete)).setText("Связь восстановлена");
        allowLocation();
        screen.findViewById(R.id.execute_btn_other_viewing).performClick();
        fix(55.75, 37.61);
        // The viewing screen is the one that closes here, since no form was opened.
        waitUntil(screen::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ticket_complete)));

        Ticket done = ticket(3, 3);
        assertEquals("Связь восстановлена", done.getNote());
    }

    @Test
    public void missingFieldsOrNoFixRefuseToSend() {
        // Refill without the three readings: message, no location asked.
        RefillComplete refill = complete(RefillActivity.class, 6, R.id.execute_btn_refill_viewing, RefillComplete.class);
        reading(refill, R.id.meter_reader_refill_complete, "12800");
        idle();
        refill.findViewById(R.id.btn_refill_complete).performClick();
        assertEquals(app.getString(R.string.enter_all_line), lastToast());
        // A null last requested permission shows the press never reached the location step.
        assertNull(shadowOf(refill).getLastRequestedPermission());

        // Accident with works and times but no type and cause: nothing sent.
        AccidentComplete accident = complete(ViewingAccidentActivity.class, 14, R.id.execute_btn, AccidentComplete.class);
        // The first press, with the form still empty, must show the enter-all message.
        idle();
        accident.findViewById(R.id.complete_btn).performClick();
        assertEquals(app.getString(R.string.enter_all_line), lastToast());
        chooseFirstWork(accident, R.id.complete_work);
        pickTime(accident, R.id.complete_time_start, 21, 14, 5);
        pickTime(accident, R.id.complete_time_end, 21, 15, 0);
        // Reset so that the null check below proves the second press showed no toast at all.
        ShadowToast.reset();
        accident.findViewById(R.id.complete_btn).performClick();
        assertNull(lastToast());
        // With works and times set but type and cause missing, location is still not asked.
        assertNull(shadowOf(accident).getLastRequestedPermission());

        // A fix at 0,0 counts as none: the refill is not sent.
        reading(refill, R.id.diesel_fuel_refill_complete, "150");
        reading(refill, R.id.oil_refilling_refill_complete, "4");
        allowLocation();
        idle();
        refill.findViewById(R.id.btn_refill_complete).performClick();
        // A fix at exactly 0,0 must be treated as no fix.
        fix(0, 0);
        idle();
        assertEquals(app.getString(R.string.sent_your_location), lastToast());
        // Both tickets stay in the status-2 list, so neither was completed.
        assertNotNull(ticket(6, 2));
        assertNotNull(ticket(14, 2));
    }

    @Test
    public void worksDialogRowsBoundAgainKeepTheirOwnTicks() {
        DefaultWorkComplete form = complete(DefaultWorksActivity.class, 16,
                R.id.execute_btn_work_on_generation_viewing, DefaultWorkComplete.class);
        chooseFirstWork(form, R.id.work1_on_generator_complete);
        form.findViewById(R.id.work1_on_generator_complete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        RecyclerView list = dialog.findViewById(R.id.list_radio_group_dialog);
        // The adapter is driven directly to mimic a RecyclerView recycling its rows.
        RecyclerView.Adapter adapter = list.getAdapter();
        // the chosen first work scrolled off and back, then unticked
        RecyclerView.ViewHolder again = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(again, 0);
        again.itemView.performClick();
        // the first row's ticked holder reused for the second work, then ticked
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        // The holder that showed the ticked first work is bound to the second work. It must not
        // carry the old tick.
        adapter.bindViewHolder(reused, 1);
        // A stale tick here would mean a row shows another row's state.
        assertFalse(((CheckBox) reused.itemView.findViewById(R.id.checkbox_in_list_dialog)).isChecked());
        reused.itemView.performClick();
        String second = ((TextView) reused.itemView.findViewById(R.id.txt_name_check_box_list)).getText().toString();
        dialog.findViewById(R.id.select_btn_radio_group).performClick();
        idle();
        // Only the second work ends up in the field, so the untick of the first and the tick of
        // the second both held.
        assertEquals(second,
                ((TextView) form.findViewById(R.id.work1_on_generator_complete)).getText().toString());
    }

    private ActivityController<OtherTypeCrash> other(Ticket ticket) {
        // The ticket extra goes straight to the screen, so a modified Ticket object can be passed
        // in.
        return Robolectric.buildActivity(OtherTypeCrash.class, new Intent(app, OtherTypeCrash.class)
                .putExtra("isActive", true).putExtra("ticket", ticket)).setup();
    }

    @Test
    public void otherWithoutTypeCompletesWhenAProviderWithNoFixIsSwitchedOn() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        Ticket untyped = ticket(3, 2);
        // The ticket's type field is cleared by reflection, giving a ticket with no type.
        ReflectionHelpers.setField(untyped, "type", null);
        OtherTypeCrash screen = other(untyped).get();
        ((EditText) screen.findViewById(R.id.note_et_other_complete)).setText("Без типа");
        allowLocation();
        screen.findViewById(R.id.execute_btn_other_viewing).performClick();
        waitUntil(() -> !locationManager().getLocationUpdateListeners().isEmpty());
        // the network provider is switched on and has no fix yet: the screen keeps waiting
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idle();
        fix(55.75, 37.61);
        waitUntil(screen::isFinishing);
        // The note sent without a type lands on the completed ticket.
        assertEquals("Без типа", ticket(3, 3).getNote());
    }

    @Test
    public void otherReleasesLoadingAndLocationWhenRefusedOrLeft() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        ActivityController<OtherTypeCrash> controller = other(ticket(3, 2));
        OtherTypeCrash screen = controller.get();
        // The loading dialog is read from the private field so it can be checked directly.
        Dialog loading = ReflectionHelpers.getField(screen, "customProgressFragmentDialog");
        // permission withdrawn before the screen starts listening: the loading closes
        allowLocation();
        screen.findViewById(R.id.execute_btn_other_viewing).performClick();
        assertTrue(loading.isShowing());
        // Permission is withdrawn after the press but before the screen listens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION);
        // The loading dialog must close instead of staying up with nothing to wait for.
        waitUntil(() -> !loading.isShowing());
        // the screen is left before a fix: it stops listening
        allowLocation();
        screen.findViewById(R.id.execute_btn_other_viewing).performClick();
        waitUntil(() -> !locationManager().getLocationUpdateListeners().isEmpty());
        // Leaving the screen while it waits must remove its location listener.
        controller.pause().stop().destroy();
        assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
    }

    private RefillComplete refillWithReadings(ActivityController<RefillComplete> form) {
        // All three readings are entered, so a press on this form goes on to the location step.
        reading(form.get(), R.id.meter_reader_refill_complete, "12800");
        reading(form.get(), R.id.diesel_fuel_refill_complete, "150");
        reading(form.get(), R.id.oil_refilling_refill_complete, "4");
        idle();
        return form.get();
    }

    private AccidentComplete filledAccident() {
        AccidentComplete form = complete(ViewingAccidentActivity.class, 14, R.id.execute_btn, AccidentComplete.class);
        // Type and cause are picked first, then works and the two times: every field the accident
        // form asks for.
        pickFirst(form, R.id.complete_type_crash);
        pickFirst(form, R.id.complete_cause_crash);
        chooseFirstWork(form, R.id.complete_work);
        pickTime(form, R.id.complete_time_start, 21, 14, 5);
        pickTime(form, R.id.complete_time_end, 21, 15, 0);
        return form;
    }

    @Test
    public void leavingBeforeAFixStopsListening() {
        ActivityController<MaintenanceComplete> maintenance = open(MaintenanceActivity.class, 9,
                R.id.execute_btn_maintenance_viewing, MaintenanceComplete.class);
        chooseFirstWork(maintenance.get(), R.id.work1_maintenance_complete);
        ActivityController<RefillComplete> refill = open(RefillActivity.class, 6, R.id.execute_btn_refill_viewing, RefillComplete.class);
        refillWithReadings(refill);
        allowLocation();
        // Maintenance and refill forms, each pressed, left while listening, then checked for no
        // remaining listeners.
        for (ActivityController<? extends Activity> form : Arrays.asList(maintenance, refill)) {
            // The complete button id depends on which form is current.
            form.get().findViewById(form == refill ? R.id.btn_refill_complete : R.id.btn_maintenance_complete).performClick();
            waitUntil(() -> !locationManager().getLocationUpdateListeners().isEmpty());
            // destroy must unregister the listener the press registered.
            form.pause().stop().destroy();
            assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
        }
        // The default and generator forms go through fillAndPress, since they share ids.
        ActivityController<?> form = fillAndPress(DefaultWorksActivity.class, 16, DefaultWorkComplete.class);
        waitUntil(() -> !locationManager().getLocationUpdateListeners().isEmpty());
        form.pause().stop().destroy();
        assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
        form = fillAndPress(WorkOnGeneratorActivity.class, 12, WorkOnGeneratorComplete.class);
        waitUntil(() -> !locationManager().getLocationUpdateListeners().isEmpty());
        form.pause().stop().destroy();
        assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void permissionGoneBeforeListeningHidesLoading() {
        RefillComplete refill = refillWithReadings(open(RefillActivity.class, 6, R.id.execute_btn_refill_viewing, RefillComplete.class));
        allowLocation();
        refill.findViewById(R.id.btn_refill_complete).performClick();
        // The latest dialog after the press is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        // Losing the permission before listening must hide the loading dialog.
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void accidentProviderOnWithoutCachedFixKeepsWaiting() {
        AccidentComplete form = filledAccident();
        allowLocation();
        form.findViewById(R.id.complete_btn).performClick();
        waitUntil(() -> !locationManager().getLocationUpdateListeners().isEmpty());
        // Enabling the network provider, which has no cached fix, must not end the wait. The later
        // GPS fix completes the ticket.
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idle();
        fix(55.75, 37.61);
        waitUntil(form::isFinishing);
        // The ticket reaches the completed list, so the wait was kept.
        assertNotNull(ticket(14, 3));
    }

    @Test
    public void serverUnreachableOnCompleteIsReported() {
        AccidentComplete accident = filledAccident();
        MaintenanceComplete maintenance = complete(MaintenanceActivity.class, 9,
                R.id.execute_btn_maintenance_viewing, MaintenanceComplete.class);
        chooseFirstWork(maintenance, R.id.work1_maintenance_complete);
        allowLocation();
        // The server is stopped before either press, so the completion request fails once the fix
        // arrives.
        server.stop();
        for (Activity screen : new Activity[]{accident, maintenance}) {
            ShadowToast.reset();
            screen.findViewById(screen == accident ? R.id.complete_btn : R.id.btn_maintenance_complete).performClick();
            fix(55.75, 37.61);
            // Each screen must report the internet error, not show success, and stay open.
            waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.internet_error)));
            assertFalse(ShadowToast.showedToast(app.getString(R.string.ticket_complete)));
            assertFalse(screen.isFinishing());
        }
    }

    /** Opens the default or generator form (same ids), fills it with 9:00-10:30 and presses complete. */
    private <T extends Activity> ActivityController<T> fillAndPress(Class<? extends Activity> screen, int ticketId, Class<T> form) {
        // Both forms share the ids used below, so one helper fills either.
        ActivityController<T> controller = open(screen, ticketId, R.id.execute_btn_work_on_generation_viewing, form);
        pickTime(controller.get(), R.id.time_start_work_on_generator_complete, 20, 9, 0);
        pickTime(controller.get(), R.id.time_end_work_on_generator_complete, 20, 10, 30);
        chooseFirstWork(controller.get(), R.id.work1_on_generator_complete);
        allowLocation();
        idle();
        // Returns after the press without a fix, leaving the caller to deliver one or leave the
        // screen.
        controller.get().findViewById(R.id.btn_work_on_generator_complete).performClick();
        return controller;
    }

    @Test
    public void durationFollowsThePickedTimesWithoutTappingIt() {
        Activity defaultForm = fillAndPress(DefaultWorksActivity.class, 16, DefaultWorkComplete.class).get();
        // The duration shows 90 minutes from the picked 9:00 to 10:30 alone, without tapping the
        // field.
        assertEquals("90 мин", ((TextView) defaultForm.findViewById(R.id.hours_work_on_generation_complete)).getText().toString());
        fix(55.75, 37.61);
        waitUntil(defaultForm::isFinishing);
        Activity generatorForm = fillAndPress(WorkOnGeneratorActivity.class, 12, WorkOnGeneratorComplete.class).get();
        assertEquals("90 мин", ((TextView) generatorForm.findViewById(R.id.hours_work_on_generation_complete)).getText().toString());
        fix(55.75, 37.61);
        waitUntil(generatorForm::isFinishing);
        // Both forms send the computed 90 minutes.
        assertEquals(90, ticket(16, 3).getHours().intValue());
        assertEquals(90, ticket(12, 3).getHours().intValue());
    }

    @Test
    public void failedCompletionOfDefaultWorksIsShown() {
        Activity form = fillAndPress(DefaultWorksActivity.class, 16, DefaultWorkComplete.class).get();
        // The server stops after the press but before the fix, so only the completion request
        // itself fails.
        server.stop();
        ShadowToast.reset();
        fix(55.75, 37.61);
        // Two toasts follow the reset. The last of them must not be the success-location message,
        // and the form stays open.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertNotEquals(app.getString(R.string.succses_location), lastToast());
        assertFalse(form.isFinishing());
    }
}
