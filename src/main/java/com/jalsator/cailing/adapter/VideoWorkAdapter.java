/*
 * Builds one item_video_work row per MyWorkEntry and finds the video file by its name under the
 * work directory. Each row shows the name and the file's last-modified day, sets up its own player
 * with the file's URI, and wires two actions. Share sends the file through the system chooser.
 * Delete asks in a dialog, then removes the entry from the list, deletes the file and refreshes
 * the rows. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.jalsator.cailing.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.MyWorkEntry;
import com.jalsator.cailing.listener.ItemClickListener;
import com.jalsator.cailing.util.FileUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the videos made under Constants.WORK_VIDEO_PATH. Each row plays the file in its own
 * player, and can delete or share it; so the caller's ItemClickListener has nothing to receive.
 */
public class VideoWorkAdapter extends MyBaseAdapter {
    private Context context;
    private Activity activity;
    private List<MyWorkEntry> list;
    /**
     * Holds the delete dialog shown most recently; each delete tap replaces it, and both dialog
     * buttons dismiss whatever it holds.
     */
    private Dialog delDialog;

    public VideoWorkAdapter(Activity activity, Context context, @NonNull List<MyWorkEntry> list, ItemClickListener itemClickListener) {
        super(list);
        this.activity = activity;
        // This is the same list object the base class counts, so removing from it here changes
        // getCount too.
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final String videoName = list.get(position).getWorkName();
        ViewHolder holder;
        // A new row gets a ViewHolder, which tags itself onto the view; a recycled row gets its
        // holder back from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_work, null);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final File videoFile = new File(Constants.WORK_VIDEO_PATH, videoName);
        holder.titleTv.setText(videoName);
        // A missing file has lastModified 0, so its row shows the day of the epoch in the device's
        // time zone.
        holder.timeTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(videoFile.lastModified())));
        // 播放由行内的播放器完成；file:// 地址让播放器知道是本地文件（不弹非 WiFi 提示）
        holder.jcVideoPlayer.setUp(Uri.fromFile(videoFile).toString(), 0, "");

        holder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout confirmation layout is reused, with its title and confirm button text
                // replaced for deletion.
                View delView = View.inflate(context, R.layout.dialog_exit_login, null);
                delDialog = DialogUIUtils.showCustomAlert(context, delView, Gravity.CENTER).show();
                TextView titleTv = ButterKnife.findById(delView, R.id.exit_hint_tv);
                TextView exitLoginBtn = ButterKnife.findById(delView, R.id.exit_login_btn);
                TextView cancelExitBtn = ButterKnife.findById(delView, R.id.cancel_exit_btn);
                titleTv.setText("是否删除？");
                exitLoginBtn.setText("删除");
                exitLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured when this row was bound; the list is
                        // redrawn right after, so the remaining rows are rebound with their new
                        // positions.
                        list.remove(position);
                        FileUtil.delFile(videoFile.getAbsolutePath());//删除本地文件
                        notifyDataSetChanged();
                        delDialog.dismiss();
                    }
                });
                cancelExitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delDialog.dismiss();
                    }
                });
            }
        });

        holder.shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                // The chooser lets the user pick the receiving app; it is started from the
                // activity passed in, not from context.
                activity.startActivity(Intent.createChooser(shareIntent, "分享"));
            }
        });
        return view;
    }

    /**
     * Holds the five views of one row so that recycled rows skip the findById lookups.
     */
    static class ViewHolder {
        JCVideoPlayerStandard jcVideoPlayer;
        TextView titleTv;
        TextView timeTv;
        TextView shareTv;
        TextView delTv;

        public ViewHolder(View view) {
            jcVideoPlayer = ButterKnife.findById(view, R.id.jc_video);
            titleTv = ButterKnife.findById(view, R.id.title_tv);
            timeTv = ButterKnife.findById(view, R.id.time_tv);
            shareTv = ButterKnife.findById(view, R.id.share_tv);
            delTv = ButterKnife.findById(view, R.id.del_tv);
            view.setTag(this);
        }
    }
}
