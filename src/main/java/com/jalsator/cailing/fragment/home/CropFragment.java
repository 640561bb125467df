/*
 * Music-choice screen for the crop feature: it inflates make_crop, sets the title, and on a click
 * either goes back or opens LocalMusicFragment or LekuFragment above itself.
 */
package com.jalsator.cailing.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment;

/**
 * 剪切模块，选择音乐的fragment
 */
public class CropFragment extends BaseFragment {
    public static final String TAG = CropFragment.class.getSimpleName();
    private Unbinder unbinder;
    private View view;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.make_crop, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater,container,savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("选择音乐");
    }

    @Override
    @OnClick({R.id.ll_back, R.id.crop_music, R.id.crop_leku})
    @Optional
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.crop_music:
                // Hiding instead of replacing keeps this fragment and its views; addToBackStack
                // makes back pop the new screen and show this one again. Each click creates a new
                // instance of the target fragment.
                getFragmentManager().beginTransaction()
                        .hide(this)
                        .add(R.id.main_fragment_layout, new LocalMusicFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.crop_leku:
                getFragmentManager().beginTransaction()
                        .hide(this)
                        .add(R.id.main_fragment_layout,new LekuFragment())
                        .addToBackStack(null)
                        .commit();
        }
    }
}
