/*
 * Shows a two-column grid of audio cases fetched from a remote service and lets the user play one
 * item's audio at a time. requestData loads the list through Retrofit and switches the
 * MultiStateView between loading, error, empty and content. Item clicks change each item's play
 * status and drive one shared MediaPlayer through playerMusic, whose prepared and completion
 * callbacks update the statuses again. lastPlayPosition is shared by the click handler, the player
 * callbacks and onCommunityEvent. A sticky CommunityEvent stops playback and opens ClassFragment
 * over this fragment. initViews must run before initData, because it creates the adapter that
 * initData uses.
 */
package com.jalsator.cailing.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.CommunityAdapter;
import com.jalsator.cailing.constant.Event;
import com.jalsator.cailing.entry.CailingCommunityResp;
import com.jalsator.cailing.entry.CommunityEvent;
import com.jalsator.cailing.fragment.home.ClassFragment;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Package: com.jalsator.cailing.fragment
 * @ClassName: CommunityFragment
 * @Description: 彩铃精品案例
 */
public class CommunityFragment extends BaseFragment {

    /**
     * Log tag used in the prepared callback.
     */
    private String TAG = CommunityFragment.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * Null until the first response arrives; adapter positions index directly into this list.
     */
    private List<CailingCommunityResp> communityList;
    /**
     * Kept so onDestroy can cancel a request that is still pending.
     */
    private Call<List<CailingCommunityResp>> communityListCallback;
    private CommunityAdapter mCommunityAdapter;
    /**
     * Created lazily on a click and released in onPause, onDestroy and onCommunityEvent, so after
     * any of these the next click builds a new one.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Position of the item last started, or -1 when no item is marked; only this item is reset
     * when another one starts.
     */
    private int lastPlayPosition = -1;


    /**
     * ButterKnife assigns these fields directly, so they cannot be private.
     */
    @BindView(R.id.community_rv)
    RecyclerView community_rv;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // The Unbinder is kept so onDestroy can clear these views.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registering delivers any sticky CommunityEvent at once; lastPlayPosition is still -1
        // then, so the list is not touched.
        EventBus.getDefault().register(this);
        // The adapter is attached to the RecyclerView only in onResponse, after data arrives.
        mCommunityAdapter = new CommunityAdapter(getContext());
        community_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        backLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Clears any mark left over from an earlier run.
        lastPlayPosition = -1;
        requestData();
        mCommunityAdapter.setItemClickListener(new CommunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Throws if the list is null or the position is out of range; the catch below
                    // ignores it.
                    String musicUrl = communityList.get(position).getBell_File_Name();
                    /**
                     * 播放状态改变
                     */
                    if (communityList.get(position).getPlayStatus() == 0 ||
                            communityList.get(position).getPlayStatus() == 3) {
                        // Puts the previous item back to status 3 so only one item looks active;
                        // for example, clicking item 2 and then item 5 sets item 2 to 3, marks 5
                        // and sets item 5 to 4.
                        if (lastPlayPosition != -1) {
                            communityList.get(lastPlayPosition).setPlayStatus(3);
                        }
                        if (GeneralUtils.isNull(mMediaPlayer)) {
                            mMediaPlayer = new MediaPlayer();
                        }
                        lastPlayPosition = position;
                        communityList.get(position).setPlayStatus(4);
                        playerMusic(musicUrl, position);
                    } else {
                        // Any status other than 0 or 3 makes the click a stop.
                        communityList.get(position).setPlayStatus(3);
                        // reset() also cancels a preparation still running (status 4), where stop()
                        // is not allowed; after onPause there is no player to stop.
                        if (GeneralUtils.isNotNull(mMediaPlayer)) {
                            mMediaPlayer.reset();
                        }
                    }
                    // The whole list is handed back and redrawn, so every changed status shows.
                    mCommunityAdapter.setList(communityList);
                    mCommunityAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 音乐播放逻辑
     *
     * @param musicUrl
     * @param position
     */
    private void playerMusic(String musicUrl, final int position) {
        // Reset returns the player to the idle state, so setDataSource is accepted even after an
        // earlier track.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(musicUrl);
            // The listeners are set after prepareAsync, on the same main thread, so the prepared
            // callback is delivered only after they are in place.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MyLog.i(TAG, "onPrepared");
                    /**
                     * 播放状态改变
                     */
                    communityList.get(position).setPlayStatus(1);
                    lastPlayPosition = position;
                    mCommunityAdapter.setList(communityList);
                    mCommunityAdapter.notifyDataSetChanged();
                    mMediaPlayer.start();
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    /**
                     * 播放完毕后重置播放器
                     */
                    mMediaPlayer.reset();
                    /**
                     * 播放状态改变
                     */
                    if (lastPlayPosition != -1) {
                        // Clearing the mark means the next click does not reset a finished item.
                        communityList.get(lastPlayPosition).setPlayStatus(3);
                        lastPlayPosition = -1;
                        mCommunityAdapter.setList(communityList);
                        mCommunityAdapter.notifyDataSetChanged();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取彩铃精品案例
     */
    public void requestData() {
        // Without a network the error state shows and no request is made.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            return;
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
        // The Call is stored before it is enqueued so it can be cancelled later.
        communityListCallback = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/")
                .getCailingCommunityList();
        communityListCallback.enqueue(new Callback<List<CailingCommunityResp>>() {
            @Override
            public void onResponse(Call<List<CailingCommunityResp>> call, Response<List<CailingCommunityResp>> response) {
                // Retrofit gives a null body for unsuccessful responses; that case shows the empty
                // state, like an empty list does.
                communityList = response.body();
                if (GeneralUtils.isNotNullOrZeroSize(communityList)) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    mCommunityAdapter.setList(communityList);
                    community_rv.setAdapter(mCommunityAdapter);
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(Call<List<CailingCommunityResp>> call, Throwable t) {
                // After unbinding in onDestroy this view may already be null.
                if (null != multiStateView) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            }
        });
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // title comes from BaseFragment's header views.
        title.setText("彩铃精品案例");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment leaves the foreground.
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Cancelling keeps the callbacks from running against views that are unbound next.
        if (GeneralUtils.isNotNull(communityListCallback)) {
            communityListCallback.cancel();
        }
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
        // Matches the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, this also receives an event posted before this fragment registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCommunityEvent(CommunityEvent event) {
        if (lastPlayPosition != -1) {
            communityList.get(lastPlayPosition).setPlayStatus(3);
            lastPlayPosition = -1;
            mCommunityAdapter.setList(communityList);
            mCommunityAdapter.notifyDataSetChanged();
        }
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            // stop is called only while audio is playing; the player is released in every case.
            if (mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Types 0 to 3 each post a different label as a sticky Event, then hide this fragment and
        // add ClassFragment on the back stack, so Back returns here; any other type only stops
        // playback.
        switch (event.getType()) {
            case 0:
                EventBus.getDefault().postSticky(new Event("企业彩铃"));
                getFragmentManager().beginTransaction().hide(CommunityFragment.this)
                        .add(R.id.main_fragment_layout, ClassFragment.getInstance())
                        .addToBackStack(null).commit();
                break;
            case 1:
                EventBus.getDefault().postSticky(new Event("金融彩铃"));
                getFragmentManager().beginTransaction().hide(CommunityFragment.this)
                        .add(R.id.main_fragment_layout, ClassFragment.getInstance())
                        .addToBackStack(null).commit();
                break;
            case 2:
                EventBus.getDefault().postSticky(new Event("搞怪彩铃"));
                getFragmentManager().beginTransaction().hide(CommunityFragment.this)
                        .add(R.id.main_fragment_layout, ClassFragment.getInstance())
                        .addToBackStack(null).commit();
                break;
            case 3:
                EventBus.getDefault().postSticky(new Event("其他彩铃"));
                getFragmentManager().beginTransaction().hide(CommunityFragment.this)
                        .add(R.id.main_fragment_layout, ClassFragment.getInstance())
                        .addToBackStack(null).commit();
                break;
        }
        if (event != null) {
            // Removing the sticky event keeps it from being delivered again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
