/*
 * Tests of the main screen after logging in as the executor: the toolbar title, the two tabs, the
 * ticket types loaded into GlobalVar.type, the quit dialog on back, the location prompt and its
 * answer stored in the "geo_access" preferences, a single GPS fix and the dialog that sends it,
 * and the about and exit menu items. open() logs in, builds the activity and waits until the types
 * and both ticket lists have loaded. The location tests grant ACCESS_FINE_LOCATION and set the
 * providers on the shadow LocationManager before open(), since the prompt appears when the screen
 * starts. Dialogs are found through two shadows: ShadowAlertDialog for the android.app dialog,
 * ShadowDialog for the rest.
 */
package ru.solvanor.flm;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.screen.login.LoginActivity;
import ru.solvanor.flm.screen.main.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 20 and 21: the main screen, the location prompt and send, the about dialog, log out. */
public class MainScreenTest extends AppTest {

    /** Logs in as the executor and opens the main screen once its tabs and ticket types have loaded. */
    private MainActivity open() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both lists must have rows, not just exist, so the tests see a fully loaded screen.
        waitUntil(() -> !GlobalVar.type.isEmpty()
                && items(activity, R.id.recycler_view_in_active) > 0
                && items(activity, R.id.recycler_view_in_not_active) > 0);
        return activity;
    }

    private static int items(MainActivity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // A list not yet inflated counts as 0 rows, so the wait keeps going instead of throwing.
        return recycler == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /** The location dialog (an android.app one), shown on start while "Geo_Access" is not true. */
    private static android.app.AlertDialog locationDialog() {
        // ShadowAlertDialog tracks only android.app alert dialogs; the support-library ones below
        // are fetched through ShadowDialog.getLatestDialog() instead.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Overload for the android.app dialog; the one below takes the support-library AlertDialog, as
     * both kinds appear on this screen.
     */
    private static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the button's handler posted before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** One GPS fix: the dialog it opens. */
    private static Dialog locate(LocationManager locationManager) {
        // Any fixed coordinates do; the tests check only that a fix opens the send dialog.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        // The shadow delivers the fix to the listeners registered for updates, which is what opens
        // the dialog returned below.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private SharedPreferences geo() {
        return app.getSharedPreferences("geo_access", Context.MODE_PRIVATE);
    }

    @Test
    public void showsUserTabsAndTypesAndAsksBeforeQuitting() {
        MainActivity activity = open();
        // The toolbar title is the logged-in user's full name.
        assertEquals("Иван Петров Сергеевич", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(R.string.active), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.not_active), tabs.getTabAt(1).getText().toString());
        // The ticket type ids, in order, as loaded into GlobalVar.type.
        assertEquals(Arrays.asList(30, 31, 32, 33, 34, 35),
                GlobalVar.type.stream().map(t -> t.getId()).collect(Collectors.toList()));

        // Back does not leave at once; it shows a support-library confirmation dialog.
        activity.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_from_app),
                ((TextView) quit.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and keeps the screen open.
        press(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back and the positive button finish the activity.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAsksForLocationThenSendsOneFix() {
        // Permission and provider state are set before open(), as the screen acts on them when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = open();

        android.app.AlertDialog asked = locationDialog();
        assertTrue(asked.isShowing());
        // Allowing stores true under "Geo_Access" and opens the system location settings.
        press(asked, DialogInterface.BUTTON_POSITIVE);
        assertTrue(geo().getBoolean("Geo_Access", false));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Updates are requested only after the answer, so this waits for a listener before sending
        // a fix.
        waitUntil(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        Dialog send = locate(locationManager);
        assertTrue(send.isShowing());
        // One fix only: the listener is removed after the first position.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // The send button in the fix dialog posts the position; the dialog closes and a success
        // toast follows.
        send.findViewById(R.id.sent_location).performClick();
        waitUntil(() -> !send.isShowing());
        assertEquals(app.getString(R.string.send_location_succses), lastToast());

        // Later starts go straight to the position, without asking.
        Robolectric.buildActivity(MainActivity.class).setup();
        // assertSame shows that no new location dialog appeared, because the stored answer is now
        // true.
        assertSame(asked, locationDialog());
    }

    @Test
    public void refusalIsStoredUnderTheKeyTheScreenReads() {
        open();
        press(locationDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The refusal is the only entry in the preferences: "Geo_Access" set to false.
        assertEquals(Collections.singletonMap("Geo_Access", false), geo().getAll());
    }

    @Test
    public void aboutDialogFromMenu() {
        MainActivity activity = open();
        // The about item opens a dialog holding the about layout.
        shadowOf(activity).clickMenuItem(R.id.about_app_menu);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertNotNull(about.findViewById(R.id.about_app_dialog));
    }

    @Test
    public void logOutDeletesTokenAndOpensLogin() {
        MainActivity activity = open();
        // The exit item deletes the cached token, starts the login screen and finishes this one.
        shadowOf(activity).clickMenuItem(R.id.exit_menu);
        assertNull(CacheWork.getTokenCache(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowingWithProvidersOffLocatesOnceOneIsSwitchedOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, allowing still leads to a fix once one is switched on later.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open();
        android.app.AlertDialog asked = locationDialog();
        press(asked, DialogInterface.BUTTON_POSITIVE);
        // not asked again: it waits for the provider the user switches on in the settings
        assertSame(asked, locationDialog());
        waitUntil(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // Switching GPS on after the listener is registered is enough for the next fix to open the
        // send dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Dialog send = locate(locationManager);
        assertTrue(send.isShowing());
        assertNotNull(send.findViewById(R.id.sent_location));
    }

    @Test
    public void quittingBeforeAFixStopsListening() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        // Built by hand instead of open() so that the controller is kept and the activity can be
        // destroyed below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        press(locationDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // Tearing the activity down before any fix arrives must leave no location listener
        // registered.
        main.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
