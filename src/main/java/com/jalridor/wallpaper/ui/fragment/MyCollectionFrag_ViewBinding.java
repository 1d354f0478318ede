/*
 * Binds MyCollectionFrag's recyclerView from the root view and nulls it in unbind, where a second
 * call throws IllegalStateException.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;

public class MyCollectionFrag_ViewBinding implements Unbinder {
  public MyCollectionFrag target;

  @UiThread
  public MyCollectionFrag_ViewBinding(MyCollectionFrag target, View source) {
    this.target = target;

    // The layout must contain a RecyclerView with this id, or this lookup throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
