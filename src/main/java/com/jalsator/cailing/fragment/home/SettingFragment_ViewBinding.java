/*
 * Binds SettingFragment's controls. The back row, right text and play/stop icon are both fields
 * and click targets. The choice-music row is a click target only. The name field, time labels,
 * seek bar, music name and state view are fields only. Every lookup is required, and each click
 * goes through a debounced listener to the fragment's onClick(View), which must distinguish the
 * four ids. unbind() nulls the nine fields and detaches the four listeners.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;
import com.kennyc.view.MultiStateView;

/**
 * Binds SettingFragment's views and click handlers from a source view; unbind() releases them.
 */
public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SettingFragment target;

  /**
   * Kept only so unbind() can remove the listeners; choiceMusicLayoutView is the one click target
   * with no matching field on the fragment.
   */
  private View llBackView;

  private View tvRightView;

  private View playOrStopView;

  private View choiceMusicLayoutView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.ll_back, "field 'back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightText' and method 'onClick'");
    target.rightText = Utils.castView(view, R.id.tv_right, "field 'rightText'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The play/stop view is cast to ImageView; a layout using another type for play_or_stop fails
    // here, with the field name in the message.
    view = Utils.findRequiredView(source, R.id.play_or_stop, "field 'playIv' and method 'onClick'");
    target.playIv = Utils.castView(view, R.id.play_or_stop, "field 'playIv'", ImageView.class);
    playOrStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These display-only views, playSeekBar included, get no listener from this binding.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'playSeekBar'", SeekBar.class);
    target.time_end = Utils.findRequiredViewAsType(source, R.id.time_end, "field 'time_end'", TextView.class);
    target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.music_name_tv, "field 'musicNameTv'", TextView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.choice_music_layout, "method 'onClick'");
    choiceMusicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before nulling the field makes a second unbind() throw at the
    // check.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rightText = null;
    target.playIv = null;
    target.nameEt = null;
    target.timeTv = null;
    target.playSeekBar = null;
    target.time_end = null;
    target.musicNameTv = null;
    target.multiStateView = null;

    // All four listener views came from required lookups, so they are non-null and are detached
    // without checks.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    playOrStopView.setOnClickListener(null);
    playOrStopView = null;
    choiceMusicLayoutView.setOnClickListener(null);
    choiceMusicLayoutView = null;

    super.unbind();
  }
}
