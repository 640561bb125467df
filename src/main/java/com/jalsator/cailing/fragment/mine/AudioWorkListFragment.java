/*
 * Lists the .mp3 files in the works folder and plays one at a time through a single MediaPlayer.
 * Each row's play status moves from 0 or 3 to 4 when tapped, to 1 once playback starts, and back
 * to 3 on stop or completion. lastPlayPosition marks the active row, and the adapter is refreshed
 * after each change. onPause stops and releases the player; the next tap creates a new one.
 */
package com.jalsator.cailing.fragment.mine;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.AudioWorkAdapter;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.MyWorkEntry;
import com.jalsator.cailing.entry.WorkEntry;
import com.jalsator.cailing.listener.ItemClickListener;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioWorkListFragment  extends Fragment implements ItemClickListener,
        MediaPlayer.OnCompletionListener {

    private AudioWorkAdapter myWorkAdapter;
    private String TAG = AudioWorkListFragment.class.getSimpleName();
    //加入我的作品列表中的声音文件
    private ArrayList<MyWorkEntry> voiceFilesList;
    //音频播放器
    private MediaPlayer mMediaPlayer;
    /**
     * Index of the row last started, or -1 when none. Completion, onPause and hiding the page
     * reset it.
     */
    private int lastPlayPosition = -1;
    private Unbinder unbinder;

    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.list)
    ListView listView;

    public static AudioWorkListFragment newInstance() {
        AudioWorkListFragment fragment = new AudioWorkListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        // The guard avoids registering twice when the view is recreated, since EventBus throws on
        // a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initData();
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWorkEvent(WorkEntry workEntry) {
    }

    public void initData() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        mMediaPlayer = new MediaPlayer();
        lastPlayPosition = -1;
        voiceFilesList = new ArrayList<>();
        // A null or empty result shows the empty state and leaves the list without an adapter.
        ArrayList<String> fileList = FileUtil.getVoiceFilesName(Constants.WORK_PATH, ".mp3");
        if (GeneralUtils.isNullOrZeroSize(fileList)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            ArrayList<MyWorkEntry> newList = new ArrayList<>();
            for (String name : fileList) {
                // Each row starts with its flag set to false; the status used by the tap handler
                // is left at its default.
                MyWorkEntry workEntry = new MyWorkEntry(name, false);
                newList.add(workEntry);
            }
            MyLog.i(TAG, fileList.toString());
            voiceFilesList.clear();
            voiceFilesList.addAll(newList);
            myWorkAdapter = new AudioWorkAdapter(getActivity(), getContext(),
                    voiceFilesList, this);
            listView.setAdapter(myWorkAdapter);
        }
    }

    /**
     * Example: row 0 is playing and row 2 is tapped. Row 0 is set to 3, lastPlayPosition becomes
     * 2, row 2 is set to 4, and playerMusic's reset cuts off row 0's audio. Any exception, such as
     * a bad index, is only printed.
     */
    @Override
    public void onItemPlayClickListener(int position, int status) {
        //播放暂停
        try {
            String path = Constants.WORK_PATH + File.separator + voiceFilesList.get(position).getWorkName();
            //点击的当前的播放按钮为播放
            if (voiceFilesList.get(position).getPlayStatus() == 0 || voiceFilesList.get(position).getPlayStatus() == 3) {
                if (lastPlayPosition != -1) {
                    voiceFilesList.get(lastPlayPosition).setPlayStatus(3);
                }
                if (GeneralUtils.isNull(mMediaPlayer)) {
                    mMediaPlayer = new MediaPlayer();
                }

                lastPlayPosition = position;
                voiceFilesList.get(position).setPlayStatus(4);
                playerMusic(path, position);
            } else {
                // stop() leaves the player unable to play until reset, which playerMusic does
                // before the next file.
                voiceFilesList.get(position).setPlayStatus(3);
                mMediaPlayer.stop();
            }

            // Pushes the changed statuses to the adapter so the row icons redraw.
            myWorkAdapter.setList(voiceFilesList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLoadClickListener(int position) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLog.i(TAG, "onCompletion ");
        // Clears the playing flag of the active row and forgets the index.
        if (lastPlayPosition != -1) {
            voiceFilesList.get(lastPlayPosition).setPlaying(false);
            lastPlayPosition = -1;
            myWorkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The playing row goes back to 3 so the list does not show playback after the page pauses.
        if (lastPlayPosition != -1) {
            voiceFilesList.get(lastPlayPosition).setPlayStatus(3);
            lastPlayPosition = -1;
            myWorkAdapter.setList(voiceFilesList);
        }
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // After release the player is unusable, so it is nulled and the next tap builds a new
            // one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void playerMusic(String mp3, final int position) {
        // MediaPlayer accepts a data source only in the idle state; reset also stops whatever was
        // playing.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(mp3);
            // Preparation is asynchronous, so playback begins in onPrepared, not here.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MyLog.i(TAG, "onPrepared");
                    voiceFilesList.get(position).setPlayStatus(1);
                    lastPlayPosition = position;
                    myWorkAdapter.setList(voiceFilesList);
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Returns the player to idle so the next tap can load another file.
                    mMediaPlayer.reset();
                    if (lastPlayPosition != -1) {
                        voiceFilesList.get(lastPlayPosition).setPlayStatus(3);
                        lastPlayPosition = -1;
                        myWorkAdapter.setList(voiceFilesList);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.i("WorkFragment", "setUserVisibleHint: " + isVisibleToUser);
        // Hiding the page only forgets the index and does not stop playback; onPause does that.
        if (!isVisibleToUser) {
            lastPlayPosition = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
