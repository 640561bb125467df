/*
 * Lists local audio files in a RecyclerView so the user can pick background music. Tapping an item
 * posts a sticky Event carrying the tapped position and the whole list, then closes the screen;
 * the back row only closes it. Because the post is sticky, a subscriber that registers after this
 * activity has finished still gets the choice.
 */
package com.jalsator.cailing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsator.cailing.adapter.VideoMusicAdapter;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.listener.ItemTouchHelperListener;
import com.jalsator.cailing.util.DensityUtil;
import com.jalsator.cailing.util.FileUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MusicActivity extends AppCompatActivity {
    private final String TAG = MusicActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.music_rv)
    RecyclerView musicRv;

    @BindView(R.id.ll_back)
    LinearLayout backLayout;

    private VideoMusicAdapter mMusicAdapter;

    private ArrayList<AudioEntry> localAudios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ButterKnife.bind(this);

        initData();
        // initListener must run after initData, because the adapter it attaches to is created
        // there.
        initListener();
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void initData() {
        titleTv.setText("背景音乐");

        localAudios = FileUtil.getLocalAudios(this);
        Log.i(TAG, localAudios.toString());

        // The adapter and the click handler share localAudios, so a position reported by the
        // adapter indexes straight into this list.
        mMusicAdapter = new VideoMusicAdapter(this, localAudios);

        musicRv.setLayoutManager(new LinearLayoutManager(this));
        musicRv.setHasFixedSize(true);
        int spacingInPixels = DensityUtil.dip2px(this, 1);
        musicRv.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        musicRv.setAdapter(mMusicAdapter);


    }

    private void initListener() {
        mMusicAdapter.setItemOnClickListener(new ItemTouchHelperListener() {
            @Override
            public void onItemClick(View v, int position) {
                String musicUrl = localAudios.get(position).fileUrl;
                Log.i(TAG, "position: " + position + ", " + localAudios.get(position).toString() + ", musicUrl=" + musicUrl);
                //适用于只传一个对象
                EventBus.getDefault().postSticky(new Event(position, localAudios));
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
