/*
 * Holds the single text view of a section header row, filled by ButterKnife.bind through
 * SectionViewHolder_ViewBinding.
 */
package ru.solvanor.flm.adapters.Section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

class SectionViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    SectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
