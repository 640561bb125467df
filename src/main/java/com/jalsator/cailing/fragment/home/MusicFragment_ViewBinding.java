/*
 * Looks up MusicFragment's views in the inflated layout and sends clicks on again_load and ll_back
 * to its onClick. The constructor runs BaseFragment_ViewBinding first; unbind clears this class's
 * bindings and listeners before calling super.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class MusicFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MusicFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View againLoadView;

  private View llBackView;

  @UiThread
  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    View view = Utils.findRequiredView(source, R.id.again_load, "field 'againLoadBtn' and method 'onClick'");
    target.againLoadBtn = Utils.castView(view, R.id.again_load, "field 'againLoadBtn'", Button.class);
    againLoadView = view;
    // DebouncingOnClickListener ignores further clicks until the first one is handled, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.music_rv = Utils.findRequiredViewAsType(source, R.id.music_rv, "field 'music_rv'", RecyclerView.class);
    target.music_list = Utils.findRequiredViewAsType(source, R.id.music_list, "field 'music_list'", ListView.class);
    // ll_back is bound only for its click; no field in the fragment holds it.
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
    MusicFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.againLoadBtn = null;
    target.music_rv = null;
    target.music_list = null;

    // Removing the listeners stops the views holding a reference to the fragment.
    againLoadView.setOnClickListener(null);
    againLoadView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    super.unbind();
  }
}
