/*
 * Connects a VipPayVideoFragment to its layout. The wx_pay radio button and the wx_pay_layout
 * container become fragment fields. Clicks on wx_pay_layout, ll_back, ali_pay_layout and pay_btn
 * all reach the fragment's onClick, which tells them apart by the clicked View. Every lookup is
 * required, and unbind() reverses the binding once.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds VipPayVideoFragment's views and click handlers from a source view; unbind() releases them.
 */
public class VipPayVideoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VipPayVideoFragment target;

  /**
   * These holders exist only to remove listeners in unbind(). ll_back, ali_pay_layout and pay_btn
   * are reachable only through them, because the fragment has no field for those views.
   */
  private View wxPayLayoutView;

  private View llBackView;

  private View aliPayLayoutView;

  private View payBtnView;

  @UiThread
  public VipPayVideoFragment_ViewBinding(final VipPayVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mWxPay = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'mWxPay'", RadioButton.class);
    // wx_pay_layout is looked up once and used two ways: as the mWxPayLayout field after a checked
    // cast to RelativeLayout, and as a click target.
    view = Utils.findRequiredView(source, R.id.wx_pay_layout, "field 'mWxPayLayout' and method 'onClick'");
    target.mWxPayLayout = Utils.castView(view, R.id.wx_pay_layout, "field 'mWxPayLayout'", RelativeLayout.class);
    wxPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay_layout, "method 'onClick'");
    aliPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'onClick'");
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipPayVideoFragment target = this.target;
    // Throws on a second call because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWxPay = null;
    target.mWxPayLayout = null;

    wxPayLayoutView.setOnClickListener(null);
    wxPayLayoutView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    aliPayLayoutView.setOnClickListener(null);
    aliPayLayoutView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;

    // The base binding is released last.
    super.unbind();
  }
}
