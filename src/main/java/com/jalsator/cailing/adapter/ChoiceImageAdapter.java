/*
 * Shows the chosen images followed by one footer cell that asks for more. Positions below the list
 * size are image cells. Glide loads each from its entry's path with the memory cache skipped, and
 * a null entry shows a placeholder with no edit or delete button. Edit taps and footer taps go to
 * listeners set through setOnItemEditListener and setOnItemWidgetListener, which need to be set
 * before such taps. Delete confirms in a dialog, then removes the entry from the caller's list.
 */
package com.jalsator.cailing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.ImageAndSubtitleEntry;

import java.util.List;

public class ChoiceImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int ITEM_BODY = 1;
    private static final int ITEM_FOOT = 2;
    /**
     * Number of footer cells appended after the images. With 1, a list of 3 images gives 4 items,
     * the last being the footer.
     */
    private int footViewCount = 1;
    private Context context;
    private List<ImageAndSubtitleEntry> cropImgList;
    private OnItemEditListener mOnItemEditListener;
    private OnItemWidgetListener mOnItemWidgetListener;
    private Dialog delDialog;

    public ChoiceImageAdapter(Context context, List<ImageAndSubtitleEntry> cropImgList) {
        this.context = context;
        this.cropImgList = cropImgList;
    }

    /**
     * For callers that changed the shared list themselves and need every cell rebound.
     */
    public void setNotifyDataChanged(){
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type comes from getItemViewType, so the footer layout is used only past the
        // last image.
        if (viewType == ITEM_FOOT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer_img, viewGroup, false);
            holder = new ChoiceImageAdapter.FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img, viewGroup, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChoiceImageAdapter.FooterViewHolder) {
            ((FooterViewHolder) holder).footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemWidgetListener.onItemWidgetListener();
                }
            });
        } else if (holder instanceof MyViewHolder) {
            // Image holders are marked not recyclable, so a holder bound here keeps its image and
            // listeners and is never handed to another position.
            holder.setIsRecyclable(false);
            ImageAndSubtitleEntry imageAndSubtitleEntry = cropImgList.get(position);
            // A null entry marks an empty slot. It shows the add placeholder and hides the edit
            // and delete buttons.
            if (imageAndSubtitleEntry == null) {
                ((MyViewHolder) holder).iv.setImageResource(R.mipmap.add_img2);
                ((MyViewHolder) holder).delTv.setVisibility(View.GONE);
                ((MyViewHolder) holder).editTv.setVisibility(View.GONE);
            } else {
                Log.i("MyAdapter", "onImageEditEvent: " + imageAndSubtitleEntry.getImgPath());
                String imgPath = imageAndSubtitleEntry.getImgPath();
                // Centre-cropped. Skipping Glide's memory cache means the image is decoded from
                // the path again rather than reused from memory.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true);

                Glide.with(context).load(imgPath).apply(requestOptions).into(((MyViewHolder) holder).iv);
            }
            ((MyViewHolder) holder).editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, the entry's index in the list.
                    mOnItemEditListener.onItemEditListener(position);
                }
            });
            ((MyViewHolder) holder).delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View delView = View.inflate(context, R.layout.dialog_exit_login, null);
                    delDialog = DialogUIUtils.showCustomAlert(context, delView, Gravity.CENTER).show();
                    TextView titleTv = ButterKnife.findById(delView, R.id.exit_hint_tv);
                    TextView exitLoginBtn = ButterKnife.findById(delView, R.id.exit_login_btn);
                    TextView cancelExitBtn = ButterKnife.findById(delView, R.id.cancel_exit_btn);
                    titleTv.setText("是否删除？");
                    exitLoginBtn.setText("删除");
                    exitLoginBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry at the bind-time position from the caller's list
                            // and rebinds every cell. No file is touched.
                            cropImgList.remove(position);//只是删除界面
                            notifyDataSetChanged();
                            delDialog.dismiss();
                        }
                    });
                    cancelExitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the footer alone. Otherwise the footer follows the images, so 2
        // images give 3 items.
        return cropImgList == null ? footViewCount : cropImgList.size() + footViewCount;
    }

    @Override
    public int getItemViewType(int position) {
        //position 超出图片数量时为 FootView
        return isFootView(position) ? ITEM_FOOT : ITEM_BODY;
    }

    public boolean isFootView(int position) {
        // With footViewCount at 0 there is never a footer. Otherwise any position at or past the
        // list size is the footer, so a size of 2 makes position 2 the footer.
        return footViewCount != 0 && (cropImgList == null || position >= cropImgList.size());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holder for an image cell: the picture plus its edit and delete buttons.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView editTv;
        ImageView delTv;

        public MyViewHolder(View v) {
            super(v);
            iv = ButterKnife.findById(v, R.id.iv);
            editTv = ButterKnife.findById(v, R.id.edit_tv);
            delTv = ButterKnife.findById(v, R.id.del_tv);
        }
    }

    /**
     * Holder for the trailing cell whose layout forwards taps to the widget listener.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            footerLayout = ButterKnife.findById(view, R.id.footer_layout);
        }
    }

    public void setOnItemWidgetListener(OnItemWidgetListener listener) {
        mOnItemWidgetListener = listener;
    }

    public void setOnItemEditListener(OnItemEditListener listener) {
        mOnItemEditListener = listener;
    }

    /**
     * Receives the list index of the image whose edit button was tapped.
     */
    public interface OnItemEditListener {
        void onItemEditListener(int position);
    }

    /**
     * Called with no arguments when the footer cell is tapped.
     */
    public interface OnItemWidgetListener {
        void onItemWidgetListener();
    }
}
