/*
 * Binds CropFragment's title as a required view. It gives the back row and the two crop entries
 * click listeners only if they exist in source. Missing clickable ids are tolerated: their view
 * fields stay null and unbind() skips them.
 */
package com.jalsator.cailing.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds CropFragment's views and click handlers from a source view; unbind() releases them.
 */
public class CropFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CropFragment target;

  private View llBackView;

  /**
   * Each of these is null when its id is absent from the layout.
   */
  private View cropMusicView;

  private View cropLekuView;

  @UiThread
  public CropFragment_ViewBinding(final CropFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Plain findViewById returns null instead of throwing, so a layout without ll_back still
    // binds, with no listener set.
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
    view = source.findViewById(R.id.crop_music);
    if (view != null) {
      cropMusicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.crop_leku);
    if (view != null) {
      cropLekuView = view;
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
    CropFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;

    // These null checks mirror the optional lookups in the constructor; without them unbind()
    // would throw for any clickable id the layout lacked.
    if (llBackView != null) {
      llBackView.setOnClickListener(null);
      llBackView = null;
    }
    if (cropMusicView != null) {
      cropMusicView.setOnClickListener(null);
      cropMusicView = null;
    }
    if (cropLekuView != null) {
      cropLekuView.setOnClickListener(null);
      cropLekuView = null;
    }

    super.unbind();
  }
}
