/*
 * Binds VoiceDetailFragment's play icon, intro, name and type texts, choose button, head image and
 * back layout, on top of the base fragment bindings. Clicks on the play icon, the choose button
 * and the back layout all go to the fragment's single onClick. Every lookup is required, so a
 * layout missing any of these ids fails at bind time. The three clickable views are also held here
 * so that unbind can detach their listeners, null the fragment's fields and then call the base
 * unbind. A second unbind throws.
 */
package com.jalsator.cailing.fragment.voice;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds VoiceDetailFragment's views and click handlers from a source view; unbind() releases them.
 */
public class VoiceDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VoiceDetailFragment target;

  private View playIvView;

  private View llBackView;

  private View choiceVoiceBtnView;

  @UiThread
  public VoiceDetailFragment_ViewBinding(final VoiceDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The single lookup fills playImg and also receives the listener; castView throws if the view
    // found is not an ImageView.
    view = Utils.findRequiredView(source, R.id.play_iv, "field 'playImg' and method 'onClick'");
    target.playImg = Utils.castView(view, R.id.play_iv, "field 'playImg'", ImageView.class);
    playIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voiceIntroTv = Utils.findRequiredViewAsType(source, R.id.voice_intro_tv, "field 'voiceIntroTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTv'", TextView.class);
    // As with the play icon, one view serves both as the choiceVoiceBtn field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.choice_voice_btn, "field 'choiceVoiceBtn' and method 'onClick'");
    target.choiceVoiceBtn = Utils.castView(view, R.id.choice_voice_btn, "field 'choiceVoiceBtn'", Button.class);
    choiceVoiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    // The back layout is stored as a LinearLayout field as well as wired for clicks, unlike the
    // plain ll_back bindings elsewhere.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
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
    VoiceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playImg = null;
    target.voiceIntroTv = null;
    target.nameTv = null;
    target.typeTv = null;
    target.choiceVoiceBtn = null;
    target.headImg = null;
    target.backLayout = null;

    // Each listener is removed independently, so the order here does not need to match the binding
    // order.
    playIvView.setOnClickListener(null);
    playIvView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    choiceVoiceBtnView.setOnClickListener(null);
    choiceVoiceBtnView = null;

    // The base unbind comes after this class's own cleanup.
    super.unbind();
  }
}
