/*
 * Connects a VideoMusicFragment to its layout. The constructor stores a RecyclerView, a ListView,
 * a MultiStateView, a TextView and a Button in the fragment's fields, and sends clicks on
 * no_music_tv, again_load and ll_back to the fragment's onClick. Every lookup is required, so a
 * missing id fails at bind time. unbind() clears the fields and listeners and can run only once.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;
import com.kennyc.view.MultiStateView;

/**
 * Binds VideoMusicFragment's views and click handlers from a source view; unbind() releases them.
 */
public class VideoMusicFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VideoMusicFragment target;

  /**
   * These hold the views whose listeners unbind() must detach. Each is non-null from the end of
   * construction until unbind().
   */
  private View noMusicTvView;

  private View againLoadView;

  private View llBackView;

  @UiThread
  public VideoMusicFragment_ViewBinding(final VideoMusicFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.music_rv = Utils.findRequiredViewAsType(source, R.id.music_rv, "field 'music_rv'", RecyclerView.class);
    target.music_list = Utils.findRequiredViewAsType(source, R.id.music_list, "field 'music_list'", ListView.class);
    view = Utils.findRequiredView(source, R.id.no_music_tv, "field 'noMusicTv' and method 'onClick'");
    target.noMusicTv = Utils.castView(view, R.id.no_music_tv, "field 'noMusicTv'", TextView.class);
    noMusicTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.again_load, "field 'againLoadBtn' and method 'onClick'");
    target.againLoadBtn = Utils.castView(view, R.id.again_load, "field 'againLoadBtn'", Button.class);
    againLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_back gets a click handler but has no field in the fragment, so llBackView is the only
    // reference this binding keeps to it.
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
  public void unbind() {
    VideoMusicFragment target = this.target;
    // target doubles as the bound flag: null means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.music_rv = null;
    target.music_list = null;
    target.noMusicTv = null;
    target.multiStateView = null;
    target.againLoadBtn = null;

    // All three holders were filled by required lookups, so they are detached without null checks.
    noMusicTvView.setOnClickListener(null);
    noMusicTvView = null;
    againLoadView.setOnClickListener(null);
    againLoadView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    // The base binding is released after this class's fields and listeners.
    super.unbind();
  }
}
