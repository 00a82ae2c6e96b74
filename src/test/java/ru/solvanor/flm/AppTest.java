package ru.solvanor.flm;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import ru.solvanor.flm.entity.LogIn;
import ru.solvanor.flm.entity.TokenUser;
import stubserver.FieldServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in on the address the app's setting names, and
 * helpers to log in and to wait for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String EXECUTOR_PHONE = "9001234567", EXECUTOR_PASSWORD = "123456";
    protected static final String ADMIN_PHONE = "9007654321", ADMIN_PASSWORD = "admin123";

    protected FieldServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = FieldServer.start(8089, "stubs/server/data.json");
        app = RuntimeEnvironment.getApplication();
        GlobalVar.token = null;
        GlobalVar.type.clear();
        GlobalVar.listWork.clear();
        GlobalVar.regionList.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the app's LoginApi and caches the token as LoginPresenter does. */
    protected TokenUser logIn(String phone, String password) {
        TokenUser tokenUser = App.getLoginApi().getTokeLogIn(new LogIn(phone, password)).blockingFirst().getResponse();
        app.getSharedPreferences("TokenUser", Context.MODE_PRIVATE).edit()
                .putString("token", new Gson().toJson(tokenUser)).commit();
        GlobalVar.token = tokenUser.getToken();
        return tokenUser;
    }

    /** Runs the main looper until the condition holds (the app's requests run on io threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Chooses a dropdown row as a tap on it does. */
    protected static void pick(AutoCompleteTextView spinner, int position) {
        spinner.showDropDown();
        shadowOf(getMainLooper()).idle();
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).getListView();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position + " in the dropdown", row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(getMainLooper()).idle();
        assertFalse("nothing chosen", spinner.getText().toString().isEmpty());
    }

    /** Rows of the station picker dialog after typing the query in its search box. */
    protected static RecyclerView searchStations(Dialog dialog, String query) {
        ((EditText) dialog.findViewById(R.id.search_in_dialog)).setText(query);
        shadowOf(getMainLooper()).idle();
        return dialog.findViewById(R.id.list_radio_group_dialog);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
