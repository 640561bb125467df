/*
 * Binds the user's saved audio works to list rows, showing a title, a modification date and five
 * actions. Each work is a file in Constants.WORK_PATH named by the entry's work name. Delete
 * confirms in a dialog, then drops the entry and its file. Play toggles a state kept in the play
 * button's tag and reports it to the ItemClickListener. Ring opens the setting or clipping screen
 * depending on the file's length. Call makes the file the default ringtone through setVoice. Share
 * sends the file through a chooser.
 */
package com.jalsator.cailing.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.MyWorkEntry;
import com.jalsator.cailing.fragment.mine.ClippingMusicActivity;
import com.jalsator.cailing.fragment.mine.SetCailingActivity;
import com.jalsator.cailing.listener.ItemClickListener;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AudioWorkAdapter extends MyBaseAdapter {
    private Context context;
    private Activity activity;
    private List<MyWorkEntry> list;
    /**
     * Holds the most recent delete dialog so its confirm and cancel handlers can dismiss it.
     * Opening another dialog overwrites it.
     */
    private Dialog delDialog;
    private ItemClickListener itemPlayClickListener;

    public AudioWorkAdapter(Activity activity, Context context, @NonNull List<MyWorkEntry> list, ItemClickListener itemClickListener) {
        // The same list instance is also handed to MyBaseAdapter's constructor. setList later
        // replaces only this class's field.
        super(list);
        this.activity = activity;
        this.list = list;
        this.context = context;
        this.itemPlayClickListener = itemClickListener;
    }

    public void setList(List<MyWorkEntry> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The work name is also the file name inside Constants.WORK_PATH, so the date and every
        // action below are built from it.
        MyWorkEntry myWorkEntry = list.get(position);
        final String voiceName = myWorkEntry.getWorkName();
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_audio_work, null);
            // The holder's constructor stores itself as the row's tag and sets the play button's
            // tag to 3. A recycled row therefore gets its holder back from getTag.
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyLog.i("MyWorkAdapter", voiceName);
        // The title drops everything from the last space onward, so "abc 01.mp3" shows "abc". A
        // name with no space, or whose only space is at index 0, is shown whole.
        int index = voiceName.lastIndexOf(' ');
        if (index > 0) {
            holder.titleTv.setText(voiceName.substring(0, index));
        } else holder.titleTv.setText(voiceName);

        // The date is the file's last-modified time. If the file is missing, File.lastModified
        // returns 0 and the epoch day is shown in the local time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(new File(Constants.WORK_PATH, voiceName).lastModified()));
        holder.timeTv.setText(time);

        // Built from the same directory and name as the date lookup above. It is final so the
        // click handlers below can capture it.
        final String voiceLocalPath = Constants.WORK_PATH + File.separator + voiceName;
        holder.delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        // The position is the one captured when this row was bound. The file is
                        // deleted only when the path is non-empty, and the list is redrawn before
                        // the dialog closes.
                        list.remove(position);//只是删除界面
                        if (GeneralUtils.isNotNullOrZeroLenght(voiceLocalPath)) {
                            FileUtil.delFile(voiceLocalPath);//删除本地文件
                        }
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

        // 播放状态：3 为暂停，1 为播放中
        holder.playIv.setImageResource(R.mipmap.play2);
        // The icon follows the entry's status: 1 shows stop, and 3 or any other value shows play.
        // The button's tag, which the click handler reads, is left as it is here.
        if (myWorkEntry.getPlayStatus() == 3) {
            holder.playIv.setImageResource(R.mipmap.play2);
        } else if (myWorkEntry.getPlayStatus() == 1) {
            holder.playIv.setImageResource(R.mipmap.community_stop);
        }

        final ViewHolder finalHolder = holder;
        holder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the current state as an Integer. 3 changes to 1 with the stop
                // icon, and anything else changes to 3 with the play icon. The new value is then
                // passed to the listener with the row's position.
                if (3 == (int) finalHolder.playIv.getTag()) {
                    finalHolder.playIv.setImageResource(R.mipmap.community_stop);
                    finalHolder.playIv.setTag(1);
                } else {
                    finalHolder.playIv.setImageResource(R.mipmap.play2);
                    finalHolder.playIv.setTag(3);
                }
                itemPlayClickListener.onItemPlayClickListener(position, (int) finalHolder.playIv.getTag());
            }
        });

        holder.ringIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MediaPlayer.prepare blocks, so reading the file's duration runs on a new thread
                // instead of the click handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer mMediaPlayer = new MediaPlayer();
                        try {
                            mMediaPlayer.setDataSource(voiceLocalPath);
                            mMediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Duration is truncated to whole seconds: 58999 ms gives 58 and goes
                        // straight to setting (SetCailingActivity takes up to 58), 59000 ms gives 59
                        // and opens the clipping screen.
                        int duration = mMediaPlayer.getDuration() / 1000;

                        if (duration <= 58) {
                            SetCailingActivity.start(activity, voiceLocalPath,false);
                        } else {
                            // Longer files go to the clipping screen with the path, the work name
                            // and the whole-second duration as extras.
                            Intent intent = new Intent(activity, ClippingMusicActivity.class);
                            intent.putExtra("ring_path", voiceLocalPath);
                            intent.putExtra("voiceName", voiceName);
                            intent.putExtra("duration", duration);
                            activity.startActivity(intent);
                        }
                    }
                }).start();
            }
        });

        holder.callIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries to make this file the system default ringtone through setVoice below.
                setVoice(voiceLocalPath);
            }
        });

        MyLog.i("MyWorkAdapter", "voiceLocalPath " + voiceLocalPath);
        holder.deriveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(voiceLocalPath);
                // Shares the file as a file URI in EXTRA_STREAM with any MIME type, offered
                // through a system chooser.
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("*/*");
                textIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(textIntent, "分享"));
            }
        });
        return view;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the path. If there is no row, nothing is
     * set or played. Otherwise the row is flagged as ringtone only and, once the app may write
     * system settings, made the default ringtone and previewed.
     */
    private void setVoice(String voiceLocalPath) {//voiceLocalPath 是要设置为铃声的音频路径
        ContentValues cv = new ContentValues();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(voiceLocalPath);
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{voiceLocalPath}, null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            // The first column of the matched row is read as the numeric id, which is appended to
            // the content URI to address that single audio row.
            String _id = cursor.getString(0);
            cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            cv.put(MediaStore.Audio.Media.IS_ALARM, false);
            cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
            //设置铃声
            context.getContentResolver().update(uri, cv, MediaStore.MediaColumns.DATA + "=?", new String[]{voiceLocalPath});
            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
            // From API 23, writing the default ringtone needs the system write-settings grant.
            // Without it the settings screen is opened (NEW_TASK because context may not be an
            // Activity) and nothing is set or played; the user taps again once it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(context)) {
                    Toast.makeText(context, "设置铃声需允许修改系统设置", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            } else {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            }
            // Plays the newly set ringtone as a preview.
            Ringtone rt = RingtoneManager.getRingtone(context, newUri);
            rt.play();
        }
    }

    /**
     * Looks up each child view once per inflated row and attaches itself as the row's tag. The
     * play button's tag starts at 3, the paused state that the click handler toggles from.
     */
    static class ViewHolder {
        ImageView delIv;
        TextView titleTv;
        TextView nameTv;
        TextView timeTv;
        LinearLayout deriveIv;
        ImageView playIv;
        LinearLayout ringIv;
        LinearLayout callIv;

        public ViewHolder(View view) {
            delIv = ButterKnife.findById(view, R.id.del_iv);
            titleTv = ButterKnife.findById(view, R.id.title_tv);
            nameTv = ButterKnife.findById(view, R.id.voice_name);
            timeTv = ButterKnife.findById(view, R.id.time_tv);
            deriveIv = ButterKnife.findById(view, R.id.derive_iv);
            playIv = ButterKnife.findById(view, R.id.play_iv);
            ringIv = ButterKnife.findById(view, R.id.ring_iv);
            callIv = ButterKnife.findById(view, R.id.call_iv);
            playIv.setTag(3);
            view.setTag(this);
        }
    }
}
