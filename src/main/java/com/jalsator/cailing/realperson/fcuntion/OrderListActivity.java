/*
 * Lists the current user's orders. initView sets up a vertical linear list, and initData wires the
 * back button and starts the request. Its success callback reads the response's list array into
 * OrderModel objects and hands them to a new OrderListAdapter. When at least one order comes back
 * the list is shown and the placeholder image hidden; otherwise both keep their layout visibility.
 * Parse errors and request failures are reported with a toast.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.fcuntion.adapter.OrderListAdapter;
import com.jalsator.cailing.realperson.model.OrderModel;
import com.jalsator.cailing.realperson.network.OkhttpManager;
import com.jalsator.cailing.realperson.network.ReqCallBack;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;
import com.jalsator.cailing.realperson.util.JsonUtil;
import com.jalsator.cailing.realperson.widget.MyToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity {

    LinearLayout orderlist_ll;
    RelativeLayout orderlist_title_layout;
    TextView title_text;
    TextView tvRight;
    ImageView title_return;
    RecyclerView orderlist_rv;
    ImageView orderlist_iv;

    private OrderListAdapter adapter;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderlist);
    }

    @Override
    protected void initView() {
        orderlist_ll = (LinearLayout) findViewById(R.id.orderlist_ll);
        orderlist_title_layout = (RelativeLayout) findViewById(R.id.orderlist_title_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_return = (ImageView) findViewById(R.id.title_return);
        orderlist_iv = (ImageView) findViewById(R.id.orderlist_iv);
        orderlist_rv = (RecyclerView) findViewById(R.id.orderlist_rv);
        try {
            title_text.setText("订单");
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            orderlist_rv.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The request is only started here; the list is filled later from the callback.
            getAlldubbing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAlldubbing() {
        //获取订单
        OkhttpManager.getInstance(this).getHttp(Host.url("http://203.0.113.10:8055//api/Anchor/GetAllDubbing?user_Id=") + ConfigurationVariable.getUser_phont(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String strData) {
                try {
                    // Expects a JSON object whose "list" key holds an array. A missing key or a
                    // body that is not an object throws and ends in the toast below.
                    JSONArray jsonarray = new JSONObject(strData).getJSONArray("list");
                    List<OrderModel> list = JsonUtil.jsonArrayStringToList(jsonarray.toString(), OrderModel.class);
                    // An empty list leaves visibility untouched, so the layout's own settings
                    // decide what shows; the adapter is still set.
                    if (list.size() > 0) {
                        orderlist_rv.setVisibility(View.VISIBLE);
                        orderlist_iv.setVisibility(View.GONE);
                    }
                    // A fresh adapter replaces any earlier one with each successful response.
                    adapter=new OrderListAdapter(OrderListActivity.this, list);
                    orderlist_rv.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.makeText("数据异常！");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The failure message is shown as given, with no retry.
                MyToast.makeText(errorMsg);
            }
        });
    }

    @Override
    public void releaseMemory() {

    }

}
