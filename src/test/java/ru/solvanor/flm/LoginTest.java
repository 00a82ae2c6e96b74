/*
 * Robolectric tests that start the login screen from the app's launch intent, type a phone and
 * password into it, and check what follows: the masked phone text, the field error or toast shown,
 * the next activity started, and the token held in GlobalVar and in CacheWork. open() first
 * asserts that the launcher points at LoginActivity. type() is the single input path the tests
 * share: it clears the phone field, appends the digits one at a time as typing would, sets the
 * password and clicks the login button.
 */
package ru.solvanor.flm;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.screen.login.LoginActivity;
import ru.solvanor.flm.screen.main.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launcher opens the login screen; logging in and its refusals. */
public class LoginTest extends AppTest {

    private LoginActivity open() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Job 1: the launcher's component must be the login screen itself, not just a screen that
        // later leads to it.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views exist for
        // type() to fill.
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static EditText phone(LoginActivity activity) {
        return activity.findViewById(R.id.enter_number_login);
    }

    private void type(LoginActivity activity, String digits, String password) {
        // Runs queued main-thread work first, so anything a previous click posted settles before
        // new input is entered.
        shadowOf(getMainLooper()).idle();
        // Clearing first lets refusals() call type() several times on the same activity without
        // the digits piling up.
        phone(activity).setText("");
        for (char c : digits.toCharArray()) phone(activity).append(String.valueOf(c));
        ((EditText) activity.findViewById(R.id.enter_password_login)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void logsInWithMaskedPhoneAndOpensMainScreen() {
        LoginActivity activity = open();
        type(activity, EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        // The field shows the masked form of the typed digits, not the raw digits.
        assertEquals("+7 (900) 123-45-67", phone(activity).getText().toString());
        // Waiting for either outcome, finishing or a toast, lets a refused login fail on the toast
        // assertion below.
        waitUntil(() -> activity.isFinishing() || lastToast() != null);
        assertNull(lastToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(GlobalVar.token);
        // The cached token is awaited, not read at once, so the check does not depend on the cache
        // being written by the time the activity finishes.
        waitUntil(() -> CacheWork.getTokenCache(app) != null);
        assertEquals(GlobalVar.token, CacheWork.getTokenCache(app).getToken());
    }

    @Test
    public void refusals() {
        LoginActivity activity = open();
        type(activity, "", EXECUTOR_PASSWORD);
        // An empty phone is reported as an error on the phone field itself.
        assertEquals(app.getString(R.string.enter_login), phone(activity).getError().toString());

        type(activity, EXECUTOR_PHONE, "");
        // An empty password is reported by a toast, not a field error.
        assertEquals(app.getString(R.string.enter_password), lastToast());

        type(activity, EXECUTOR_PHONE, "wrong");
        // lastToast() still returns the earlier "enter password" toast until a new one appears, so
        // this waits for the server's answer to replace it.
        waitUntil(() -> !app.getString(R.string.enter_password).equals(lastToast()));
        assertEquals("InvalidPhoneOrPassword", lastToast());
        // A refused login starts no activity and caches no token.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(CacheWork.getTokenCache(app));
    }

    @Test
    public void cachedTokenOpensMainScreenAtOnce() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        String token = GlobalVar.token;
        // Clearing the in-memory token makes the next assertion prove that the login screen read
        // it back from the cache.
        GlobalVar.token = null;
        LoginActivity activity = open();
        // With a cached token the activity finishes during setup, without any input.
        assertTrue(activity.isFinishing());
        assertEquals(token, GlobalVar.token);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedTokenReadsBackAtOnceAndALogOutRightAfterHolds() throws Exception {
        // Calls the login API directly and blocks for its first response, bypassing the screen.
        ru.solvanor.flm.entity.TokenUser tokenUser = App.getLoginApi()
                .getTokeLogIn(new ru.solvanor.flm.entity.LogIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD)).blockingFirst().getResponse();
        CacheWork.saveTokenCache(app, tokenUser);
        assertNotNull(CacheWork.getTokenCache(app));
        assertEquals(tokenUser.getToken(), CacheWork.getTokenCache(app).getToken());
        CacheWork.deleteTokenCache(app);
        // The pause gives any work still pending from the save time to complete, so the null check
        // below shows the delete holds afterwards.
        Thread.sleep(300);
        assertNull(CacheWork.getTokenCache(app));
    }
}
