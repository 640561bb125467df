/*
 * Shows background-music AudioEntry rows with a name, a play/pause toggle and a use button,
 * caching child views in a ViewHolder stored as the row's tag. The play toggle keeps its state in
 * the button's tag and reports the new state with the position to ItemClickListener. A use tap
 * switches the row to its loading animation and asks the listener to load that entry. The list is
 * passed to MyBaseAdapter and also kept here for getView.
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

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.listener.ItemClickListener;
import com.jalsator.cailing.util.GeneralUtils;

import java.util.List;

/**
 * 音乐列表
 */
public class MusicAdapter extends MyBaseAdapter {
    private List<AudioEntry> list;
    private Context context;
    private ItemClickListener itemClickListener;

    public MusicAdapter(Context context, @NonNull List<AudioEntry> list, ItemClickListener itemClickListener) {
        super(list);
        this.context = context;
        this.list = list;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AudioEntry musicEntry = list.get(position);

        // A new row creates its holder, which stores itself as the tag; recycled rows read it
        // back, so the row tag must always be the ViewHolder.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_music, null);
            viewHolder = new ViewHolder(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //音乐名称
        if (GeneralUtils.isNotNullOrZeroLenght(musicEntry.getBackMusicName())) {
            // A non-empty background-music name is shown; otherwise the else branch falls back to
            // the entry's title.
            viewHolder.name.setText(musicEntry.getBackMusicName());
        } else {
            viewHolder.name.setText(musicEntry.title);
        }
        // A recycled view may still show the loading state that a use tap gave another row.
        viewHolder.useTv.setVisibility(View.VISIBLE);
        viewHolder.loadIv.setVisibility(View.GONE);
        // Tag 1 pairs with the pause icon (playing) and tag 3 with the play icon (stopped). The
        // click handler reads the tag to decide the next state.
        if (musicEntry.isPlaying()) {
            viewHolder.playIv.setImageResource(R.mipmap.icon_bgmusic_play_pause_nor);
            viewHolder.playIv.setTag(1);
        } else {
            viewHolder.playIv.setImageResource(R.mipmap.icon_play2);
            viewHolder.playIv.setTag(3);
        }


        final ViewHolder holder = viewHolder;
        viewHolder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tag 3 becomes 1 with the pause icon, so the listener receives
                // (position, 1), and a second tap sends (position, 3).
                if (3 == (int) holder.playIv.getTag()) {
                    holder.playIv.setImageResource(R.mipmap.icon_bgmusic_play_pause_nor);
                    holder.playIv.setTag(1);
                } else {
                    holder.playIv.setImageResource(R.mipmap.icon_play2);
                    holder.playIv.setTag(3);
                }
                itemClickListener.onItemPlayClickListener(position, (int) holder.playIv.getTag());
            }
        });

        //使用
        viewHolder.useTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.useTv.setVisibility(View.GONE);
                holder.loadIv.setVisibility(View.VISIBLE);
                itemClickListener.onItemLoadClickListener(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        ImageView playIv, playLoadIv, loadIv;
        TextView useTv;

        public ViewHolder(View view) {
            name = ButterKnife.findById(view, R.id.music_name);
            playIv = ButterKnife.findById(view, R.id.play_iv);
            loadIv = ButterKnife.findById(view, R.id.load_iv);
            useTv = ButterKnife.findById(view, R.id.use_tv);
            playLoadIv = ButterKnife.findById(view, R.id.play_load_iv);

            // An initial state of 3 means stopped; getView overwrites it from isPlaying on every
            // bind.
            playIv.setTag(3);
            view.setTag(this);
        }
    }


}
