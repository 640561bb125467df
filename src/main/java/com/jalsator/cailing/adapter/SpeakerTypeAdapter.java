/*
 * Renders a list of speaker type names as rows of item_main_speaker and highlights one selected
 * row. The selected index lives in a field that setSelectedPosition changes. getView compares each
 * position against it and styles the row as selected or not, reusing the ViewHolder kept in a
 * recycled row's tag.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;

import java.util.List;

public class SpeakerTypeAdapter extends MyBaseAdapter {

    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    private Context context;
    private List<String> speakerTypes;

    public SpeakerTypeAdapter(Context context, @NonNull List<String> list) {
        super(list);
        this.context = context;
        this.speakerTypes = list;
    }

    /**
     * Only stores the index; rows already on screen keep their old styling until they are bound
     * again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int positon, View view, ViewGroup viewGroup) {
        String type = speakerTypes.get(positon);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_speaker, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both branches set the background, arrow image and text color, so a recycled row never
        // keeps the styling of the row it showed before.
        if (selectedPosition == positon) {
            viewHolder.layout.setBackgroundResource(R.color.white);
            viewHolder.backImg.setImageResource(R.mipmap.into_sub);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.subColor));
        } else {
            viewHolder.layout.setBackgroundResource(R.color.middle_bg);
            viewHolder.backImg.setImageResource(R.mipmap.into_back);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.hint_color));
        }
        viewHolder.name.setText(type);
        return view;
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView name;
        ImageView backImg;

        public ViewHolder(View view) {
            // Finds the three views once and tags the row with this holder so getView can reuse
            // it.
            name = butterknife.ButterKnife.findById(view, R.id.name);
            layout = butterknife.ButterKnife.findById(view, R.id.layout);
            backImg = butterknife.ButterKnife.findById(view, R.id.into);
            view.setTag(this);

        }
    }
}
