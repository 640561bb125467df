/*
 * Binds an AudioWorkListFragment's list and state view directly through Unbinder, with no base
 * binding. listView must exist in the layout, while multiStateView is optional and is left null
 * when its id is absent. unbind() clears both and throws if called twice.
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
 * Binds AudioWorkListFragment's views and click handlers from a source view; unbind() releases them.
 */
public class AudioWorkListFragment_ViewBinding implements Unbinder {
  private AudioWorkListFragment target;

  @UiThread
  public AudioWorkListFragment_ViewBinding(AudioWorkListFragment target, View source) {
    this.target = target;

    // This is an optional lookup: a missing multiStateView id throws nothing and leaves the field
    // null.
    target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioWorkListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.listView = null;
  }
}
