/*
 * Shows the usage guide layout and sets the header title. ButterKnife binds the freshly inflated
 * view, and the returned unbinder is released in onDestroy.
 */
package com.jalsator.cailing.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment;

/**
 * 使用指南页面，逐条说明各项功能的操作步骤
 */
public class UseGuideFragment extends BaseFragment {
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The base onCreateView still runs, but its return value is ignored, and this fragment's
        // own inflated view is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // title is inherited from BaseFragment, and super.setHeader runs first so that this text
        // is set last.
        title.setText("使用指南");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran, and the check keeps onDestroy from
        // failing in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
