/*
 * Loads background-music entries from a server, groups them by their music class into a sorted
 * map, and shows the classes in a horizontal RecyclerView and the tracks of the chosen class in a
 * ListView. The row buttons call back into this fragment. Play previews a track on one shared
 * MediaPlayer, and load resolves a local file, a cached copy or a fresh download. The chosen track
 * is then posted as a sticky MusicEvent and the back stack is popped. musicList is the list the
 * track adapter is built on and is refilled in place when the class changes, while
 * lastPlayPosition tracks the row marked as playing. The string fields musicUrl, musicName and
 * fileUrl and the int duration carry a load choice from the tap into the download task.
 */
package com.jalsator.cailing.fragment.home;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.MusicAdapter;
import com.jalsator.cailing.adapter.MusicTypeAdapter;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.entry.MusicEvent;
import com.jalsator.cailing.listener.ItemClickListener;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.MusicUtil;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoMusicFragment extends BaseFragment implements ItemClickListener, MediaPlayer.OnCompletionListener {
    private static String TAG = VideoMusicFragment.class.getSimpleName();
    private Dialog loadDialog;
    private Dialog loadMusicDialog;
    private MediaPlayer mediaPlayer;
    private MusicUtil fileUtils;
    private Unbinder unbinder;
    private String className = null;
    private MusicAdapter mMusicAdapter;
    private MusicTypeAdapter mMusicTypeAdapter;
    private static Fragment mMusicFragment;

    @BindView(R.id.music_rv)
    RecyclerView music_rv;
    @BindView(R.id.music_list)
    ListView music_list;
    @BindView(R.id.no_music_tv)
    TextView noMusicTv;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.again_load)
    Button againLoadBtn;


    /**
     * Index into musicList of the row whose playing flag is set, or -1 when no row is marked;
     * every play, class switch and completion reads or clears it.
     */
    private int lastPlayPosition = -1;
    private int duration;
    private String fileUrl;
    private String musicUrl;
    private String musicName;
    private List<AudioEntry> musicList;
    private List<String> musicTypeList;
    /**
     * Keyed by backMusicClass, so keys iterate in sorted order and line up index by index with
     * musicTypeList built from the same TreeSet.
     */
    private TreeMap<String, List<AudioEntry>> musicMap;
    private Call<List<AudioEntry>> bgMusicCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // The unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void initViews() {
        super.initViews();

        // The no-music entry stays visible so the user can always pick silence.
        noMusicTv.setVisibility(View.VISIBLE);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        music_rv.setLayoutManager(lm);
    }

    @OnClick({R.id.no_music_tv, R.id.ll_back, R.id.again_load})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_music_tv:
                // Choosing no music posts an event with empty urls and zero duration under the
                // name 无音乐, then leaves the screen.
                event("", "无音乐", 0, "");
                getFragmentManager().popBackStack();
                break;
            case R.id.again_load:
                // A reload is ignored while a request is still loading, so a second call does not
                // replace bgMusicCall mid-flight.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    requestDate();
                }
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        MyLog.i(TAG, "initData");


        // Created once per fragment; each response puts a fresh list per class, replacing the list
        // of a class that appears again.
        musicMap = new TreeMap<>();
        fileUtils = new MusicUtil();
        mMusicTypeAdapter = new MusicTypeAdapter(getContext());
        // The type adapter must exist here before initListeners registers its click listener and
        // before the response hands it the class names.
        music_rv.setAdapter(mMusicTypeAdapter);
        requestDate();
    }

    @Override
    public void initListeners() {
        mMusicTypeAdapter.setItemClickListener(new MusicTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The previewed row belongs to the old class list, so its mark is cleared and the
                // player reset before the list is swapped.
                if (lastPlayPosition != -1) {
                    musicList.get(lastPlayPosition).setPlaying(false);
                    mMusicAdapter.notifyDataSetChanged();
                    mediaPlayer.reset();
                }

                lastPlayPosition = -1;

                mMusicTypeAdapter.notifyDataSetChanged();

                musicList.clear();
                // position indexes musicTypeList, whose order matches the map keys; for classes
                // [a, b], position 1 loads musicMap.get("b").
                musicList.addAll(musicMap.get(musicTypeList.get(position)));
                mMusicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void requestDate() {
        // Without a network the error view is shown at once and no request is made.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            // bgMusicCall is kept so onDestroy can cancel a request that is still pending.
            bgMusicCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/")
                    .getBGMusic();
            bgMusicCall.enqueue(new Callback<List<AudioEntry>>() {
                @Override
                public void onResponse(Call<List<AudioEntry>> call, Response<List<AudioEntry>> response) {

                    List<AudioEntry> bgmRespList = response.body();

                    musicTypeList = new ArrayList<>();

                    /**
                     * 把后台返回的数据按照Type分类，
                     * 按照类型压入musicMap
                     */
                    if (GeneralUtils.isNotNullOrZeroSize(bgmRespList)) {

                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                        // The TreeSet drops duplicate class names and sorts them; responses with
                        // classes b, a, b give the set {a, b}.
                        TreeSet<String> musicTypeSet = new TreeSet<>();

                        for (AudioEntry bgmResp : bgmRespList) {
                            musicTypeSet.add(bgmResp.getBackMusicClass());
                        }

                        // Each class scans the whole response, so entries keep their server order
                        // within a class; for b, a, b the map becomes a to [second entry], b to
                        // [first, third].
                        for (String type : musicTypeSet) {

                            List<AudioEntry> list1 = new ArrayList<>();
                            for (AudioEntry bgmResp : bgmRespList) {
                                if (type.equals(bgmResp.getBackMusicClass())) {
                                    list1.add(bgmResp);
                                }
                            }
                            musicMap.put(type, list1);
                        }

                        // Filled from the same sorted set, so index i here names the i-th key of
                        // musicMap.
                        musicTypeList.addAll(musicTypeSet);
                    } else {
                        // An error status (null body) or an empty list shows the error view, whose
                        // button loads again.
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }

                    // With a null or empty body, both adapters still receive empty lists.
                    musicList = new ArrayList<>();

                    /**
                     * 第一项为默认值
                     */
                    if (!musicTypeList.isEmpty()) {
                        musicList.addAll(musicMap.get(musicTypeList.get(0)));
                    }

                    /**
                     * 二级list和listview
                     */
                    mMusicTypeAdapter.setMusicTypes(musicTypeList);

                    // A new adapter is made per response with this fragment as the item listener,
                    // so row taps reach onItemLoadClickListener and onItemPlayClickListener.
                    mMusicAdapter = new MusicAdapter(getContext(), musicList,VideoMusicFragment.this);
                    music_list.setAdapter(mMusicAdapter);

                }

                @Override
                public void onFailure(Call<List<AudioEntry>> call, Throwable t) {
                    // Failure only switches to the error view; any exception thrown while setting
                    // that state is printed and swallowed.
                    t.printStackTrace();
                    try {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    } catch (Exception useless) {
                        useless.printStackTrace();
                    }
                }
            });
        }
    }

    private void event(String musicUrl, String name, int duration, String fileUrl) {
        // Posted sticky, so a subscriber that registers after this screen is popped still receives
        // the last choice.
        EventBus.getDefault().postSticky(new MusicEvent(musicUrl, name, duration, fileUrl));
    }

    @Override
    public void onItemLoadClickListener(int position) {

        // Every branch below dismisses this dialog except the download branch, where
        // AudioAsyncTask.onPostExecute does it.
        loadDialog = DialogUIUtils.showLoading(getContext(), "正在准备音乐", true, false, false, false).show();
        AudioEntry audioEntry = musicList.get(position);
        musicUrl = Host.url("http://203.0.113.10:8054/") + audioEntry.getBackMusicUrl();
        fileUrl = audioEntry.fileUrl;
        musicName = audioEntry.getBackMusicName();
        // Only the local-file branch sends this duration; the other branches send 0.
        duration = audioEntry.duration;

        // An entry with a local file path is used directly, with its title and path and no network
        // url.
        if (GeneralUtils.isNotNullOrZeroLenght(fileUrl)) {
            MyLog.i("MusicAdapter", " musicLocalName: " + audioEntry.title + ", fileUrl: " + fileUrl);
            loadDialog.dismiss();
            event("", audioEntry.title, duration, fileUrl);
            getFragmentManager().popBackStack();

        } else {
            // When getBackMusicUrl returns null, Java string concatenation appends the text null,
            // so such an entry is posted as an empty choice.
            if (musicUrl.endsWith("null")) {
                loadDialog.dismiss();
                event("", "", 0, "");
                getFragmentManager().popBackStack();
            } else {
                try {
                    // MusicUtil is asked for a cached copy of the url; an empty or null path means
                    // the track must be downloaded first.
                    String path = fileUtils.exists(musicUrl);
                    if (GeneralUtils.isNullOrZeroLenght(path)) {

                        if (!NetworkUtils.isNetworkEnabled(getActivity())) {

                            loadDialog.dismiss();
                            ToastUtil.makeText(getContext(), "请检查网络~");

                        } else {
                            // The task reads the fields set above when it finishes, so they must
                            // stay set until then.
                            new AudioAsyncTask().execute(musicUrl);
                        }
                    } else {
                        loadDialog.dismiss();
                        // A cached copy is reported by its network url with duration 0, leaving
                        // the lookup of the cached file to the receiver.
                        event(musicUrl, musicName, 0, "");
                        getFragmentManager().popBackStack();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onItemPlayClickListener(int position, int status) {

        MyLog.i(TAG, status + " status");

        /**
         * 状态为3时停止播放
         */
        if (status == 3) {
            musicList.get(position).setPlaying(false);
            mediaPlayer.stop();
            mMusicAdapter.notifyDataSetChanged();
            return;
        }

        String networkMusicUrl = Host.url("http://203.0.113.10:8054/") + musicList.get(position).getBackMusicUrl();
        String localMusicUrl = musicList.get(position).fileUrl;
        String musicUrl;

        // A local file is preferred over the network address when both are present.
        if (GeneralUtils.isNotNullOrZeroLenght(localMusicUrl)) {
            musicUrl = localMusicUrl;
            MyLog.i(TAG, "播放本地音乐");
        } else if (GeneralUtils.isNotNullOrZeroLenght(networkMusicUrl)) {
            // A track whose url concatenated as the text null is reported as a play error instead
            // of being handed to the player.
            if (Host.url("http://203.0.113.10:8054/null").equals(networkMusicUrl)) {
                musicList.get(position).setPlaying(false);
                mMusicAdapter.notifyDataSetChanged();
                MyLog.i(TAG, "播放出错");
                ToastUtil.makeText(getContext(), "播放出错~");
                return;
            }
            musicUrl = networkMusicUrl;
            MyLog.i(TAG, "播放网络音乐");
        } else {
            musicList.get(position).setPlaying(false);
            mMusicAdapter.notifyDataSetChanged();
            MyLog.i(TAG, "播放出错");
            ToastUtil.makeText(getContext(), "播放出错~");
            return;
        }

        MyLog.i(TAG, musicUrl);

        /**
         * 播放之前把上一次的播放状态改为非播放状态
         */
        if (lastPlayPosition != -1) {
            musicList.get(lastPlayPosition).setPlaying(false);
            mMusicAdapter.notifyDataSetChanged();
        }

        // The player is created lazily and reused for every preview until onDestroy releases it
        // and sets it to null.
        if (GeneralUtils.isNull(mediaPlayer)) {
            mediaPlayer = new MediaPlayer();
        }
        /**
         * 重置播放器
         */
        mediaPlayer.reset();

        /**
         * 播放音乐
         */
        if (!playerMusic(musicUrl, position)) {
            return;
        }

        /**
         * 弹出一个waitDialog让用户等待
         */
        if (GeneralUtils.isNull(loadMusicDialog)) {
            // Built once and reused across plays. onPrepared dismisses it.
            loadMusicDialog = DialogUIUtils.showLoading(getContext(), "正在准备音乐", true, false, false, false).show();
        } else {
            loadMusicDialog.show();
        }
    }

    /**
     * Returns false when the track cannot be set as the player's source; its row is then reset and
     * no wait dialog is wanted.
     */
    private boolean playerMusic(String musicUrl, int position) {
        // After the reset in the caller the player is not playing, so the source is set on each
        // call from onItemPlayClickListener.
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.setDataSource(musicUrl);
                // Preparation runs asynchronously; onPrepared then marks the row, records
                // lastPlayPosition and starts playback.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyLog.i(TAG, "onPrepared");
                        loadMusicDialog.dismiss();
                        musicList.get(position).setPlaying(true);
                        // lastPlayPosition is set only once the track is prepared, so a track that
                        // never prepares leaves no row recorded.
                        lastPlayPosition = position;
                        mMusicAdapter.notifyDataSetChanged();
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Clears the playing mark when a track ends, so the next play does not
                        // touch a stale row. A track that fails to prepare also ends here (no
                        // error listener is set), so the wait dialog is closed and the rows
                        // redrawn.
                        loadMusicDialog.dismiss();
                        if (lastPlayPosition != -1) {
                            musicList.get(lastPlayPosition).setPlaying(false);
                            lastPlayPosition = -1;
                        }
                        mMusicAdapter.notifyDataSetChanged();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // The row is unmarked and a toast shown; the false result tells the caller to skip
                // the wait dialog.
                musicList.get(position).setPlaying(false);
                mMusicAdapter.notifyDataSetChanged();
                ToastUtil.makeText(getContext(), "播放出错~");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only logs; the player in playerMusic is given its own completion listener.
        MyLog.i(TAG, "onCompletion ");
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("背景音乐");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Downloads the track into the MusicUtil cache off the main thread, then reports the choice on
     * the main thread. After an IOException the partial file is deleted, so it is not taken for a
     * cached copy, and onPostExecute keeps this screen.
     */
    private class AudioAsyncTask extends AsyncTask<String, Void, Boolean> {

        public AudioAsyncTask() {
        }

        @Override
        protected Boolean doInBackground(String... path) {
            try {
                // path[0] is the musicUrl passed by onItemLoadClickListener.
                URL url = new URL(path[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // MusicUtil writes the whole response stream to its cache before the connection is
                // closed.
                fileUtils.saveFile(conn.getInputStream());
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                FileUtil.isDel(FileUtil.getMusicCachePath(path[0]));
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            try {
                // Closes the dialog opened in onItemLoadClickListener on both outcomes.
                loadDialog.dismiss();
                if (!saved) {
                    mMusicAdapter.notifyDataSetChanged();
                    ToastUtil.makeText(getContext(), "音乐下载失败，请重试~");
                    return;
                }
                // Reports the downloaded track by its url and name with duration 0 and a null file
                // path, then leaves the screen.
                event(musicUrl, musicName, 0, null);
                getFragmentManager().popBackStack();
            } catch (Exception useless) {
                // Any exception from these UI steps is printed and the screen is left as it is.
                useless.printStackTrace();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Forgets which row was marked; the player itself is not stopped here.
        lastPlayPosition = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.isNotNull(mediaPlayer)) {
            // Releasing frees the native player, and nulling it lets a later play build a new one
            // through the isNull check.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (GeneralUtils.isNotNull(bgMusicCall)) {
            // Cancelling keeps a late response from reaching the callback after the views are
            // gone.
            bgMusicCall.cancel();
        }
        if (GeneralUtils.isNotNull(unbinder)) {
            // Unbinding last releases the ButterKnife view references after the player and request
            // are stopped.
            unbinder.unbind();
        }

    }


}
