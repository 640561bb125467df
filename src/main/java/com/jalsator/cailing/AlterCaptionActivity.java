/*
 * Lets the user write a text caption and turn it into an image. Tapping the caption opens a dialog
 * that edits its text. Two horizontal lists apply a colour style or an asset font to the caption
 * view, and a seek bar sets its text size when released. The right title button renders captionTv
 * through SelectPicUtil into a file path, posts that path as a sticky PicPathEvent and closes the
 * screen. If rendering fails, a toast is shown and the screen stays open.
 */
package com.jalsator.cailing;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.adapter.TextStyleAdapter;
import com.jalsator.cailing.adapter.TextTypeAdapter;
import com.jalsator.cailing.entry.PicPathEvent;
import com.jalsator.cailing.entry.StyleEntry;
import com.jalsator.cailing.entry.TextTypeEntry;
import com.jalsator.cailing.listener.ItemClickSupport;
import com.jalsator.cailing.util.DensityUtil;
import com.jalsator.cailing.util.SelectPicUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AlterCaptionActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.tv_right)
    TextView rightTv;
    @BindView(R.id.caption_tv)
    TextView captionTv;
    @BindView(R.id.style_rv)
    RecyclerView styleRv;
    @BindView(R.id.ttf_rv)
    RecyclerView ttfRv;
    @BindView(R.id.text_size_sb)
    SeekBar textSizeSb;

    /**
     * Both lists are built once in initData. The item click handlers index them by adapter
     * position, so their order must match the order handed to the adapters.
     */
    private ArrayList<StyleEntry> styleList;
    private ArrayList<TextTypeEntry> textTypeList;
    TextStyleAdapter mTextStyleAdapter;
    TextTypeAdapter mTextTypeAdapter;

    private Unbinder unbind;

    @OnClick({R.id.ll_back, R.id.tv_right, R.id.caption_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                //完成，生成一张图片
                String createPicSuc = SelectPicUtil.loadBitmapFromView(captionTv);
                if(createPicSuc != null){
                    finish();
                    // Posted sticky so that a subscriber registering after this screen has closed
                    // still receives the latest path.
                    EventBus.getDefault().postSticky(new PicPathEvent(createPicSuc));
                    Log.i("AlterCaptionActivity", "onClick: " + createPicSuc);
                }else {
                    Toast.makeText(this,"制作图片失败！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.caption_tv:
                //修改字幕内容
                showDialog();
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call, seeded with the current caption text. Only the OK button
     * writes the edit back; cancel leaves the caption as it is.
     */
    private void showDialog() {
        final View rootView = View.inflate(this, R.layout.dialog_alter_caption, null);
        final Dialog namingDialog = DialogUIUtils.showCustomAlert(this, rootView).show();
        TextView cancelTv = ButterKnife.findById(rootView, R.id.cancel);
        TextView okTv = ButterKnife.findById(rootView, R.id.ok);
        final ImageView clearIv = ButterKnife.findById(rootView, R.id.clear_image);
        final EditText nameEt = ButterKnife.findById(rootView, R.id.name_et);

        String captionContent = captionTv.getText().toString();
        nameEt.setText(captionContent);

        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear acts at once on both the edit field and the caption, resetting the caption
                // to the placeholder without closing the dialog. A later cancel therefore does not
                // bring the old text back.
                nameEt.setText(null);
                captionTv.setText("点击编辑字幕");
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                namingDialog.dismiss();
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is applied as it is, leaving the caption blank rather than
                // restoring the placeholder.
                String newCaption = nameEt.getText().toString();
                captionTv.setText(newCaption);
                namingDialog.dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_alter_caption);
        // Binding must come first, because the init methods below use the bound view fields, which
        // are null until bind returns.
        unbind = ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle.setText("编辑字幕");
        rightTv.setText("完成");
        captionTv.setText("点击编辑字幕");
        // getTextSize is in pixels. It is converted to a dp value and doubled to seed the seek
        // bar, and onStopTrackingTouch halves it again. For example, a 16 dp caption starts the
        // bar at 32.
        float textSize = captionTv.getTextSize();
        int px2dip = DensityUtil.px2dip(this, textSize);
        Log.i("AlterCaptionActivity", "initView: "+px2dip);
        textSizeSb.setProgress(px2dip*2);

        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();

        // The caption height is two thirds of the display width, e.g. 720 px on a screen 1080 px
        // wide.
        captionTv.setHeight(2*width/3);


    }

    private void initData() {
        // The three arrays are read in parallel by index, and the loop runs over texts. So
        // bgColors and textColors need at least as many entries, and entry i pairs label i with
        // its background and text colour.
        String[] texts = new String[]{"白色", "紫色", "黄色", "红色", "黑色", "蓝色", "灰色"};
        String[] bgColors = new String[]{"#FFFFFF", "#FFFFFF", "#FFCC33", "#FF0A47", "#000000", "#0033CC", "#999999"};
        String[] textColors = new String[]{"#000000", "#6633FF", "#000000", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
        styleList = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            styleList.add(new StyleEntry(bgColors[i], texts[i], textColors[i]));
        }
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(OrientationHelper.HORIZONTAL);
        styleRv.setLayoutManager(lm);
        //保证RecyclerView 的大小不会随着内容的变化而变化，便于优化
        styleRv.setHasFixedSize(true);
        styleRv.addItemDecoration(new SpacesItemDecoration(3));
        mTextStyleAdapter = new TextStyleAdapter(this, styleList);
        styleRv.setAdapter(mTextStyleAdapter);

        textTypeList = new ArrayList<>();
        String[] typeNames = new String[]{"默认", "行楷", "静蕾简体", "流行简体"};
        // A null file name marks the default font. The other names are looked up under fonts/ in
        // assets when picked.
        String[] ttfs = new String[]{null, "stxingkaiji.ttf","staticgreysimplified.TTF","popsimp.ttf"};
        for (int i = 0; i < typeNames.length; i++) {
            textTypeList.add(new TextTypeEntry(typeNames[i],ttfs[i]));
        }
        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        lm2.setOrientation(OrientationHelper.HORIZONTAL);
        ttfRv.setLayoutManager(lm2);
        //保证RecyclerView 的大小不会随着内容的变化而变化，便于优化
        ttfRv.setHasFixedSize(true);
        ttfRv.addItemDecoration(new SpacesItemDecoration(3));
        mTextTypeAdapter = new TextTypeAdapter(this, textTypeList);
        ttfRv.setAdapter(mTextTypeAdapter);
    }


    private void initListener() {
        ItemClickSupport.addTo(styleRv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Color.parseColor throws IllegalArgumentException on a malformed string, so each
                // entry must hold a valid #RRGGBB value.
                StyleEntry styleEntry = styleList.get(position);
                captionTv.setTextColor(Color.parseColor(styleEntry.getTextColor()));
                captionTv.setBackgroundColor(Color.parseColor(styleEntry.getBgColor()));
            }
        });
        ItemClickSupport.addTo(ttfRv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TextTypeEntry textTypeEntry = textTypeList.get(position);
                if(textTypeEntry.getType() != null){
                    // Each pick decodes the font from assets anew; nothing is cached between
                    // clicks.
                    Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/" + textTypeEntry.getType());
                    captionTv.setTypeface(typeFace);
                }else {
                    captionTv.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        textSizeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size is applied only when the drag ends. Halving undoes the doubling from
                // initView: progress 40 becomes 20 dp, which dip2px turns into pixels for
                // setTextSize in COMPLEX_UNIT_PX. Odd progress values lose their half step to
                // integer division.
                int progress = seekBar.getProgress();
                progress = progress/2;
                int dip2px = DensityUtil.dip2px(AlterCaptionActivity.this, progress);
                captionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind is non-null only if onCreate reached bind. Unbinding clears the view fields and
        // detaches the click listeners.
        if(unbind != null){
            unbind.unbind();
        }
    }
}
