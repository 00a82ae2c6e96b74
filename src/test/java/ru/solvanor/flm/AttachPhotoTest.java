/*
 * Opens complete screens for active tickets and feeds them photo results the way the album picker
 * and the camera return them. It then checks the screen's upload counter and, in full runs, the
 * files the server lists on the finished ticket. A result arrives either through the attach bottom
 * sheet, whose button records a started intent, or straight through callOnActivityResult, which
 * stands for a screen recreated while the picker was open. Each test grants camera and storage
 * permissions before anything else. Completion reuses CompleteTicketTest's helpers in their
 * required order: a works choice, location allowed, the press, then one fix.
 */
package ru.solvanor.flm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.complete.default_work_complete.DefaultWorkComplete;
import ru.solvanor.flm.screen.complete.emergency_exit_complete.AccidentComplete;
import ru.solvanor.flm.screen.complete.maintenance_complete.MaintenanceComplete;
import ru.solvanor.flm.screen.complete.refill_complete.RefillComplete;
import ru.solvanor.flm.screen.complete.work_on_generator.WorkOnGeneratorComplete;
import ru.solvanor.flm.screen.viewing.default_works.DefaultWorksActivity;
import ru.solvanor.flm.screen.viewing.maintenance.MaintenanceActivity;
import ru.solvanor.flm.screen.viewing.work_on_generator.WorkOnGeneratorActivity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.solvanor.flm.CompleteTicketTest.idle;

/** Job 19: photos from the album picker and the camera are uploaded and sent with the completion. */
public class AttachPhotoTest extends AppTest {
    /**
     * A fresh folder per test holds the picture files and is deleted afterwards. newFile throws if
     * the name already exists, so names must differ within one test, though they may repeat across
     * tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Opens the active maintenance ticket's complete screen from its viewing screen. */
    private MaintenanceComplete openComplete(int ticketId) {
        // Logging in sets the token for the ticket requests. The works go into the shared list
        // that AppTest empties before each test.
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        GlobalVar.listWork.addAll(App.getTicketApi().getDirectors("Work", 1, 50).blockingFirst().getResponse().getData());
        // The ticket object is read back from the server's status-2 listing through
        // CompleteTicketTest, so the form gets the same data the server holds.
        Intent intent = new Intent(app, MaintenanceActivity.class).putExtra("isActive", true)
                .putExtra("ticket", CompleteTicketTest.ticket(ticketId, 2));
        Activity viewing = Robolectric.buildActivity(MaintenanceActivity.class, intent).setup().get();
        // Under Robolectric the click only records the start intent. The complete screen is built
        // from that exact intent, so whatever extras the viewing screen put on it reach the form.
        viewing.findViewById(R.id.execute_btn_maintenance_viewing).performClick();
        return Robolectric.buildActivity(MaintenanceComplete.class, shadowOf(viewing).getNextStartedActivity()).setup().get();
    }

    /** Attach -> (permissions held) -> bottom sheet -> one of its buttons: what that starts. */
    private static IntentForResult attach(Activity form, int buttonId) {
        // Runs pending main-thread work first, so the form's views and listeners are in place
        // before the click.
        idle();
        form.findViewById(R.id.attach_photo_btn_maintenance_complete).performClick();
        // The assertion fails if the click opened no dialog or a different kind of dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(buttonId).performClick();
        // Returns null if the sheet button started nothing, so the caller's first access to the
        // result fails.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    private static void writePicture(OutputStream out) throws IOException {
        // An 8x8 PNG is enough to give a decodable picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing here flushes the bytes before the screen reads the file.
        out.close();
    }

    private Image picture(String name) throws IOException {
        File file = temp.newFile(name);
        writePicture(new FileOutputStream(file));
        // name.hashCode() gives each picture its own id as long as the names differ. The path
        // points at the real temp file so the screen can read and upload it.
        return new Image(name.hashCode(), name, file.getPath(), true);
    }

    @Test
    public void galleryAndCameraPhotosAreUploadedAndSent() throws IOException {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        MaintenanceComplete form = openComplete(9);
        TextView uploaded = form.findViewById(R.id.download_txt_maintenance_complete);

        // Gallery: the album picker, limit 10, returns two pictures.
        IntentForResult album = attach(form, R.id.gallery);
        // The album intent must name the picker activity, carry a limit of 10 and use request code
        // 2000. The direct results in the later tests reuse 2000 for that reason.
        assertEquals(AlbumSelectActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(10, album.intent.getIntExtra("limit", 0));
        assertEquals(2000, album.requestCode);
        ArrayList<Image> images = new ArrayList<>();
        images.add(picture("a.png"));
        images.add(picture("b.png"));
        // Answering the started intent routes the result to the request that opened the picker.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", images));
        // The counter reads the downloade string, a space, then the count, so two pictures give
        // that string followed by " 2".
        waitUntil(() -> uploaded.getText().toString().equals(app.getString(R.string.downloade) + " 2"));

        // Camera: gets a FileProvider uri; the shot is written to the file the screen saved for it.
        IntentForResult camera = attach(form, R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera uses request code 0, not 2000, so its result takes the camera path in the
        // screen.
        assertEquals(0, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("ru.solvanor.flm.provider", output.getAuthority());
        // Before starting the camera, the screen saved the shot's file uri in the ImageSaver
        // preferences. Reading it back lets the test check that the provider uri's last segment
        // names the same file.
        File shot = new File(Uri.parse(app.getSharedPreferences("ImageSaver", 0).getString("imageURI", "")).getPath());
        assertEquals(shot.getName(), output.getLastPathSegment());
        // Under Robolectric the camera writes nothing, so the test writes the picture itself. The
        // result then carries no data, and only the saved file can supply the shot.
        writePicture(new FileOutputStream(shot));
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // 3 counts the two gallery pictures plus the one shot.
        waitUntil(() -> uploaded.getText().toString().equals(app.getString(R.string.downloade) + " 3"));

        // The completion carries the file ids of both uploads (the camera shot is the third).
        CompleteTicketTest.chooseFirstWork(form, R.id.work1_maintenance_complete);
        // Location must be allowed before the press, and fix() after it waits for the screen to
        // listen.
        CompleteTicketTest.allowLocation();
        form.findViewById(R.id.btn_maintenance_complete).performClick();
        CompleteTicketTest.fix(55.75, 37.61);
        waitUntil(form::isFinishing);
        Ticket done = CompleteTicketTest.ticket(9, 3);
        // Three files come back on the finished ticket. The third, the camera shot, is expected to
        // carry id 3.
        assertEquals(3, done.getFiles().size());
        assertEquals(3, done.getFiles().get(2).getId());
    }

    /** A complete screen opened on the active ticket, as its viewing screen's execute button opens it. */
    private <T extends Activity> T form(Class<T> screen, int ticketId) {
        // No viewing screen is built here: the form gets the ticket extra directly, which is
        // enough for uploads and the camera intent.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("ticket", CompleteTicketTest.ticket(ticketId, 2))).setup().get();
    }

    @Test
    public void pickerResultsAfterRecreationAddUp() throws IOException {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        Activity[] forms = {form(MaintenanceComplete.class, 9), form(RefillComplete.class, 6), form(AccidentComplete.class, 14)};
        // Labels pair with forms by index, since each screen names its counter differently.
        int[] labels = {R.id.download_txt_maintenance_complete, R.id.download_txt_refill_complete, R.id.complete_download_txt};
        for (int i = 0; i < forms.length; i++) {
            TextView uploaded = forms[i].findViewById(labels[i]);
            for (int n = 1; n <= 2; n++) {
                ArrayList<Image> images = new ArrayList<>();
                // Names such as "0-1.png" differ across forms and rounds, as TemporaryFolder
                // requires.
                images.add(picture(i + "-" + n + ".png"));
                // The screen was recreated while the album picker was open: it has no bottom sheet.
                shadowOf(forms[i]).callOnActivityResult(2000, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
                // Each form counts on its own, 1 then 2, which shows a second result adds to the
                // first instead of replacing it.
                String count = app.getString(R.string.downloade) + " " + n;
                waitUntil(() -> uploaded.getText().toString().equals(count));
            }
        }
    }

    @Test
    public void cameraOnApi24GetsAContentUri() {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        Activity[] forms = {form(RefillComplete.class, 6), form(AccidentComplete.class, 14)};
        int[] attachButtons = {R.id.attach_photo_btn_refill_complete, R.id.complete_attach_photo_btn};
        // The real value is kept so it can be restored after the click.
        int sdk = Build.VERSION.SDK_INT;
        for (int i = 0; i < forms.length; i++) {
            idle();
            forms[i].findViewById(attachButtons[i]).performClick();
            // SDK_INT is raised to N (24) only across the camera click. The finally restores it
            // even if the click throws, so later code and tests see the real value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
            try {
                ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            idle();
            Uri output = shadowOf(forms[i]).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Even with the raised SDK, the camera output must be a content uri of the app's
            // provider.
            assertEquals("ru.solvanor.flm.provider", output.getAuthority());
        }
        // FileProvider keeps its roots for the process, and the next test has another storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void defaultAndGeneratorFormsSendEveryUploadEvenAfterRecreation() throws IOException {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        // Both screens' works dialogs use this list. It is filled once because the loop opens two
        // forms in the same test.
        GlobalVar.listWork.addAll(App.getTicketApi().getDirectors("Work", 1, 50).blockingFirst().getResponse().getData());
        // Each row pairs a viewing screen with its complete screen. Both pairs share the execute,
        // label, time, works and complete ids used below.
        Class<?>[][] screens = {{DefaultWorksActivity.class, DefaultWorkComplete.class}, {WorkOnGeneratorActivity.class, WorkOnGeneratorComplete.class}};
        int[] tickets = {16, 12};
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(app, screens[i][0]).putExtra("isActive", true).putExtra("ticket", CompleteTicketTest.ticket(tickets[i], 2));
            Activity viewing = Robolectric.buildActivity(screens[i][0].asSubclass(Activity.class), intent).setup().get();
            viewing.findViewById(R.id.execute_btn_work_on_generation_viewing).performClick();
            Activity form = Robolectric.buildActivity(screens[i][1].asSubclass(Activity.class), shadowOf(viewing).getNextStartedActivity()).setup().get();
            TextView uploaded = form.findViewById(R.id.download_txt_work_on_generator_complete);
            // The album result reaches a screen recreated while the picker was open: no sheet.
            ArrayList<Image> images = new ArrayList<>();
            images.add(picture("a" + i + ".png"));
            images.add(picture("b" + i + ".png"));
            // Delivered without the sheet, as a screen recreated while the picker was open would
            // receive it.
            shadowOf(form).callOnActivityResult(2000, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
            waitUntil(() -> uploaded.getText().toString().equals(app.getString(R.string.downloade) + " 2"));
            // A second batch through the sheet adds to the first.
            idle();
            form.findViewById(R.id.attach_photo_btn_work_on_generator_complete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
            ArrayList<Image> more = new ArrayList<>();
            more.add(picture("c" + i + ".png"));
            // Answering the exact intent the sheet started sends this batch down the normal path.
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("images", more));
            // 3 here means the single sheet picture was added to the two earlier ones.
            waitUntil(() -> uploaded.getText().toString().equals(app.getString(R.string.downloade) + " 3"));

            // Both times are needed before completing, as in CompleteTicketTest's default and
            // generator cases.
            CompleteTicketTest.pickTime(form, R.id.time_start_work_on_generator_complete, 20, 9, 0);
            CompleteTicketTest.pickTime(form, R.id.time_end_work_on_generator_complete, 20, 10, 30);
            CompleteTicketTest.chooseFirstWork(form, R.id.work1_on_generator_complete);
            CompleteTicketTest.allowLocation();
            form.findViewById(R.id.btn_work_on_generator_complete).performClick();
            CompleteTicketTest.fix(55.75, 37.61);
            waitUntil(form::isFinishing);
            // All three uploads, from both paths, must reach the server with the completion.
            assertEquals(3, CompleteTicketTest.ticket(tickets[i], 3).getFiles().size());
        }
    }
}
