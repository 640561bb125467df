/*
 * Generated view binding for HomeFragment: the constructor fills four of its fields from views in
 * the inflated layout, and unbind clears them again. Base-class views are handled by the
 * superclass in both directions, and unbind may run only once per binding.
 */
package com.jalsator.cailing.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept only so unbind can reach the fragment; set to null by the first unbind, which is what
   * makes a second call fail.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // The superclass binds the base fragment's own views first, before this class adds
    // HomeFragment's fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type,
    // naming the field in the message.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    target.home_list = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'home_list'", ListView.class);
    target.home_rg_layout = Utils.findRequiredViewAsType(source, R.id.home_rg_layout, "field 'home_rg_layout'", LinearLayout.class);
    target.home_rg = Utils.findRequiredViewAsType(source, R.id.home_rg, "field 'home_rg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.home_list = null;
    target.home_rg_layout = null;
    target.home_rg = null;

    // The subclass fields are cleared before the superclass clears its own fields, the reverse of
    // the binding order.
    super.unbind();
  }
}
