/*
 * Shows a numbered grid of ImageAndSubtitleEntry slots in a RecyclerView, where a null entry
 * renders as an add placeholder and a real entry shows its image through Glide. Each bound row has
 * three taps. Edit forwards the position to OnItemEditListener, tapping the image of the last slot
 * calls OnItemWidgetListener, and delete opens a confirm dialog that removes the entry. The list
 * given to the constructor is kept by reference and returned by getImgAndSubtitleList, so removals
 * made here are visible to the caller.
 */
package com.jalsator.cailing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.ImageAndSubtitleEntry;

import java.util.List;

/**
 * 裁剪图片适配器
 */
public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.MyViewHolder> {

    private Context context;
    private List<ImageAndSubtitleEntry> cropImgList;
    private OnItemWidgetListener mOnItemWidgetListener;
    private OnItemEditListener mOnItemEditListener;
    /**
     * The delete dialog currently open; the inner buttons read this field to dismiss it, and each
     * delete tap overwrites it.
     */
    private Dialog delDialog;


    public ImgAdapter(Context context, List<ImageAndSubtitleEntry> cropImgList) {
        this.context = context;
        this.cropImgList = cropImgList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Marks the holder as not recyclable, so RecyclerView does not place it in the shared pool
        // for reuse at another position.
        holder.setIsRecyclable(false);

        // Numbers are 1-based and zero-padded to two digits: position 0 shows 01, position 8 shows
        // 09 and position 9 shows 10.
        if (position + 1 < 10) {
            holder.numTv.setText("0" + (position + 1));
        } else {
            holder.numTv.setText((position + 1) + "");
        }

        ImageAndSubtitleEntry imageAndSubtitleEntry = cropImgList.get(position);
        // A null entry marks an empty slot; its delete and edit buttons are hidden so only the
        // placeholder image can be tapped.
        if (imageAndSubtitleEntry == null) {
            //图片不存在，显示加号图片
            holder.iv.setImageResource(R.mipmap.add_img2);
            holder.delTv.setVisibility(View.GONE);
            holder.editTv.setVisibility(View.GONE);
        } else {
            String imgPath = imageAndSubtitleEntry.getImgPath();

            //用Glide显示居中裁剪的图片
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(context)
                    .load(imgPath)
                    .apply(options)
                    .into(holder.iv);
        }


        //编辑字幕
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemEditListener.onItemEditListener(position);
            }
        });

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the final slot responds; e.g. with 4 entries only position 3 calls the
                // widget listener.
                if (position == cropImgList.size() - 1) {
                    mOnItemWidgetListener.onItemWidgetListener();
                }
            }
        });

        //删除
        holder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View vv = View.inflate(context, R.layout.dialog_exit_login, null);
                delDialog = DialogUIUtils
                        .showCustomAlert(context, vv, Gravity.CENTER).show();

                TextView hint_tv = ButterKnife.findById(vv, R.id.exit_hint_tv);
                TextView exit_login_btn = ButterKnife.findById(vv, R.id.exit_login_btn);
                TextView cancel_exit_btn = ButterKnife.findById(vv, R.id.cancel_exit_btn);

                hint_tv.setText("是否删除？");
                exit_login_btn.setText("删除");

                exit_login_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing shifts later entries down by one. notifyDataSetChanged rebinds
                        // every visible row so their captured positions, numbers and listeners
                        // match the new indices.
                        cropImgList.remove(position);
                        notifyDataSetChanged();
                        delDialog.dismiss();
                    }
                });
                cancel_exit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delDialog.dismiss();
                    }
                });

            }
        });

    }

    public List<ImageAndSubtitleEntry> getImgAndSubtitleList() {
        return cropImgList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cropImgList == null ? 0 : cropImgList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView delTv, editTv, numTv;
        public MyViewHolder(View v) {
            super(v);
            iv = ButterKnife.findById(v, R.id.iv);
            numTv = ButterKnife.findById(v, R.id.num_tv);
            editTv = ButterKnife.findById(v, R.id.edit_tv);
            delTv = ButterKnife.findById(v, R.id.del_tv);
        }
    }

    public interface OnItemWidgetListener {
        void onItemWidgetListener();
    }

    public void setOnItemWidgetListener(OnItemWidgetListener onItemWidgetListener) {
        mOnItemWidgetListener = onItemWidgetListener;
    }

    public interface OnItemEditListener {
        void onItemEditListener(int postion);
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener) {
        mOnItemEditListener = onItemEditListener;
    }

}
