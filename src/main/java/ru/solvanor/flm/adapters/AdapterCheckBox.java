package ru.solvanor.flm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.R;
import ru.solvanor.flm.entity.ticket_model.Directories;

/**
 * Multi-choice list of Directories rows; ticked entries collect in selectedPoints.
 */
public class AdapterCheckBox extends RecyclerView.Adapter<AdapterCheckBox.ViewHolder> {
    private Context context;
    private List<Directories> pointList = new ArrayList<>();
    private List<Directories> selectedPoints = new ArrayList<>();
    private List<Integer> listSelectId = new ArrayList<>();

    public AdapterCheckBox(Context context, List<Directories> list) {
        this.context = context;
        this.pointList = list;
    }

    @Override
    public AdapterCheckBox.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.check_box_item_dialog, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setText(pointList.get(position).getName());
        holder.checkBox.setTag(String.valueOf(pointList.get(position).getId()));
        // The tick shows this row's own state, so a holder recycled from a ticked row is cleared.
        holder.checkBox.setChecked(selectedPoints.contains(pointList.get(position)));
        // Tapping the whole row, not just the box, toggles the tick and adds or removes the entry;
        // remove drops the first equal entry.
        holder.linearLayout.setOnClickListener(view -> {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                selectedPoints.remove(pointList.get(position));
            } else {
                holder.checkBox.setChecked(true);
                selectedPoints.add(pointList.get(position));
            }
        });
        // Ids from setListSeletId tick the box and append the entry on the first bind of a
        // matching row only; the id is then used up, so a rebind keeps the user's choice.
        for (Integer selectedId : listSelectId) {
            if (selectedId.intValue() == pointList.get(position).getId()) {
                holder.checkBox.setChecked(true);
                selectedPoints.add(pointList.get(position));
                listSelectId.remove(selectedId);
                break;
            }
        }
    }

    /**
     * Must be set before rows are bound; a copy is kept, so the caller's list stays as it is.
     */
    public void setListSeletId(List<Integer> listSeletId) {
        this.listSelectId = new ArrayList<>(listSeletId);
    }

    @Override
    public int getItemCount() {
        return pointList.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Directories> getSelectedPoints() {
        return selectedPoints;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        CheckBox checkBox;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.txt_name_check_box_list);
            checkBox = view.findViewById(R.id.checkbox_in_list_dialog);
            linearLayout = view.findViewById(R.id.liner_l_check_box_dialog_list);
        }
    }
}
