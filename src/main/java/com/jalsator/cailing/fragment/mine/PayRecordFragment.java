/*
 * Lists the current user's payment records. initData calls requestData. Without a network,
 * requestData shows the error state. Otherwise it asks ApiService, through Retrofit, for the
 * orders of the stored username, then switches the MultiStateView to content with a
 * PayRecordAdapter, or to empty when the body is null or empty. The pending call is kept in a
 * field so that onDestroy can cancel it before unbinding the views.
 */
package com.jalsator.cailing.fragment.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.cailing.R;
import com.jalsator.cailing.adapter.PayRecordAdapter;
import com.jalsator.cailing.entry.PayResp;
import com.jalsator.cailing.service.ApiService;
import com.jalsator.cailing.service.NetUtils;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.NetworkUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消费记录页面，查询后台返回的用户消费记录集合
 */

public class PayRecordFragment extends BaseFragment{
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    /**
     * Holds the latest request so onDestroy can cancel it. Each call to requestData replaces it.
     */
    private Call<List<PayResp>> payOrderListCall;
    private String TAG = PayRecordFragment.class.getSimpleName();
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_record, container, false);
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
        // No request is sent without a network, and the error state is shown immediately.
        if (!NetworkUtils.isNetworkEnabled(getActivity())){
            //没有联网
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }else{
            // The default is an empty string rather than null, so when no username is stored the
            // request is still sent with an empty user.
            String user_name = new BaseSharedPreference(getContext(), "username").getString("username", "");
            Log.i(TAG, "requestData: " + user_name);
            payOrderListCall = NetUtils.createService(ApiService.class, "http://203.0.113.10:8055/").getUserPayOrder(user_name, "配音彩铃秀");
            payOrderListCall.enqueue(new Callback<List<PayResp>>() {
                @Override
                public void onResponse(Call<List<PayResp>> call, Response<List<PayResp>> response) {
                    // Retrofit gives a null body for a non-2xx response. The check below then
                    // shows the empty state, not the error state.
                    List<PayResp> payList = response.body();
                    MyLog.i(TAG, "payList: " + payList);
                    if (GeneralUtils.isNotNullOrZeroSize(payList)){
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // A new adapter is built for each response, which replaces the whole list
                        // rather than merging into it.
                        listView.setAdapter(new PayRecordAdapter(getContext(), payList));
                    }else{
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }

                @Override
                public void onFailure(Call<List<PayResp>> call, Throwable throwable) {
                    // Any network or conversion failure lands here and shows the error state; the
                    // call cancelled in onDestroy lands here too, after the views are unbound.
                    MyLog.i(TAG, throwable.getMessage());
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
        title.setText("消费记录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cancel happens on the same thread before unbind. A cancelled call reports through
        // onFailure, which returns early, so onResponse never touches the cleared views.
        if (GeneralUtils.isNotNull(payOrderListCall)){
            payOrderListCall.cancel();
        }
        if (GeneralUtils.isNotNull(unbinder)){
            unbinder.unbind();
        }
    }
}
