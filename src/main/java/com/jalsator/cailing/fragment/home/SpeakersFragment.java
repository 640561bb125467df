/*
 * Shows the speaker library. On start it fetches all voices from the server and groups them by
 * tone into categories kept in server order. The categories are listed on the left and the voices
 * of the selected category fill a grid. Tapping a voice posts it as a sticky SpeechInfoEvent and
 * pops this page, so the opener picks up the choice when it next handles events. A multi-state
 * view shows loading, empty, error or content, depending on the network check and the reply.
 */
package com.jalsator.cailing.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.SpeakerTypeAdapter;
import com.jalsator.cailing.adapter.SpeakersAdapter;
import com.jalsator.cailing.entry.SpeechInfoEvent;
import com.jalsator.cailing.entry.VoiceInfoResp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 音色库：服务器上的配音师按音色（Tone）分类，左边选分类，右边选配音师；选中后以粘性 SpeechInfoEvent
 * 交回打开它的页面（MakeFragment / VideoDubFragment）并返回。
 */
public class SpeakersFragment extends BaseFragment {

    private MultiStateView multiStateView;
    private ListView typeList;
    private GridView speakersGrid;
    private SpeakerTypeAdapter typeAdapter;
    private SpeakersAdapter speakersAdapter;
    /**
     * speakerTypes and speakers are the same lists the two adapters were built with. They are
     * changed in place and the adapters notified; they are never replaced.
     */
    private List<String> speakerTypes = new ArrayList<>();
    private List<VoiceInfoResp> speakers = new ArrayList<>();
    /**
     * Maps each tone to its voices; as a LinkedHashMap it keeps the first-seen order of tones,
     * matching speakerTypes.
     */
    private Map<String, List<VoiceInfoResp>> speakerMap = new LinkedHashMap<>();
    /**
     * Kept so onDestroy() can cancel the request if the page goes away before the reply.
     */
    private Call<List<VoiceInfoResp>> voiceCall;

    /**
     * 每次一个新页面：选完即出栈，不留给下次。
     */
    public static Fragment getInstance() {
        return new SpeakersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speakers, container, false);
        title = (TextView) view.findViewById(R.id.tv_title);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        typeList = (ListView) view.findViewById(R.id.speaker_type_list);
        speakersGrid = (GridView) view.findViewById(R.id.speakers_grid);
        view.findViewById(R.id.ll_back).setOnClickListener(this);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("音色库");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Because the adapters share the field lists, edits made in showType() show up after
        // notifyDataSetChanged().
        typeAdapter = new SpeakerTypeAdapter(getContext(), speakerTypes);
        speakersAdapter = new SpeakersAdapter(getContext(), speakers);
        typeList.setAdapter(typeAdapter);
        speakersGrid.setAdapter(speakersAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        requestData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showType(position);
            }
        });
        speakersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes speakers, which holds only the category currently shown, so the
                // posted voice belongs to that category.
                EventBus.getDefault().postSticky(new SpeechInfoEvent(speakers.get(position)));
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            getFragmentManager().popBackStack();
        }
    }

    private void requestData() {
        // Without a network the error state is shown and no request is sent.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            return;
        }
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/");
        voiceCall = service.getVoiceAllList("SelectALL", "1.2");
        voiceCall.enqueue(new Callback<List<VoiceInfoResp>>() {
            @Override
            public void onResponse(Call<List<VoiceInfoResp>> call, Response<List<VoiceInfoResp>> response) {
                List<VoiceInfoResp> voiceInfoList = response.body();
                // A null body, as Retrofit gives for a non-success HTTP reply, is handled like an
                // empty list.
                if (GeneralUtils.isNullOrZeroSize(voiceInfoList)) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    return;
                }
                // 分类按服务器返回的先后排列
                for (VoiceInfoResp voiceInfoResp : voiceInfoList) {
                    // Example: voices with tones A, B, A in that order give speakerTypes [A, B],
                    // with A mapped to the first and third voices and B to the second.
                    if (!speakerMap.containsKey(voiceInfoResp.getTone())) {
                        speakerMap.put(voiceInfoResp.getTone(), new ArrayList<VoiceInfoResp>());
                        speakerTypes.add(voiceInfoResp.getTone());
                    }
                    speakerMap.get(voiceInfoResp.getTone()).add(voiceInfoResp);
                }
                // At least one voice arrived, so speakerTypes has an entry at index 0.
                showType(0);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure(Call<List<VoiceInfoResp>> call, Throwable t) {
                t.printStackTrace();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });
    }

    /**
     * Marks position as selected in the category list and replaces the grid's contents with that
     * category's voices.
     */
    private void showType(int position) {
        typeAdapter.setSelectedPosition(position);
        typeAdapter.notifyDataSetChanged();
        speakers.clear();
        speakers.addAll(speakerMap.get(speakerTypes.get(position)));
        speakersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.isNotNull(voiceCall)) {
            voiceCall.cancel();
        }
    }
}
