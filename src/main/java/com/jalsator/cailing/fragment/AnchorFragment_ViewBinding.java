/*
 * Binds AnchorFragment's seven views from the layout by id into its fields, after the base class
 * has done its own binding. unbind nulls those same fields and then lets the base class release
 * its own.
 */
package com.jalsator.cailing.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class AnchorFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AnchorFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has a different type, and the
   * quoted field name goes into that error. Must run on the UI thread.
   */
  @UiThread
  public AnchorFragment_ViewBinding(AnchorFragment target, View source) {
    super(target, source);

    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.anchorGroup = Utils.findRequiredViewAsType(source, R.id.anchor_group, "field 'anchorGroup'", RadioGroup.class);
    target.list_woman = Utils.findRequiredViewAsType(source, R.id.anchor_list_woman, "field 'list_woman'", ListView.class);
    target.list_man = Utils.findRequiredViewAsType(source, R.id.anchor_list_man, "field 'list_man'", ListView.class);
    target.list_child = Utils.findRequiredViewAsType(source, R.id.anchor_list_child, "field 'list_child'", ListView.class);
    target.list_cartoon = Utils.findRequiredViewAsType(source, R.id.anchor_list_cartoon, "field 'list_cartoon'", ListView.class);
  }

  @Override
  public void unbind() {
    AnchorFragment target = this.target;
    // Target is cleared on the first unbind, so a second call throws. The fields are nulled before
    // super.unbind releases the base class's bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.multiStateView = null;
    target.anchorGroup = null;
    target.list_woman = null;
    target.list_man = null;
    target.list_child = null;
    target.list_cartoon = null;

    super.unbind();
  }
}
