/*
 * Shows the anchors of one voice category (from the "status" extra) as swipeable cards with a row
 * of position dots. initData fetches the anchor list from the server, fills ViewPagerCardAdapter,
 * and builds one dot per anchor. It also wires page changes to the dots and the selected index.
 * When the adapter asks to play a card, the sample audio is played from BACKDROP_PATH, downloading
 * it there first if absent. A single MediaPlayer field is shared by playback, the continue button
 * and releaseMemory, each of which stops and releases it before dropping it. The continue button
 * sends the anchor at the selected index to CaiContentActivity.
 */
package com.jalsator.cailing.realperson.fcuntion;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Host;
import com.jalsator.cailing.realperson.base.BaseActivity;
import com.jalsator.cailing.realperson.constants.Constants;
import com.jalsator.cailing.realperson.fcuntion.adapter.ViewPagerCardAdapter;
import com.jalsator.cailing.realperson.model.AnchorModel;
import com.jalsator.cailing.realperson.network.OkhttpManager;
import com.jalsator.cailing.realperson.network.ReqCallBack;
import com.jalsator.cailing.realperson.util.FileUtil;
import com.jalsator.cailing.realperson.util.JsonUtil;
import com.jalsator.cailing.realperson.widget.CardTransformer;
import com.jalsator.cailing.realperson.widget.MyToast;
import com.jalsator.cailing.realperson.widget.dialog.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CaseActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout case_ll;

    RelativeLayout case_title_layout;
    TextView title_text;

    ViewPager case_vp;

    LinearLayout case_details;
    /**
     * Read from the intent. Values 1 and 2 pick their own titles, and anything else, including 3
     * and the default 0, gets the third title. The value is also appended to the request URL.
     */
    private int status = 0;

    private ViewPagerCardAdapter adapter;

    /**
     * Number of dots. It stays 0 until the response arrives, so the dot loop in onPageSelected
     * does nothing before then.
     */
    private int mSize = 0;
    private ArrayList<ImageView> mDotView;
    /**
     * Replaced by the parsed response. Both index and the adapter's play position are looked up in
     * it.
     */
    private List<AnchorModel> list = new ArrayList<>();

    /**
     * Last page reported by onPageSelected. It starts at 0, so pressing continue without swiping
     * sends the first anchor.
     */
    private int index = 0;

    /**
     * Static pointer to the latest instance, set in initContentView and not cleared here.
     */
    public static CaseActivity instance = null;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case);
        instance = this;

    }

    @Override
    protected void initView() {

        case_ll = findViewById(R.id.case_ll);
        case_title_layout = findViewById(R.id.case_title_layout);
        title_text = findViewById(R.id.title_text);

        case_vp = findViewById(R.id.case_vp);
        case_details = findViewById(R.id.case_details);

        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.case_button).setOnClickListener(this);

        try {
            status = getIntent().getIntExtra("status", 0);

            if (status == 1) {
                title_text.setText("醇厚磁性");
            } else if (status == 2) {
                title_text.setText("活力阳光");
            } else {
                title_text.setText("深情舒缓");
            }

            mDotView = new ArrayList<ImageView>();

            adapter = new ViewPagerCardAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Null whenever no sample player is held. Every path that drops it calls stop and release
     * first.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void initData() {

        final CustomProgressDialog cpDialog = new CustomProgressDialog(this, "");
        cpDialog.show();

        // The status number is concatenated after Host.url's result, so the category id becomes
        // the last part of the request.
        OkhttpManager.getInstance(this).getHttp(Host.url("http://203.0.113.1:8055/api/Anchor/GetAnchorInfo?Id=") + status, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {


                    // Dismissed before parsing so that the dialog still closes when parsing fails
                    // into the catch.
                    cpDialog.dismiss();

                    JSONObject jsonObject = new JSONObject(result);

                    // Expects a top-level object holding a "list" array. A missing key throws and
                    // shows the data-error toast.
                    list = JsonUtil.jsonArrayStringToList(jsonObject.getJSONArray("list").toString(), AnchorModel.class);

                    adapter.setList(list);

                    case_vp.setAdapter(adapter);
                    // Keeps two pages alive on each side. Together with the unclipped children and
                    // the 100 px page margin, this lets neighbouring cards stay drawn beside the
                    // current one.
                    case_vp.setOffscreenPageLimit(2);
                    case_vp.setPageMargin(100);
                    case_vp.setClipChildren(false);
                    case_vp.setPageTransformer(true, new CardTransformer());
                    mSize = list.size();
                    // The first dot starts in the selected state. The others start unselected and
                    // are spaced 10 px apart.
                    for (int i = 0; i < mSize; i++) {
                        ImageView imageView = new ImageView(CaseActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        if (i != 0) {
                            imageView.setBackgroundResource(R.mipmap.icon_yuandian_false);
                            params.leftMargin = 10;
                        } else {
                            imageView.setBackgroundResource(R.mipmap.icon_yuandian_true);
                        }
                        case_details.addView(imageView, params);
                        mDotView.add(imageView);
                    }

                } catch (Exception e) {
                    MyToast.makeText("数据异常！");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

                Log.e("LogUtils", "errorMsg  " + errorMsg);
                MyToast.makeText(errorMsg);
                cpDialog.dismiss();
            }
        });


        case_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                for (int i = 0; i < mSize; i++) {
                    // Maps the page to a dot by remainder. With 4 dots, position 5 lights dot 1
                    // and clears the rest.
                    if (position % mSize == i) {
                        mDotView.get(i).setBackgroundResource(R.mipmap.icon_yuandian_true);
                    } else {
                        mDotView.get(i).setBackgroundResource(R.mipmap.icon_yuandian_false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        adapter.setOnMediaPlayer(new ViewPagerCardAdapter.onMediaPlayer() {
            @Override
            public void setPlay(int position) {

                // Only a player that is currently playing is stopped and released here.
                // getMediaPlayer then replaces the field with a new one.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // The cache name depends only on the URL's file name, so the same sample is
                // downloaded once and read from disk afterwards.
                final String destFileDir = Constants.BACKDROP_PATH + FileUtil.getFileName(list.get(position).getContent_url());

                File file = new File(destFileDir);

                if (file.exists()) {

                    getMediaPlayer(destFileDir);

                } else {
                    final CustomProgressDialog cpDialog = new CustomProgressDialog(CaseActivity.this, "数据加载中，请稍后...");
                    cpDialog.show();

                    // Playback starts only after the file is fully written. A failure shows the
                    // error message and plays nothing.
                    OkhttpManager.getInstance(CaseActivity.this).downLoadFile(list.get(position).getContent_url(), destFileDir, new ReqCallBack<File>() {
                        @Override
                        public void onReqSuccess(File result) {
                            cpDialog.dismiss();

                            getMediaPlayer(destFileDir);
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            cpDialog.dismiss();
                            MyToast.makeText(errorMsg);
                        }
                    });
                }


            }
        });

    }


    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.title_return) {

                finish();

            } else if (id == R.id.case_button) {

                // Stops both the adapter's own playback and this player before leaving the screen.
                adapter.setStop();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                Bundle bundle = new Bundle();
                // With an empty list this throws into the catch, and nothing opens.
                bundle.putSerializable("anchorModel", list.get(index));
                openActivity(CaiContentActivity.class, bundle);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays a local file synchronously: prepare() returns only when the player is ready, then
     * start() begins playback. Any failure, such as a missing or unreadable file, shows the
     * data-error toast.
     */
    private void getMediaPlayer(String destFileDir) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(destFileDir);
            mediaPlayer.prepare();
            mediaPlayer.start();

            // On natural completion the player is released and the field nulled, so later checks
            // see no active player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            MyToast.makeText("数据异常！");
        }

    }

    /**
     * The player is released only when the adapter exists, which is the case once initView has
     * run.
     */
    @Override
    public void releaseMemory() {
        if (adapter != null) {
            adapter.setStop();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    /**
     * Setting the adapter again makes the ViewPager rebuild its pages. setCurrentItem then returns
     * to the given card.
     */
    public void notifyDataSetChanged(int position) {
        case_vp.setAdapter(adapter);
        case_vp.setCurrentItem(position);
    }
}
