/*
 * Binds ClassFragment's list, state view, reload button, back row and right icon by id, all as
 * required views. Clicks on the reload button and the back row go to the fragment's onClick(View).
 * unbind() nulls the five fields and detaches both listeners, using the two views this binding
 * keeps for that purpose.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;
import com.kennyc.view.MultiStateView;

/**
 * Binds ClassFragment's views and click handlers from a source view; unbind() releases them.
 */
public class ClassFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ClassFragment target;

  private View againLoadView;

  private View llBackView;

  @UiThread
  public ClassFragment_ViewBinding(final ClassFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Lookups run in source order, so the first missing id decides which exception is thrown.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.again_load, "field 'againLoadBtn' and method 'onClick'");
    target.againLoadBtn = Utils.castView(view, R.id.again_load, "field 'againLoadBtn'", Button.class);
    againLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rightBtn is only stored; no listener is attached here, so its clicks do not reach onClick
    // through this binding.
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'rightBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A repeated unbind() throws because target is nulled on the first call.
    ClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.multiStateView = null;
    target.againLoadBtn = null;
    target.backLayout = null;
    target.rightBtn = null;

    againLoadView.setOnClickListener(null);
    againLoadView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    super.unbind();
  }
}
