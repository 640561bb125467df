/*
 * Builds one card per anchor for a ViewPager, filling in the message, the name, an image loaded by
 * Glide from its URL and a play or stop icon chosen by the item's status. Tapping the icon flips
 * that status: starting one item first sets every item to 0, then marks the tapped one 1, tells
 * the hosting CaseActivity to refresh it and calls the onMediaPlayer callback; stopping sets it
 * back to 0 and asks the activity to release memory. The context must be a CaseActivity, and
 * setList must be called before the pager asks for getCount. setStop resets any playing items from
 * outside.
 */
package com.jalsator.cailing.realperson.fcuntion.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.fcuntion.CaseActivity;
import com.jalsator.cailing.realperson.model.AnchorModel;
import com.jalsator.cailing.realperson.util.Utils;

import java.util.List;

/**
 * 主播  ViewPager  适配器
 */
public class ViewPagerCardAdapter extends PagerAdapter {

    private Context context;
    private List<AnchorModel> list;

    public ViewPagerCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * 初始化数据
     **/
    public void setList(List<AnchorModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the list given to setList, so a null list here throws before any page is built.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so a plain identity
        // check pairs each page with its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached to the container only at the end of this
        // method.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_case_item, null);
        ImageView case_item_iv = view.findViewById(R.id.case_item_iv);
        TextView case_item_text = view.findViewById(R.id.case_item_text);
        TextView case_item_name = view.findViewById(R.id.case_item_name);
        final ImageView case_item_play = view.findViewById(R.id.case_item_play);
        try {
            case_item_text.setText(list.get(position).getMessage());
            case_item_name.setText(list.get(position).getName());
            //直接加载url
            Glide.with(context).load(list.get(position).getImg_url()).into(case_item_iv);
            // Status 0 shows the play icon and 1 the stop icon; any other value keeps the layout's
            // default image.
            if (list.get(position).getStatus() == 0) {
                case_item_play.setImageResource(R.mipmap.icon_play);
            } else if (list.get(position).getStatus() == 1) {
                case_item_play.setImageResource(R.mipmap.icon_stop);
            }
            case_item_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while Utils.backDouble(1000) returns true.
                    if (!Utils.backDouble(1000)) {
                        if (list.get(position).getStatus() == 0) {//播放
                            // Keeps at most one item playing: if item 1 is at 1 and item 3 is
                            // tapped, every item goes to 0 and then item 3 goes to 1; only the
                            // tapped position is reported to the activity.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setStatus(0);
                            }
                            list.get(position).setStatus(1);
                            ((CaseActivity) context).notifyDataSetChanged(position);
                            // setOnMediaPlayer must have been called before the first play tap
                            // reaches this line.
                            onMediaPlayer.setPlay(position);
                        } else {//停止
                            list.get(position).setStatus(0);
                            ((CaseActivity) context).notifyDataSetChanged(position);
                            ((CaseActivity) context).releaseMemory();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A binding error, such as a position past the end of the list, is only printed and
            // the view is still added below.
            e.printStackTrace();
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    /**
     * 改变数据状态，并通知数据改变
     **/
    public void setStop() {
        // Only items whose status was not already 0 are reset and reported to the activity, one
        // call per changed position.
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() != 0) {
                    list.get(i).setStatus(0);//状态置为停止;
                    ((CaseActivity) context).notifyDataSetChanged(i);//通知适配器数据改变
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     ///////////////////////////////////////以下接口//////////////////////////////////////////////
     */
    ViewPagerCardAdapter.onMediaPlayer onMediaPlayer;

    public void setOnMediaPlayer(ViewPagerCardAdapter.onMediaPlayer onMediaPlayer) {
        this.onMediaPlayer = onMediaPlayer;
    }

    /**
     * 播放接口
     **/
    public interface onMediaPlayer {
        /**
         * Receives the position of the item that has just been switched to playing.
         */
        void setPlay(int position);
    }
}
