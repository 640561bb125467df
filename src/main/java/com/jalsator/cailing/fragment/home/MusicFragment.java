/*
 * Shows background music fetched from a server, grouped by class: a horizontal RecyclerView lists
 * the classes and a ListView lists the tracks of the selected class. requestDate fills musicMap
 * from the response and shows the first class, and a class tap in initListeners swaps the contents
 * of musicList. Playing a row prepares one shared MediaPlayer in the background and keeps the
 * playing row in lastPlayPosition. Choosing a row goes to a local file, a cached copy or a
 * download, then posts a sticky event whose type depends on className, and pops the back stack.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.MyApplication;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.MusicAdapter;
import com.jalsator.cailing.adapter.MusicTypeAdapter;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.entry.MusicEvent;
import com.jalsator.cailing.entry.SettingEvent;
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
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MusicAdapter reports load and play taps on rows through the ItemClickListener methods; the
 * player itself is given the anonymous completion listener in playerMusic, not this class.
 */
public class MusicFragment extends BaseFragment implements ItemClickListener, MediaPlayer.OnCompletionListener {
    private static String TAG = MusicFragment.class.getSimpleName();
    private static Fragment mMusicFragment;

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.again_load)
    Button againLoadBtn;
    @BindView(R.id.music_rv)
    RecyclerView music_rv;
    @BindView(R.id.music_list)
    ListView music_list;
    private MusicTypeAdapter mMusicTypeAdapter;
    /**
     * Backing list of mMusicAdapter; positions reported by the adapter index into it, so its
     * contents are replaced in place rather than the field being reassigned, except on a fresh
     * load.
     */
    private List<AudioEntry> musicList;
    private List<String> musicTypeList;
    private MusicAdapter mMusicAdapter;
    /**
     * Tracks keyed by class name, sorted by key; filled on each successful response and read when
     * a class is tapped.
     */
    private TreeMap<String, List<AudioEntry>> musicMap;
    private String musicUrl;
    private MediaPlayer mediaPlayer;
    private Dialog loadMusicDialog;
    /**
     * Index in musicList of the row flagged as playing, or -1 for none; it is set only once the
     * player is prepared.
     */
    private int lastPlayPosition = -1;
    private Call<List<AudioEntry>> bgMusicCall;         // 获取背景音乐请求
    /**
     * duration, fileUrl and musicName hold the row last chosen in onItemLoadClickListener, and
     * AudioAsyncTask.onPostExecute reads musicName when its download ends.
     */
    private int duration;
    private String fileUrl;
    private MusicUtil fileUtils;
    private Dialog loadDialog;
    private String musicName;
    /**
     * Null until a sticky Event arrives; event() compares it to decide which event type to post.
     */
    private String className = null;

    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        // Class names scroll sideways in one row above the track list.
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        music_rv.setLayoutManager(lm);
    }

    @Override
    @OnClick({R.id.again_load, R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.again_load:
                // 加载中，不重复请求
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    requestDate();
                }
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Being sticky, this also receives an Event posted before the fragment registered with
     * EventBus; its message is kept in className.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        className = event.getMsg();
        Log.i(TAG, "onEvent: " + className);
        // 用完注意删除粘性事件
        Event stickyEvent = EventBus.getDefault().getStickyEvent(Event.class);
        if (null != stickyEvent) {
            //移除，否则在关闭页面后下次进入则会自动执行该事件
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }


    @Override
    public void initData() {
        super.initData();
        MyLog.i(TAG, "initData");
        // A new map per initData; requestDate puts into it without clearing, so a reload replaces
        // classes by key and keeps any others.
        musicMap = new TreeMap<String, List<AudioEntry>>();
        fileUtils = new MusicUtil();
        mMusicTypeAdapter = new MusicTypeAdapter(getContext());
        music_rv.setAdapter(mMusicTypeAdapter);
        requestDate();
    }

    @Override
    public void initListeners() {
        mMusicTypeAdapter.setItemClickListener(new MusicTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The playing row belongs to the old class list, so its flag is cleared and the
                // player reset before the list is swapped.
                if (lastPlayPosition != -1) {
                    musicList.get(lastPlayPosition).setPlaying(false);
                    mMusicAdapter.notifyDataSetChanged();
                    mediaPlayer.reset();
                }
                lastPlayPosition = -1;
                mMusicTypeAdapter.notifyDataSetChanged();
                // Clear and refill, because mMusicAdapter holds this same list object; position
                // indexes musicTypeList, the list the class adapter was given.
                musicList.clear();
                musicList.addAll(musicMap.get(musicTypeList.get(position)));
                mMusicAdapter.notifyDataSetChanged();
            }
        });
    }

    private void requestDate() {
        // With no network it goes straight to the error state, whose again_load button calls this
        // method again.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            // The call is kept so onDestroy can cancel a load still in flight.
            bgMusicCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/").getBGMusic();
            bgMusicCall.enqueue(new Callback<List<AudioEntry>>() {
                @Override
                public void onResponse(Call<List<AudioEntry>> call, Response<List<AudioEntry>> response) {
                    try {
                        List<AudioEntry> bgmRespList = response.body();
                        musicTypeList = new ArrayList<>();

                        // Only a non-empty body shows content and fills musicMap. With an empty or
                        // null body, musicTypeList stays empty, get(0) below throws, and the catch
                        // shows the error state, whose button loads again.
                        if (GeneralUtils.isNotNullOrZeroSize(bgmRespList)) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                            // The TreeSet drops duplicate class names and sorts them, so a
                            // response with classes b, a, b yields the keys a and b in that order.
                            TreeSet<String> musicTypeSet = new TreeSet<>();
                            for (AudioEntry bgmResp : bgmRespList) {
                                musicTypeSet.add(bgmResp.getBackMusicClass());
                            }

                            // Each class rescans the whole response, so tracks keep their response
                            // order within a class.
                            for (String type : musicTypeSet) {
                                List<AudioEntry> list1 = new ArrayList<>();
                                for (AudioEntry bgmResp : bgmRespList) {
                                    if (type.equals(bgmResp.getBackMusicClass())) {
                                        list1.add(bgmResp);
                                    }
                                }
                                musicMap.put(type, list1);
                            }

                            musicTypeList.addAll(musicTypeSet);
                        }

                        Log.e("LogUtils", "musicTypeList  " + musicTypeList.toString());
                        // Moves the named class to the front so it opens first; the former first
                        // class takes its old index, so [a, b, X] becomes [X, b, a] and only that
                        // pair leaves sorted order.
                        for (int i = 0; i < musicTypeList.size(); i++) {
                            if (musicTypeList.get(i).equals("彩铃专属")) {
                                Collections.swap(musicTypeList, i, 0);
                            }
                        }

                        musicList = new ArrayList<>();
                        // The class at index 0 after the swap is the one shown when the screen
                        // opens.
                        musicList.addAll(musicMap.get(musicTypeList.get(0)));
                        // These five passes pin tracks to slots 0 to 4 in order. The first two
                        // match by contains, the rest by equals. A track pinned earlier moves
                        // again only if it also matches a later pass. A slot the list is too
                        // short for is left out.
                        for (int i = 0; i < musicList.size(); i++) {
                            if (musicList.get(i).getBackMusicName().contains("爱德琳")) {
                                Collections.swap(musicList, i, 0);
                            }
                        }
                        for (int i = 0; i < musicList.size(); i++) {
                            if (musicList.get(i).getBackMusicName().contains("纪念") && musicList.size() > 1) {
                                Collections.swap(musicList, i, 1);
                            }
                        }
                        for (int i = 0; i < musicList.size(); i++) {
                            if (musicList.get(i).getBackMusicName().equals("安妮的仙境") && musicList.size() > 2) {
                                Collections.swap(musicList, i, 2);
                            }
                        }
                        for (int i = 0; i < musicList.size(); i++) {
                            if (musicList.get(i).getBackMusicName().equals("梦中的婚礼") && musicList.size() > 3) {
                                Collections.swap(musicList, i, 3);
                            }
                        }
                        for (int i = 0; i < musicList.size(); i++) {
                            if (musicList.get(i).getBackMusicName().equals("蓝色的爱") && musicList.size() > 4) {
                                Collections.swap(musicList, i, 4);
                            }
                        }

                        // These are the same AudioEntry objects held in musicMap. The suffix shows
                        // again when the class is reselected, and it becomes part of musicName
                        // sent by event(). A class of fewer than five tracks marks them all.
                        for (int i = 0; i < 5 && i < musicList.size(); i++) {
                            String name = musicList.get(i).getBackMusicName();
                            musicList.get(i).setBackMusicName(name + " (最热) ");
                        }

                        // A new MusicAdapter is built on every successful load around the new
                        // musicList, with this fragment receiving its row taps.
                        mMusicTypeAdapter.setMusicTypes(musicTypeList);
                        mMusicAdapter = new MusicAdapter(getContext(), musicList, MusicFragment.this);
                        music_list.setAdapter(mMusicAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }

                @Override
                public void onFailure(Call<List<AudioEntry>> call, Throwable t) {
                    t.printStackTrace();
                    // A cancel from onDestroy also reports here, possibly after unbind has cleared
                    // multiStateView, so the call is guarded.
                    try {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * fragment之间传递数据
     */
    private void event(String musicPath, String musicName, int duration, String fileUrl) {
        // Compared constant first, so a null className posts a MusicEvent; both are posted sticky
        // so a subscriber that registers later still receives them.
        if ("SettingFragment".equals(className)) {
            EventBus.getDefault().postSticky(new SettingEvent(musicPath, musicName, duration, fileUrl, "", "", 0));
        } else {
            EventBus.getDefault().postSticky(new MusicEvent(musicPath, musicName, duration, fileUrl));
        }
    }

    @Override
    public void onItemLoadClickListener(int position) {
        // Shown first; the branches below, or AudioAsyncTask for a download, dismiss it once the
        // outcome is known.
        loadDialog = DialogUIUtils.showLoading(getContext(), "正在准备音乐", true, false, false, false).show();
        AudioEntry audioEntry = musicList.get(position);
        // A track whose server path is null yields a URL ending in "null", which the check below
        // treats as having no remote file.
        musicUrl = Host.url("http://203.0.113.1:8054/") + audioEntry.getBackMusicUrl();
        fileUrl = audioEntry.fileUrl;
        musicName = audioEntry.getBackMusicName();
        duration = audioEntry.duration;

        // A track with a local fileUrl is sent straight away, using its title rather than
        // backMusicName, and nothing is downloaded.
        if (GeneralUtils.isNotNullOrZeroLenght(fileUrl)) {
            MyLog.i("MusicAdapter", " musicLocalName: " + audioEntry.title + ", fileUrl: " + fileUrl);
            loadDialog.dismiss();
            event("", audioEntry.title, duration, fileUrl);
            getFragmentManager().popBackStack();
            return;
        }

        if (!musicUrl.endsWith("null")) {
            try {
                // exists returns the cached path for this URL, or null or empty when no copy is
                // cached yet.
                String musicPath = fileUtils.exists(musicUrl);
                if (GeneralUtils.isNullOrZeroLenght(musicPath)) {            // 不存在，则下载
                    if (NetworkUtils.isNetworkEnabled(getActivity())) {
                        Log.i(TAG, "onItemLoadClickListener: " + musicUrl);
                        new AudioAsyncTask().execute(musicUrl);
                    } else {
                        loadDialog.dismiss();
                        // The row shows its use button again.
                        mMusicAdapter.notifyDataSetChanged();
                        ToastUtil.makeText(getContext(), "请检查网络~");
                    }
                } else {
                    // 存在
                    loadDialog.dismiss();
                    // The cached case sends the remote URL, not the cached path, with a zero
                    // duration.
                    event(musicUrl, musicName, 0, "");
                    getFragmentManager().popBackStack();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loadDialog.dismiss();
            // A track with no server path still leaves the screen, sending an event with empty
            // fields.
            event("", "", 0, "");
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onItemPlayClickListener(int position, int status) {
        // status: 3为正在播放
        MyLog.i(TAG, status + " status");
        // stop is enough here, because the next play goes through the reset below before the
        // player is reused.
        if (status == 3) {               // 正在播放，则停止
            musicList.get(position).setPlaying(false);
            mediaPlayer.stop();
            mMusicAdapter.notifyDataSetChanged();
        } else {
            // Built before the checks so the second condition can compare it with the URL a null
            // server path would produce.
            String networkMusicUrl = Host.url("http://203.0.113.1:8054/") + musicList.get(position).getBackMusicUrl();
            String localMusicUrl = musicList.get(position).fileUrl;
            String musicUrl;

            // 优先播放本地音乐
            if (GeneralUtils.isNotNullOrZeroLenght(localMusicUrl)) {
                musicUrl = localMusicUrl;
                MyLog.i(TAG, "播放本地音乐");
            } else if (GeneralUtils.isNotNullOrZeroLenght(networkMusicUrl) && !Host.url("http://203.0.113.1:8054/null").equals(networkMusicUrl)) {
                // 网络音乐
                musicUrl = networkMusicUrl;
                MyLog.i(TAG, "播放网络音乐");
            } else {
                // Neither a local nor a remote source exists: the row is shown as stopped and
                // nothing plays.
                musicList.get(position).setPlaying(false);
                mMusicAdapter.notifyDataSetChanged();
                MyLog.i(TAG, "播放出错");
                ToastUtil.makeText(getContext(), "播放出错~");
                return;
            }

            MyLog.i(TAG, musicUrl);

            // The old row loses its flag now, while the new row is flagged only in onPrepared.
            if (lastPlayPosition != -1) {
                musicList.get(lastPlayPosition).setPlaying(false);
                mMusicAdapter.notifyDataSetChanged();
            }
            // The player is created on first play and released in onDestroy.
            if (GeneralUtils.isNull(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to its idle state, the only state in which setDataSource in
            // playerMusic may be called again.
            mediaPlayer.reset();
            playerMusic(musicUrl, position);
            // Created once with the application context and reused on later plays; onPrepared
            // dismisses it.
            if (GeneralUtils.isNull(loadMusicDialog)) {
                loadMusicDialog = DialogUIUtils.showLoading(MyApplication.getContext(), "正在准备音乐", true, false, false, false).show();
            } else {
                loadMusicDialog.show();
            }
        }
    }

    private void playerMusic(String musicUrl, final int position) {
        // After the reset above the player is not playing, so this guard passes on the path from
        // onItemPlayClickListener.
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.setDataSource(musicUrl);
                // Preparation runs in the background; playback, the row flag and lastPlayPosition
                // all wait for onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MyLog.i(TAG, "onPrepared");
                        loadMusicDialog.dismiss();
                        // position is captured per call, so the flag goes to the row that was
                        // tapped for this preparation.
                        musicList.get(position).setPlaying(true);
                        lastPlayPosition = position;
                        mMusicAdapter.notifyDataSetChanged();
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Clears the flag when a track ends on its own, so the row shows its play
                        // state again.
                        if (lastPlayPosition != -1) {
                            musicList.get(lastPlayPosition).setPlaying(false);
                            lastPlayPosition = -1;
                            mMusicAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not attached to the player in this class; playerMusic installs its own completion listener.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLog.i(TAG, "onCompletion ");
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("背景音乐");
    }

    /**
     * Downloads params[0] into the MusicUtil cache. After an IOException the partial file is
     * deleted, so it is not taken for a cached copy, and onPostExecute keeps this screen.
     */
    private class AudioAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The whole response stream is handed to fileUtils.saveFile on this background
                // thread.
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                fileUtils.saveFile(conn.getInputStream());
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                FileUtil.isDel(FileUtil.getMusicCachePath(params[0]));
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            try {
                // Runs on the main thread once the download has either finished or failed.
                loadDialog.dismiss();
                if (!saved) {
                    mMusicAdapter.notifyDataSetChanged();
                    ToastUtil.makeText(getContext(), "音乐下载失败，请重试~");
                    return;
                }
                // As in the cached case the remote URL is sent, but fileUrl here is null rather
                // than empty.
                event(musicUrl, musicName, 0, null);
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forgets the playing row when the fragment leaves the foreground, so a later class tap
        // neither resets the player nor clears a row flag.
        lastPlayPosition = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released and nulled so a later play would build a new player.
        if (GeneralUtils.isNotNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (GeneralUtils.isNotNull(bgMusicCall)) {
            bgMusicCall.cancel();
        }


        // Unbinding nulls the bound views and detaches their click listeners.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
