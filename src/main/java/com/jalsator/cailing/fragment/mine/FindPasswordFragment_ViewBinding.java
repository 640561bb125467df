/*
 * Binds FindPasswordFragment's views to its fields by id and routes clicks on four of them to its
 * onClick. The constructor looks up each view in the inflated layout and casts it to the field's
 * type. For tv_user, register_btn, send_code and login_back it also installs a
 * DebouncingOnClickListener that forwards the clicked view. Those four views are kept in fields so
 * unbind can detach their listeners after nulling every bound field of the target.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class FindPasswordFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FindPasswordFragment target;

  private View viewTvUser;

  private View viewRegisterBtn;

  private View viewLoginBack;

  private View viewSendCode;

  @UiThread
  public FindPasswordFragment_ViewBinding(final FindPasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each description string names the field, and the method for clickable views, for the error
    // raised when a required id is missing or has the wrong type.
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    // The view is fetched once, then cast for the field and reused for the listener, so both refer
    // to the same object.
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'mTvUser' and method 'onClick'");
    target.mTvUser = Utils.castView(view, R.id.tv_user, "field 'mTvUser'", TextView.class);
    viewTvUser = view;
    // The debouncing listener drops a second click that arrives before its re-enable runs on the
    // main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'findBtn' and method 'onClick'");
    target.findBtn = Utils.castView(view, R.id.register_btn, "field 'findBtn'", Button.class);
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.setPsdEdit = Utils.findRequiredViewAsType(source, R.id.set_psd_edit, "field 'setPsdEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCodeText' and method 'onClick'");
    target.sendCodeText = Utils.castView(view, R.id.send_code, "field 'sendCodeText'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.register_title = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'register_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_back, "field 'login_back' and method 'onClick'");
    target.login_back = Utils.castView(view, R.id.login_back, "field 'login_back'", LinearLayout.class);
    viewLoginBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the instance field can be cleared before the target's fields are
    // nulled.
    FindPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbAgree = null;
    target.mTvUser = null;
    target.findBtn = null;
    target.codeEdit = null;
    target.setPsdEdit = null;
    target.phoneEdit = null;
    target.sendCodeText = null;
    target.register_title = null;
    target.login_back = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference
    // target.
    viewTvUser.setOnClickListener(null);
    viewTvUser = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewLoginBack.setOnClickListener(null);
    viewLoginBack = null;

    // The superclass unbind runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}
