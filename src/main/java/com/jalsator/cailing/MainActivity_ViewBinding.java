/*
 * Finds the activity's main_group radio group and rb_mine radio button and stores them in its
 * fields. No listeners are attached, so unbind only nulls the two fields and the target; a second
 * unbind throws.
 */
package com.jalsator.cailing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's views and click handlers from a source view; unbind() releases them.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or its view is not of the given class; the
    // quoted text names the field in that message.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.main_group, "field 'radioGroup'", RadioGroup.class);
    target.mineRdoBtn = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'mineRdoBtn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.mineRdoBtn = null;
  }
}
