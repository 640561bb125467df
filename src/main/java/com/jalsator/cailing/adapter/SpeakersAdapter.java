/*
 * Shows a list of VoiceInfoResp voices as rows of item_speaker, each with the voice name and a
 * head image. getView reuses the ViewHolder kept in a recycled row's tag or inflates a new row. It
 * sets the name, then has Glide load the image from a URL built from Host.url and the entry's
 * image path.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.VoiceInfoResp;

import java.util.List;

public class SpeakersAdapter extends MyBaseAdapter {
    private final List<VoiceInfoResp> list;
    private int selectedPosition;
    private Context context;

    public SpeakersAdapter(Context context, @NonNull List<VoiceInfoResp> list) {
        super(list);
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        VoiceInfoResp mSpeakersEntry = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_speaker, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (selectedPosition == position) {

        }
        viewHolder.name.setText(mSpeakersEntry.getVoiceName());

        // The full URL is the string Host.url returns followed directly by getVoiceImages(), with
        // no separator added between them.
        String voiceImgUrl = Host.url("http://203.0.113.1:8054/") + mSpeakersEntry.getVoiceImages();
        // The same image serves as placeholder while loading and as fallback on failure, so a
        // recycled row does not keep another speaker's image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man);
        Glide.with(context).load(voiceImgUrl).apply(options).into(viewHolder.headImg);
        return view;
    }

    static class ViewHolder {
        TextView name;
        ImageView headImg;

        /**
         * Finds the two child views once and tags the row with this holder for reuse in getView.
         */
        public ViewHolder(View view) {
            headImg = butterknife.ButterKnife.findById(view, R.id.head_img);
            name = butterknife.ButterKnife.findById(view, R.id.name);
            view.setTag(this);
        }
    }
}
