/*
 * Shows voice entries as four lists, one visible at a time, switched by the tabs of a radio group
 * and filled by one network request. initViews gives each list its own adapter and this fragment
 * as the shared click listener. initData starts requestDate and installs the tab listener.
 * requestDate fetches the entries asynchronously, splits them by tone into the four adapters, and
 * moves the MultiStateView between loading, content, empty and error. A tab change stores its
 * index in itemPosition, and onItemClick reads it to pick an adapter, opens the detail fragment
 * and posts the chosen entry as a sticky EventBus event.
 */
package com.jalsator.cailing.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.AnchorAdapter;
import com.jalsator.cailing.entry.VoiceInfoResp;
import com.jalsator.cailing.fragment.voice.VoiceDetailFragment;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 配音师页面
 */
public class AnchorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String TAG = AnchorFragment.class.getSimpleName();


    @BindView(R.id.ll_back)
    LinearLayout backLayout;

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.anchor_group)
    RadioGroup anchorGroup;

    @BindView(R.id.anchor_list_woman)
    ListView list_woman;
    @BindView(R.id.anchor_list_man)
    ListView list_man;
    @BindView(R.id.anchor_list_child)
    ListView list_child;
    @BindView(R.id.anchor_list_cartoon)
    ListView list_cartoon;

    /**
     * Static, so it outlives any one view of the page until onDestroy clears it.
     */
    private static Fragment mVoiceFragment;
    private Unbinder unbinder;
    private AnchorAdapter womanAdapter;
    private AnchorAdapter manAdapter;
    private AnchorAdapter childAdapter;
    private AnchorAdapter cartoonAdapter;
    /**
     * Index of the checked tab, 0 to 3, starting at 0. Only the radio group listener writes it.
     * onItemClick reads it because all four lists share one click listener.
     */
    private int itemPosition = 0;

    /**
     * Returns one shared instance until it is destroyed; the lock keeps concurrent first calls
     * from creating two.
     */
    public static Fragment getInstance(){
        if (GeneralUtils.isNull(mVoiceFragment)){
            synchronized (AnchorFragment.class){
                if (GeneralUtils.isNull(mVoiceFragment)){
                    mVoiceFragment = new AnchorFragment();
                }
            }
        }
        return mVoiceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor,container,false);
        // Views are bound before the base onCreateView runs, so the bound fields are set while it
        // executes. The Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this,view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("配音师");
    }

    @Override
    public void initViews() {
        super.initViews();
        // One adapter per tone. Each stays empty until requestDate hands it data.
        womanAdapter = new AnchorAdapter(getContext());
        manAdapter = new AnchorAdapter(getContext());
        childAdapter = new AnchorAdapter(getContext());
        cartoonAdapter = new AnchorAdapter(getContext());
        list_woman.setAdapter(womanAdapter);
        list_man.setAdapter(manAdapter);
        list_child.setAdapter(childAdapter);
        list_cartoon.setAdapter(cartoonAdapter);

        // All four lists report to this same listener, so onItemClick uses itemPosition, not
        // parent, to choose the adapter.
        list_woman.setOnItemClickListener(this);
        list_man.setOnItemClickListener(this);
        list_child.setOnItemClickListener(this);
        list_cartoon.setOnItemClickListener(this);
        backLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();

        requestDate();
        anchorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Every child is visited. The checked one gets main-colour text on a
                    // text-colour background, and each other one gets the reverse. The cast
                    // assumes every child of the group is a RadioButton.
                    for (int i = 0; i < group.getChildCount(); i++){
                        RadioButton radioButton = (RadioButton) group.getChildAt(i);
                        if (radioButton.isChecked()){
                            radioButton.setTextColor(getResources().getColor(R.color.color_main));
                            radioButton.setBackgroundColor(getResources().getColor(R.color.color_text_main));
                            // Example: checking the third button (i = 2) hides all four lists,
                            // sets itemPosition to 2 and shows list_child. An index past 3 only
                            // changes colours.
                            switch (i){
                                case 0:
                                    setListGone();
                                    itemPosition = 0;
                                    list_woman.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    setListGone();
                                    itemPosition = 1;
                                    list_man.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    setListGone();
                                    itemPosition = 2;
                                    list_child.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    setListGone();
                                    itemPosition = 3;
                                    list_cartoon.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }else {
                            radioButton.setTextColor(getResources().getColor(R.color.color_text_main));
                            radioButton.setBackgroundColor(getResources().getColor(R.color.color_main));
                        }
                    }

                }catch (Exception e){
                    // Any exception from recolouring or switching lists is printed and swallowed,
                    // so a tab tap does not crash the page.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    private Call<List<VoiceInfoResp>> voiceCall;
    private void requestDate(){
        // Without network the view goes straight to the error state and no call is made. The lists
        // stay empty, and nothing here retries.
        if (!NetworkUtils.isNetworkEnabled(getActivity())){
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/");
            // The call is kept in voiceCall so onDestroy can cancel it. enqueue runs it
            // asynchronously and delivers the result to the callback below.
            voiceCall = service.getVoiceAllList("SelectALL","1.2");
            voiceCall.enqueue(new Callback<List<VoiceInfoResp>>() {
                @Override
                public void onResponse(Call<List<VoiceInfoResp>> call, Response<List<VoiceInfoResp>> response) {
                    try {
                        // Retrofit returns a null body for a non-2xx response. Such a response
                        // therefore reaches the empty state, the same as an empty list.
                        List<VoiceInfoResp> voiceInfoList = response.body();
                        if (GeneralUtils.isNotNullOrZeroSize(voiceInfoList)){
                            // Index 0 exists because the list was just checked to be non-empty.
                            Log.i(TAG, "onResponse: "+ voiceInfoList.get(0).getVoiceShort() + voiceInfoList.get(0).getVoiceImages());
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            MyLog.i(TAG,voiceInfoList.toString());

                            List<VoiceInfoResp> woman_list = new ArrayList<>();
                            List<VoiceInfoResp> man_list = new ArrayList<>();
                            List<VoiceInfoResp> child_list = new ArrayList<>();
                            List<VoiceInfoResp> cartoon_list = new ArrayList<>();
                            // Each entry goes to at most one list, by exact match of its tone
                            // against the four fixed labels. Entries with any other tone are
                            // dropped. A null tone throws, and the catch below turns that into the
                            // error state.
                            for (VoiceInfoResp voiceInfoResp : voiceInfoList){
                                if (voiceInfoResp.getTone().equals("女声")){
                                    woman_list.add(voiceInfoResp);
                                }else if (voiceInfoResp.getTone().equals("男声")){
                                    man_list.add(voiceInfoResp);
                                }else if (voiceInfoResp.getTone().equals("童声")){
                                    child_list.add(voiceInfoResp);
                                }else if (voiceInfoResp.getTone().equals("卡通人物")){
                                    cartoon_list.add(voiceInfoResp);
                                }
                            }
                            // Each adapter receives its own tone's list, which may be empty even
                            // when the response was not.
                            womanAdapter.setList(woman_list);
                            manAdapter.setList(man_list);
                            childAdapter.setList(child_list);
                            cartoonAdapter.setList(cartoon_list);
                        }else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // multiStateView is null-checked because this callback can run after
                        // onDestroy has unbound the views.
                        if (GeneralUtils.isNotNull(multiStateView)){
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }

                    }
                }

                @Override
                public void onFailure(Call<List<VoiceInfoResp>> call, Throwable t) {
                    t.printStackTrace();
                    // A call cancelled in onDestroy also ends up here, after the views may already
                    // be unbound, hence the null check.
                    if (GeneralUtils.isNotNull(multiStateView)){
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }

                }
            });
        }
    }

    /**
     * Hides every list so that the caller can show exactly one.
     */
    private void setListGone(){
        list_woman.setVisibility(View.GONE);
        list_man.setVisibility(View.GONE);
        list_child.setVisibility(View.GONE);
        list_cartoon.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending request from updating views later. The unbinder is
        // null-checked because only onCreateView sets it.
        if (GeneralUtils.isNotNull(voiceCall)){
            voiceCall.cancel();
        }

        if (GeneralUtils.isNotNull(unbinder)){
            unbinder.unbind();
        }
        // A destroyed instance is not kept: the next getInstance makes a new one.
        if (mVoiceFragment == this){
            mVoiceFragment = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail fragment is added over this one, which is hidden rather than removed. The
        // back stack entry lets Back return to these lists as they were.
        getFragmentManager()
                .beginTransaction()
                .hide(this)
                .add(R.id.main_fragment_layout,new VoiceDetailFragment())
                .addToBackStack(null)
                .commit();

        // The adapter is chosen by itemPosition. Any value other than 0, 1 or 2 reads the cartoon
        // adapter.
        VoiceInfoResp voiceInfoResp;
        if (itemPosition == 0){
            voiceInfoResp = (VoiceInfoResp) womanAdapter.getItem(position);
        }else if (itemPosition == 1){
            voiceInfoResp = (VoiceInfoResp) manAdapter.getItem(position);
        }else if (itemPosition == 2){
            voiceInfoResp = (VoiceInfoResp) childAdapter.getItem(position);
        }else {
            voiceInfoResp = (VoiceInfoResp) cartoonAdapter.getItem(position);
        }
        // commit() runs asynchronously, so a subscriber created by that transaction registers
        // after this post. Because the event is sticky, EventBus stores it and still delivers it
        // to such a subscriber.
        EventBus.getDefault().postSticky(voiceInfoResp);
    }
}
