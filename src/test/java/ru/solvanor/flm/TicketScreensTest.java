/*
 * Tests the maintenance viewing screen, the photo gallery, the full-size photo screen and the
 * ticket history screen against the stub server. Tickets are fetched through the app's own API and
 * put into Intents under the "ticket" and "isActive" keys before a screen is built. Photo tests
 * upload a generated red PNG and complete ticket 23 with the file's id, so the server then reports
 * an attachment. Image loads are awaited by advancing the main looper's clock. The history test
 * completes ticket 24 and reads the history rows, and the rows nested inside them, by binding
 * adapter positions directly.
 */
package ru.solvanor.flm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.solvanor.flm.adapters.RecyclerAdapter;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelMaintenance;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelWorkOnGenerator;
import ru.solvanor.flm.screen.complete.maintenance_complete.MaintenanceComplete;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;
import ru.solvanor.flm.screen.photo.full.FullPhotoActivity;
import ru.solvanor.flm.screen.viewing.maintenance.MaintenanceActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-10: the maintenance ticket's screen, a ticket's photos and its history. */
public class TicketScreensTest extends AppTest {

    /** The executor's ticket as the lists receive it. */
    private static Ticket ticket(int id, int status) {
        // Tickets are fetched with status 2 for active and 3 for finished, as the tests call it.
        // Only the first response's data is searched, and an id that is not in it raises
        // AssertionError.
        for (Ticket ticket : App.getTicketApi().getListTicket(1, 50, status, 2).blockingFirst().getResponse().getData()) {
            if (ticket.getId() == id) return ticket;
        }
        throw new AssertionError("no ticket " + id);
    }

    /**
     * These are the same extras that a row's click puts into its Intent in the main screen's
     * lists.
     */
    private static <T extends Activity> T open(Class<T> screen, Ticket ticket, boolean active) {
        Intent intent = new Intent().putExtra("ticket", ticket).putExtra("isActive", active);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Date date(int day, int hour, int minute) {
        // clear() zeroes the seconds and milliseconds, so the server receives exact times. The
        // time is taken in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, day, hour, minute);
        return calendar.getTime();
    }

    @Test
    public void maintenanceScreenShowsTicketAndExecutes() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        // Regions are put into GlobalVar.regionList before the screen opens. The region field is
        // checked after that.
        GlobalVar.regionList.addAll(App.getTicketApi().getRegion(1, 1000).blockingFirst().getResponse().getData());
        MaintenanceActivity screen = open(MaintenanceActivity.class, ticket(23, 2), true);
        View root = screen.getWindow().getDecorView();
        assertEquals("Заявка № 100023", text(root, R.id.id_maintenance_viewing));
        assertEquals("SUN,22.11.2026 00:30", text(root, R.id.date_added_maintenance_viewing));
        assertEquals("БС-103 Речная", text(root, R.id.name_station_maintenance_viewing));
        assertEquals("Северный район", text(root, R.id.name_region_maintenance_viewing));
        assertEquals("40", text(root, R.id.range_maintenance_viewing));
        assertEquals("Иван Петров", text(root, R.id.name_executor_maintenance_viewing));
        assertEquals("Техническое обслуживание", text(root, R.id.type_exit_maintenance_viewing));
        // An active ticket with no works recorded shows "-". Finished ticket 17 lists its works
        // joined by ", ".
        assertEquals("-", text(root, R.id.works_maintenance_viewing));
        assertEquals("Заявка диспетчера", text(root, R.id.note_maintenance_viewing));
        assertEquals("Прикреплено 0 фото", text(root, R.id.count_file_attach_maintenance_viewing));

        // The execute button opens MaintenanceComplete with the same ticket, id 23.
        screen.findViewById(R.id.execute_btn_maintenance_viewing).performClick();
        Intent complete = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaintenanceComplete.class.getName(), complete.getComponent().getClassName());
        assertEquals(23, ((Ticket) complete.getSerializableExtra("ticket")).getId());

        MaintenanceActivity finished = open(MaintenanceActivity.class, ticket(17, 3), false);
        assertEquals("Замена масла, Замена фильтров, Проверка заземления",
                text(finished.getWindow().getDecorView(), R.id.works_maintenance_viewing));
        // A ticket opened with isActive false hides the execute button.
        assertEquals(View.GONE, finished.findViewById(R.id.execute_btn_maintenance_viewing).getVisibility());
    }

    private static int uploadRedPng() {
        // PNG is lossless, so the 8x8 image stays pure red through the upload and back.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), png.toByteArray());
        ArrayList<MultipartBody.Part> parts = new ArrayList<>(Collections.singletonList(
                MultipartBody.Part.createFormData("files", "red.png", body)));
        return App.getFileUpload().uploadFile(parts).blockingFirst().getResponse().get(0).getId();
    }

    /** Picasso's dispatcher hands results over after a delay, so the clock is moved on while waiting. */
    private static void waitForRed(ImageView image) {
        // Each poll advances the main looper by 100 ms. This lets Picasso's delayed result reach
        // the ImageView.
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Only the centre pixel is compared, which stays red whatever scaling the view applies.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosLoadFromServerAndOpenFullScreen() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        int fileId = uploadRedPng();
        CompleteModelMaintenance done = new CompleteModelMaintenance();
        done.setFiles(new ArrayList<>(Collections.singletonList(fileId)));
        done.setTypeId(33);
        done.setStatus(3);
        // Completing ticket 23 with status 3 and the uploaded file id makes it a finished ticket
        // with one photo.
        App.getTicketApi().ticketCompleteMaintenance(done, 23).blockingFirst();

        MaintenanceActivity screen = open(MaintenanceActivity.class, ticket(23, 3), false);
        assertEquals("Прикреплено 1 фото", text(screen.getWindow().getDecorView(), R.id.count_file_attach_maintenance_viewing));
        View photoRow = screen.findViewById(R.id.open_photo_gallery_maintenance_viewing);
        assertTrue(photoRow.isClickable());
        photoRow.performClick();
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // PhotoActivity.title is static and is built from the station name followed by an
        // underscore.
        assertTrue(PhotoActivity.title, PhotoActivity.title.startsWith("БС-103 Речная_"));
        RecyclerView grid = photos.findViewById(R.id.grid_view_photo_in_gallery);
        assertEquals(1, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(0);
        waitForRed(cell.findViewById(R.id.image_photo_in_gallery));

        cell.performClick();
        Intent full = shadowOf(photos).getNextStartedActivity();
        assertEquals(FullPhotoActivity.class.getName(), full.getComponent().getClassName());
        // The full-photo Intent carries the image URL: R.string.photo_url followed by the file id.
        assertEquals(app.getString(R.string.photo_url) + fileId, full.getStringExtra("image"));
        FullPhotoActivity fullScreen = Robolectric.buildActivity(FullPhotoActivity.class, full).setup().get();
        // FullPhotoActivity shows the gallery's title in its toolbar.
        assertEquals(PhotoActivity.title, ((Toolbar) fullScreen.findViewById(R.id.toolbar_full_photo)).getTitle());
        waitForRed(fullScreen.findViewById(R.id.photo_full));
    }

    /** Each row of the list, bound as the list binds it. */
    private static List<View> rows(RecyclerView list) {
        // Unlike the row reader in the list tests, this one only binds each position and returns
        // its view, without clicking anything.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private HistoryActivity history(int ticketId) {
        return Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("ticketId", ticketId)).setup().get();
    }

    @Test
    public void historyShowsTicketChangesWithTheirItems() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        // Completing generator ticket 24 with a start, an end and 90 hours creates one history
        // entry with five changes.
        CompleteModelWorkOnGenerator done = new CompleteModelWorkOnGenerator();
        done.setWorkStart(date(1, 10, 0));
        done.setWorkEnd(date(1, 11, 30));
        done.setHours(90);
        done.setTypeId(32);
        done.setStatus(3);
        App.getTicketApi().ticketCompleteWorkOnGenerator(done, 24).blockingFirst();

        RecyclerView list = history(24).findViewById(R.id.list_history);
        // The adapter is set only once the history response arrives, so it may still be null right
        // after setup.
        waitUntil(() -> list.getAdapter() != null);
        List<View> entries = rows(list);
        assertEquals(1, entries.size());
        assertEquals("Иван Петров ", text(entries.get(0), R.id.name_created_history));
        List<String> items = new ArrayList<>();
        // Each entry row holds its own RecyclerView of changes, filled when the entry is bound.
        for (View item : rows(entries.get(0).findViewById(R.id.list_history_item))) {
            items.add(text(item, R.id.status_history_child) + " | " + text(item, R.id.old_status_history_child)
                    + " | " + text(item, R.id.new_status_history_child));
        }
        assertEquals(5, items.size());
        assertEquals(Arrays.asList(
                "Изменили статус заявки | с Активного | на Выполненный",
                "Изменили время начало работы | с - | на TUE,01.12.2026 10:00",
                "Изменили время окончания работы работы | с - | на TUE,01.12.2026 11:30",
                "Изменили вермя работы | с 0 | на 90"), items.subList(0, 4));
        // The fifth change ends with the time at which the server applied the update, so only its
        // prefix is compared.
        assertTrue(items.get(4), items.get(4).startsWith("Обовил заявку | с MON,30.11.2026 03:30 | по "));

        // Ticket 28 has no history, so the empty view shows R.string.no_history.
        TextView empty = history(28).findViewById(R.id.empty_history);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_history), empty.getText().toString());
    }

    @Test
    public void failedHistoryRequestShowsNoConnection() {
        // No login is done here; the token alone is replaced, so the history request is refused.
        // The empty view then shows R.string.internet_error instead of no_history.
        GlobalVar.token = "expired"; // the server refuses it
        TextView empty = history(24).findViewById(R.id.empty_history);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.internet_error), empty.getText().toString());
    }

    @Test
    public void photoTicksStayWithTheirPhotosWhenCellsAreReused() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        CompleteModelMaintenance done = new CompleteModelMaintenance();
        done.setFiles(new ArrayList<>(Arrays.asList(uploadRedPng(), uploadRedPng())));
        done.setTypeId(33);
        done.setStatus(3);
        App.getTicketApi().ticketCompleteMaintenance(done, 23).blockingFirst();

        RecyclerView grid = open(PhotoActivity.class, ticket(23, 3), false).findViewById(R.id.grid_view_photo_in_gallery);
        RecyclerAdapter adapter = (RecyclerAdapter) grid.getAdapter();
        // Selection mode is turned on, so a tap ticks the cell's checkbox instead of opening the
        // photo.
        adapter.setChecked(true); // selection mode
        // One holder is rebound across positions 0 and 1, as a RecyclerView reuses cells while
        // scrolling. The tick must follow the photo's position and not stay with the view.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(cell, 0);
        cell.itemView.performClick();
        CheckBox box = cell.itemView.findViewById(R.id.checked_photo);
        assertTrue(box.isChecked());
        adapter.bindViewHolder(cell, 1); // the cell scrolled on to the second photo
        assertFalse(box.isChecked());
        adapter.bindViewHolder(cell, 0); // and back to the first
        assertTrue(box.isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullPhotoRestoredInANewProcessKeepsTitleAndDate() {
        logIn(EXECUTOR_PHONE, EXECUTOR_PASSWORD);
        CompleteModelMaintenance done = new CompleteModelMaintenance();
        done.setFiles(new ArrayList<>(Collections.singletonList(uploadRedPng())));
        done.setTypeId(33);
        done.setStatus(3);
        App.getTicketApi().ticketCompleteMaintenance(done, 23).blockingFirst();
        PhotoActivity photos = open(PhotoActivity.class, ticket(23, 3), false);
        // The title is saved before the statics are cleared. It is what the restored screen must
        // show.
        String title = PhotoActivity.title;
        RecyclerView grid = photos.findViewById(R.id.grid_view_photo_in_gallery);
        grid.getChildAt(0).performClick();
        Intent full = shadowOf(photos).getNextStartedActivity();

        // a new process has none of the photo grid's statics
        ReflectionHelpers.setStaticField(PhotoActivity.class, "ticket", null);
        // Both statics are cleared, so FullPhotoActivity must get its title and date from the
        // Intent alone.
        PhotoActivity.title = null;
        Toolbar toolbar = Robolectric.buildActivity(FullPhotoActivity.class, full).setup().get()
                .findViewById(R.id.toolbar_full_photo);
        assertEquals(title, toolbar.getTitle());
        // The subtitle is R.string.add followed by the ticket's formatted creation date.
        assertEquals(app.getString(R.string.add) + "SUN,22.11.2026 00:30", toolbar.getSubtitle());
    }
}
