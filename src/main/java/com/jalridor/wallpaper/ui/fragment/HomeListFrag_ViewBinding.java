/*
 * Binds the recyclerView field of a HomeListFrag from its root view and clears it again in unbind,
 * which throws on a second call.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;

public class HomeListFrag_ViewBinding implements Unbinder {
  public HomeListFrag target;

  @UiThread
  public HomeListFrag_ViewBinding(HomeListFrag target, View source) {
    this.target = target;

    // Throws IllegalStateException when the layout has no view with this id, and the cast fails if
    // that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
