/*
 * Connects MineFragment to its layout once the base binding has run. Ten views are stored in the
 * fragment's fields, all looked up as required; eight of them, plus about_layout, which has no
 * field, forward clicks to the fragment's onClick. unbind nulls the fields, removes the nine
 * listeners and then releases the base class.
 */
package com.jalsator.cailing.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds MineFragment's views and click handlers from a source view; unbind() releases them.
 */
public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Typed fragment reference used by unbind; it is null once the binding is released.
   */
  private MineFragment target;

  /**
   * Kept copies of the nine clickable views, so their listeners can be removed even though the
   * fragment's fields are nulled first.
   */
  private View mineLoginView;

  private View myWorkTvView;

  private View uploadVideoTvView;

  private View payRecordLayoutView;

  private View useGuideLayoutView;

  private View clearCacheLayoutView;

  private View feedbackLayoutView;

  private View shareAppLayoutView;

  private View aboutLayoutView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // backLayout is bound here for display only; unlike in MakeFragment's binding, no click
    // listener is attached to ll_back.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    // Each required lookup throws if its id is absent, with the quoted field and method named in
    // its message; castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.mine_login, "field 'mine_login' and method 'onClick'");
    target.mine_login = Utils.castView(view, R.id.mine_login, "field 'mine_login'", LinearLayout.class);
    mineLoginView = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
    // main thread has run, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_work_tv, "field 'myWorkTv' and method 'onClick'");
    target.myWorkTv = Utils.castView(view, R.id.my_work_tv, "field 'myWorkTv'", LinearLayout.class);
    myWorkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_video_tv, "field 'uploadVideoTv' and method 'onClick'");
    // Like the other clickable rows, this view must be a LinearLayout or castView throws at bind
    // time.
    target.uploadVideoTv = Utils.castView(view, R.id.upload_video_tv, "field 'uploadVideoTv'", LinearLayout.class);
    uploadVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_record_layout, "field 'payRecordLayout' and method 'onClick'");
    target.payRecordLayout = Utils.castView(view, R.id.pay_record_layout, "field 'payRecordLayout'", LinearLayout.class);
    payRecordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_guide_layout, "field 'useGuideLayout' and method 'onClick'");
    target.useGuideLayout = Utils.castView(view, R.id.use_guide_layout, "field 'useGuideLayout'", LinearLayout.class);
    useGuideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "field 'clearCacheLayout' and method 'onClick'");
    target.clearCacheLayout = Utils.castView(view, R.id.clear_cache_layout, "field 'clearCacheLayout'", LinearLayout.class);
    clearCacheLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout' and method 'onClick'");
    target.feedbackLayout = Utils.castView(view, R.id.feedback_layout, "field 'feedbackLayout'", LinearLayout.class);
    feedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app_layout, "field 'shareAppLayout' and method 'onClick'");
    target.shareAppLayout = Utils.castView(view, R.id.share_app_layout, "field 'shareAppLayout'", LinearLayout.class);
    shareAppLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // usernameTv is looked up between the clickable rows but gets no listener; each lookup stands
    // alone, so their order does not matter.
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'usernameTv'", TextView.class);
    // about_layout has no field, so its description names only the method; it is still required
    // and throws if absent.
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'onClick'");
    aboutLayoutView = view;
    // The listener is this view's only link to the fragment; aboutLayoutView keeps the view so
    // unbind can remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A repeated unbind throws before changing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed; the kept copies still reach the views
    // afterwards.
    target.backLayout = null;
    target.mine_login = null;
    target.myWorkTv = null;
    target.uploadVideoTv = null;
    target.payRecordLayout = null;
    target.useGuideLayout = null;
    target.clearCacheLayout = null;
    target.feedbackLayout = null;
    target.shareAppLayout = null;
    target.usernameTv = null;

    // All nine views were required at bind time, so none of these references is null here.
    mineLoginView.setOnClickListener(null);
    mineLoginView = null;
    myWorkTvView.setOnClickListener(null);
    myWorkTvView = null;
    uploadVideoTvView.setOnClickListener(null);
    uploadVideoTvView = null;
    payRecordLayoutView.setOnClickListener(null);
    payRecordLayoutView = null;
    useGuideLayoutView.setOnClickListener(null);
    useGuideLayoutView = null;
    clearCacheLayoutView.setOnClickListener(null);
    clearCacheLayoutView = null;
    feedbackLayoutView.setOnClickListener(null);
    feedbackLayoutView = null;
    shareAppLayoutView.setOnClickListener(null);
    shareAppLayoutView = null;
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;

    // The base class releases its own bindings last.
    super.unbind();
  }
}
