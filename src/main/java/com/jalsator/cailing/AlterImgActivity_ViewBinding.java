/*
 * Looks up the activity's main_iv image, stores it in the activity's mainIv field and forwards its
 * clicks to the activity's onClick. unbind() later clears that field and the listener, and may run
 * only once per binding.
 */
package com.jalsator.cailing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds AlterImgActivity's views and click handlers from a source view; unbind() releases them.
 */
public class AlterImgActivity_ViewBinding implements Unbinder {
  private AlterImgActivity target;

  /**
   * Keeps the bound view so unbind can still detach its listener after the activity's field has
   * been nulled.
   */
  private View mainIvView;

  @UiThread
  public AlterImgActivity_ViewBinding(AlterImgActivity target) {
    // main_iv is searched for under the window's decor view, so setContentView must have run first
    // or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlterImgActivity_ViewBinding(final AlterImgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_iv, "field 'mainIv' and method 'onClick'");
    target.mainIv = Utils.castView(view, R.id.main_iv, "field 'mainIv'", ImageView.class);
    mainIvView = view;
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
    AlterImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainIv = null;

    mainIvView.setOnClickListener(null);
    mainIvView = null;
  }
}
