/*
 * Lists the audio files found on the device, with a search box in the list header that filters
 * them by name, and on a row click opens ClippingMusicActivity with the file's path, name and
 * length in seconds. initViews shows a progress dialog, scans local audio through MusicUtil and
 * builds the adapter and header. initData attaches the filter and click listeners and posts a
 * message that, 100 ms later, sorts localAudios, fills the adapter and dismisses the dialog.
 * localAudios holds every file found, and searchList holds the current matches.
 */
package com.jalsator.cailing.fragment.home;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.LocalMusicAdapter;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.fragment.mine.ClippingMusicActivity;
import com.jalsator.cailing.tool.cache.MusicUtil;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.Utils;
import com.jalsator.cailing.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 本地音乐列表
 */
public class LocalMusicFragment extends BaseFragment {

    public static final String TAG = LocalMusicFragment.class.getSimpleName();

    @BindView(R.id.make_local_list)
    ListView make_local_list;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private LocalMusicAdapter adapter;
    private View view;
    private Unbinder unbinder;
    /**
     * Reused for every query: it is cleared and refilled, so after each filter the adapter holds
     * this same object.
     */
    private ArrayList<AudioEntry> searchList = new ArrayList<>();
    private MediaPlayer mMediaPlayer;
    private CustomProgressDialog dialog;
    private ArrayList<AudioEntry> localAudios;

    private View headView;
    private EditText list_leku_et;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_localmusic, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        dialog = new CustomProgressDialog(getContext());
        // The dialog is shown here and dismissed only by the delayed handler message posted in
        // initData.
        dialog.show();
        dialog.setContent("正在扫描本地音频文件，请稍后...");
        tv_title.setText("裁剪本地音乐");
        localAudios = MusicUtil.getLocalAudios(getContext());
        // A null scan result becomes an empty list, so sorting and filtering need no null checks.
        if(localAudios == null) {
            localAudios = new ArrayList<>();
        }
        adapter = new LocalMusicAdapter(getContext());
        make_local_list.setAdapter(adapter);
        Log.e("LogUtils", "headView == null  " + (headView == null));
        // The header is inflated once per view: a header belongs to one list, so onDestroyView
        // lets go of it and a recreated view gets its own (and its own text watcher).
        if (headView == null) {
            headView = View.inflate(getContext(), R.layout.list_leku_head, null);
        }
        list_leku_et = (EditText) headView.findViewById(R.id.list_leku_et);
        Log.e("LogUtils", "list_leku_et == null  " + (list_leku_et == null));

        // The header takes position 0 of the list, which shifts every row index by one.
        make_local_list.addHeaderView(headView);
    }

    @Override
    public void initData() {
        super.initData();
        Log.e("LogUtils", "list_leku_et == null  " + (list_leku_et == null));

        // The watcher is attached only when the header held the EditText.
        if(list_leku_et != null) {
            list_leku_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String Music_name = s.toString();
                        // An empty query restores the full list. Otherwise matching uses
                        // String.contains, so it is case-sensitive: "Rain" matches "Rain.mp3" but
                        // not "rain.mp3".
                        if (TextUtils.isEmpty(Music_name)) {
                            adapter.setList(localAudios);
                        } else {
                            searchList.clear();
                            for (int i = 0; i < localAudios.size(); i++) {
                                if (localAudios.get(i).fileName.contains(Music_name)) {
                                    searchList.add(localAudios.get(i));

                                }
                            }
                            adapter.setList(searchList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        make_local_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (!Utils.backDouble(800)) {
                        // Each click creates a new player, used only to read the file's duration
                        // before opening the clipping screen; the one before is released.
                        if (GeneralUtils.isNotNull(mMediaPlayer)) {
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = new MediaPlayer();
                        // position - 1 skips the header row at position 0.
                        AudioEntry musicModel = (AudioEntry) adapter.getItem(position - 1);
                        mMediaPlayer.setDataSource(musicModel.fileUrl);
                        // prepare is synchronous and throws for an unreadable file; the catch
                        // below then means the clip screen is not opened.
                        mMediaPlayer.prepare();
                        Intent intent = new Intent(getContext(), ClippingMusicActivity.class);
                        intent.putExtra("ring_path", musicModel.fileUrl);
                        intent.putExtra("voiceName", musicModel.fileName);
                        // Milliseconds divided by 1000 gives whole seconds; for example, 59999 ms
                        // becomes 59.
                        intent.putExtra("duration", mMediaPlayer.getDuration() / 1000);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The sort and the first fill of the adapter wait 100 ms on the handler instead of running
        // here.
        handler.sendEmptyMessageDelayed(0,100);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that creates the fragment, and
     * messages run there; the message's what value is not read.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {

                // Collections.sort uses AudioEntry's natural ordering, so AudioEntry has to
                // implement Comparable.
                Collections.sort(localAudios);
                adapter.setList(localAudios);
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    @OnClick({R.id.ll_back})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the player left from the last row click, if there is one.
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
