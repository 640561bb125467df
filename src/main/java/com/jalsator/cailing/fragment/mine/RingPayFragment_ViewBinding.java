/*
 * Binds the views of the pay fragment's layout to its fields and routes their clicks to its
 * onClick method. The constructor first lets the base binding do its own work. It then looks up
 * each view in source and stores it in the fragment, and for seven views it attaches a debounced
 * click listener that forwards to target.onClick. Each view that gets a listener is also kept in a
 * field of this class, so unbind can detach the listener later. unbind reverses all of this and
 * may run only once per binding.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class RingPayFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private RingPayFragment target;

  /**
   * This field and the six below hold the views that got click listeners, so unbind can remove
   * each listener without looking the view up again.
   */
  private View view2131755897;

  private View view2131755899;

  private View view2131755296;

  private View view2131755299;

  private View view2131755558;

  private View view2131755294;

  private View view2131755297;

  @UiThread
  public RingPayFragment_ViewBinding(final RingPayFragment target, View source) {
    // The base binding runs first, so any fields it binds are in place before this constructor
    // adds its own.
    super(target, source);

    this.target = target;

    // A required lookup throws an exception naming the field when the layout lacks the id or the
    // view has another type. The fragment therefore never gets null for a required view.
    target.speakerLayout = Utils.findRequiredViewAsType(source, R.id.speaker_layout, "field 'speakerLayout'", LinearLayout.class);
    target.order_number_layout = Utils.findRequiredViewAsType(source, R.id.order_number_layout, "field 'order_number_layout'", LinearLayout.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintTv'", TextView.class);
    target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
    target.ringHintTv = Utils.findRequiredViewAsType(source, R.id.ring_hint_tv, "field 'ringHintTv'", TextView.class);
    target.ring_hint_tv02 = Utils.findRequiredViewAsType(source, R.id.ring_hint_tv02, "field 'ring_hint_tv02'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'moneyTv'", TextView.class);
    // The back view is both stored as a field and given a click handler. It is looked up once as a
    // plain View and then cast, rather than fetched twice.
    View view = Utils.findRequiredView(source, R.id.ll_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.ll_back, "field 'back'", LinearLayout.class);
    view2131755897 = view;
    // Every click handler forwards to the same onClick, which must tell the views apart by id. The
    // debouncing wrapper ignores further taps until it re-enables itself after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.tv_right, "field 'rightTv'", TextView.class);
    view2131755899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onClick'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    view2131755296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wxPay' and method 'onClick'");
    target.wxPay = Utils.castView(view, R.id.wx_pay, "field 'wxPay'", RadioButton.class);
    view2131755299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderIdTv'", TextView.class);
    target.unitPriceTv = Utils.findRequiredViewAsType(source, R.id.hint_money_tv, "field 'unitPriceTv'", TextView.class);
    // This is the only optional lookup. When the layout has no view with this id the field is set
    // to null, so the fragment must check it before use.
    target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.text03 = Utils.findRequiredViewAsType(source, R.id.text03, "field 'text03'", TextView.class);
    target.speaker_tv = Utils.findRequiredViewAsType(source, R.id.speaker_tv, "field 'speaker_tv'", TextView.class);
    // The pay button and both payment rows only need a click handler. Each view is kept in a
    // listener field here but is never assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'onClick'");
    view2131755558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay_layout, "method 'onClick'");
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay_layout, "method 'onClick'");
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RingPayFragment target = this.target;
    // A second unbind call throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speakerLayout = null;
    target.order_number_layout = null;
    target.hintTv = null;
    target.order_number = null;
    target.ringHintTv = null;
    target.ring_hint_tv02 = null;
    target.moneyTv = null;
    target.back = null;
    target.rightTv = null;
    target.aliPay = null;
    target.wxPay = null;
    target.orderIdTv = null;
    target.unitPriceTv = null;
    target.multiStateView = null;
    target.text03 = null;
    target.speaker_tv = null;

    // Removing each listener drops the anonymous handler, which holds a reference to the fragment,
    // from views that may still exist.
    view2131755897.setOnClickListener(null);
    view2131755897 = null;
    view2131755899.setOnClickListener(null);
    view2131755899 = null;
    view2131755296.setOnClickListener(null);
    view2131755296 = null;
    view2131755299.setOnClickListener(null);
    view2131755299 = null;
    view2131755558.setOnClickListener(null);
    view2131755558 = null;
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755297.setOnClickListener(null);
    view2131755297 = null;

    // The base binding is cleared last, after this class has released its own fields and
    // listeners.
    super.unbind();
  }
}
