/*
 * Holds three text views of a history entry row, a status line plus new and old status, all bound
 * by ButterKnife in the constructor.
 */
package ru.solvanor.flm.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HistoryChildHolder extends RecyclerView.ViewHolder {
    public TextView statusHistoryChild;
    public TextView newStatus;
    public TextView oldStatus;

    public HistoryChildHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
