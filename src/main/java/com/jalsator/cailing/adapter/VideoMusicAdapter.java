/*
 * Inflates one item_video_music row per AudioEntry and shows its title; row clicks go to the
 * listener given through setItemOnClickListener, if one is set. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.listener.ItemTouchHelperListener;

import java.util.ArrayList;

/**
 * 本地音乐列表（MusicActivity）：每行显示歌名，点击回调 onItemClick(view, position)
 */
public class VideoMusicAdapter extends RecyclerView.Adapter<VideoMusicAdapter.MyViewHolder> {
    private Context context;
    private final ArrayList<AudioEntry> localAudios;
    private ItemTouchHelperListener listener;

    public VideoMusicAdapter(Context context, ArrayList<AudioEntry> localAudios) {
        this.context = context;
        this.localAudios = localAudios;
    }

    /**
     * Can be set or replaced at any time; clicks read the field when they happen, so rows that are
     * already bound use the new listener.
     */
    public void setItemOnClickListener(ItemTouchHelperListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_music, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.titleTv.setText(localAudios.get(position).title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the row's current position, not the one it was
                    // bound at, so it stays right after moves; it is NO_POSITION (-1) while the
                    // adapter has pending updates.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return localAudios == null ? 0 : localAudios.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        public MyViewHolder(View v) {
            super(v);
            titleTv = (TextView) v.findViewById(R.id.music_title_tv);
        }
    }
}
