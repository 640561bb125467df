/*
 * Binds WorkActivity's ViewPager, TabLayout, title text and right icon, and routes clicks on the
 * right icon and on the ll_back view to the activity's onClick. ll_back is optional here, unlike
 * the other views, so the binding and unbind both cope with its absence. The one-argument
 * constructor looks views up in the window decor view, so the content view must already be set.
 * unbind throws if called twice.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;

/**
 * Binds WorkActivity's views and click handlers from a source view; unbind() releases them.
 */
public class WorkActivity_ViewBinding implements Unbinder {
  private WorkActivity target;

  private View ivRightView;

  private View llBackView;

  @UiThread
  public WorkActivity_ViewBinding(WorkActivity target) {
    // The decor view roots the whole window, so it also contains the views set through
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkActivity_ViewBinding(final WorkActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewpager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightIv' and method 'onClick'");
    target.rightIv = Utils.castView(view, R.id.iv_right, "field 'rightIv'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A plain findViewById is used instead of a required lookup, so a layout without ll_back binds
    // without error and gets no listener.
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
  @CallSuper
  public void unbind() {
    WorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.mTabLayout = null;
    target.title = null;
    target.rightIv = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
    // llBackView is null exactly when the layout had no ll_back, so only a bound view has its
    // listener removed.
    if (llBackView != null) {
      llBackView.setOnClickListener(null);
      llBackView = null;
    }
  }
}
