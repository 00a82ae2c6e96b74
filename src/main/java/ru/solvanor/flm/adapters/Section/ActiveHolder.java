/*
 * Holds the views of one ticket row in the sectioned list. Calling ButterKnife.bind in the
 * constructor fills these fields and the two status colors through ActiveHolder_ViewBinding.
 */
package ru.solvanor.flm.adapters.Section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class ActiveHolder extends RecyclerView.ViewHolder {
    TextView nameBaseStationActive;
    TextView nameTypeCheckOutActive;
    TextView nameRangeActive;
    TextView childActiveDate;
    TextView childActiveDay;
    ImageView attachFile;
    int colorGray;
    int colorYellow;

    ActiveHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
