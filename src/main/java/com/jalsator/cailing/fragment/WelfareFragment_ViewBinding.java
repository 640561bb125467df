/*
 * Connects WelfareFragment to an inflated layout. The constructor looks up three required views by
 * id and stores them in the fragment's fields. unbind() clears those fields, then hands over to
 * the base binding. No click listeners are set, so only field references need releasing.
 */
package com.jalsator.cailing.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds WelfareFragment's views and click handlers from a source view; unbind() releases them.
 */
public class WelfareFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WelfareFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so the
   * layout must contain all three views.
   */
  @UiThread
  public WelfareFragment_ViewBinding(WelfareFragment target, View source) {
    super(target, source);

    this.target = target;

    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field makes a second unbind() fail at the check
    // instead of clearing twice.
    WelfareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.webView = null;
    target.progressBar = null;

    super.unbind();
  }
}
