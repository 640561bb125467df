/*
 * Connects ChoiceImageFragment's fields to views in the inflated layout and routes clicks on the
 * back and next views to its onClick. img_rv, ll_back and tv_right are looked up optionally, so a
 * missing view leaves the field null and gets no listener. The five labels, five bars and the
 * seekbar are required lookups, which throw when the view is absent. unbind undoes this: it nulls
 * each field, detaches both click listeners, then runs the base unbind.
 */
package com.jalsator.cailing.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class ChoiceImageFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared in unbind. A null value marks the bindings as already released.
     */
    private ChoiceImageFragment target;

    /**
     * Holds the ll_back view so unbind can remove the click listener set here.
     */
    private View view2131755897;

    /**
     * Holds the tv_right view for the same listener removal.
     */
    private View view2131755899;

    @UiThread
    public ChoiceImageFragment_ViewBinding(final ChoiceImageFragment target, View source) {
        // Runs the base binding first, for the fields declared in BaseFragment.
        super(target, source);

        this.target = target;

        target.imgRv = Utils.findOptionalViewAsType(source, R.id.img_rv, "field 'imgRv'", RecyclerView.class);
        View view;
        view = source.findViewById(R.id.ll_back);
        target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
        if (view != null) {
            view2131755897 = view;
            // The debouncing listener ignores a click that arrives right after another, so a
            // double tap does not pop the back stack twice or open two dubbing dialogs.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.tv_right);
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        if (view != null) {
            view2131755899 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        target.video_tv01 = Utils.findRequiredViewAsType(source, R.id.video_tv01, "field 'video_tv01'", TextView.class);
        target.video_tv02 = Utils.findRequiredViewAsType(source, R.id.video_tv02, "field 'video_tv02'", TextView.class);
        target.video_tv03 = Utils.findRequiredViewAsType(source, R.id.video_tv03, "field 'video_tv03'", TextView.class);
        target.video_tv04 = Utils.findRequiredViewAsType(source, R.id.video_tv04, "field 'video_tv04'", TextView.class);
        target.video_tv05 = Utils.findRequiredViewAsType(source, R.id.video_tv05, "field 'video_tv05'", TextView.class);
        target.video_view01 = Utils.findRequiredView(source, R.id.video_view01, "field 'video_view01'");
        target.video_view02 = Utils.findRequiredView(source, R.id.video_view02, "field 'video_view02'");
        target.video_view03 = Utils.findRequiredView(source, R.id.video_view03, "field 'video_view03'");
        target.video_view04 = Utils.findRequiredView(source, R.id.video_view04, "field 'video_view04'");
        target.video_view05 = Utils.findRequiredView(source, R.id.video_view05, "field 'video_view05'");
        target.video_seekbar = Utils.findRequiredViewAsType(source, R.id.video_seekbar, "field 'video_seekbar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        ChoiceImageFragment target = this.target;
        // Prevents a second unbind, since the target reference is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgRv = null;
        target.backLayout = null;
        target.tvRight = null;
        target.video_tv01 = null;
        target.video_tv02 = null;
        target.video_tv03 = null;
        target.video_tv04 = null;
        target.video_tv05 = null;
        target.video_view01 = null;
        target.video_view02 = null;
        target.video_view03 = null;
        target.video_view04 = null;
        target.video_view05 = null;
        target.video_seekbar = null;

        // Detaching the listener keeps the view from calling onClick on a fragment whose fields
        // are now null.
        if (view2131755897 != null) {
            view2131755897.setOnClickListener(null);
            view2131755897 = null;
        }
        if (view2131755899 != null) {
            view2131755899.setOnClickListener(null);
            view2131755899 = null;
        }

        // The base unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
