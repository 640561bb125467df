/*
 * Declares a fragment holding a single bound view, the back row from ll_back.
 */
package com.jalsator.cailing.fragment.home;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment;

/**
 * 颜色选择页：没有地方打开它。
 */
public class ColorFragment extends BaseFragment {
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
}
