/*
 * Binds SetCailingActivity's title text, right icon and ring-user RecyclerView. Clicks on the
 * right icon and on the ll_back view both go to the activity's onClick. The one-argument
 * constructor searches the activity's window decor view, so it must run after the content view is
 * set. The views carrying listeners are kept in fields so that unbind can detach them, and a
 * second unbind throws.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;

/**
 * Binds SetCailingActivity's views and click handlers from a source view; unbind() releases them.
 */
public class SetCailingActivity_ViewBinding implements Unbinder {
  private SetCailingActivity target;

  private View ivRightView;

  private View llBackView;

  @UiThread
  public SetCailingActivity_ViewBinding(SetCailingActivity target) {
    // The decor view is the root of the whole window, so views set through setContentView are
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCailingActivity_ViewBinding(final SetCailingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the typed field and the click listener, which is why the error
    // description names both.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightIv' and method 'onClick'");
    target.rightIv = Utils.castView(view, R.id.iv_right, "field 'rightIv'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ringUserRv = Utils.findRequiredViewAsType(source, R.id.ring_user_rv, "field 'ringUserRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so that this.target can be cleared before the activity's
    // fields are nulled.
    SetCailingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rightIv = null;
    target.ringUserRv = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which the
    // views would otherwise keep holding.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
