/*
 * Shows an about screen whose text view displays the app's version name, read through
 * GeneralUtils, and sets a fixed page title on the base class's title view.
 */
package com.jalsator.cailing.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;

/**
 * 关于页面，显示当前版本号
 */
public class AboutFragment extends BaseFragment {
    @BindView(R.id.version_tv)
    TextView versionTv;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding runs before super.onCreateView, so versionTv is already bound if the base setup
        // reaches initViews or setHeader.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        versionTv.setText("版本号：V" + GeneralUtils.getAppVersionName(getContext()));
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("关于我们");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran, and then there is nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
