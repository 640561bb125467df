/*
 * Binds RegisterFragment's views. The constructor looks up each required view in source by id,
 * casts it and assigns it to the fragment field. It also attaches a DebouncingOnClickListener to
 * four clickable views, and each listener forwards the click to the fragment's onClick. The
 * clickable views are kept in fields so unbind can detach their listeners after clearing every
 * fragment field it assigned.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class RegisterFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private RegisterFragment target;

  /**
   * The four view fields are held only so unbind can remove their click listeners.
   */
  private View view2131755485;

  private View view2131755493;

  private View view2131755568;

  private View view2131755570;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    // findRequiredView fails if the id is absent from source, and the description text is what
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'mTvUser' and method 'onClick'");
    target.mTvUser = Utils.castView(view, R.id.tv_user, "field 'mTvUser'", TextView.class);
    view2131755493 = view;
    // All four listeners call the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_back, "field 'login_back' and method 'onClick'");
    target.login_back = Utils.castView(view, R.id.login_back, "field 'login_back'", LinearLayout.class);
    view2131755485 = view;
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
    view2131755568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register button needs only the listener; the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    view2131755570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbAgree = null;
    target.mTvUser = null;
    target.login_back = null;
    target.codeEdit = null;
    target.setPsdEdit = null;
    target.phoneEdit = null;
    target.sendCodeText = null;

    // Removing each listener drops the view's reference to this binding and, through it, to the
    // fragment.
    view2131755493.setOnClickListener(null);
    view2131755493 = null;
    view2131755485.setOnClickListener(null);
    view2131755485 = null;
    view2131755568.setOnClickListener(null);
    view2131755568 = null;
    view2131755570.setOnClickListener(null);
    view2131755570 = null;

    // The superclass is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
