package com.jalsator.cailing.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.util.OkhttpManager;
import com.jalsator.cailing.util.ReqCallBack;
import com.jalsator.cailing.util.Utils;

import java.io.File;

/**
 * Menu of a home ring row (tabs 推荐 and 铃声): downloads the ring into CROP_PATH and sets it as the
 * phone's call ringtone, SMS tone or alarm. type is the home tab; both tabs offer the same three.
 */
public class HomePop extends PopupWindow implements View.OnClickListener {
    private Context context;
    private MusicModel musicModel;

    public HomePop(Context context, MusicModel musicModel, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_home, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.musicModel = musicModel;
        setOutsideTouchable(true);
        // Needed for an outside tap to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        view.findViewById(R.id.pop_call_tv).setOnClickListener(this);
        view.findViewById(R.id.pop_sms_tv).setOnClickListener(this);
        view.findViewById(R.id.pop_alarm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The kinds are RingtoneManager's TYPE_RINGTONE, TYPE_NOTIFICATION and TYPE_ALARM.
        final int kind = v.getId() == R.id.pop_call_tv ? 1 : v.getId() == R.id.pop_sms_tv ? 2 : 4;
        String url = Host.url("http://203.0.113.10:8054/") + musicModel.getFilepath();
        // Only the last path segment of the name is used, so the file stays inside CROP_PATH.
        String destFileDir = Constants.CROP_PATH + File.separator + new File(musicModel.getFilename()).getName() + ".mp3";
        OkhttpManager.getInstance(context).downLoadFile(url, destFileDir, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Utils.setRing(context, kind, result.toString(), musicModel.getFilename());
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("pop", errorMsg);
            }
        });
    }
}
