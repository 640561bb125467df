/*
 * Shows a list of OrderModel orders as rows of recycler_orderlist and opens an order's details
 * screen when its row is tapped. On first use getView inflates a row and caches its child views in
 * a ViewHolder; for a recycled row it takes the holder from the row's tag. It then loads the order
 * image with Glide, fills in the name, date and status, and picks a status icon from the status
 * text. Last, it sets a click listener that starts OrderDetailsActivity with the tapped OrderModel
 * as the "orderModel" extra.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.fcuntion.OrderDetailsActivity;
import com.jalsator.cailing.realperson.model.OrderModel;
import com.jalsator.cailing.realperson.util.Utils;

import java.util.List;

public class RealListAdapter extends BaseAdapter {
    private List<OrderModel> list;
    private Context context;

    public RealListAdapter(List<OrderModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // getCount, getItem and getItemId all read the list the constructor received, and the item
        // id is just the position.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with the parent but attachToRoot false, so the row gets layout params from
            // the parent while the adapter view does the attaching.
            convertView = LayoutInflater.from(context).inflate(R.layout.recycler_orderlist, parent, false);
            holder = new ViewHolder();
            holder.orderlist_item_layout = (RelativeLayout) convertView.findViewById(R.id.orderlist_item_layout);
            holder.orderlist_item_status = (TextView) convertView.findViewById(R.id.orderlist_item_status);
            holder.orderlist_item_statusimg = (ImageView) convertView.findViewById(R.id.orderlist_item_statusimg);
            holder.orderlist_item_img = (ImageView) convertView.findViewById(R.id.orderlist_item_img);
            holder.orderlist_item_name = (TextView) convertView.findViewById(R.id.orderlist_item_name);
            holder.orderlist_item_date = (TextView) convertView.findViewById(R.id.orderlist_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loading into the reused ImageView replaces any Glide request still pending for that view
        // from the row it showed before.
        Glide.with(context).load(list.get(position).getImg_url()).into(holder.orderlist_item_img);
        holder.orderlist_item_name.setText(list.get(position).getName());
        // Keeps the first 11 characters of the creation time; a shorter string makes substring
        // throw.
        holder.orderlist_item_date.setText(list.get(position).getCredatetime().substring(0, 11));
        // Switching on a String needs getDubbing_state() to be non-null, or the switch throws
        // NullPointerException. A status other than the four listed sets no icon, so the view
        // keeps whatever icon it showed before.
        switch (list.get(position).getDubbing_state()) {
            case "已接单":
                holder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order01);
                break;
            case "配音中":
                holder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order02);
                break;
            case "上传中":
                holder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order03);
                break;
            case "已完成":
                holder.orderlist_item_statusimg.setImageResource(R.mipmap.icon_order04);
                break;
        }
        holder.orderlist_item_status.setText(list.get(position).getDubbing_state());
        // A new listener is set on every bind, so a recycled row opens the order at its current
        // position, captured through the final parameter.
        holder.orderlist_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen is only started when Utils.backDouble(1000) returns false.
                if (!Utils.backDouble(1000)) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    // OrderModel has to be Serializable or Parcelable for this putExtra call to
                    // compile.
                    intent.putExtra("orderModel", list.get(position));
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the views that getView finds, stored as the row's tag.
     */
    class ViewHolder {

        private RelativeLayout orderlist_item_layout;
        private TextView orderlist_item_status;
        private ImageView orderlist_item_statusimg;
        private ImageView orderlist_item_img;
        private TextView orderlist_item_name;
        private TextView orderlist_item_date;
    }
}
