/*
 * Binds MusicModel entries to a ListView row with a name, a decorative icon, and a play button or
 * loading animation chosen by each model's play status. The decorative icon rotates through three
 * images in the order rows are drawn, and restarts whenever setList supplies new data. Play taps
 * are forwarded by position to the OnPlayClick set through setOnPlayClick.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.util.Utils;
import com.jalsator.cailing.view.FrameAnimationImageView;

import java.util.ArrayList;
import java.util.List;

public class LekuAdapter extends BaseAdapter {
    private Context context;
    private List<MusicModel> list = new ArrayList<>();
    public LekuAdapter(Context context){
        this.context = context;
    }
    /**
     * Counter for the decorative icon, cycling 1, 2, 3. It advances on every getView call rather
     * than being derived from position.
     */
    private int item=1;
    public void setList(List<MusicModel> list) {
        this.list = list;
        // Reset so the first row drawn after new data gets icon 01.
        item=1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = Utils.LoadXmlView(context, R.layout.list_leku_item);
        }
        try {
            ImageView leku_item_play = (ImageView) Utils.getListViewHolder(convertView,R.id.leku_item_play);
            ImageView leku_item_iv = (ImageView) Utils.getListViewHolder(convertView,R.id.leku_item_iv);
            TextView leku_item_tv = (TextView) Utils.getListViewHolder(convertView,R.id.leku_item_tv);
            FrameAnimationImageView load_iv = (FrameAnimationImageView) Utils.getListViewHolder(convertView, R.id.load_iv);

            MusicModel musicModel = list.get(position);
            leku_item_tv.setText(musicModel.getFilename());

            // Example: after setList, the first three getView calls give icons 01, 02 and 03, and
            // the fourth call wraps back to 01.
            if(item == 1){
                leku_item_iv.setImageResource(R.mipmap.icon_leku_01);
                item++;
            }else if(item == 2){
                leku_item_iv.setImageResource(R.mipmap.icon_leku_02);
                item++;
            }else {
                leku_item_iv.setImageResource(R.mipmap.icon_leku_03);
                item = 1;
            }

            // Starts from the play icon, then applies status 3 (paused), 1 (playing) or 4
            // (loading, which swaps the button for the animation).
            leku_item_play.setImageResource(R.mipmap.icon_leku_play);
            if(musicModel.getPlayStatus() == 3){
                //播放暂停
                leku_item_play.setImageResource(R.mipmap.icon_leku_play);
                leku_item_play.setVisibility(View.VISIBLE);
                load_iv.setVisibility(View.GONE);
            }else if(musicModel.getPlayStatus() == 1){
                //播放中
                leku_item_play.setImageResource(R.mipmap.icon_leku_stop);
                leku_item_play.setVisibility(View.VISIBLE);
                load_iv.setVisibility(View.GONE);
            }else if(musicModel.getPlayStatus() == 4){
                //加载中
                leku_item_play.setVisibility(View.GONE);
                load_iv.setVisibility(View.VISIBLE);
            }

            leku_item_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // position was captured at bind. Any exception from the callback,
                        // including when no listener was set, is printed.
                        onPlayClick.musicMediaPlayer(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
    ////  UI界面，播放点击事件回调
    public static interface OnPlayClick {
        void musicMediaPlayer(int pos);
    }

    OnPlayClick onPlayClick;

    public void setOnPlayClick(OnPlayClick onPlayClick) {
        this.onPlayClick = onPlayClick;
    }

}
