/*
 * Adapter whose row type is fixed by the layout id passed in: photo URLs in a grid, History
 * entries, or ItemHistory changes. Each History row builds a nested vertical list with a new
 * RecyclerAdapter over its ItemHistory items, so both levels use this class. Photo rows either
 * open a full-screen view or, in the selection mode switched by setChecked, toggle a tick whose
 * position is kept in selected. T must match the layout, because binding casts items to String,
 * History or ItemHistory without checking.
 */
package ru.solvanor.flm.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.holder.HistoryChildHolder;
import ru.solvanor.flm.adapters.holder.HistoryHolder;
import ru.solvanor.flm.adapters.holder.PhotoHolder;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.History;
import ru.solvanor.flm.entity.ItemHistory;
import ru.solvanor.flm.screen.photo.PhotoActivity;
import ru.solvanor.flm.screen.photo.full.FullPhotoActivity;

public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be one of the three layouts tested in onCreateViewHolder; for any other id that method
     * returns null.
     */
    private int LAYOUT;
    /**
     * Held by reference, not copied, so the removal in the ItemHistory branch changes the caller's
     * list.
     */
    private ArrayList<T> list;
    private Context context;
    private boolean checked;
    /**
     * Positions of the ticked photos, so a tick stays with its photo when holders are recycled.
     */
    private ArrayList<Integer> selected = new ArrayList<>();

    public RecyclerAdapter(ArrayList<T> list, Context context, int LAYOUT) {
        this.list = list;
        this.context = context;
        this.LAYOUT = LAYOUT;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Does not notify the adapter; photo rows switch mode only when they are next bound.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        if (LAYOUT == R.layout.item_gallery_photo) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gallery_photo, parent, false);
            viewHolder = new PhotoHolder(view);
            return viewHolder;
        }
        if (LAYOUT == R.layout.item_history) {
            view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
            viewHolder = new HistoryHolder(view);
            return viewHolder;
        }
        if (LAYOUT == R.layout.item_child_list_history) {
            view = LayoutInflater.from(context).inflate(R.layout.item_child_list_history, parent, false);
            viewHolder = new HistoryChildHolder(view);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, and each branch casts the list item to the type that
        // layout is meant to hold.
        if (holder instanceof PhotoHolder) {
            final PhotoHolder photoHolder = (PhotoHolder) holder;
            final String imageUrl = (String) list.get(position);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Each cell is a third of the display width; a 1080-pixel-wide display gives a 360 by
            // 300 centre-cropped image.
            int cellWidth = windowManager.getDefaultDisplay().getWidth() / 3;
            GlobalVar.getPicasso(context).load(imageUrl).resize(cellWidth, 300).centerCrop().into(photoHolder.imageView);
            if (isChecked()) {
                photoHolder.checkBox.setVisibility(View.VISIBLE);
                // The int position is boxed and compared with equals, so it matches the Integer
                // stored by the click listener.
                photoHolder.checkBox.setChecked(selected.contains(position));
            } else {
                // Leaving selection mode also clears the ticks.
                photoHolder.checkBox.setVisibility(View.GONE);
                photoHolder.checkBox.setChecked(false);
                selected.clear();
            }
            photoHolder.itemView.setOnClickListener(view -> {
                // The mode is read from the checkbox's visibility at tap time, so a tap follows
                // what the row currently shows.
                if (photoHolder.checkBox.getVisibility() == View.VISIBLE) {
                    if (photoHolder.checkBox.isChecked()) {
                        photoHolder.checkBox.setChecked(false);
                        // Boxing is needed because remove(int) removes by index: with selected
                        // holding [5], remove(5) would look for index 5 and throw instead of
                        // removing the entry 5.
                        selected.remove(Integer.valueOf(position));
                    } else {
                        photoHolder.checkBox.setChecked(true);
                        selected.add(position);
                    }
                } else {
                    Intent intent = new Intent(context, FullPhotoActivity.class);
                    // FullPhotoActivity receives the URL under the key "image", and the grid's
                    // title and ticket date, which it cannot read from statics in a new process.
                    intent.putExtra("image", imageUrl);
                    intent.putExtra("title", PhotoActivity.title);
                    // PhotoActivity.getTicket() is read at tap time, so a ticket must be set on
                    // PhotoActivity before any photo is tapped.
                    intent.putExtra("created", PhotoActivity.getTicket().getCreated());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof HistoryHolder) {
            HistoryHolder historyHolder = (HistoryHolder) holder;
            History currentItem = (History) list.get(position);
            // Name and surname are joined with spaces, leaving a trailing space.
            historyHolder.nameCreatedHistory.setText(currentItem.getAppUser().getName() + " " + currentItem.getAppUser().getSurename() + " ");
            historyHolder.dateHistory.setText(DateFormat.getDateTicketView(currentItem.getDate()));
            // A new layout manager and child adapter are attached on each bind, so a holder
            // recycled from another History row shows this row's items.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            RecyclerAdapter adapter = new RecyclerAdapter<>(currentItem.getItem(), context, R.layout.item_child_list_history);
            historyHolder.listHistoryItem.setLayoutManager(layoutManager);
            historyHolder.listHistoryItem.setAdapter(adapter);
        } else if (holder instanceof HistoryChildHolder) {
            HistoryChildHolder historyChildHolder = (HistoryChildHolder) holder;
            ItemHistory currentItem = (ItemHistory) list.get(position);
            // An entry with no property name is removed from the backing list rather than shown,
            // and no text is set on the holder for it.
            if (currentItem.getPropertyName() != null) {
                // Fallback texts for a missing value; the Hours and Updated branches use their own
                // fallbacks instead.
                String oldStatusDefault = "с -";
                String newStatusDefault = "на -";
                // The null check above is needed because switching on a null enum value throws
                // NullPointerException.
                switch (currentItem.getPropertyName()) {
                    // A Status change always shows the same fixed texts; the stored old and new
                    // values are ignored.
                    case Status:
                        historyChildHolder.statusHistoryChild.setText("Изменили статус заявки");
                        historyChildHolder.oldStatus.setText("с Активного");
                        historyChildHolder.newStatus.setText("на Выполненный");
                        break;

                    // Hours values are shown as stored, and a missing value shows just "-" instead
                    // of the default prefix.
                    case Hours:
                        historyChildHolder.statusHistoryChild.setText("Изменили вермя работы");
                        historyChildHolder.oldStatus.setText(currentItem.getPropertyOldValue() != null ? "с "
                                + currentItem.getPropertyOldValue() : "-");
                        historyChildHolder.newStatus.setText(currentItem.getPropertyNewValue() != null ? "на "
                                + currentItem.getPropertyNewValue() : "-");
                        break;

                    // A deletion has no old or new value, so both views are cleared.
                    case IsDeleted:
                        historyChildHolder.statusHistoryChild.setText("Заявка была удалена");
                        historyChildHolder.oldStatus.setText("");
                        historyChildHolder.newStatus.setText("");
                        break;

                    // Stored values are parsed with historyParseToDate and reformatted with
                    // getDateTicketView before the prefix is added.
                    case WorkStart:
                        historyChildHolder.statusHistoryChild.setText("Изменили время начало работы");
                        historyChildHolder.oldStatus.setText(currentItem.getPropertyOldValue() != null ? "с "
                                + DateFormat.getDateTicketView(DateFormat.historyParseToDate(currentItem.getPropertyOldValue())) : oldStatusDefault);
                        historyChildHolder.newStatus.setText(currentItem.getPropertyNewValue() != null ? "на "
                                + DateFormat.getDateTicketView(DateFormat.historyParseToDate(currentItem.getPropertyNewValue())) : newStatusDefault);
                        break;

                    case WorkEnd:
                        historyChildHolder.statusHistoryChild.setText("Изменили время окончания работы работы");
                        historyChildHolder.oldStatus.setText(currentItem.getPropertyOldValue() != null ? "с "
                                + DateFormat.getDateTicketView(DateFormat.historyParseToDate(currentItem.getPropertyOldValue())) : oldStatusDefault);
                        historyChildHolder.newStatus.setText(currentItem.getPropertyNewValue() != null ? "на "
                                + DateFormat.getDateTicketView(DateFormat.historyParseToDate(currentItem.getPropertyNewValue())) : newStatusDefault);
                        break;

                    // Unlike the other date branches, the new value uses the prefix "по", with "по
                    // -" when it is missing.
                    case Updated:
                        historyChildHolder.statusHistoryChild.setText("Обовил заявку");
                        historyChildHolder.oldStatus.setText(currentItem.getPropertyOldValue() != null ? "с "
                                + DateFormat.getDateTicketView(DateFormat.historyParseToDate(currentItem.getPropertyOldValue())) : oldStatusDefault);
                        historyChildHolder.newStatus.setText(currentItem.getPropertyNewValue() != null ? "по "
                                + DateFormat.getDateTicketView(DateFormat.historyParseToDate(currentItem.getPropertyNewValue())) : "по -");
                        break;

                    // Any other property shows its raw values with the default fallbacks.
                    default:
                        historyChildHolder.statusHistoryChild.setText("Не известный параметр");
                        historyChildHolder.oldStatus.setText(currentItem.getPropertyOldValue() != null ? "с " + currentItem.getPropertyOldValue() : oldStatusDefault);
                        historyChildHolder.newStatus.setText(currentItem.getPropertyNewValue() != null ? "на " + currentItem.getPropertyNewValue() : newStatusDefault);
                        break;
                }
            } else {
                // Removes by index, since position is an int, so the item count drops by one from
                // this bind onward.
                list.remove(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so it reflects entries removed during binding.
        return list.size();
    }
}
