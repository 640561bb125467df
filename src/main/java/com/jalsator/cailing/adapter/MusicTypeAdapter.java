/*
 * Shows music categories as a RecyclerView strip of image-and-text items, with the category at
 * position p drawn with imgs[p] and the selected one highlighted. Every item view shares this
 * adapter as its click listener. onBindViewHolder tags each view with its position, so onClick can
 * report that position to OnItemClickListener and record it as the selected index.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MusicTypeAdapter extends RecyclerView.Adapter<MusicTypeAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private OnItemClickListener mItemClickListener;
    private List<String> musicTypes = new ArrayList<>();
    /**
     * Indexed directly by position, so musicTypes may hold at most 18 entries; the icon sequence
     * repeats after the ninth.
     */
    private int imgs[] = {
            R.mipmap.music_type02, R.mipmap.music_type03, R.mipmap.music_type04, R.mipmap.music_type05,
            R.mipmap.music_type10, R.mipmap.music_type06, R.mipmap.music_type07, R.mipmap.music_type08,
            R.mipmap.music_type09, R.mipmap.music_type02, R.mipmap.music_type03, R.mipmap.music_type04,
            R.mipmap.music_type05, R.mipmap.music_type10, R.mipmap.music_type06, R.mipmap.music_type07,
            R.mipmap.music_type08, R.mipmap.music_type09};
    /**
     * 15 dp converted to pixels, used for every item margin.
     */
    private int wid = 0;
    /**
     * Selected index, starting at 0 so the first category is highlighted. onBindViewHolder's
     * parameter shadows it, hence this.position there.
     */
    private int position = 0;

    public MusicTypeAdapter(Context context) {
        this.context = context;
        wid = Utils.diptopx(context, 15);
    }

    public void setMusicTypes(List<String> musicTypes) {
        this.musicTypes = musicTypes;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_type, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.itemView.setTag(position);
        myViewHolder.music_type_text.setText(musicTypes.get(position));
        myViewHolder.music_type_img.setImageResource(imgs[position]);

        // Clears any highlight left on a recycled holder before applying it to the selected
        // position only.
        myViewHolder.music_type_text.setBackground(null);
        if (position == this.position) {
            myViewHolder.music_type_text.setBackgroundResource(R.drawable.music_text_bg);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.music_type_layout.getLayoutParams();

        // Every item gets left, top and bottom margins, and only the last adds a right margin so
        // the strip has equal space at both ends. For example, with 5 categories only position 4
        // gets all four.
        if (position == musicTypes.size() - 1) {
            layoutParams.setMargins(wid, wid, wid, wid);
        } else {
            layoutParams.setMargins(wid, wid, 0, wid);
        }
        myViewHolder.music_type_layout.setLayoutParams(layoutParams);


    }

    @Override
    public int getItemCount() {
        return musicTypes.size();
    }

    /**
     * RecyclerView被点击的Item时，将该Item的位置返回给调用者
     */
    @Override
    public void onClick(View v) {
        // Selection is only recorded when a listener is set. No notify call follows, so the
        // highlight moves only when items are next rebound.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((int) v.getTag());
            position = (int) v.getTag();
        }
    }

    /**
     * 给RecyclerView的Item添加点击事件，以回调方式将点击位置返回给调用者
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView music_type_img;
        TextView music_type_text;
        RelativeLayout music_type_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            music_type_img = (ImageView) itemView.findViewById(R.id.music_type_img);
            music_type_text = (TextView) itemView.findViewById(R.id.music_type_text);
            music_type_layout = (RelativeLayout) itemView.findViewById(R.id.music_type_layout);
        }
    }


    /**
     * 布局里面 这种不能加点击事件，所以要用到setOnClickListener接口
     */
    public interface OnItemClickListener {
        /**
         * 返回被点击Item的位置
         */
        public void onItemClick(int position);
    }


}
