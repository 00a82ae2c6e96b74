/*
 * Connects HistoryActivity's two view fields to the layout views with ids empty_history and
 * list_history, and clears them again on unbind.
 */
package ru.solvanor.flm.screen.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Without an explicit source view, the views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.empty_history, "field 'textEmpty'", TextView.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'historyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textEmpty = null;
    target.historyList = null;
  }
}
