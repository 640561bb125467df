/*
 * Builds ListView rows for AdInfoResp entries, showing a click count, a name, a labelled text line
 * and an image loaded by Glide. getView inflates a row only when no view is passed in for reuse.
 * The ViewHolder stores itself as the view's tag, so later calls read it back instead of looking
 * up the child views again.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.AdInfoResp;

import java.util.List;

public class ClassAdapter extends MyBaseAdapter {
    private Context context;
    private List<AdInfoResp> list;

    /**
     * The list goes to MyBaseAdapter and is also kept here for getView; it must hold AdInfoResp
     * items, or reading one in getView throws a ClassCastException.
     */
    public ClassAdapter(Context context, @NonNull List list) {
        super(list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdInfoResp adInfoResp = list.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, null);
            viewHolder=new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click count is turned into text by concatenation with an empty string.
        viewHolder.clickTv.setText(""+adInfoResp.getClicks());
        viewHolder.title.setText(adInfoResp.getCompleteName());
        viewHolder.name.setText("配音人："+adInfoResp.getCompleteText());
        // The image address is the base returned by Host.url for a fixed server address, followed
        // by the entry's image path.
        String mediaUrl =Host.url("http://203.0.113.10:8054/")+ adInfoResp.getVoiceImages();

        // The same placeholder image shows while loading and when loading fails.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.man).error(R.mipmap.man);
        Glide.with(context).load(mediaUrl).apply(requestOptions).into(viewHolder.img);
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView name;
        TextView clickTv;

        public ViewHolder(View view) {
            img = ButterKnife.findById(view, R.id.img);
            title = ButterKnife.findById(view, R.id.title);
            name = ButterKnife.findById(view, R.id.name);
            clickTv = ButterKnife.findById(view, R.id.click_tv);
            // Storing the holder on the view is what lets getView reuse it for recycled views.
            view.setTag(this);
        }
    }
}
