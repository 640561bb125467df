/*
 * Binds a list of PayResp payment records to rows of the item_pay layout, one record per position.
 * getView takes the ViewHolder from a recycled row's tag, or inflates a new row whose ViewHolder
 * tags itself. It then writes the amount, title, date and order number into that row.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.PayResp;

import java.util.List;

public class PayRecordAdapter extends MyBaseAdapter {

    private List<PayResp> list;
    private Context context;

    public PayRecordAdapter(Context context, @NonNull List<PayResp> list) {
        super(list);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PayResp payResp = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the row is not attached here and the adapter view
            // attaches it.
            view = LayoutInflater.from(context).inflate(R.layout.item_pay, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.money.setText("¥ " + payResp.getPayment() + "元");
        viewHolder.title.setText("标题：" + payResp.getTaskName());
        // Keeps only the first 10 characters of the creation time, which is the date part when the
        // value starts with a yyyy-MM-dd date. A string shorter than 10 characters makes substring
        // throw.
        viewHolder.time.setText(payResp.getCreDatetime().substring(0, 10));
        viewHolder.orderId.setText("订单号：" + payResp.getOrderNo());
        return view;
    }

    static class ViewHolder {
        TextView title;
        TextView name;
        TextView time;
        TextView orderId;
        TextView money;
        LinearLayout share;

        /**
         * Finds the row's child views once and stores itself as the view's tag, which is how
         * getView gets it back for a recycled row.
         */
        public ViewHolder(View view) {
            title = butterknife.ButterKnife.findById(view, R.id.title);
            name = butterknife.ButterKnife.findById(view, R.id.voice_name);
            time = butterknife.ButterKnife.findById(view, R.id.time);
            orderId = butterknife.ButterKnife.findById(view, R.id.order_id);
            share = butterknife.ButterKnife.findById(view, R.id.share_layout);
            money = butterknife.ButterKnife.findById(view, R.id.money);
            view.setTag(this);
        }
    }
}
