/*
 * Lists the .mp4 files found in the work video folder and shows them in a list view, switching a
 * multi-state view between its empty and content states. onCreateView inflates the list layout and
 * binds the annotated views with ButterKnife before it calls initData, so both bound views exist
 * by the time initData uses them; onDestroy releases that binding. Each file name becomes a
 * MyWorkEntry held in voiceFilesList, which is handed to VideoWorkAdapter along with this fragment
 * as the item click listener.
 */
package com.jalsator.cailing.fragment.mine;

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
import com.jalsator.cailing.adapter.VideoWorkAdapter;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.MyWorkEntry;
import com.jalsator.cailing.listener.ItemClickListener;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;

import java.util.ArrayList;

public class VideoWorkListFragment extends Fragment implements ItemClickListener {
    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private VideoWorkAdapter myWorkAdapter;
    @BindView(R.id.list)
    ListView listView;
    private ArrayList<MyWorkEntry> voiceFilesList;
    private Unbinder unbinder;
    private String TAG = VideoWorkListFragment.class.getSimpleName();

    public static VideoWorkListFragment newInstance() {
        VideoWorkListFragment fragment = new VideoWorkListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        // The Unbinder is kept so that onDestroy can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        initData();

        return view;

    }

    /**
     * Each call builds a fresh voiceFilesList. When no names come back, the empty state is shown
     * and no adapter is set. Otherwise each name becomes an entry with the flag false, so three
     * .mp4 names produce three rows.
     */
    public void initData() {
        // 放宽 VmPolicy，允许暴露 file:// Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        voiceFilesList = new ArrayList<>();

        ArrayList<String> voiceFilesName;
        voiceFilesName = FileUtil.getVoiceFilesName(Constants.WORK_VIDEO_PATH, ".mp4");
        // Both a null result and an empty result from getVoiceFilesName end up in the empty state.
        if (GeneralUtils.isNullOrZeroSize(voiceFilesName)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            ArrayList<MyWorkEntry> workList = new ArrayList<>();
            for (String fileName : voiceFilesName) {
                workList.add(new MyWorkEntry(fileName, false));
            }

            MyLog.i(TAG, voiceFilesName.toString());
            // The list is filled before the adapter is constructed, and the adapter receives this
            // same list object.
            voiceFilesList.clear();
            voiceFilesList.addAll(workList);
            myWorkAdapter = new VideoWorkAdapter(getActivity(), getContext(), voiceFilesList, this);
            listView.setAdapter(myWorkAdapter);


        }

    }

    @Override
    public void onItemPlayClickListener(int position, int status) {

    }

    @Override
    public void onItemLoadClickListener(int position) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unbinding when ButterKnife.bind never ran, which happens when the view
        // was not created.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
