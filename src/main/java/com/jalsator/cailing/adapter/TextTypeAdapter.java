/*
 * Feeds a RecyclerView with TextTypeEntry items, each shown in item_text_type as the entry's name
 * drawn in its own font. onBindViewHolder loads the font from the app's assets when the entry
 * names one and falls back to the default typeface otherwise.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.TextTypeEntry;

import java.util.ArrayList;

public class TextTypeAdapter extends RecyclerView.Adapter<TextTypeAdapter.MyViewHolder> {
    private Context context;
    private final ArrayList<TextTypeEntry> textTypeList;

    public TextTypeAdapter(Context context, ArrayList<TextTypeEntry> textTypeList) {
        this.context = context;
        this.textTypeList = textTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_text_type, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextTypeEntry textTypeEntry = textTypeList.get(position);
        Log.i("TextTypeAdapter", textTypeEntry.toString());
        String type = textTypeEntry.getType();
        if (type != null) {
            // The asset path is "fonts/" plus the type, so a type of "a.ttf" reads
            // assets/fonts/a.ttf. A missing file makes createFromAsset throw, and a new Typeface
            // is created on every bind.
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + type);
            holder.typeTv.setTypeface(typeFace);
        } else {
            // Resetting to the default here keeps a recycled holder from showing the previous
            // entry's font.
            holder.typeTv.setTypeface(Typeface.DEFAULT);
        }
        holder.typeTv.setText(textTypeEntry.getTextName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return textTypeList == null ? 0 : textTypeList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;

        public MyViewHolder(View v) {
            super(v);
            typeTv = butterknife.ButterKnife.findById(v, R.id.type_tv);
        }
    }
}
