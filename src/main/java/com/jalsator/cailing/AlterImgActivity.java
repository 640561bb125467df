/*
 * Shows a single image and closes when the image is tapped. The image path arrives through a
 * sticky OnePicPathEvent on EventBus, and the subscriber runs on the main thread to load that path
 * into mainIv with Glide. Registration happens in onCreate and is undone in onDestroy.
 */
package com.jalsator.cailing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jalsator.cailing.entry.OnePicPathEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlterImgActivity extends AppCompatActivity {

    @BindView(R.id.main_iv)
    ImageView mainIv;

    private Unbinder unbind;
    private static final String TAG = AlterImgActivity.class.getSimpleName();

    @OnClick(R.id.main_iv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_img);
        unbind = ButterKnife.bind(this);
        // Registration comes after binding because a sticky event posted earlier is delivered at
        // registration, and the handler needs mainIv.
        EventBus.getDefault().register(this);
        initData();
        initListener();
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOnePicPathEvent(OnePicPathEvent event) {
        String picPath = event.getPicPath();
        Log.i(TAG, "onPicPathEvent: " + picPath);
        Glide.with(this)
                .load(picPath)
                .into(mainIv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering comes before unbinding, so no event is handled after the view fields are
        // cleared.
        EventBus.getDefault().unregister(this);
        if(unbind != null){
            unbind.unbind();
        }
    }
}
