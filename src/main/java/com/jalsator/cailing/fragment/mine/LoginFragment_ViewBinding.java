/*
 * Connects a LoginFragment to its layout. The phone and password edit texts and the login_back and
 * login_right views become fragment fields. Five views (login_back, login_right, login_btn,
 * forget_pwd and tv_user) send clicks to the fragment's onClick. Every lookup is required, so a
 * layout missing any id fails at bind time. unbind() releases the fields and listeners once, then
 * the base binding.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds LoginFragment's views and click handlers from a source view; unbind() releases them.
 */
public class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LoginFragment target;

  /**
   * There is one holder per clickable view, used only by unbind() to detach listeners. login_btn,
   * forget_pwd and tv_user have no fragment field, so these holders are this binding's only
   * references to them.
   */
  private View loginBackView;

  private View loginRightView;

  private View loginBtnView;

  private View forgetPwdView;

  private View tvUserView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A view that is both a field and a click target is fetched once as a View and then cast, so
    // the listener and the field share one instance.
    view = Utils.findRequiredView(source, R.id.login_back, "field 'login_back' and method 'onClick'");
    target.login_back = Utils.castView(view, R.id.login_back, "field 'login_back'", LinearLayout.class);
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.psdEdit = Utils.findRequiredViewAsType(source, R.id.psd_edit, "field 'psdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_right, "field 'login_right' and method 'onClick'");
    target.login_right = Utils.castView(view, R.id.login_right, "field 'login_right'", TextView.class);
    loginRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only views skip the cast and are stored only in their holder.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user, "method 'onClick'");
    tvUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A null target means the bindings were already cleared; throwing stops a second release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_back = null;
    target.phoneEdit = null;
    target.psdEdit = null;
    target.login_right = null;

    // Listeners are removed explicitly because each anonymous listener captures the fragment, and
    // a view that outlives the cleared fields would otherwise still reach it.
    loginBackView.setOnClickListener(null);
    loginBackView = null;
    loginRightView.setOnClickListener(null);
    loginRightView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    tvUserView.setOnClickListener(null);
    tvUserView = null;

    super.unbind();
  }
}
