/*
 * Holds a gallery cell's image view and its check box, filled by ButterKnife.bind through
 * PhotoHolder_ViewBinding when the holder is built.
 */
package ru.solvanor.flm.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class PhotoHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public CheckBox checkBox;

    public PhotoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
