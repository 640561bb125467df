/*
 * Lists uploaded videos as rows of item_upload_video, each with a title, a date, an embedded video
 * player and a share button, and runs the sharing flow for a chosen video. getView fills a row
 * from an UploadVideoResp and takes the date from the local video file's last-modified time. It
 * shows a saved thumbnail only if the stored path points to an existing file. Tapping share builds
 * a page link from the video URL's file name and opens a bottom dialog. Each platform choice
 * dismisses the dialog and passes the title and link to startShare, which shares a web page
 * through SocialApi and reports the outcome.
 */
package com.jalsator.cailing.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.tsy.sdk.social.PlatformType;
import com.tsy.sdk.social.SocialApi;
import com.tsy.sdk.social.listener.ShareListener;
import com.tsy.sdk.social.share_media.ShareWebMedia;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.UploadVideoResp;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;
import com.jalsator.cailing.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UploadVideoWorkAdapter extends MyBaseAdapter {
    private static final String TAG = UploadVideoWorkAdapter.class.getSimpleName();
    private List<UploadVideoResp> list;
    private Context context;
    private Activity activity;
    private SocialApi mSocialApi;
    /**
     * Holds the most recently opened share dialog; the dialog's click handlers dismiss whatever
     * dialog this field holds when they run.
     */
    private Dialog shareDialog;

    public UploadVideoWorkAdapter(Activity activity, Context context, @NonNull List<UploadVideoResp> list) {
        super(list);
        this.activity = activity;
        this.list = list;
        this.context = context;
        // Obtained once here and reused for every share made from this adapter.
        mSocialApi = SocialApi.get(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UploadVideoResp uploadVideoResp = list.get(position);
        final String voiceName = uploadVideoResp.getVideoFileName();
        final String fileUrl = uploadVideoResp.getVideoFile();

        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_upload_video, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Log.i(TAG, "getView: " + uploadVideoResp.toString());
        viewHolder.titleTv.setText(voiceName);

        // The date comes from the file named by getVideoFileName() inside
        // Constants.WORK_VIDEO_PATH. If that file does not exist, lastModified() returns 0 and the
        // epoch day is shown, or the day before it in time zones west of UTC.
        String time = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(new File(Constants.WORK_VIDEO_PATH, voiceName).lastModified()));
        viewHolder.time_tv.setText(time);

        viewHolder.jcVideoPlayer.setUp(fileUrl, 0, "");
        // The thumbnail path is read from a BaseSharedPreference built with the name voiceName +
        // "img", under a key of the same text, with an empty string passed as the default.
        BaseSharedPreference imgSp = new BaseSharedPreference(context, voiceName + "img");
        String imgPath = imgSp.getString(voiceName + "img", "");
        // Both checks must pass. Otherwise the thumbnail view is cleared, so a recycled row does
        // not keep another video's image.
        if (GeneralUtils.isNotNullOrZeroLenght(imgPath) && FileUtil.isExists(imgPath)) {
            viewHolder.jcVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(imgPath).into(viewHolder.jcVideoPlayer.thumbImageView);
        } else {
            Glide.with(activity).clear(viewHolder.jcVideoPlayer.thumbImageView);
        }


        // A new listener on every bind captures this row's voiceName and fileUrl, so a recycled
        // row shares the video it now shows.
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the text after the last '/', so ".../work/clip.mp4" gives
                // "clip.mp4". With no '/', lastIndexOf returns -1 and the whole URL is used.
                String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                MyLog.i(TAG, "onClick: " + fileUrl + ", " + name);
                // The name is appended without URL encoding as the file parameter of a fixed share
                // page address.
                String link = "http://www.share-host.example/dubbing/play.htm?file=" + name;
                MyLog.i(TAG, "onClick: " + link);
                shareDialog(voiceName, link);
            }
        });
        return view;
    }

    private void shareDialog(final String voiceName, final String link) {
        // Inflates a fresh share layout on every call and shows it through DialogUIUtils as a
        // bottom dialog. The option views below are looked up in that layout.
        final View rootView = View.inflate(context, R.layout.dialog_share, null);
        shareDialog = DialogUIUtils.showCustomBottomAlert(context, rootView).show();

        LinearLayout qqLayout = ButterKnife.findById(rootView, R.id.qq_layout);
        LinearLayout qzoneLayout = ButterKnife.findById(rootView, R.id.qzone_layout);
        LinearLayout wxLayout = ButterKnife.findById(rootView, R.id.wx_layout);
        LinearLayout wxCLayout = ButterKnife.findById(rootView, R.id.wx_c_layout);
        TextView cancelTv = ButterKnife.findById(rootView, R.id.cancel_tv);

        // Each platform option dismisses the dialog and then starts the share with the same title
        // and link but its own PlatformType; cancel only dismisses.
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.QQ);
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.QZONE);

            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.WEIXIN);

            }
        });
        wxCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                startShare(voiceName, link, PlatformType.WEIXIN_CIRCLE);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

    }


    //分享
    private void startShare(String voiceName, String fileUrl, PlatformType platformType) {
        // The fileUrl parameter receives the share page link from getView and becomes the web page
        // URL. voiceName becomes the title, and the description is built from the app name string.
        ShareWebMedia shareMedia = new ShareWebMedia();
        shareMedia.setTitle(voiceName);
        shareMedia.setDescription("来自" + context.getResources().getString(R.string.app_name));
        shareMedia.setWebPageUrl(fileUrl);
        // The thumbnail is the app's side_logo image, decoded afresh for each share.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.side_logo);
        shareMedia.setThumb(bitmap);
        // The share runs with the Activity rather than the stored Context. The listener shows a
        // toast on success or error and only logs on cancel.
        mSocialApi.doShare(activity, platformType, shareMedia, new ShareListener() {
            @Override
            public void onComplete(PlatformType platform_type) {
                ToastUtil.makeText(context, "分享成功");
                MyLog.i("tsy", "share onComplete");
            }

            @Override
            public void onError(PlatformType platform_type, String err_msg) {
                MyLog.i("tsy", "share onError:" + err_msg);
                ToastUtil.makeText(context, "分享失败");
            }

            @Override
            public void onCancel(PlatformType platform_type) {
                MyLog.i("tsy", "share onCancel");
            }
        });
    }

    static class ViewHolder {
        JCVideoPlayerStandard jcVideoPlayer;
        TextView titleTv;
        TextView time_tv;
        ImageView share;

        /**
         * Finds the row's four views once and tags the row with this holder for reuse in getView.
         */
        public ViewHolder(View view) {
            jcVideoPlayer = butterknife.ButterKnife.findById(view, R.id.jc_video);
            titleTv = butterknife.ButterKnife.findById(view, R.id.title_tv);
            time_tv = butterknife.ButterKnife.findById(view, R.id.time_tv);
            share = butterknife.ButterKnife.findById(view, R.id.share);
            view.setTag(this);
        }
    }
}
