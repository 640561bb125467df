/*
 * Connects AlterCaptionActivity's annotated fields and click handler to views found under a root
 * view. The constructor looks up each id, casts the view to the field's type and stores it. For
 * the three clickable ids it also keeps the view in a private field and installs a debouncing
 * listener that forwards to the activity's onClick. unbind reverses this by nulling the activity's
 * fields and removing those listeners, and it may run only once.
 */
package com.jalsator.cailing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlterCaptionActivity_ViewBinding implements Unbinder {
  private AlterCaptionActivity target;

  private View view2131755897;

  private View view2131755899;

  private View view2131755183;

  @UiThread
  public AlterCaptionActivity_ViewBinding(AlterCaptionActivity target) {
    // With no root given, lookups start at the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlterCaptionActivity_ViewBinding(final AlterCaptionActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is absent from the layout or the view has another
    // type. The quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    view2131755897 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.tv_right, "field 'rightTv'", TextView.class);
    view2131755899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.caption_tv, "field 'captionTv' and method 'onClick'");
    target.captionTv = Utils.castView(view, R.id.caption_tv, "field 'captionTv'", TextView.class);
    view2131755183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.styleRv = Utils.findRequiredViewAsType(source, R.id.style_rv, "field 'styleRv'", RecyclerView.class);
    target.ttfRv = Utils.findRequiredViewAsType(source, R.id.ttf_rv, "field 'ttfRv'", RecyclerView.class);
    target.textSizeSb = Utils.findRequiredViewAsType(source, R.id.text_size_sb, "field 'textSizeSb'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlterCaptionActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.backLayout = null;
    target.rightTv = null;
    target.captionTv = null;
    target.styleRv = null;
    target.ttfRv = null;
    target.textSizeSb = null;

    // The kept view references exist so that their listeners can be removed here, which drops each
    // listener's reference back to the activity.
    view2131755897.setOnClickListener(null);
    view2131755897 = null;
    view2131755899.setOnClickListener(null);
    view2131755899 = null;
    view2131755183.setOnClickListener(null);
    view2131755183 = null;
  }
}
