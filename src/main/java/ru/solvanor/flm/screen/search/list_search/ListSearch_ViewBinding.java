/*
 * Binds ListSearch's recyclerView field to the search_list_result view and clears it on unbind; a
 * second unbind throws because the target is nulled first.
 */
package ru.solvanor.flm.screen.search.list_search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class ListSearch_ViewBinding implements Unbinder {
  private ListSearch target;

  public ListSearch_ViewBinding(ListSearch target) {
    // Uses the window's decor view as the root for the id search.
    this(target, target.getWindow().getDecorView());
  }

  public ListSearch_ViewBinding(ListSearch target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_list_result, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
