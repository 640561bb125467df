/*
 * Feeds a ListView of voice entries, showing for each a circular avatar that Glide loads from a
 * base path plus the entry's image path, and the entry's voice name. The list starts empty.
 * setList replaces it wholesale and redraws. getView reuses recycled rows and looks up their child
 * views through Utils.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.VoiceInfoResp;
import com.jalsator.cailing.util.Utils;
import com.jalsator.cailing.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class AnchorAdapter extends BaseAdapter {
    private Context context;
    private List<VoiceInfoResp> list =new ArrayList<VoiceInfoResp>();;

    public AnchorAdapter(Context context){
        this.context=context;
    }

    public void setList(List<VoiceInfoResp> list) {

        // The list passed in is kept by reference, so later changes made by the caller appear at
        // the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated. A recycled row keeps its layout and gets just its
            // image and text replaced below.
            convertView = Utils.LoadXmlView(context, R.layout.item_anchor);
        }
        // Binding is wrapped so that any exception only prints a stack trace. The row is still
        // returned, keeping whatever a recycled view showed last.
        try {
            ImageView head_img = (ImageView) Utils.getListViewHolder(convertView, R.id.head_img);
            TextView name_tv = (TextView) Utils.getListViewHolder(convertView, R.id.name_tv);

            VoiceInfoResp voiceInfoResp = list.get(position);

            // The entry's image path is appended to the base from Host.url. Placeholder and error
            // both fall back to the same default avatar, which the transform crops to a circle.
            String voiceImgUrl = Host.url("http://203.0.113.10:8054/")+voiceInfoResp.getVoiceImages();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.man)
                    .error(R.mipmap.man)
                    .transform(new GlideCircleTransform(context));
            Glide.with(context).load(voiceImgUrl).apply(options).into(head_img);
            name_tv.setText(voiceInfoResp.getVoiceName());

        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
}
