/*
 * Shows the uploaded video works of the user stored under "username" in a list, with a
 * MultiStateView for the error, empty and content states. initData calls requestData, which checks
 * the network, reads the stored username and enqueues a Retrofit call. That call's callback either
 * fills the list or switches the view state. onPause and onDestroy release all video players.
 * onDestroy also cancels the pending call before unbinding the views.
 */
package com.jalsator.cailing.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.UploadVideoWorkAdapter;
import com.jalsator.cailing.entry.UploadVideoResp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;
import com.jalsator.cailing.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadedWorkFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private String TAG = UploadedWorkFragment.class.getSimpleName();
    private UploadVideoWorkAdapter mUploadVideoWorkAdapter;
    private Call<List<UploadVideoResp>> videoCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uploaded_work, container, false);
        // Views are bound before super.onCreateView runs, so the bound fields are already set for
        // whatever the base class does there.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void initData() {
        super.initData();
        requestData();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public void requestData() {
        // With no network, no request is made and the error state is shown right away.
        if (!NetworkUtils.isNetworkEnabled(getActivity())) {
            ToastUtil.makeText(getContext(), "网络连接异常~");
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            // The stored username selects whose works are fetched.
            String member = new BaseSharedPreference(getContext(), "username").getString("username", "");
             // videoCall is kept in a field so onDestroy can cancel it.
             videoCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").getVideoWork(member);
            videoCall.enqueue(new Callback<List<UploadVideoResp>>() {
                @Override
                public void onResponse(Call<List<UploadVideoResp>> call, Response<List<UploadVideoResp>> response) {
                    // Retrofit delivers this callback on the main thread, so views can be changed
                    // directly.
                    final List<UploadVideoResp> videoList = response.body();
                    MyLog.i(TAG, "videoList: " + videoList);
                    // A missing or empty body, as judged by isNullOrZeroSize, shows the empty
                    // state rather than the error state.
                    if (GeneralUtils.isNullOrZeroSize(videoList)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // A new adapter is built and set for each successful response.
                        mUploadVideoWorkAdapter = new UploadVideoWorkAdapter(getActivity(), getContext(), videoList);
                        listView.setAdapter(mUploadVideoWorkAdapter);

                    }
                }

                @Override
                public void onFailure(Call<List<UploadVideoResp>> call, Throwable t) {
                    MyLog.i(TAG, t.getMessage());
                    // The call cancelled in onDestroy ends here too, after the views are unbound.
                    if (call.isCanceled()) {
                        return;
                    }
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            });
        }
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("云端作品");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();

        // Cancelling makes Retrofit report the call through onFailure, where the isCanceled check
        // returns early.
        if (GeneralUtils.isNotNull(videoCall)) {
            videoCall.cancel();
        }

        // unbind runs last, after the call has been cancelled.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }



}
