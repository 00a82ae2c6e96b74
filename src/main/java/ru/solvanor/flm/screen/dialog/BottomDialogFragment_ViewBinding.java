/*
 * Connects the dialog's gallery and camera buttons to the fragment's fields and click handlers,
 * and undoes that on unbind. The constructor looks up each view by id, casts it to Button, and
 * forwards its clicks to onGalleyClick or onClick. Each binding can be unbound only once.
 */
package ru.solvanor.flm.screen.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class BottomDialogFragment_ViewBinding implements Unbinder {
  private BottomDialogFragment target;

  private View galleryView;
  private View cameraView;

  public BottomDialogFragment_ViewBinding(BottomDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.gallery, "field 'gallery' and method 'onGalleyClick'");
    target.gallery = Utils.castView(view, R.id.gallery, "field 'gallery'", Button.class);
    galleryView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, which
    // limits double launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "field 'camera' and method 'onClick'");
    target.camera = Utils.castView(view, R.id.camera, "field 'camera'", Button.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BottomDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gallery = null;
    target.camera = null;

    // Removing the listeners stops the views from holding references back to the fragment.
    galleryView.setOnClickListener(null);
    galleryView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
