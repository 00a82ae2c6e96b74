/*
 * Holds a history row's two text views and the nested RecyclerView it contains. All three are
 * filled by ButterKnife.bind in the constructor.
 */
package ru.solvanor.flm.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HistoryHolder extends RecyclerView.ViewHolder {
    public TextView nameCreatedHistory;
    public TextView dateHistory;
    public RecyclerView listHistoryItem;
    public HistoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
