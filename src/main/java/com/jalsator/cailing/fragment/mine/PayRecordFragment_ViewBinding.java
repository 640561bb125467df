/*
 * Binds PayRecordFragment's list and multi-state container from its inflated view, on top of the
 * base fragment bindings. Both lookups are required, so a layout missing either id fails at bind
 * time rather than later in the fragment. unbind nulls the two fields and then lets the base
 * release its own, and calling it a second time throws.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;
import com.kennyc.view.MultiStateView;

/**
 * Binds PayRecordFragment's views and click handlers from a source view; unbind() releases them.
 */
public class PayRecordFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PayRecordFragment target;

  @UiThread
  public PayRecordFragment_ViewBinding(PayRecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    PayRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.multiStateView = null;

    super.unbind();
  }
}
