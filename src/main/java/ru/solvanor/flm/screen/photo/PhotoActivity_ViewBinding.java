/*
 * Connects PhotoActivity's package-private view fields to the views with matching ids and clears
 * them again on unbind. The lookups use findRequiredViewAsType, which fails with a message naming
 * the field when a view is absent. Each of these ids must therefore exist in the layout the
 * activity sets before binding.
 */
package ru.solvanor.flm.screen.photo;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    // With no explicit root, the lookup starts from the window's decor view, which holds the whole
    // content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    target.multiPhotoDownload = Utils.findRequiredViewAsType(source, R.id.multi_photo_download, "field 'multiPhotoDownload'", Button.class);
    target.multiPhotoDelete = Utils.findRequiredViewAsType(source, R.id.multi_photo_delete, "field 'multiPhotoDelete'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.grid_view_photo_in_gallery, "field 'recyclerView'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.multiPhotoDownload = null;
    target.multiPhotoDelete = null;
    target.recyclerView = null;
    target.imageView = null;
  }
}
