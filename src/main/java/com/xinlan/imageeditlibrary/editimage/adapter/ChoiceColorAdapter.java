/*
 * Adapts a list of resource ids into colour cells, painting each cell's ImageView background from
 * the id at its position. The adapter itself is the click listener for every cell.
 * onBindViewHolder stores the position in the item view's tag, and onClick reads it back and
 * passes the view and position to the listener set through setOnItemClickListener.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.R;

import java.util.List;

public class ChoiceColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final List<Integer> colorIds;

    private OnItemClickListener mOnItemClickListener = null;

    public ChoiceColorAdapter(List<Integer> colorIds) {
        this.colorIds = colorIds;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return colorIds == null ? 0 : colorIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_panel, parent, false);
        //将创建的View注册点击事件
        v.setOnClickListener(this);
        RecyclerView.ViewHolder colorViewHolder = new ColorViewHolder(v);
        return colorViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ColorViewHolder) holder).colorPanelView.setBackgroundResource(colorIds.get(position));
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        //使用getTag方法获取position
        mOnItemClickListener.onItemClick(v, (int) v.getTag());
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorPanelView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorPanelView = (ImageView) itemView.findViewById(R.id.color_panel_view);
        }
    }
}
