/*
 * Shows a remote music library in a list with a search box in its header, previews rows through
 * one shared MediaPlayer, and on a row click downloads the file and opens ClippingMusicActivity
 * with its path, name and length in seconds. initViews builds the player, adapter and header
 * before initData, which needs list_leku_et, starts the library request and attaches the
 * listeners. musicList holds the full library and searchList the latest search result.
 * isSearchList says which of the two the adapter shows, and lastPlayPosition indexes into that
 * list. Play, stop, search and download callbacks change a row's play status, then pass the list
 * to the adapter again so it redraws.
 */
package com.jalsator.cailing.fragment.home;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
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

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.LekuAdapter;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.fragment.mine.ClippingMusicActivity;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.OkhttpManager;
import com.jalsator.cailing.util.ReqCallBack;
import com.jalsator.cailing.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 乐酷音乐库
 */
public class LekuFragment extends BaseFragment {

    public static final String TAG = LekuFragment.class.getSimpleName();

    @BindView(R.id.make_leku_list)
    ListView make_leku_list;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private LekuAdapter adapter;
    private View view;
    private List<MusicModel> musicList = new ArrayList<>();
    private List<MusicModel> searchList = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * The single player is shared by the row preview button, the download callback and onDestroy;
     * it is null from a row click until a download succeeds or the play button creates one.
     */
    private MediaPlayer mMediaPlayer;
    //音乐播放的位置坐标
    private int lastPlayPosition = -1;
    /**
     * Holds only the most recent request; each search overwrites it.
     */
    private Call<List<MusicModel>> musicListCall;
    private View headView;
    /**
     * True from the first non-empty query until the box is cleared, and set before the search
     * request is sent; it picks which list row positions and lastPlayPosition refer to.
     */
    private boolean isSearchList = false;
    private EditText list_leku_et;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.make_leku, container, false);
        // Binding happens before super.onCreateView so the @BindView fields are already set;
        // unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this,view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        try {
            mMediaPlayer = new MediaPlayer();
            tv_title.setText("选择音乐");
            adapter = new LekuAdapter(getContext());
            make_leku_list.setAdapter(adapter);
            // headView stays in its field, so the header is inflated and added only on the first
            // call, and list_leku_et keeps the EditText found then.
            if (headView == null) {
                headView = View.inflate(getContext(), R.layout.list_leku_head, null);
                list_leku_et = (EditText) headView.findViewById(R.id.list_leku_et);
                make_leku_list.addHeaderView(headView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        super.initData();
        //获取乐酷音乐库
        musicListCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").getMusicInfo("ring");
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        musicListCall.enqueue(new Callback<List<MusicModel>>() {
            @Override
            public void onResponse(Call<List<MusicModel>> call, Response<List<MusicModel>> response) {
                try {
                    MyLog.i("GuideActivity", "onResponse: " + response.body());
                    // An empty or null body (an HTTP error status) shows the empty state instead
                    // of an empty list, and musicList stays an empty list.
                    if (GeneralUtils.isNotNullOrZeroSize(response.body())) {
                        musicList = response.body();
                        adapter.setList(musicList);
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    } else
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<MusicModel>> call, Throwable t) {
                try {
                    MyLog.i(TAG, t.getMessage());
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        list_leku_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String Music_name = s.toString();
                // The list shown changes: the preview of its row stops, so no position of the old
                // list is used in the new one.
                if (lastPlayPosition != -1) {
                    (isSearchList ? searchList : musicList).get(lastPlayPosition).setPlayStatus(3);
                    lastPlayPosition = -1;
                    if (GeneralUtils.isNotNull(mMediaPlayer)) {
                        mMediaPlayer.reset();
                    }
                }
                // An empty query shows the full library again without a request; any other text
                // sends one search request per change, so each typed character makes a new call.
                if (TextUtils.isEmpty(Music_name)) {
                    adapter.setList(musicList);
                    isSearchList = false;
                } else {
                    isSearchList = true;
                    musicListCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").getSearch(Music_name);
                    // A failed search is only logged, and the adapter keeps showing whatever list
                    // it had.
                    musicListCall.enqueue(new Callback<List<MusicModel>>() {
                        @Override
                        public void onResponse(Call<List<MusicModel>> call, Response<List<MusicModel>> response) {
                            MyLog.i("GuideActivity", "onResponse: " + response.body());
                            // body() is null for an HTTP error status: nothing found then.
                            searchList = GeneralUtils.isNotNull(response.body()) ? response.body() : new ArrayList<MusicModel>();
                            adapter.setList(searchList);
                        }

                        @Override
                        public void onFailure(Call<List<MusicModel>> call, Throwable t) {
                            MyLog.i(TAG, t.getMessage());

                        }
                    });
                }
            }
        });
        make_leku_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The click is handled only when Utils.backDouble(800) returns false.
                    if (!Utils.backDouble(800)) {
                        // The player is stopped if playing, released and dropped, so a failed
                        // download leaves no released player behind; the success callback creates
                        // a fresh one, and so does the play button when none is there.
                        if (mMediaPlayer != null) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        // Position 0 is the header view, so adapter item N sits at list position N
                        // + 1; for example, a tap at position 3 reads adapter item 2.
                        final MusicModel musicModel = (MusicModel) adapter.getItem(position - 1);
                        // The download URL joins the host from Host.url with the model's relative
                        // file path, and the file is saved under CROP_PATH as its file name plus
                        // ".mp3".
                        String url = Host.url("http://203.0.113.10:8054/") + musicModel.getFilepath();
                        String destFileDir = Constants.CROP_PATH + File.separator + musicModel.getFilename() + ".mp3";
                        // Both paths are made canonical, and the target must start with the base
                        // directory followed by a separator. A name such as "../x" that resolves
                        // outside CROP_PATH is logged and nothing is downloaded. The added
                        // separator also rejects a sibling directory whose name merely begins with
                        // the base name.
                        String basePath = new File(Constants.CROP_PATH).getCanonicalPath();
                        String destPath = new File(destFileDir).getCanonicalPath();
                        if (!destPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                            Log.e(TAG, "invalid file name: " + musicModel.getFilename());
                            return;
                        }
                        OkhttpManager.getInstance(getContext()).downLoadFile(url, destFileDir, new ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                try {
                                    // Before the clip screen opens, any row still marked in the
                                    // shown list is set back to status 3 and the list is redrawn.
                                    if (isSearchList) {
                                        if (lastPlayPosition != -1) {
                                            searchList.get(lastPlayPosition).setPlayStatus(3);
                                            lastPlayPosition = -1;
                                            adapter.setList(searchList);
                                        }
                                    } else {
                                        if (lastPlayPosition != -1) {
                                            musicList.get(lastPlayPosition).setPlayStatus(3);
                                            lastPlayPosition = -1;
                                            adapter.setList(musicList);
                                        }
                                    }
                                    // A new player is prepared synchronously on the string form of
                                    // result, which is also sent as ring_path, only to read its
                                    // duration. It then stays in mMediaPlayer for later previews
                                    // and for onDestroy.
                                    mMediaPlayer = new MediaPlayer();
                                    mMediaPlayer.setDataSource(result.toString());
                                    mMediaPlayer.prepare();
                                    Intent intent = new Intent(getContext(), ClippingMusicActivity.class);
                                    intent.putExtra("ring_path", result.toString());
                                    intent.putExtra("voiceName", musicModel.getFilename());
                                    // getDuration is in milliseconds, so integer division gives
                                    // whole seconds: 215400 ms becomes 215.
                                    intent.putExtra("duration", mMediaPlayer.getDuration() / 1000);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                // A failed download is only logged and no screen opens.
                                Log.e(TAG, errorMsg);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setOnPlayClick(new LekuAdapter.OnPlayClick() {
            @Override
            public void musicMediaPlayer(int position) {
                try {
                    List<MusicModel> list = new ArrayList<>();
                    // Picks the list the adapter shows, so position indexes the same rows the user
                    // sees.
                    if(isSearchList) {
                        list = searchList;
                    }else
                        list = musicList;
                    String url = Host.url("http://203.0.113.10:8054/") + list.get(position).getFilepath();
                    // Status 0 or 3 starts a preview: the row played before goes to 3, the tapped
                    // row goes to 4, and lastPlayPosition moves to it before playerMusic starts
                    // loading. Any other status sets the row to 3 and stops the player.
                    if (list.get(position).getPlayStatus() == 0 || list.get(position).getPlayStatus() == 3) {
                        if (lastPlayPosition != -1)
                            list.get(lastPlayPosition).setPlayStatus(3);
                        if (GeneralUtils.isNull(mMediaPlayer))
                            mMediaPlayer = new MediaPlayer();
                        lastPlayPosition = position;
                        list.get(position).setPlayStatus(4);
                        playerMusic(url, position);
                    } else {
                        list.get(position).setPlayStatus(3);
                        mMediaPlayer.stop();
                    }
                    adapter.setList(list);
                    if(isSearchList) {
                       searchList = list;
                    }else
                        musicList = list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 播放音乐文件
     * @param url
     * @param position
     */
    private void playerMusic(final String url, final int position) {
        // reset puts the shared player back in its idle state, whatever it was doing, so a new
        // data source can be set.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(url);
            // prepareAsync returns at once, and onPrepared later sets the row to status 1, records
            // lastPlayPosition and starts playback.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MyLog.i(TAG, "onPrepared");
                    List<MusicModel> list = new ArrayList<>();
                    if(isSearchList) {
                        list = searchList;
                    }else
                        list = musicList;
                    list.get(position).setPlayStatus(1);
                    lastPlayPosition = position;
                    adapter.setList(list);
                    mMediaPlayer.start();
                    if(isSearchList) {
                        searchList = list;
                    }else
                        musicList = list;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When a track ends, the player is reset for reuse, and the row at
                    // lastPlayPosition in the shown list goes back to status 3 and is redrawn.
                    mMediaPlayer.reset();
                    if(isSearchList) {
                        if (lastPlayPosition != -1) {
                            searchList.get(lastPlayPosition).setPlayStatus(3);
                            lastPlayPosition = -1;
                            adapter.setList(searchList);
                        }
                    }else {
                        if (lastPlayPosition != -1) {
                            musicList.get(lastPlayPosition).setPlayStatus(3);
                            lastPlayPosition = -1;
                            adapter.setList(musicList);
                        }
                    }
                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource is only printed, and the row keeps the status 4
            // set before the call.
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.ll_back})
    @Optional
    public void onClick(View v) {
        // The back button pops the fragment back stack; @Optional lets binding succeed when the
        // layout has no ll_back view.
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped, released and cleared before the views bound in onCreateView are
        // unbound.
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        unbinder.unbind();
    }
}
