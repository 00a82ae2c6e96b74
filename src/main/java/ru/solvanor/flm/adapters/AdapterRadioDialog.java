/*
 * Shows BaseStation names as single-choice radio rows in a RecyclerView. A tap on a row records
 * that station and its id, then rebinds the rows so that only the row whose id matches has its
 * radio button on. An id given through setIdSelect marks a row as chosen before any tap, but
 * getSelectedPoints returns only a station that was actually tapped.
 */
package ru.solvanor.flm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.R;
import ru.solvanor.flm.entity.ticket_model.BaseStation;

public class AdapterRadioDialog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Id of the tapped station; -1 means no row has been tapped yet, which lets the preset
     * idSelect show instead.
     */
    private long selectId = -1;
    private BaseStation selectedPoints;
    /**
     * Preset id from setIdSelect; it only ticks a row while selectId is still -1.
     */
    private long idSelect;
    List<BaseStation> list = new ArrayList<>();
    Context context;
    private int post;

    public AdapterRadioDialog(List<BaseStation> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps the list reference without notifying, so rows show the new list only after a notify
     * call or a rebind.
     */
    public void setList(List<BaseStation> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imte_group_radio_diolog, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder holder1 = (ViewHolder) holder;
        holder1.textRecyclerItem.setText(list.get(position).getName());
        // Without notifyDataSetChanged, the previously ticked row would keep its radio on, because
        // each row's state is set only when it is bound.
        holder1.linearLayout.setOnClickListener(view -> {
            selectedPoints = list.get(position);
            selectId = list.get(position).getId();
            notifyDataSetChanged();
        });
        if (selectId == list.get(position).getId()) {
            holder1.radioButton.setChecked(true);
        } else {
            holder1.radioButton.setChecked(false);
        }
        // Once any row is tapped, selectId is no longer -1, so the preset id stops ticking its
        // row.
        if (idSelect == list.get(position).getId() && selectId == -1) {
            holder1.radioButton.setChecked(true);
        }
    }

    public void setIdSelect(long id) {
        this.idSelect = id;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null until a row is tapped, even when a preset id has ticked a row.
     */
    public BaseStation getSelectedPoints() {
        return selectedPoints;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textRecyclerItem;
        public RadioButton radioButton;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            textRecyclerItem = itemView.findViewById(R.id.name_radio_group);
            radioButton = itemView.findViewById(R.id.radio_group_item);
            linearLayout = itemView.findViewById(R.id.ll_radio_list_dialog);
        }
    }

}
