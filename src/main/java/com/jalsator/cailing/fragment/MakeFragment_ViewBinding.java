/*
 * Connects MakeFragment to its layout once the base binding has run. Eleven views are required and
 * stored in the fragment's fields, and four of those also forward clicks to the fragment's
 * onClick. Seven more clickable views are optional: they are looked up with plain findViewById and
 * get a listener only when present, so a layout without them still binds. unbind reverses all of
 * this and then hands on to the base class.
 */
package com.jalsator.cailing.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

/**
 * Binds MakeFragment's views and click handlers from a source view; unbind() releases them.
 */
public class MakeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Typed reference used by unbind; null means this binding has already been released.
   */
  private MakeFragment target;

  /**
   * Each of these fields keeps a clickable view as found, so unbind can remove its listener; the
   * seven optional ones stay null when their view is absent.
   */
  private View llBackView;

  private View tvRightView;

  private View playOrStopView;

  private View speakersLayoutView;

  private View speedLayoutView;

  private View volumeView;

  private View pauseView;

  private View pauseHalfView;

  private View pause1sView;

  private View pause2sView;

  private View musicLayoutView;

  @UiThread
  public MakeFragment_ViewBinding(final MakeFragment target, View source) {
    // The base class binds from the same source before any of the lookups below.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if ll_back is missing, and the quoted text names the field and
    // method in its message; castView then throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
    // main thread has run, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only displayed: findRequiredViewAsType looks them up and casts them in one
    // step and attaches no listener.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
    target.musicText = Utils.findRequiredViewAsType(source, R.id.music, "field 'musicText'", TextView.class);
    target.charNumText = Utils.findRequiredViewAsType(source, R.id.char_num, "field 'charNumText'", TextView.class);
    target.speakersText = Utils.findRequiredViewAsType(source, R.id.speakers, "field 'speakersText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_or_stop, "field 'playOrStop' and method 'onClick'");
    target.playOrStop = Utils.castView(view, R.id.play_or_stop, "field 'playOrStop'", ImageView.class);
    playOrStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.characterEdit = Utils.findRequiredViewAsType(source, R.id.edit_character, "field 'characterEdit'", EditText.class);
    target.popupLayout = Utils.findRequiredViewAsType(source, R.id.popup_layout, "field 'popupLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.speakers_layout, "field 'speakersLayout' and method 'onClick'");
    target.speakersLayout = Utils.castView(view, R.id.speakers_layout, "field 'speakersLayout'", LinearLayout.class);
    speakersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the required lookups, a missing view is allowed here: view is null, no listener is
    // added, and speedLayoutView stays null so unbind skips it.
    view = source.findViewById(R.id.speed_layout);
    if (view != null) {
      speedLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.volume);
    if (view != null) {
      volumeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pause);
    if (view != null) {
      pauseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pause_half);
    if (view != null) {
      pauseHalfView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pause_1s);
    if (view != null) {
      pause1sView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.pause_2s);
    if (view != null) {
      pause2sView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // All clicks, required or optional, reach the single onClick along with the clicked view, so
    // it can tell them apart by id.
    view = source.findViewById(R.id.music_layout);
    if (view != null) {
      musicLayoutView = view;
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
    MakeFragment target = this.target;
    // A second call throws here before anything is touched, so the base unbind also runs only once
    // along this path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first so the fragment holds no views after release; the listeners are
    // removed next through the kept references.
    target.backLayout = null;
    target.tv_right = null;
    target.headIv = null;
    target.musicText = null;
    target.charNumText = null;
    target.speakersText = null;
    target.playOrStop = null;
    target.seekBar = null;
    target.characterEdit = null;
    target.popupLayout = null;
    target.speakersLayout = null;

    // The four required views were always found in the constructor, so their references are used
    // without a null check.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    playOrStopView.setOnClickListener(null);
    playOrStopView = null;
    speakersLayoutView.setOnClickListener(null);
    speakersLayoutView = null;
    // An optional view is touched only if it was found at bind time.
    if (speedLayoutView != null) {
      speedLayoutView.setOnClickListener(null);
      speedLayoutView = null;
    }
    if (volumeView != null) {
      volumeView.setOnClickListener(null);
      volumeView = null;
    }
    if (pauseView != null) {
      pauseView.setOnClickListener(null);
      pauseView = null;
    }
    if (pauseHalfView != null) {
      pauseHalfView.setOnClickListener(null);
      pauseHalfView = null;
    }
    if (pause1sView != null) {
      pause1sView.setOnClickListener(null);
      pause1sView = null;
    }
    if (pause2sView != null) {
      pause2sView.setOnClickListener(null);
      pause2sView = null;
    }
    if (musicLayoutView != null) {
      musicLayoutView.setOnClickListener(null);
      musicLayoutView = null;
    }

    // The base class is released last, after this class has cleared what it set.
    super.unbind();
  }
}
