/*
 * Binds MyProfileFragment's back button and phone text view from the fragment's inflated view,
 * after the base binding has bound its shared fields. Clicks on the back button and on the ll_back
 * view both go to the fragment's single onClick, which has to tell them apart by the view it
 * receives. The constructor must run before the fragment uses these fields, and unbind may run
 * only once, since a second call throws.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds MyProfileFragment's views and click handlers from a source view; unbind() releases them.
 */
public class MyProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MyProfileFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener, because the fragment field is
   * nulled separately.
   */
  private View muprofileBackView;

  private View llBackView;

  @UiThread
  public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description text
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.muprofile_back, "field 'muprofile_back' and method 'onClick'");
    target.muprofile_back = Utils.castView(view, R.id.muprofile_back, "field 'muprofile_back'", Button.class);
    muprofileBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while another debounced click
    // is still being handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.muprofile_phone = Utils.findRequiredViewAsType(source, R.id.muprofile_phone, "field 'muprofile_phone'", TextView.class);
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
    MyProfileFragment target = this.target;
    // Clearing target first makes any later unbind fail at this check instead of detaching
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.muprofile_back = null;
    target.muprofile_phone = null;

    muprofileBackView.setOnClickListener(null);
    muprofileBackView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    // The base bindings are released last, after this class has cleared its own fields.
    super.unbind();
  }
}
