/*
 * Wires a MonthlyPaymentFragment to its inflated layout. The constructor looks up each view by id
 * under the given root, stores it in the fragment's fields, and routes clicks on seven views to
 * the fragment's single onClick(View). The clickable views are also held here so that unbind() can
 * detach their listeners later. The superclass binding is set up first and torn down last, around
 * this class's own work, and unbind may succeed only once per construction.
 */
package com.jalsator.cailing.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.youth.banner.Banner;
import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment_ViewBinding;

public class MonthlyPaymentFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Fragment being bound. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private MonthlyPaymentFragment target;

    /**
     * Clickable views are kept only so that unbind can clear their listeners. These seven are
     * exactly the views whose listeners unbind clears.
     */
    private View aMonthPayBtnView;
    private View hayPayBtnView;
    private View aYearPayBtnView;
    private View lifelongPayBtnView;
    private View usernameTvView;
    private View againLoadView;
    private View llBackView;

    @UiThread
    public MonthlyPaymentFragment_ViewBinding(final MonthlyPaymentFragment target, View source) {
        // The base binding runs first, so its bindings exist before this subclass adds its own.
        super(target, source);

        this.target = target;

        View view;
        // A required lookup throws an exception naming the quoted field when the id is absent from
        // the layout, so a layout missing any of these views cannot be bound at all.
        target.omPriceTv = Utils.findRequiredViewAsType(source, R.id.om_price_tv, "field 'omPriceTv'", TextView.class);
        // The view is found as a plain View first, so the same reference can be cast into the
        // fragment field and also kept for listener removal.
        view = Utils.findRequiredView(source, R.id.a_month_pay_btn, "field 'aMonthPayBtn' and method 'onClick'");
        target.aMonthPayBtn = Utils.castView(view, R.id.a_month_pay_btn, "field 'aMonthPayBtn'", Button.class);
        aMonthPayBtnView = view;
        // The debouncing listener drops a second tap that arrives before the first one has been
        // dispatched, so a burst of taps reaches onClick once instead of once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.hpTv = Utils.findRequiredViewAsType(source, R.id.hp_tv, "field 'hpTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.hay_pay_btn, "field 'hayPayBtn' and method 'onClick'");
        target.hayPayBtn = Utils.castView(view, R.id.hay_pay_btn, "field 'hayPayBtn'", Button.class);
        hayPayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ayPriceTv = Utils.findRequiredViewAsType(source, R.id.ay_price_tv, "field 'ayPriceTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.a_year_pay_btn, "field 'aYearPayBbtn' and method 'onClick'");
        target.aYearPayBbtn = Utils.castView(view, R.id.a_year_pay_btn, "field 'aYearPayBbtn'", Button.class);
        aYearPayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lifelongCastTv = Utils.findRequiredViewAsType(source, R.id.lifelong_cast_tv, "field 'lifelongCastTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lifelong_pay_btn, "field 'lifelongPayBtn' and method 'onClick'");
        target.lifelongPayBtn = Utils.castView(view, R.id.lifelong_pay_btn, "field 'lifelongPayBtn'", Button.class);
        lifelongPayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The username text is clickable too and shares the same onClick as the pay buttons, so
        // the fragment must tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.username_tv, "field 'usernameTv' and method 'onClick'");
        target.usernameTv = Utils.castView(view, R.id.username_tv, "field 'usernameTv'", TextView.class);
        usernameTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.remainingDayTv = Utils.findRequiredViewAsType(source, R.id.remaining_day_tv, "field 'remainingDayTv'", TextView.class);
        target.hayCastPriceTv = Utils.findRequiredViewAsType(source, R.id.hcp_tv, "field 'hayCastPriceTv'", TextView.class);
        target.ayCastPriceTv = Utils.findRequiredViewAsType(source, R.id.ay_cast_tv, "field 'ayCastPriceTv'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // This lookup is optional: if the layout lacks this id, the field is left null instead of
        // failing, so fragment code has to tolerate a null multiStateView.
        target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        // This view is bound for its click only and has no fragment field, as the description
        // string states.
        view = Utils.findRequiredView(source, R.id.again_load, "method 'onClick'");
        againLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        MonthlyPaymentFragment target = this.target;
        // Calling unbind a second time fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so any re-entry is caught by the check above.
        this.target = null;

        // Dropping the view references means the fragment holds nothing from a destroyed view
        // hierarchy.
        target.omPriceTv = null;
        target.aMonthPayBtn = null;
        target.hpTv = null;
        target.hayPayBtn = null;
        target.ayPriceTv = null;
        target.aYearPayBbtn = null;
        target.lifelongCastTv = null;
        target.lifelongPayBtn = null;
        target.usernameTv = null;
        target.remainingDayTv = null;
        target.hayCastPriceTv = null;
        target.ayCastPriceTv = null;
        target.banner = null;
        target.multiStateView = null;

        // Listeners are removed because each anonymous listener captures the fragment, and a
        // surviving view would otherwise keep the fragment reachable.
        aMonthPayBtnView.setOnClickListener(null);
        aMonthPayBtnView = null;
        hayPayBtnView.setOnClickListener(null);
        hayPayBtnView = null;
        aYearPayBtnView.setOnClickListener(null);
        aYearPayBtnView = null;
        lifelongPayBtnView.setOnClickListener(null);
        lifelongPayBtnView = null;
        usernameTvView.setOnClickListener(null);
        usernameTvView = null;
        againLoadView.setOnClickListener(null);
        againLoadView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;

        // Base teardown runs last, mirroring the order used in the constructor.
        super.unbind();
    }
}
