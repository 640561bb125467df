/*
 * Wires a VideoDubFragment to its layout. The constructor looks up each view in source, stores
 * typed references in the fragment's fields, and sends clicks from ten views to the fragment's
 * single onClick, which tells them apart by the View it receives. Three clickable views are
 * required and are also stored as fields. Seven are looked up with findViewById and get a listener
 * only when the layout has them. unbind() undoes both steps and may run only once.
 */
package com.jalsator.cailing.fragment.home;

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
 * Binds VideoDubFragment's views and click handlers from a source view; unbind() releases them.
 */
public class VideoDubFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only so unbind() can reach the fragment; it is set to null there, which is how a second
   * call is detected.
   */
  private VideoDubFragment target;

  /**
   * Each of these View fields keeps a view whose listener was set, so unbind() can detach it. The
   * fields from speakersLayoutView through pauseHalfView stay null when the layout lacks that
   * view.
   */
  private View ivRightView;

  private View playOrStopView;

  private View llBackView;

  private View speakersLayoutView;

  private View volumeView;

  private View speedView;

  private View pauseView;

  private View pause1sView;

  private View pause2sView;

  private View pauseHalfView;

  @UiThread
  public VideoDubFragment_ViewBinding(final VideoDubFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.speakersText = Utils.findRequiredViewAsType(source, R.id.speakers, "field 'speakersText'", TextView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
    // iv_right is both a field and a click target, so it is fetched once as a plain View and then
    // cast; the uncast view is kept for unbind().
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = Utils.castView(view, R.id.iv_right, "field 'titleRight'", ImageView.class);
    ivRightView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs the re-enable it posts. It then passes the clicked view to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.characterEdit = Utils.findRequiredViewAsType(source, R.id.edit_character, "field 'characterEdit'", EditText.class);
    target.charNumText = Utils.findRequiredViewAsType(source, R.id.char_num, "field 'charNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_or_stop, "field 'playOrStop' and method 'onClick'");
    target.playOrStop = Utils.castView(view, R.id.play_or_stop, "field 'playOrStop'", ImageView.class);
    playOrStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.play_dub_sb, "field 'seekBar'", SeekBar.class);
    target.popupLayout = Utils.findRequiredViewAsType(source, R.id.popup_layout, "field 'popupLayout'", LinearLayout.class);
    // speakers_layout and the six ids after it are optional. When findViewById returns null for
    // one of them, neither its holder nor a listener is set, and nothing is thrown.
    view = source.findViewById(R.id.speakers_layout);
    if (view != null) {
      speakersLayoutView = view;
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
    view = source.findViewById(R.id.speed);
    if (view != null) {
      speedView = view;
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
  }

  @Override
  public void unbind() {
    VideoDubFragment target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to this layout.
    target.speakersText = null;
    target.headIv = null;
    target.titleRight = null;
    target.characterEdit = null;
    target.charNumText = null;
    target.playOrStop = null;
    target.backLayout = null;
    target.seekBar = null;
    target.popupLayout = null;

    // The three required views are non-null from the constructor onward, so their listeners are
    // removed without a check.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    playOrStopView.setOnClickListener(null);
    playOrStopView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    // Optional views are checked here because they were stored only when found.
    if (speakersLayoutView != null) {
      speakersLayoutView.setOnClickListener(null);
      speakersLayoutView = null;
    }
    if (volumeView != null) {
      volumeView.setOnClickListener(null);
      volumeView = null;
    }
    if (speedView != null) {
      speedView.setOnClickListener(null);
      speedView = null;
    }
    if (pauseView != null) {
      pauseView.setOnClickListener(null);
      pauseView = null;
    }
    if (pause1sView != null) {
      pause1sView.setOnClickListener(null);
      pause1sView = null;
    }
    if (pause2sView != null) {
      pause2sView.setOnClickListener(null);
      pause2sView = null;
    }
    if (pauseHalfView != null) {
      pauseHalfView.setOnClickListener(null);
      pauseHalfView = null;
    }

    // The base binding is released last, after this class's own references.
    super.unbind();
  }
}
