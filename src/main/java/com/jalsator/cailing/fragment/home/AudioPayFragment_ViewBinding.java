/*
 * Wires AudioPayFragment to its layout. The constructor finds each view by id and stores the ones
 * the fragment reads in its fields. It attaches a debouncing click listener to eight views, and
 * every one forwards to the fragment's single onClick(View), which must tell them apart by view
 * id. Each clicked view is also kept in a private field of this binding so unbind() can detach its
 * listener. unbind() then nulls the fragment's fields and clears the base binding last.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;
import com.kennyc.view.MultiStateView;

/**
 * Binds AudioPayFragment's views and click handlers from a source view; unbind() releases them.
 */
public class AudioPayFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AudioPayFragment target;

  /**
   * Each listener view is held only so unbind() can remove its listener. Four of them, the two pay
   * rows, the pay button and the reload button, have no field on the fragment.
   */
  private View llBackView;

  private View tvRightView;

  private View wxPayView;

  private View aliPayView;

  private View aliPayLayoutView;

  private View wxPayLayoutView;

  private View payBtnView;

  private View againLoadView;

  @UiThread
  public AudioPayFragment_ViewBinding(final AudioPayFragment target, View source) {
    super(target, source);

    this.target = target;

    // For a view that is both a field and a click target, the view is found once and then cast to
    // the field's type. castView throws if ll_back is not a LinearLayout, and the label string
    // names the field and method in that error.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.ll_back, "field 'back'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener drops a click that follows too closely on an earlier one, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.tv_right, "field 'rightTv'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'moneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wxPay' and method 'onClick'");
    target.wxPay = Utils.castView(view, R.id.wx_pay, "field 'wxPay'", RadioButton.class);
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onClick'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the only optional lookup: without a multiStateView in the layout the field stays
    // null rather than throwing. Every other field here is guaranteed non-null after construction.
    target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.orderMoneyLayout = Utils.findRequiredViewAsType(source, R.id.order_money_layout, "field 'orderMoneyLayout'", LinearLayout.class);
    target.orderOnlyMoneyLayout = Utils.findRequiredViewAsType(source, R.id.order_only_money_layout, "field 'orderOnlyMoneyLayout'", LinearLayout.class);
    target.speakerLayout = Utils.findRequiredViewAsType(source, R.id.speaker_layout, "field 'speakerLayout'", LinearLayout.class);
    target.spearkerTv = Utils.findRequiredViewAsType(source, R.id.speaker_tv, "field 'spearkerTv'", TextView.class);
    target.unitPriceTv = Utils.findRequiredViewAsType(source, R.id.hint_money_tv, "field 'unitPriceTv'", TextView.class);
    // These four ids take part only in clicks; they reach the fragment through onClick without
    // being stored on it.
    view = Utils.findRequiredView(source, R.id.ali_pay_layout, "method 'onClick'");
    aliPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay_layout, "method 'onClick'");
    wxPayLayoutView = view;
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
    view = Utils.findRequiredView(source, R.id.again_load, "method 'onClick'");
    againLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target right after reading it means a repeated unbind() throws at the check.
    AudioPayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rightTv = null;
    target.moneyTv = null;
    target.wxPay = null;
    target.aliPay = null;
    target.multiStateView = null;
    target.orderMoneyLayout = null;
    target.orderOnlyMoneyLayout = null;
    target.speakerLayout = null;
    target.spearkerTv = null;
    target.unitPriceTv = null;

    // Every listener view came from a required lookup, so none can be null and no null checks are
    // needed here.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    aliPayLayoutView.setOnClickListener(null);
    aliPayLayoutView = null;
    wxPayLayoutView.setOnClickListener(null);
    wxPayLayoutView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    againLoadView.setOnClickListener(null);
    againLoadView = null;

    super.unbind();
  }
}
