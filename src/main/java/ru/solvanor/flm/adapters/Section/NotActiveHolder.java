/*
 * Holds five text views of a ticket row from another layout. ButterKnife.bind in the constructor
 * fills them through NotActiveHolder_ViewBinding. It has no color or attachment fields.
 */
package ru.solvanor.flm.adapters.Section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NotActiveHolder extends RecyclerView.ViewHolder {
    TextView nameBaseStationNotActive;
    TextView nameTypeCheckOutNotActive;
    TextView nameRangeNotActive;
    TextView childNotActiveDate;
    TextView childNotActiveDay;

    public NotActiveHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
