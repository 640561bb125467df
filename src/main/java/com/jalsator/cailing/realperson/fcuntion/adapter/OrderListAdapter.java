/*
 * Shows one row per OrderModel: its image loaded with Glide, its name, the first 11 characters of
 * its creation time, and its dubbing state as text plus a matching icon. Tapping a row opens
 * OrderDetailsActivity with that OrderModel attached, unless Utils.backDouble(1000) returns true.
 * The list passed to the constructor is held directly, so its size at each call is the row count.
 */
package com.jalsator.cailing.realperson.fcuntion.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.fcuntion.OrderDetailsActivity;
import com.jalsator.cailing.realperson.model.OrderModel;
import com.jalsator.cailing.realperson.util.Utils;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderModel> list;

    public OrderListAdapter(Context context, List<OrderModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new OrderListViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_orderlist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            OrderListViewHolder orderListViewHolder = (OrderListViewHolder) viewHolder;
            // Glide loads the image URL asynchronously into the row's image view.
            Glide.with(context).load(list.get(i).getImg_url()).into(orderListViewHolder.orderlist_item_img);
            orderListViewHolder.orderlist_item_name.setText(list.get(i).getName());
            // Keeps characters 0 to 10 of the creation-time string. A shorter string throws, which
            // the catch below prints, and the rest of the row is left unbound.
            orderListViewHolder.orderlist_item_date.setText(list.get(i).getCredatetime().substring(0, 11));
            // Only these four states set the status icon, while the state text below is set for
            // any value. A null state would throw on the string switch.
            switch (list.get(i).getDubbing_state()) {
                case "已接单":
                    orderListViewHolder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order01);
                    break;
                case "配音中":
                    orderListViewHolder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order02);
                    break;
                case "上传中":
                    orderListViewHolder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order03);
                    break;
                case "已完成":
                    orderListViewHolder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order04);
                    break;
            }
            orderListViewHolder.orderlist_item_status.setText(list.get(i).getDubbing_state());
            orderListViewHolder.orderlist_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 1000 argument is passed to Utils.backDouble, and a true result skips
                    // navigation for this tap.
                    if (!Utils.backDouble(1000)) {
                        // The Intent carries the OrderModel object itself, so OrderModel has to be
                        // Serializable or Parcelable for putExtra to accept it.
                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                        // The order is passed under the key "orderModel".
                        intent.putExtra("orderModel", list.get(i));
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is read from the held list at each call.
        return list.size();
    }

    /**
     * Holds the six views a row binds, looked up once per created view.
     */
    class OrderListViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout orderlist_item_layout;
        private TextView orderlist_item_status;
        private ImageView orderlist_item_statusimg;
        private ImageView orderlist_item_img;
        private TextView orderlist_item_name;
        private TextView orderlist_item_date;

        public OrderListViewHolder(View itemView) {
            super(itemView);
            orderlist_item_layout = itemView.findViewById(R.id.orderlist_item_layout);
            orderlist_item_status = itemView.findViewById(R.id.orderlist_item_status);
            orderlist_item_statusimg = itemView.findViewById(R.id.orderlist_item_statusimg);
            orderlist_item_img = itemView.findViewById(R.id.orderlist_item_img);
            orderlist_item_name = itemView.findViewById(R.id.orderlist_item_name);
            orderlist_item_date = itemView.findViewById(R.id.orderlist_item_date);
        }
    }
}
