/*
 * Binds MusicModel rows to a ListView: each row shows the file name, a play button or loading
 * animation chosen by play status, and either a menu button or a set-tone text chosen by type.
 * setList swaps data and type together and redraws, and getView rebuilds every row state and
 * attaches fresh click handlers. Play taps go by position to the OnPlayClick from setOnPlayClick,
 * and menu taps open a HomePop. Set-tone taps download the file into Constants.CROP_PATH and pass
 * the result to Utils.setRing.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.cailing.MyApplication;
import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.entry.MusicModel;
import com.jalsator.cailing.util.OkhttpManager;
import com.jalsator.cailing.util.ReqCallBack;
import com.jalsator.cailing.util.Utils;
import com.jalsator.cailing.view.FrameAnimationImageView;
import com.jalsator.cailing.widget.HomePop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setList; setList replaces this reference rather
     * than copying into it.
     */
    private List<MusicModel> list = new ArrayList<MusicModel>();
    private Context context;
    /**
     * Values above 1 show the set-tone text instead of the menu button, and only 2 and 3 set a
     * tone after download. Defaults to 0.
     */
    private int type = 0;
    private HomePop homePop;

    public HomeAdapter(Context context){
        this.context = context;
    }

    /**
     * Data and type change together because getView reads type for every row; notifyDataSetChanged
     * makes the ListView redraw the visible rows.
     */
    public void setList(List<MusicModel> list, int type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its previous icons, visibilities and listeners, so every state
        // below is set again on each bind.
        if(convertView == null){
            convertView = Utils.LoadXmlView(context, R.layout.list_item_home);
        }
        // An exception while binding is printed and the row is returned as far as it got, so one
        // bad model does not stop the list from drawing.
        try {
            final MusicModel musicModel = list.get(position);
            final ImageView item_home_play = (ImageView) Utils.getListViewHolder(convertView, R.id.item_home_play);
            TextView item_home_tv = (TextView) Utils.getListViewHolder(convertView, R.id.item_home_tv);
            final TextView item_home_ling = (TextView) Utils.getListViewHolder(convertView, R.id.item_home_ling);
            final ImageView item_home_other = (ImageView) Utils.getListViewHolder(convertView, R.id.item_home_other);
            FrameAnimationImageView load_iv = (FrameAnimationImageView) Utils.getListViewHolder(convertView, R.id.load_iv);

            // Example: type 2 or 3 shows item_home_ling and hides item_home_other; type 0 or 1
            // does the reverse.
            if(type > 1){
                item_home_ling.setVisibility(View.VISIBLE);
                item_home_other.setVisibility(View.GONE);
            }else {
                item_home_ling.setVisibility(View.GONE);
                item_home_other.setVisibility(View.VISIBLE);
            }
            item_home_tv.setText(musicModel.getFilename());
            // Default icon, button shown and animation hidden first. Then 1 means playing, 3 paused
            // and 4 loading; loading swaps the button for the animation.
            item_home_play.setImageResource(R.mipmap.icon_home_paly);
            item_home_play.setVisibility(View.VISIBLE);
            load_iv.setVisibility(View.GONE);
            if(musicModel.getPlayStatus() == 1){
                //播放中
                item_home_play.setImageResource(R.mipmap.icon_home_stop);
                item_home_play.setVisibility(View.VISIBLE);
                load_iv.setVisibility(View.GONE);
            }else if(musicModel.getPlayStatus() == 3){
                //播放暂停
                item_home_play.setImageResource(R.mipmap.icon_home_paly);
                item_home_play.setVisibility(View.VISIBLE);
                load_iv.setVisibility(View.GONE);
            }else if(musicModel.getPlayStatus() == 4){
                //加载中
                item_home_play.setVisibility(View.GONE);
                load_iv.setVisibility(View.VISIBLE);
            }

            // position is captured at bind, and each bind attaches a new listener, so a recycled
            // row reports its current position.
            item_home_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from the callback, including when no listener was set, is
                        // printed rather than thrown out of the click.
                        onPlayClick.musicMediaPlayer(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            item_home_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A new popup is built on each tap from this row's model and the current
                        // type, and shown below the menu button.
                        homePop = new HomePop(context,musicModel,type);
                        homePop.showAsDropDown(item_home_other);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            item_home_ling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final String url = Host.url("http://203.0.113.10:8054/") + musicModel.getFilepath();
                        // Example: filename song gives CROP_PATH/song.mp3.
                        String destFileDir = Constants.CROP_PATH + File.separator + musicModel.getFilename()+".mp3";
                        // Stops before downloading when the name resolves outside CROP_PATH. For
                        // example, filename ../x yields a path in CROP_PATH's parent, which fails
                        // the check and is logged.
                        if (!isInsideDir(Constants.CROP_PATH + File.separator, destFileDir)) {
                            Log.e("pop", "invalid file name: " + musicModel.getFilename());
                            return;
                        }
                        // The shared OkhttpManager, built on the application context, receives the
                        // URL and target path. Its callback sets the tone on success and logs the
                        // message on failure.
                        OkhttpManager.getInstance(MyApplication.getContext()).downLoadFile(url,
                                destFileDir, new ReqCallBack<Object>() {
                                    @Override
                                    public void onReqSuccess(Object result) {
                                        //设置铃声
                                        try {
                                            // Type 2 (短信) sets the SMS tone (kind 2, RingtoneManager
                                            // TYPE_NOTIFICATION) and type 3 (闹铃) the alarm (kind 4,
                                            // TYPE_ALARM). Other types download the file but set nothing.
                                            if(type == 2){
                                                //短信
                                                Utils.setRing(context, RingtoneManager.TYPE_NOTIFICATION, result.toString(),musicModel.getFilename());
                                            }else if(type == 3){
                                                //闹铃
                                                Utils.setRing(context, RingtoneManager.TYPE_ALARM, result.toString(),musicModel.getFilename());
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onReqFailed(String errorMsg) {
                                        Log.e("pop",errorMsg);
                                    }
                                });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }



    /**
     * Canonicalises both paths, which removes . and .. segments and resolves symbolic links, then
     * tests the prefix. The trailing separator keeps a sibling such as /data/cropX/a.mp3 from
     * matching base /data/crop. An IOException from getCanonicalPath reaches the caller's catch
     * and is printed.
     */
    private static boolean isInsideDir(String baseDir, String filePath) throws java.io.IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return new File(filePath).getCanonicalPath().startsWith(basePath);
    }

    ////  UI界面，播放点击事件回调
    public static interface OnPlayClick {
        /**
         * Receives the adapter position of the tapped play button.
         */
        void musicMediaPlayer(int pos);
    }


    OnPlayClick onPlayClick;

    public void setOnPlayClick(OnPlayClick onPlayClick) {
        this.onPlayClick = onPlayClick;
    }

}
