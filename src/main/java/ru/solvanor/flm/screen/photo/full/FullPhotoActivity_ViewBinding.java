/*
 * Fills FullPhotoActivity's toolbar and imageFull fields from the views with ids
 * toolbar_full_photo and photo_full, and sets both back to null on unbind. The lookups fail with a
 * message naming the field if either view is absent.
 */
package ru.solvanor.flm.screen.photo.full;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class FullPhotoActivity_ViewBinding implements Unbinder {
  private FullPhotoActivity target;

  @UiThread
  public FullPhotoActivity_ViewBinding(FullPhotoActivity target) {
    // The search starts from the window decor view, so the layout must already be set when binding
    // runs, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullPhotoActivity_ViewBinding(FullPhotoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_full_photo, "field 'toolbar'", Toolbar.class);
    target.imageFull = Utils.findRequiredViewAsType(source, R.id.photo_full, "field 'imageFull'", ImageView.class);
  }

  @Override
  public void unbind() {
    FullPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw instead of clearing the fields twice.
    this.target = null;

    target.toolbar = null;
    target.imageFull = null;
  }
}
