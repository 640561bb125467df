/*
 * Binds LocalMusicFragment's list and title as required views. When the layout has a back row, it
 * attaches a debounced listener that forwards clicks to the fragment's onClick(View). unbind()
 * reverses both steps.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds LocalMusicFragment's views and click handlers from a source view; unbind() releases them.
 */
public class LocalMusicFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LocalMusicFragment target;

  private View llBackView;

  @UiThread
  public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Both lookups throw if the id is missing or has another type, so the layout must provide
    // make_local_list and tv_title.
    target.make_local_list = Utils.findRequiredViewAsType(source, R.id.make_local_list, "field 'make_local_list'", ListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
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
  public void unbind() {
    LocalMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.make_local_list = null;
    target.tv_title = null;

    // llBackView is null when ll_back was not in the layout, so its listener is cleared only when
    // one was set.
    if (llBackView != null) {
      llBackView.setOnClickListener(null);
      llBackView = null;
    }

    super.unbind();
  }
}
