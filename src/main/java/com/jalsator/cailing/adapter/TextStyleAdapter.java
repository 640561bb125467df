/*
 * Feeds a RecyclerView with StyleEntry items, each shown in item_text_style as one TextView
 * painted with the entry's text, text color and background color. onCreateViewHolder inflates a
 * row and caches its TextView in MyViewHolder. onBindViewHolder logs the entry and applies those
 * three values.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.StyleEntry;

import java.util.ArrayList;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.MyViewHolder> {

    private Context context;
    private final ArrayList<StyleEntry> styleList;

    public TextStyleAdapter(Context context, ArrayList<StyleEntry> styleList) {
        this.context = context;
        this.styleList = styleList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_text_style, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        StyleEntry styleEntry = styleList.get(position);
        Log.i("TextStyleAdapter", styleEntry.toString());
        holder.styleTv.setText(styleEntry.getText());
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse. That applies to both the text
        // color and the background color, and a throw fails the bind.
        holder.styleTv.setTextColor(Color.parseColor(styleEntry.getTextColor()));
        holder.styleTv.setBackgroundColor(Color.parseColor(styleEntry.getBgColor()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return styleList == null ? 0 : styleList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView styleTv;

        public MyViewHolder(View v) {
            super(v);
            styleTv = butterknife.ButterKnife.findById(v, R.id.style_tv);
        }
    }
}
