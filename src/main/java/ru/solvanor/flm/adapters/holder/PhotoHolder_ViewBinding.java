/*
 * Finds the photo image view and the check box by id in the cell and stores them in the holder. It
 * throws an IllegalStateException if either is missing or of another type. unbind nulls both
 * fields and throws if called again.
 */
package ru.solvanor.flm.adapters.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class PhotoHolder_ViewBinding implements Unbinder {
    private PhotoHolder target;

    public PhotoHolder_ViewBinding(PhotoHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_photo_in_gallery, "field 'imageView'", ImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checked_photo, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        PhotoHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageView = null;
        target.checkBox = null;
    }
}
