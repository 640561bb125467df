/*
 * Binds LekuFragment's list, title and state view as required views. Only if ll_back is present
 * does it add a debounced back-row listener that calls the fragment's onClick(View). unbind()
 * clears the three fields and the listener, skipping the back row when it was never found.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;
import com.kennyc.view.MultiStateView;

/**
 * Binds LekuFragment's views and click handlers from a source view; unbind() releases them.
 */
public class LekuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LekuFragment target;

  private View llBackView;

  @UiThread
  public LekuFragment_ViewBinding(final LekuFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.make_leku_list = Utils.findRequiredViewAsType(source, R.id.make_leku_list, "field 'make_leku_list'", ListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    // An absent ll_back leaves llBackView null instead of failing, which is why unbind() checks it
    // before clearing the listener.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      llBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind() throws, since target is nulled on the first call.
    LekuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.make_leku_list = null;
    target.tv_title = null;
    target.multiStateView = null;

    if (llBackView != null) {
      llBackView.setOnClickListener(null);
      llBackView = null;
    }

    super.unbind();
  }
}
