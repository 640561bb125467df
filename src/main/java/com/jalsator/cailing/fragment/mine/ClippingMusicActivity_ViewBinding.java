/*
 * Connects ClippingMusicActivity's fields to the views in its layout and routes clicks to its
 * onClick. The constructor looks up each id in the source view, casts it to the field's type and
 * stores it on the target. Four views also get a DebouncingOnClickListener that forwards to
 * target.onClick; they are kept in fields so unbind can detach those listeners later. unbind
 * clears every field and listener, and a second call throws.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.derlio.waveform.SimpleWaveformView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.widget.SeekRangeBar;

public class ClippingMusicActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private ClippingMusicActivity target;

  private View view2131755897;

  private View view2131755215;

  private View view2131755216;

  private View view2131755217;

  @UiThread
  public ClippingMusicActivity_ViewBinding(ClippingMusicActivity target) {
    // With no source given, the activity's window decor view is searched, so setContentView must
    // have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClippingMusicActivity_ViewBinding(final ClippingMusicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed forms fail with the given description text when the id is
    // absent from the layout, so a renamed view is reported at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    // The same view is kept both as the activity's field and here, so unbind can remove its
    // listener after the field is cleared.
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131755897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clippingmusic_name = Utils.findRequiredViewAsType(source, R.id.clippingmusic_name, "field 'clippingmusic_name'", TextView.class);
    target.clippingmusic_srb = Utils.findRequiredViewAsType(source, R.id.clippingmusic_srb, "field 'clippingmusic_srb'", SeekRangeBar.class);
    target.clippingmusic_totaltime = Utils.findRequiredViewAsType(source, R.id.clippingmusic_totaltime, "field 'clippingmusic_totaltime'", TextView.class);
    target.clippingmusic_intercepttime = Utils.findRequiredViewAsType(source, R.id.clippingmusic_intercepttime, "field 'clippingmusic_intercepttime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clippingmusic_play, "field 'clippingmusic_play' and method 'onClick'");
    target.clippingmusic_play = Utils.castView(view, R.id.clippingmusic_play, "field 'clippingmusic_play'", TextView.class);
    view2131755215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clippingmusic_setting, "field 'clippingmusic_setting' and method 'onClick'");
    target.clippingmusic_setting = Utils.castView(view, R.id.clippingmusic_setting, "field 'clippingmusic_setting'", TextView.class);
    view2131755216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clippingmusic_swv = Utils.findRequiredViewAsType(source, R.id.clippingmusic_swv, "field 'clippingmusic_swv'", SimpleWaveformView.class);
    // clippingmusic_ling has no field on the activity; it is looked up only so that its click can
    // be wired.
    view = Utils.findRequiredView(source, R.id.clippingmusic_ling, "method 'onClick'");
    view2131755217 = view;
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
    ClippingMusicActivity target = this.target;
    // target is cleared on the first call, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ll_back = null;
    target.clippingmusic_name = null;
    target.clippingmusic_srb = null;
    target.clippingmusic_totaltime = null;
    target.clippingmusic_intercepttime = null;
    target.clippingmusic_play = null;
    target.clippingmusic_setting = null;
    target.clippingmusic_swv = null;

    // Removing the listeners drops their reference to the activity, which each listener holds
    // through the captured target.
    view2131755897.setOnClickListener(null);
    view2131755897 = null;
    view2131755215.setOnClickListener(null);
    view2131755215 = null;
    view2131755216.setOnClickListener(null);
    view2131755216 = null;
    view2131755217.setOnClickListener(null);
    view2131755217 = null;
  }
}
