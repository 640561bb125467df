/*
 * Shows the home screen: a list whose header holds a banner, three entry tiles, a link to another
 * activity and a tab row, with a second copy of the tab row pinned above the list once the header
 * scrolls away. Checking a tab in either row checks the same position in the other, then loads
 * that tab's music list into HomeAdapter, either from a per-tab cache or from the server. Play
 * taps from the adapter drive one shared MediaPlayer, while per-row play status and
 * lastPlayPosition track which row is preparing, playing or stopped. Opening another screen,
 * pausing or destroying releases the player and resets that row. A preference flag chains three
 * guide overlays on the first visit.
 */
package com.jalsator.cailing.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.youth.banner.Banner;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.HomeAdapter;
import com.jalsator.cailing.component.SimpleComponent;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.BannerEntry;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.fragment.home.CropFragment;
import com.jalsator.cailing.realperson.fcuntion.MainActivity;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;
import com.jalsator.cailing.view.GlideImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    private final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Lives in the list header, so it is looked up from headView in initViews instead of being
     * bound by Butter Knife.
     */
    private Banner banner;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    /**
     * Pinned copy of the header's tab row; its children must match home_group's children one to
     * one by position, because both listeners pair them by index.
     */
    @BindView(R.id.home_rg) RadioGroup home_rg;
    /**
     * Container of home_rg, shown only while the list header is scrolled off screen.
     */
    @BindView(R.id.home_rg_layout) LinearLayout home_rg_layout;
    @BindView(R.id.home_list)
    ListView home_list;
    private List<BannerEntry> bannerList;
    /**
     * Inflated once and kept across view recreation; its child views are looked up only on that
     * first inflation.
     */
    private View headView;
    /**
     * Tab row inside the list header, kept in step with home_rg.
     */
    private RadioGroup home_group;
    private RelativeLayout make_crop_rl, videoLayout, audioLayout;
    private ImageView audioIv;
    private Call<List<BannerEntry>> bannerCall;
    private Call<List<MusicModel>> musicCall;
    private HomeAdapter adapter;
    /**
     * Position of the row last started in the current tab's list, or -1 for none; resetLastPlayed
     * uses it to set that row back to 3.
     */
    private int lastPlayPosition = -1;
    /**
     * Selected tab, 0 featured, 1 call, 2 SMS, 3 alarm; it picks the cached list that play taps
     * and player callbacks work on.
     */
    private int type = 0;
    /**
     * Per-tab caches filled by setTabSelection responses; a tab whose list is null or empty is
     * fetched again each time it is selected.
     */
    private List<MusicModel> featuredList;//推荐
    private List<MusicModel> callList;//铃声
    private List<MusicModel> smsList;//短信
    private List<MusicModel> alarmRingList;//闹铃
    private ArrayList<String> imgList;
    /**
     * Read from preferences in initData with a default of true; onPause stores false, so the
     * guides show only until the fragment first pauses.
     */
    private boolean isFirstOpenHome;
    private LinearLayout realperson;
    private View view;
    private Unbinder unbinder;
    /**
     * One player shared by all rows; null until the first play tap and again after each release.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @BindView fields from this view; unbinder undoes it in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("配音彩铃秀");
    }

    @Override
    public void initData() {
        // The listeners below use home_group and adapter, which initViews creates, so initViews
        // must have run before this.
        super.initData();
        isFirstOpenHome = new BaseSharedPreference(getContext(), "isFalseHome").getBoolean("isFalseHome", true);
        MyLog.i(TAG, "initData: "+isFirstOpenHome);
        //监听获取button选中的状态
        home_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Walks both rows by position; every child must be a RadioButton, otherwise
                    // the cast throws and the catch below drops the rest of the update.
                    for (int i=0; i < group.getChildCount(); i++) {
                        RadioButton button = (RadioButton) group.getChildAt(i);
                        RadioButton rb = (RadioButton) home_rg.getChildAt(i);
                        if (button.isChecked()) {
                            if (!rb.isChecked()) {
                                // The other bar follows, and its listener makes the switch.
                                rb.setChecked(true);
                                // Returning here keeps the player teardown, styling and
                                // setTabSelection from running twice, once per row.
                                return;
                            }
                            // The player is stopped and the playing row reset before
                            // setTabSelection changes type, because resetLastPlayed indexes the
                            // list of the current type.
                            if (GeneralUtils.isNotNull(mMediaPlayer)) {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                                resetLastPlayed();
                            }
                            // Both rows get the same selected look, so the pinned bar and the
                            // header always agree.
                            button.setTextColor(getResources().getColor(R.color.white));
                            button.setBackgroundResource(R.mipmap.icon_home_select);

                            rb.setTextColor(getResources().getColor(R.color.white));
                            rb.setBackgroundResource(R.mipmap.icon_home_select);

                            // Position i doubles as the tab type, so child order must run from
                            // featured at 0 to alarm at 3.
                            setTabSelection(i);
                        } else {
                            // Every other position is greyed in both rows; the loop continues past
                            // the checked one so later positions are covered too.
                            button.setTextColor(getResources().getColor(R.color.color_main_grayscale));
                            button.setBackground(null);
                            rb.setTextColor(getResources().getColor(R.color.color_main_grayscale));
                            rb.setBackground(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Mirror of the header listener with the roles swapped; when the header row forwards a
        // check here, this one finds both buttons checked and does the work.
        home_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    for (int i=0; i < group.getChildCount(); i++) {
                        RadioButton button = (RadioButton) group.getChildAt(i);
                        RadioButton rb = (RadioButton) home_group.getChildAt(i);
                        if (button.isChecked()) {
                            if (!rb.isChecked()) {
                                rb.setChecked(true);
                                return;
                            }
                            if (GeneralUtils.isNotNull(mMediaPlayer)) {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                                resetLastPlayed();
                            }
                            rb.setTextColor(getResources().getColor(R.color.white));
                            rb.setBackgroundResource(R.mipmap.icon_home_select);

                            button.setTextColor(getResources().getColor(R.color.white));
                            button.setBackgroundResource(R.mipmap.icon_home_select);

                            setTabSelection(i);
                        } else {
                            button.setTextColor(getResources().getColor(R.color.color_main_grayscale));
                            button.setBackground(null);
                            rb.setTextColor(getResources().getColor(R.color.color_main_grayscale));
                            rb.setBackground(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //播放音频
        adapter.setOnPlayClick(new HomeAdapter.OnPlayClick() {
            // Handles a play tap on a row of the current tab.
            @Override
            public void musicMediaPlayer(final int position) {
                // Picks the cached list of the current tab; the field is reassigned at the end.
                List<MusicModel> musicList = new ArrayList<>();
                if (type == 0) {
                    musicList = featuredList;
                } else if (type == 1) {
                    musicList = callList;
                } else if (type == 2) {
                    musicList = smsList;
                } else if (type == 3) {
                    musicList = alarmRingList;
                }
                // The row's file path is appended to the base returned by Host.url.
                String musicUrl = Host.url("http://203.0.113.1:8054/")+musicList.get(position).getFilepath();
                // Statuses 0 and 3 mean the row is idle, so the tap starts it; any other status,
                // such as 4 while preparing or 1 while playing, stops it. Example: row 5 is
                // playing and row 2 is tapped; row 5 goes to 3, lastPlayPosition becomes 2, row 2
                // goes to 4 and is prepared, and onPrepared later sets row 2 to 1.
                if (musicList.get(position).getPlayStatus() == 0 || musicList.get(position).getPlayStatus() == 3) {
                    if (lastPlayPosition != -1) {//如果没有点击过播放，直接播放（停止上一个播放按钮）
                        musicList.get(lastPlayPosition).setPlayStatus(3);
                    }
                    // The player is created on first use and reused after that; playerMusic resets
                    // it before loading the new source.
                    if (GeneralUtils.isNull(mMediaPlayer)) {
                        mMediaPlayer = new MediaPlayer();
                    }
                    lastPlayPosition = position;
                    musicList.get(position).setPlayStatus(4);
                    playerMusic(musicUrl, position);
                } else {//如果点击正在播放，停止播放音乐（停止当前点击的播放按钮）
                    // lastPlayPosition is left unchanged, so a later resetLastPlayed sets this
                    // same row to 3 again, which changes nothing.
                    musicList.get(position).setPlayStatus(3);
                    // reset() also cancels a preparation still running (status 4), where stop() is not allowed.
                    mMediaPlayer.reset();
                }
                // musicList is the same list object as the field, so these stores keep the field
                // pointing at the updated rows.
                if (type == 0) {
                    featuredList = musicList;
                } else if (type == 1) {
                    callList = musicList;
                } else if (type == 2) {
                    smsList = musicList;
                } else if (type == 3) {
                    alarmRingList = musicList;
                }
                // Redraws with the new statuses so the tapped row shows its new state at once.
                adapter.setList(musicList, type);
            }
        });
    }
    @SuppressLint("WrongViewCast")
    @Override
    public void initViews() {
        super.initViews();
        // Only the first call inflates the header; later calls reuse the same header and its child
        // views.
        if (headView == null) {
            headView = View.inflate(getContext(), R.layout.list_home_head, null);
            banner = (Banner) headView.findViewById(R.id.banner);
            audioIv = (ImageView) headView.findViewById(R.id.audio_iv);
            audioLayout = (RelativeLayout) headView.findViewById(R.id.make_audio_rl);
            make_crop_rl = (RelativeLayout) headView.findViewById(R.id.make_crop_rl);
            videoLayout = (RelativeLayout) headView.findViewById(R.id.make_video_rl);
            home_group = (RadioGroup) headView.findViewById(R.id.home_group);
            realperson = (LinearLayout) headView.findViewById(R.id.realperson_layout);
        }
        // The header takes list position 0, which the scroll listener below relies on.
        home_list.addHeaderView(headView);
        // A new adapter is made on each call, so cached lists reach it only through
        // setTabSelection.
        adapter = new HomeAdapter(getContext());
        home_list.setAdapter(adapter);
        // Loads tab 0 into the list before any tab is checked; the radio listeners are attached
        // later, in initData.
        setTabSelection(0);
        requestDate();
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backLayout.setVisibility(View.GONE);
        //设置按钮点击监听事件
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before leaving, the player is freed and the playing row reset, so nothing keeps
                // sounding while this fragment is hidden.
                if (GeneralUtils.isNotNull(mMediaPlayer)) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                resetLastPlayed();
                // Hiding and adding instead of replacing keeps this fragment and its cached lists
                // alive; addToBackStack brings it back on Back.
                getFragmentManager().beginTransaction().hide(HomeFragment.this).add(R.id.main_fragment_layout, new MakeFragment()).addToBackStack(null).commit();
            }
        });
        make_crop_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GeneralUtils.isNotNull(mMediaPlayer)) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                resetLastPlayed();
                // Same teardown and hide-and-add flow, opening CropFragment.
                getFragmentManager().beginTransaction().hide(HomeFragment.this).add(R.id.main_fragment_layout, new CropFragment()).addToBackStack(null).commit();
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GeneralUtils.isNotNull(mMediaPlayer)) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                resetLastPlayed();
                getFragmentManager().beginTransaction().hide(HomeFragment.this).add(R.id.main_fragment_layout, new ChoiceImageFragment()).addToBackStack(null).commit();
            }
        });
        home_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem 0 is the header; from 1 on, the header's own tab row is off
                // screen, so the pinned copy is shown.
                if ((firstVisibleItem) >= 1) {
                    home_rg_layout.setVisibility(View.VISIBLE);
                } else {
                    home_rg_layout.setVisibility(View.GONE);
                }
            }
        });
        realperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
    }

    private void requestDate() {
        // Without a network it only shows a toast and the banner stays empty; nothing retries
        // later.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "网络不畅通~");
        } else {
            bannerCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/").getBanner("配音彩铃秀");
            bannerCall.enqueue(new Callback<List<BannerEntry>>() {
                @Override
                public void onResponse(Call<List<BannerEntry>> call, Response<List<BannerEntry>> response) {
                    // Retrofit gives a null body for an unsuccessful HTTP status, which the size
                    // check below treats like an empty list, leaving the banner as it was.
                    bannerList = response.body();
                    if (GeneralUtils.isNotNullOrZeroSize(bannerList)) {
                        imgList = new ArrayList<>();
                        for (int i=0; i < bannerList.size(); i++) {
                            imgList.add(bannerList.get(i).getPngurl());
                        }
                        // Only the image URLs go to the banner, in list order.
                        banner.setImages(imgList);
                        banner.start();
                    }
                }
                @Override
                public void onFailure(Call<List<BannerEntry>> call, Throwable t) {
                    // Failures are only logged.
                    t.printStackTrace();
                }
            });
        }
    }
    @Override
    public void initListeners() {
        super.initListeners();
        if (isFirstOpenHome) {
            // post runs showGuideView on a later pass of the main thread, after the current setup
            // has finished.
            audioIv.post(new Runnable() {
                @Override
                public void run() {
                    showGuideView();
                }
            });
        }
    }
    /**
     * Holds only the first guide; the two later ones are local variables.
     */
    Guide guide;

    public void showGuideView() {
        // First step of a three-step guide: it highlights the audio tile, and dismissing it opens
        // the next step.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(audioLayout)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)//设置退出动画ID
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                MyLog.i(TAG, "onShown: ");
            }

            @Override
            public void onDismiss() {
                // Chains on to the guide for the video tile.
                showGvMakeVideo();
            }
        });
        builder.addComponent(new SimpleComponent(com.jalsator.cailing.R.layout.layer_home_one, 2, 48, 40, -10));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    /**
     * Second step, pointing at the video tile; dismissing it opens the crop guide.
     */
    public void showGvMakeVideo() {
        GuideBuilder builder1 = new GuideBuilder();
        builder1.setTargetView(videoLayout)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)//设置退出动画ID
                .setOutsideTouchable(false);

        builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGvEditVideo();
            }
        });
        builder1.addComponent(new SimpleComponent(com.jalsator.cailing.R.layout.layer_home_two, 4, 32, 0, 10));
        Guide guide1 = builder1.createGuide();
        guide1.setShouldCheckLocInWindow(false);
        guide1.show(getActivity());
    }

    /**
     * Last step, pointing at the crop tile; its dismiss handler ends the chain, and any exception
     * while building or showing it is swallowed.
     */
    private void showGvEditVideo() {
        try {
            GuideBuilder builder1 = new GuideBuilder();
            builder1.setTargetView(make_crop_rl)
                    .setAlpha(150)
                    .setHighTargetGraphStyle(0)
                    .setOverlayTarget(false)
                    .setExitAnimationId(android.R.anim.fade_out)//设置退出动画ID
                    .setOutsideTouchable(false);

            builder1.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                }
            });
            builder1.addComponent(new SimpleComponent(com.jalsator.cailing.R.layout.layer_home_crop, 2, 16, -40, -10));
            Guide guide1 = builder1.createGuide();
            guide1.setShouldCheckLocInWindow(false);
            guide1.show(getActivity());
        } catch (Exception e) {

        }

    }

    private void setTabSelection(final int index) {
        // type is set first, so play taps and player callbacks switch to this tab's list at once,
        // even while its data is still loading.
        type = index;
        boolean isEnqueue = false;
        // A cached non-empty list is shown without a request; otherwise the matching endpoint call
        // goes into musicCall and is enqueued below.
        if (index == 0) {
            if (GeneralUtils.isNotNullOrZeroSize(featuredList)) {
                adapter.setList(featuredList, type);
            } else {
                musicCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/").getFeatured();
                isEnqueue = true;
            }
        } else if (index == 1) {
            if (GeneralUtils.isNotNullOrZeroSize(callList)) {
                adapter.setList(callList, type);
            } else {
                musicCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/").getCall();
                isEnqueue = true;
            }
        } else if (index == 2) {
            if (GeneralUtils.isNotNullOrZeroSize(smsList)) {
                adapter.setList(smsList, type);
            } else {
                musicCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/").getSMS();
                isEnqueue = true;
            }
        } else {
            if (GeneralUtils.isNotNullOrZeroSize(alarmRingList)) {
                adapter.setList(alarmRingList, type);
            } else {
                musicCall = NetUtils.createService(ApiService.class, "http://203.0.113.1:8055/").getAlarmRing();
                isEnqueue = true;
            }
        }
        // The callback stores the result under the tab it was asked for (index), and shows it only
        // if that tab is still the one selected when the response arrives.
        if (isEnqueue) {
            musicCall.enqueue(new Callback<List<MusicModel>>() {
                @Override
                public void onResponse(Call<List<MusicModel>> call, Response<List<MusicModel>> response) {
                    List<MusicModel> musicList = response.body();
                    // Null or empty results are neither shown nor cached, so the list on screen
                    // stays as it was and the tab is fetched again next time.
                    if (GeneralUtils.isNotNullOrZeroSize(musicList)) {
                        // Example: tab 1 is selected, then tab 2 before the reply arrives; type is
                        // 2, so the tab 1 list is cached but not shown.
                        if (index == type) {
                            adapter.setList(musicList, type);
                        }
                        if (index == 0) {
                            featuredList = musicList;
                        } else if (index == 1) {
                            callList = musicList;
                        } else if (index == 2) {
                            smsList = musicList;
                        } else if (index == 3) {
                            alarmRingList = musicList;
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<MusicModel>> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    private void playerMusic (String musicUrl, final int position) {
        // reset returns the player to its idle state, so a new source can be set whatever state it
        // was in before.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(musicUrl);
            // prepareAsync returns at once and playback starts only in onPrepared; the listeners
            // set next are in place before any callback reaches the main thread.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MyLog.i(TAG, "onPrepared");
                    // Looks up the list from the current type; tab switches release the player, so
                    // a preparation begun on another tab does not reach here.
                    List<MusicModel> musicList = new ArrayList<>();
                    if (type == 0) {
                        musicList = featuredList;
                    } else if (type == 1) {
                        musicList = callList;
                    } else if (type == 2) {
                        musicList = smsList;
                    } else if (type == 3) {
                        musicList = alarmRingList;
                    }
                    // Status 1 marks the row as playing; the adapter is refreshed just before
                    // playback starts.
                    musicList.get(position).setPlayStatus(1);
                    lastPlayPosition = position;
                    adapter.setList(musicList, type);
                    mMediaPlayer.start();
                    if (type == 0) {
                        featuredList = musicList;
                    } else if (type == 1) {
                        callList = musicList;
                    } else if (type == 2) {
                        smsList = musicList;
                    } else if (type == 3) {
                        alarmRingList = musicList;
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting instead of releasing keeps the same player for the next tap.
                    // resetLastPlayed then sets the finished row to 3.
                    mMediaPlayer.reset();
                    resetLastPlayed();
                }
            });
        } catch (IOException e) {
            // When setDataSource throws, the row keeps the status 4 set by the tap handler,
            // because onPrepared never runs.
            e.printStackTrace();
        }
    }

    /**
     * Sets the last played row to 3, clears lastPlayPosition and refreshes
     * the adapter. With lastPlayPosition at -1 it does nothing, so repeated calls after a reset
     * have no effect.
     */
    private void resetLastPlayed() {
        if (lastPlayPosition != -1) {//如果一首音乐播放完毕，就停止播放按钮的动画和状态
            List<MusicModel> musicList = new ArrayList<>();
            if (type == 0) {
                musicList = featuredList;
            } else if (type == 1) {
                musicList = callList;
            } else if (type == 2) {
                musicList = smsList;
            } else if (type == 3) {
                musicList = alarmRingList;
            }
            // type must still be the tab that lastPlayPosition came from; the tab listeners call
            // this before setTabSelection changes type.
            musicList.get(lastPlayPosition).setPlayStatus(3);
            lastPlayPosition = -1;
            adapter.setList(musicList, type);
            if (type == 0) {
                featuredList = musicList;
            } else if (type == 1) {
                callList = musicList;
            } else if (type == 2) {
                smsList = musicList;
            } else if (type == 3) {
                alarmRingList = musicList;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.i(TAG, "onPause: ");
        // The player is freed on every pause, so playback stops in the background and the next tap
        // creates a new one.
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        resetLastPlayed();
        // From here on, initListeners reads false and skips the guides.
        new BaseSharedPreference(getContext(), "isFalseHome").saveBoolean("isFalseHome", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerCall != null) {
            // Cancelling makes Retrofit end the banner request in onFailure, which only logs,
            // instead of onResponse touching the banner.
            bannerCall.cancel();
        }
        if (GeneralUtils.isNotNull(mMediaPlayer)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (GeneralUtils.isNotNull(unbinder)) {
            // Clears the Butter Knife bindings made in onCreateView.
            unbinder.unbind();
        }
    }
}
