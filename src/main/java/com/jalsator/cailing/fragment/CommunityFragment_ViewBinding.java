/*
 * Binds CommunityFragment's views for ButterKnife: the constructor first lets the base binding do
 * its work, then looks up three views by id and assigns them to the fragment's fields. unbind
 * clears those fields, then calls the base unbind.
 */
package com.jalsator.cailing.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class CommunityFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * A null target marks the binding as already cleared.
   */
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception naming the field if the view is missing or has the wrong type.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    target.community_rv = Utils.findRequiredViewAsType(source, R.id.community_rv, "field 'community_rv'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.community_rv = null;
    target.multiStateView = null;

    super.unbind();
  }
}
