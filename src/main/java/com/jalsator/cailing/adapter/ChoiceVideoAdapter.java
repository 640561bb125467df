/*
 * Lists picked local videos in a RecyclerView, one row per LocalMedia followed by a single footer
 * row, and hands each user action to listeners set from outside. Each body row shows a thumbnail
 * that Glide loads from the video's file path, a number built from its position, and edit and
 * delete controls. Edit clicks go straight to the edit listener with the row position. Delete
 * clicks open a confirmation dialog whose confirm button calls the delete listener. The footer
 * click goes to the widget listener, and the caller edits the shared list and then calls
 * setNotifyDataChanged.
 */
package com.jalsator.cailing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalsator.cailing.R;

import java.io.File;
import java.util.List;

public class ChoiceVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int ITEM_BODY = 1;
    private static final int ITEM_FOOT = 2;
    /**
     * Number of footer rows after the videos; with 0, no position counts as a footer and
     * getItemCount adds nothing.
     */
    private int footViewCount = 1;
    private List<LocalMedia> videoList;
    /**
     * Holds the dialog from the latest delete click; its buttons dismiss whatever this field holds
     * when they are tapped.
     */
    private Dialog delDialog;
    private Context context;

    public ChoiceVideoAdapter(Context context, List<LocalMedia> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    /**
     * Rebinds every row; call it after adding or removing videos in the list passed to the
     * constructor.
     */
    public void setNotifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        // Both layouts are inflated without attaching to the parent; the footer uses the adapter's
        // context, the body the parent's.
        if (viewType == ITEM_FOOT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, viewGroup, false);
            myViewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
            myViewHolder = new MyViewHolder(view);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The widget listener must be set before the footer is tapped, or this click
                    // throws.
                    mOnItemWidgetListener.onItemWidgetListener();
                }
            });
        } else if (holder instanceof MyViewHolder) {
            // Video rows are never recycled, so each holder keeps the position it was bound with.
            // The handlers below capture it.
            holder.setIsRecyclable(false);
            // Row labels are 1-based with a literal leading zero, so position 0 shows 01 and
            // position 11 shows 012.
            final int index = position + 1;
            ((MyViewHolder) holder).numTv.setText("0" + index);

            LocalMedia video = videoList.get(position);
            String videoPath = video.getPath();
            // Glide loads the video file through a file Uri into the row's image view; the path is
            // taken from the LocalMedia and must not be null, or creating the File throws.
            Glide.with(context).load(Uri.fromFile(new File(videoPath))).into(((MyViewHolder) holder).videoIv);
            ((MyViewHolder) holder).editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit clicks pass the row position, which is also the list index, with no
                    // confirmation.
                    mOnItemEditListener.onItemEditListener(position);
                }
            });

            ((MyViewHolder) holder).delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog is built on every delete click from a generic two-button
                    // layout; its hint and confirm labels are replaced with a delete prompt.
                    final View view = View.inflate(context, R.layout.dialog_exit_login, null);
                    delDialog = DialogUIUtils.showCustomAlert(context, view, Gravity.CENTER).show();

                    TextView hintTv = ButterKnife.findById(view, R.id.exit_hint_tv);
                    TextView exitBtn = ButterKnife.findById(view, R.id.exit_login_btn);
                    TextView cancelExitBtn = ButterKnife.findById(view, R.id.cancel_exit_btn);

                    hintTv.setText("是否删除？");
                    exitBtn.setText("删除");


                    exitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemDelListener.onItemDelListener(position);
                            // The listener gets the list position, like the edit listener, and is
                            // called before the dialog is dismissed. It must have been set, or this
                            // click throws.
                            delDialog.dismiss();
                        }
                    });
                    //取消删除
                    cancelExitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling only closes the dialog and leaves the list unchanged.
                            delDialog.dismiss();
                        }
                    });
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // 4 videos give 5 rows; a null list gives only the footer.
        return videoList == null ? footViewCount : videoList.size() + footViewCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFootView(position)) {
            return ITEM_FOOT;
        }
        return ITEM_BODY;
    }

    public boolean isFootView(int position) {
        // Every position from the list size upward is the footer. With 2 videos, position 2 is the
        // footer; with a null list, position 0 is.
        return footViewCount != 0 && (videoList == null || position >= videoList.size());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Body row holder with the thumbnail, the number and the edit and delete text controls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView videoIv;
        TextView numTv;
        TextView editTv;
        TextView delTv;

        public MyViewHolder(View v) {
            super(v);
            videoIv = ButterKnife.findById(v, R.id.vv_video);
            numTv = ButterKnife.findById(v, R.id.num_tv);
            editTv = ButterKnife.findById(v, R.id.edit_tv);
            delTv = ButterKnife.findById(v, R.id.del_tv);
        }
    }

    /**
     * Footer holder; only its outer layout gets a click handler.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            footerLayout = ButterKnife.findById(view, R.id.footer_layout);
        }
    }

    /**
     * 控件点击的接口回调,widget
     */
    private ChoiceVideoAdapter.OnItemWidgetListener mOnItemWidgetListener;

    public void setOnItemWidgetListener(ChoiceVideoAdapter.OnItemWidgetListener onItemWidgetListener) {
        mOnItemWidgetListener = onItemWidgetListener;
    }

    public interface OnItemWidgetListener {
        void onItemWidgetListener();
    }

    /**
     * 控件点击的接口回调,editer
     */
    private ChoiceVideoAdapter.OnItemEditListener mOnItemEditListener;

    public void setOnItemEditListener(ChoiceVideoAdapter.OnItemEditListener onItemEditListener) {
        mOnItemEditListener = onItemEditListener;
    }

    public interface OnItemEditListener {
        void onItemEditListener(int position);
    }

    /**
     * 控件点击的接口回调,deleter
     */
    private ChoiceVideoAdapter.OnItemDelListener mOnItemDelListener;

    public void setOnItemDelListener(ChoiceVideoAdapter.OnItemDelListener onItemDelListener) {
        mOnItemDelListener = onItemDelListener;
    }

    public interface OnItemDelListener {
        void onItemDelListener(int position);
    }
}
