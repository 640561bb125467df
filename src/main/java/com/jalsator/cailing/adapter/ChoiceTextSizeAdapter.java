/*
 * Shows a fixed set of text sizes as a clickable list and reports the size picked. The constructor
 * fills the list. Each bound row shows its size and carries it as the row view's tag. The adapter
 * itself handles clicks on every row, reading the tag back and passing it to the listener.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.cailing.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTextSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    final private List<Integer> textSizeList;
    private ChoiceTextSizeAdapter.OnItemClickListener mOnItemClickListener = null;
    private Context context;

    public ChoiceTextSizeAdapter(Context context) {
        this.context = context;
        textSizeList = new ArrayList<>();
        // Seven sizes, 18 to 30 in steps of 2; the list never changes after construction.
        textSizeList.add(18);
        textSizeList.add(20);
        textSizeList.add(22);
        textSizeList.add(24);
        textSizeList.add(26);
        textSizeList.add(28);
        textSizeList.add(30);
    }

    @Override
    public int getItemCount() {
        return textSizeList == null ? 0 : textSizeList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_color, parent, false);
        inflate.setOnClickListener(this);
        return new SizeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((SizeViewHolder) holder).sizeTv.setText("" + String.valueOf(textSizeList.get(position)));
        // The tag is the size value, which onClick reads back.
        holder.itemView.setTag(textSizeList.get(position));
    }

    public void setOnItemClickListener(ChoiceTextSizeAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The second argument is the size from the tag, not the row index, so tapping the third
        // row passes 22. The listener must be set first, or this throws.
        mOnItemClickListener.onItemClick(v, (int) v.getTag());
    }

    class SizeViewHolder extends RecyclerView.ViewHolder {
        TextView sizeTv;

        public SizeViewHolder(View itemView) {
            super(itemView);
            sizeTv = (TextView) itemView.findViewById(R.id.subtitle_size_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
