/*
 * Binds FeedbackFragment's own views on top of those bound by BaseFragment_ViewBinding. Clicks on
 * the back layout and the submit button go to the fragment's onClick through
 * DebouncingOnClickListener. The superclass constructor runs first; unbind clears this class's
 * fields and listeners, then calls super.unbind, and throws if already cleared.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class FeedbackFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FeedbackFragment target;

  private View view2131755897;

  private View view2131755474;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.feedbackEdit = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'feedbackEdit'", EditText.class);
    target.telEdit = Utils.findRequiredViewAsType(source, R.id.tel_edit, "field 'telEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    view2131755897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.feedbackResultTv = Utils.findRequiredViewAsType(source, R.id.feedback_result_tv, "field 'feedbackResultTv'", TextView.class);
    // submit_btn has no field on the fragment; only its click is wired, and the view is kept so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view2131755474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // target is cleared on the first call, so calling unbind again throws before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackEdit = null;
    target.telEdit = null;
    target.backLayout = null;
    target.feedbackResultTv = null;

    view2131755897.setOnClickListener(null);
    view2131755897 = null;
    view2131755474.setOnClickListener(null);
    view2131755474 = null;

    // The base class is unbound last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
