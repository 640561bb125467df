/*
 * Shows a list of the user's dubbing orders fetched over HTTP. onCreateView calls initData, which
 * requests the order JSON through OkhttpManager. On success, the "list" array is parsed into
 * OrderModel objects and given to a RealListAdapter. A message to RealHandler then switches the
 * MultiStateView to content or empty according to the list size. Request failures and parse errors
 * only show a toast, and both ItemClickListener callbacks do nothing.
 */
package com.jalsator.cailing.fragment.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalsator.cailing.adapter.RealListAdapter;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.listener.ItemClickListener;
import com.jalsator.cailing.realperson.model.OrderModel;
import com.jalsator.cailing.realperson.network.OkhttpManager;
import com.jalsator.cailing.realperson.network.ReqCallBack;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;
import com.jalsator.cailing.realperson.util.JsonUtil;
import com.jalsator.cailing.realperson.widget.MyToast;
import com.jalsator.cailing.util.GeneralUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealWorkListFragment extends Fragment implements ItemClickListener {

    private String TAG = RealWorkListFragment.class.getSimpleName();
    @BindView(R.id.list)
    ListView listView;
    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    private Unbinder unbinder;
    /**
     * Stays null until the first successful response. RealHandler reads it, so messages are sent
     * only after it has been assigned, as onReqSuccess does.
     */
    private List<OrderModel> list;
    /**
     * Created together with the fragment. A Handler built with no arguments delivers messages on
     * the looper of the thread that constructs it.
     */
    RealHandler handler = new RealHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }



    /**
     * The view state is decided from the list size alone, and the message's contents are ignored.
     */
    class RealHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (list.size()>0){
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }else {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    public void initData() {
        // The user id from ConfigurationVariable is appended as a query parameter, followed by a
        // fixed version parameter.
        OkhttpManager.getInstance(getContext()).getHttp(Host.url("http://203.0.113.10:8055//api/Anchor/GetAllDubbing?user_Id=") + ConfigurationVariable.getUser_phont() + "&version=1.1", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                JSONArray jsonArray;
                try {
                    // The response must be an object holding a "list" array. A missing key or a
                    // malformed body throws, and the catch below turns that into a toast.
                    jsonArray = new JSONObject(result).getJSONArray("list");
                    list = JsonUtil.jsonArrayStringToList(jsonArray.toString(), OrderModel.class);

                    RealListAdapter adapter = new RealListAdapter(list, getContext());
                    listView.setAdapter(adapter);

                    // The state change goes through the handler and happens only after the adapter
                    // has been set.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.makeText("数据异常！");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request leaves the MultiStateView in whatever state it already had.
                MyToast.makeText(errorMsg);
            }
        });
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
        // unbinder exists only after onCreateView has run, hence the guard.
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }


    /**
     * No arguments bundle is attached, since the fragment fetches everything it needs in
     * onCreateView.
     */
    public static RealWorkListFragment newInstance() {
        RealWorkListFragment fragment = new RealWorkListFragment();
        return fragment;
    }
}
