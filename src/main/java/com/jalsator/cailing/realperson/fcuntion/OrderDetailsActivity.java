/*
 * Shows one order passed in through the launching Intent: a two-column grid of the names it lists,
 * its image, name, date, state, total price and a progress track. initView looks up every view and
 * sets up the grid. initData then reads the order and fills those views, so it relies on initView
 * having run first. The order's state string picks a status icon and how many of the three later
 * track steps are drawn as reached. The price is the configured unit price times the number of
 * names, and any exception is printed and leaves the screen partly filled.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.fcuntion.adapter.OrderDetailsAdapter;
import com.jalsator.cailing.realperson.model.OrderModel;
import com.jalsator.cailing.realperson.util.ConfigurationVariable;

import java.math.BigDecimal;

public class OrderDetailsActivity extends BaseActivity {

    LinearLayout orderdetails_ll;
    RelativeLayout orderdetails_title_layout;
    TextView title_text;
    ImageView title_return;
    RecyclerView orderdetails_rv;
    ImageView orderdetails_img;
    TextView orderdetails_name;
    TextView orderdetails_date;
    ImageView orderdetails_statusimg;
    TextView orderdetails_status;
    TextView orderdetails_price;


    private OrderDetailsAdapter adapter;

    private OrderModel orderModel;
    /**
     * views, dians and texts are parallel three-element arrays in id order, so index j pairs
     * connector 0(j+1) with dot and label 0(j+2).
     */
    View[] views;
    ImageView[] dians;
    TextView[] texts;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderdetails);
    }


    @Override
    protected void initView() {
        orderdetails_ll = (LinearLayout) findViewById(R.id.orderdetails_ll);
        orderdetails_title_layout = (RelativeLayout) findViewById(R.id.orderdetails_title_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_return = (ImageView) findViewById(R.id.title_return);
        orderdetails_rv = (RecyclerView) findViewById(R.id.orderdetails_rv);
        orderdetails_img = (ImageView) findViewById(R.id.orderdetails_img);
        orderdetails_name = (TextView) findViewById(R.id.orderdetails_name);
        orderdetails_date = (TextView) findViewById(R.id.orderdetails_date);
        orderdetails_statusimg = (ImageView) findViewById(R.id.orderdetails_statusimg);
        orderdetails_status = (TextView) findViewById(R.id.orderdetails_status);
        orderdetails_price = (TextView) findViewById(R.id.orderdetails_price);

        views = new View[]{findViewById(R.id.orderdetails_view01), findViewById(R.id.orderdetails_view02), findViewById(R.id.orderdetails_view03)};
        dians = new ImageView[]{(ImageView) findViewById(R.id.orderdetails_dian02),
                (ImageView) findViewById(R.id.orderdetails_dian03), (ImageView) findViewById(R.id.orderdetails_dian04)};
        texts = new TextView[]{(TextView) findViewById(R.id.orderdetails_text02), (TextView) findViewById(R.id.orderdetails_text03), (TextView) findViewById(R.id.orderdetails_text04)};
        try {
            title_text.setText("订单详情");
            // Two spans per row, so three names fill two rows.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
            gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            orderdetails_rv.setLayoutManager(gridLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        try {
            // attached first, so the back button works even if the order below cannot be shown
            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // A missing extra yields null, and the getUsername call below then throws; the catch
            // at the end of the method handles it after only the back button is set.
            orderModel = (OrderModel) getIntent().getSerializableExtra("orderModel");
            String[] username;
            // Names arrive as one comma-separated string, so "a,b,c" becomes three entries and a
            // value without a comma becomes one entry. split drops trailing empty pieces, so
            // "a,b," gives two.
            if(orderModel.getUsername().contains(",")) {
                username = orderModel.getUsername().split(",");
            }else {
                username=new String[1];
                username[0]=orderModel.getUsername();
            }
            adapter = new OrderDetailsAdapter(this, username);
            orderdetails_rv.setAdapter(adapter);
            Glide.with(this).load(orderModel.getImg_url()).into(orderdetails_img);
            orderdetails_name.setText(orderModel.getName());
            // Keeps only the first 11 characters of a longer timestamp; shorter values are shown
            // whole.
            if (orderModel.getCredatetime().length() > 11) {
                orderdetails_date.setText(orderModel.getCredatetime().substring(0, 11));
            } else {
                orderdetails_date.setText(orderModel.getCredatetime());
            }
            orderdetails_status.setText(orderModel.getDubbing_state());
            // number of progress steps reached after the first one
            int i=0;
            // States are matched by exact string, and the four cases set i to 0, 1, 2 and 3 in
            // order. Any other state leaves i at 0 and the status image as the layout set it, and
            // a null state throws here.
            switch (orderModel.getDubbing_state()) {
                case "已接单":
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order01);
                    break;
                case "配音中":
                    i = 1;
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order02);
                    break;
                case "上传中":
                    i = 2;
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order03);
                    break;
                case "已完成":
                    i = 3;
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order04);
                    break;
            }

            // Total is the unit price times the name count, e.g. a unit price of 5 with three
            // names shows ¥15. It runs before the loop below, so a failure here also leaves the
            // track uncoloured.
            orderdetails_price.setText("¥" + new BigDecimal(ConfigurationVariable.getPrice()).multiply(BigDecimal.valueOf(username.length)));
            // Marks the first i steps as reached. Since i is at most 3, the index stays within the
            // three-element arrays, and the last state colours all of them.
            for (int j = 0; j < i; j++) {
                dians[j].setImageResource(R.mipmap.icon_order_shi);
                views[j].setBackgroundResource(R.color.colorpurple);
                texts[j].setTextColor(getResources().getColor(R.color.colorpurple));
            }

        } catch (Exception e) {
            // Errors are only printed; views set before the failing step keep their values.
            e.printStackTrace();
        }
    }

    @Override
    public void releaseMemory() {

    }

}
