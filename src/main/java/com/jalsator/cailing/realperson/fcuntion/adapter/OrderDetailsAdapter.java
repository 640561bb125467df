/*
 * Lists the given phone strings, one per row, each in the orderdetails_item_phone text view.
 */
package com.jalsator.cailing.realperson.fcuntion.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.cailing.R;

public class OrderDetailsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The array passed in is stored as is; its length is the row count, so a null array would
     * throw in getItemCount.
     */
    private String[] user_phones;

    public OrderDetailsAdapter(Context context, String[] user_phones) {
        this.context = context;
        this.user_phones = user_phones;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new OrderDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_orderdetails, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            OrderDetailsViewHolder orderDetailsViewHolder = (OrderDetailsViewHolder) viewHolder;
            // Position i maps directly to the array index, and any exception while binding is only
            // printed.
            orderDetailsViewHolder.orderdetails_item_phone.setText(user_phones[i]);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return user_phones.length;
    }

    class OrderDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView orderdetails_item_phone;

        public OrderDetailsViewHolder(View itemView) {
            super(itemView);

            orderdetails_item_phone = itemView.findViewById(R.id.orderdetails_item_phone);
        }
    }
}
