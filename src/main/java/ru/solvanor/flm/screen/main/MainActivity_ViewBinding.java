/*
 * Binds MainActivity's four view fields to their layout ids and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches the
 * root it is given. Each lookup throws an exception naming the field if the id is missing or has
 * the wrong type.
 */
package ru.solvanor.flm.screen.main;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.floatingActionButtonAdd = Utils.findRequiredViewAsType(source, R.id.fab_button_add, "field 'floatingActionButtonAdd'", FloatingActionButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingActionButtonAdd = null;
    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
