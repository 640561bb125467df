/*
 * Binds RealWorkListFragment's list and multi-state container directly, with no base binding, so
 * only these two fields are set. The list is required, but the multi-state view is optional and
 * stays null when the layout lacks it, so the fragment must check it before use. unbind clears
 * both fields and throws if it is called again.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.kennyc.view.MultiStateView;

/**
 * Binds RealWorkListFragment's views and click handlers from a source view; unbind() releases them.
 */
public class RealWorkListFragment_ViewBinding implements Unbinder {
  private RealWorkListFragment target;

  @UiThread
  public RealWorkListFragment_ViewBinding(RealWorkListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    // findOptionalViewAsType returns null instead of throwing when this id is absent.
    target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealWorkListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.multiStateView = null;
  }
}
