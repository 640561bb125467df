/*
 * Builds the ordered list of images for a video: the user picks up to 30 images from the gallery
 * or camera, each cropped to 3:2, reorders them by long-press drag, can open one in an image
 * editor, and picks a per-image stay time from five seekbar steps that is stored in shared
 * preferences. Picker results arrive in onActivityResult and editor results arrive as a sticky
 * ImageEditEvent. Both refill the single imgAndSubtitleList in place and refresh mChoiceAdapter.
 * The edit flow depends on onItemEditListener setting index and imgName before the event comes
 * back. "下一步" needs at least two images, then asks about dubbing and hands the list to
 * VideoDubFragment or VideoDisplayFragment through sticky events.
 */
package com.jalsator.cailing.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xinlan.imageeditlibrary.ImageEditEvent;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.jalsator.cailing.R;
import com.jalsator.cailing.SpacesItemDecoration;
import com.jalsator.cailing.adapter.ChoiceImageAdapter;
import com.jalsator.cailing.constant.Constants;
import com.jalsator.cailing.entry.ImageAndSubtitleEntry;
import com.jalsator.cailing.entry.ImagePathEvent;
import com.jalsator.cailing.entry.ImagePathsEvent;
import com.jalsator.cailing.entry.PageSkipEvent;
import com.jalsator.cailing.fragment.home.VideoDisplayFragment;
import com.jalsator.cailing.fragment.home.VideoDubFragment;
import com.jalsator.cailing.tool.cache.BaseSharedPreference;
import com.jalsator.cailing.tool.log.MyLog;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 制作视频
 */

public class ChoiceImageFragment extends BaseFragment {
    /**
     * Used as the log tag and also sent as the PageSkipEvent payload when leaving this page.
     */
    public static final String TAG = ChoiceImageFragment.class.getSimpleName();
    @Nullable
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @Nullable
    @BindView(R.id.img_rv)
    RecyclerView imgRv;
    @Nullable
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.video_tv01)
    TextView video_tv01;
    @BindView(R.id.video_tv02)
    TextView video_tv02;
    @BindView(R.id.video_tv03)
    TextView video_tv03;
    @BindView(R.id.video_tv04)
    TextView video_tv04;
    @BindView(R.id.video_tv05)
    TextView video_tv05;
    @BindView(R.id.video_view01)
    View video_view01;
    @BindView(R.id.video_view02)
    View video_view02;
    @BindView(R.id.video_view03)
    View video_view03;
    @BindView(R.id.video_view04)
    View video_view04;
    @BindView(R.id.video_view05)
    View video_view05;
    @BindView(R.id.video_seekbar)
    SeekBar video_seekbar;
    private View view;
    public Unbinder unbind;
    /**
     * Set in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Filled in initListeners. Index j of each array is the label and bar for seekbar step j, so
     * both arrays must keep the same length and order.
     */
    private TextView[] video_tvs = null;
    private View[] video_views = null;
    /**
     * How many more images the picker may return: 30 minus the current list size, recomputed
     * before and after each pick (deleting rows frees places again).
     */
    public int count = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.make_video, container, false);
        // Fills the @BindView fields from the inflated layout. The returned Unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("制作视频");
    }

    @Override
    public void initViews() {
        super.initViews();
        backLayout.setVisibility(View.VISIBLE);
        tvRight.setText("下一步");
        // Resets the stay time to 1 each time the views are set up. This matches seekbar step 0,
        // since step i stores i + 1, so an earlier session's choice is not carried over.
        BaseSharedPreference preference = new BaseSharedPreference(getContext(), "imgStayTime");
        preference.saveInt("imgStayTime", 1);//初始化图片停留时间为1
    }

    @Override
    public void initData() {
        //创建生成临时文件的文件夹
        FileUtil.createNewFile(Constants.IMG_CROP_PATH);
        // The adapter is built with this list object. Later updates clear and refill it rather
        // than assigning a new list.
        imgAndSubtitleList = new ArrayList<>();
        //把数据传给适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        imgRv.setLayoutManager(layoutManager);
        imgRv.setHasFixedSize(true);
        imgRv.addItemDecoration(new SpacesItemDecoration(6));
        mChoiceAdapter = new ChoiceImageAdapter(getActivity(), imgAndSubtitleList);
        imgRv.setAdapter(mChoiceAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        video_tvs = new TextView[]{video_tv01, video_tv02, video_tv03, video_tv04, video_tv05};
        video_views = new View[]{video_view01, video_view02, video_view03, video_view04, video_view05};
        video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Greys all five label/bar pairs, then lights the one at the new position, so one
                // step is highlighted at a time. For example, progress 2 lights video_tv03 and
                // video_view03 and stores 3. Because i indexes the arrays directly, progress must
                // stay within 0..4.
                for (int j = 0; j < video_tvs.length; j++) {
                    video_tvs[j].setTextColor(getResources().getColor(R.color.color_text_white_33));
                    video_views[j].setBackgroundColor(getResources().getColor(R.color.color_text_white_33));
                }
                video_tvs[i].setTextColor(getResources().getColor(R.color.color_text_white));
                video_views[i].setBackgroundColor(getResources().getColor(R.color.color_text_white));
                int time = i + 1;
                BaseSharedPreference preference = new BaseSharedPreference(getContext(), "imgStayTime");
                preference.saveInt("imgStayTime", time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //回调函数，添加照片事件
        mChoiceAdapter.setOnItemWidgetListener(new ChoiceImageAdapter.OnItemWidgetListener() {
            @Override
            public void onItemWidgetListener() {
                //添加照片——打开相册，可拍照
                selectImage();
            }
        });
        //编辑图片回调接口
        mChoiceAdapter.setOnItemEditListener(new ChoiceImageAdapter.OnItemEditListener() {
            @Override
            public void onItemEditListener(int pos) {
                // Stored in fields because the edited result comes back later in onImageEditEvent,
                // which puts WATERMARK_PATH/imgName into row index.
                index = pos;
                final String imgPath = imgAndSubtitleList.get(pos).getImgPath();
                // The name is the current-time string plus the source extension taken from the
                // last dot. For example, "a.b.png" keeps ".png".
                imgName = GeneralUtils.getRightNowDateString() + imgPath.substring(imgPath.lastIndexOf("."));
                File outputFile = new File(Constants.WATERMARK_PATH, imgName);
                MyLog.i(TAG, "onItemEditListener: " + outputFile.getAbsolutePath());
                try {
                    EditImageActivity.start(getActivity(), imgPath, outputFile.getAbsolutePath(), Constants.ACTION_REQUEST_EDITIMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //长按拖拽移动RecyclerView
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //获取RecyclerView的布局管理器
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // initData installs a LinearLayoutManager, so with this setup the up/down branch
                // below applies. The grid branch allows four-way drag. Swipe flags are 0 in both
                // branches, so no swipe is started and onSwiped stays empty.
                if (manager instanceof GridLayoutManager) {
                    //允许拖拽左上右下
                    final int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    //不允许侧滑
                    final int swipeFlag = 0;
                    return makeMovementFlags(dragFlag, swipeFlag);
                }
                //允许拖拽上下
                final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                //不允许侧滑
                final int swipeFlag = 0;
                return makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //获取原始位置和该拖拽的位置
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                //添加按钮那一行不参与交换
                if (mChoiceAdapter.isFootView(fromPosition) || mChoiceAdapter.isFootView(toPosition)) {
                    return false;
                }
                //拖拽交换两个item在数据集合中的位置
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(imgAndSubtitleList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(imgAndSubtitleList, i, i - 1);
                    }
                }
                // Only the two moved rows are notified here. clearView does the full refresh once
                // the drag ends.
                mChoiceAdapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                //不支持侧滑
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //拖拽的颜色改变
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Resets the drag tint and then refreshes the adapter so every row matches the
                // reordered list.
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                //拖动完成后刷新数据
                mChoiceAdapter.setNotifyDataChanged();
            }
        });
        //关联RecyclerView
        helper.attachToRecyclerView(imgRv);
    }

    @Optional
    @OnClick({R.id.ll_back, R.id.tv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_right:
                //把选择好的图片+文字传给下一页制作视频
                if (imgAndSubtitleList.isEmpty()) {
                    Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_LONG).show();
                } else if (imgAndSubtitleList.size() < 2) {
                    Toast.makeText(getActivity(), "图片不能少于两张", Toast.LENGTH_LONG).show();
                } else {//正常的情况，选择是否添加配音
                    setDubDialog();
                }
                break;
        }
    }

    /**
     * Kept in a field so the button listeners created in setDubDialog can dismiss it.
     */
    private Dialog dubDialog;

    /**
     * 弹出框，选择是否添加配音
     */
    private void setDubDialog() {
        // Reuses the exit-login dialog layout and relabels its hint and two buttons as a yes/no
        // dubbing prompt.
        View view = View.inflate(getContext(), R.layout.dialog_exit_login, null);
        dubDialog = DialogUIUtils.showCustomAlert(getContext(), view, Gravity.CENTER).show();
        TextView exit_hint_tv = ButterKnife.findById(view, R.id.exit_hint_tv);
        TextView exit_login_btn = ButterKnife.findById(view, R.id.exit_login_btn);
        TextView cancel_exit_btn = ButterKnife.findById(view, R.id.cancel_exit_btn);

        exit_hint_tv.setText("是否给视频添加配音");
        exit_login_btn.setText("是");
        cancel_exit_btn.setText("否");
        //dialog点击事件
        exit_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" hides this fragment rather than replacing it and adds the step to the back
                // stack, so Back returns here with the list and adapter intact. The events are
                // sticky, so VideoDubFragment still receives them if it subscribes after they are
                // posted.
                dubDialog.dismiss();// 取消弹出框
                //把图片地址传给配音页
                getFragmentManager().beginTransaction()
                        .hide(ChoiceImageFragment.this)
                        .add(R.id.main_fragment_layout, new VideoDubFragment())
                        .addToBackStack(null)
                        .commit();
                EventBus.getDefault().postSticky(new PageSkipEvent(TAG));
                EventBus.getDefault().postSticky(new ImagePathEvent(imgAndSubtitleList));
            }
        });

        cancel_exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dubDialog.dismiss();// 取消弹出框
                //把图片地址传给视频展示页
                EventBus.getDefault().postSticky(new ImagePathsEvent(imgAndSubtitleList));
                EventBus.getDefault().postSticky(new PageSkipEvent(TAG));
                getActivity().getSupportFragmentManager().beginTransaction()
                        .hide(ChoiceImageFragment.this)
                        .add(R.id.main_fragment_layout, new VideoDisplayFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    private void selectImage() {
        // Limits the picker to the places left. For example, with 12 images, count is 18, so the
        // total cannot pass 30.
        count = 30 - imgAndSubtitleList.size();
        // 多图选择
        PictureSelector.create(this)
                .openGallery( PictureMimeType.ofImage() )// 只选图片
                .maxSelectNum(count)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode( PictureConfig.MULTIPLE )// 单选PictureConfig.SINGLE or多选PictureConfig.MULTIPLE
                .previewImage( true )// 是否可预览图片
                .isCamera( true )// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim( true )// 图片列表点击 缩放效果
                .sizeMultiplier( 0.5f )// 加载图片大小 0~1之间
                .enableCrop( true )
                .compress( false )
                .withAspectRatio( 3, 2 )// 裁剪比例
                .hideBottomControls( false )// 是否隐藏裁剪工具栏
                .freeStyleCropEnabled( false )// 裁剪框是否可拖拽
                .showCropGrid( true )// 是否显示裁剪矩形网格
                .previewEggs( false )
                .minimumCompressSize( 100 )// 小于多少kb的图片不压缩
                .synOrAsy( true )
                .rotateEnabled( false ) // 裁剪是否可旋转图片
                .scaleEnabled( true )// 裁剪是否可放大缩小图片
                .forResult( PictureConfig.CHOOSE_REQUEST );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for CHOOSE_REQUEST changes the list. A cancelled pick or any other
        // request code leaves it as is. Editor results come through onImageEditEvent instead.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = null;
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (GeneralUtils.isNotNullOrZeroSize(selectList)) {
                        ArrayList<ImageAndSubtitleEntry> imgAndSubtitleLists= new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            // Uses the cropped file when a crop was applied, otherwise the
                            // original path.
                            if (localMedia.isCut()) {
                                imgAndSubtitleLists.add(new ImageAndSubtitleEntry(localMedia.getCutPath()));
                            } else {
                                imgAndSubtitleLists.add(new ImageAndSubtitleEntry(localMedia.getPath()));
                            }
                        }
                        // Puts the existing entries first, so new picks land after them. For
                        // example, [A,B] plus picks [C,D] gives [A,B,C,D]. The list object itself
                        // is then cleared and refilled, not replaced.
                        imgAndSubtitleLists.addAll(0,imgAndSubtitleList);
                        imgAndSubtitleList.clear();
                        imgAndSubtitleList.addAll(imgAndSubtitleLists);
                        // Recomputed so the next pick sees the new limit. For example, 4 images
                        // leave 26.
                        count = 30 - imgAndSubtitleList.size();
                        mChoiceAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    public List<ImageAndSubtitleEntry> imgAndSubtitleList;
    public ChoiceImageAdapter mChoiceAdapter;


    /**
     * Row last sent to the editor. It is -1 until the first edit starts.
     */
    private int index = -1;

    private String imgName;

    /**
     * Sticky, so an edit result posted while this fragment was not subscribed is still delivered.
     * It runs on the main thread because it touches the adapter.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onImageEditEvent(ImageEditEvent imageEditEvent) {
        Log.i(TAG, "onImageEditEvent: " + imageEditEvent.toString());
        // Copies the list, replaces the entry at index with one pointing at the editor output
        // WATERMARK_PATH/imgName (the same file passed to EditImageActivity), then refills the
        // list in place. For example, at index 2, [A,B,C,D] becomes [A,B,E,D].
        ArrayList<ImageAndSubtitleEntry> imgAndSubtitleLists= new ArrayList<>();
        imgAndSubtitleLists.addAll(0,imgAndSubtitleList);
        imgAndSubtitleLists.remove(index);
        imgAndSubtitleLists.add(index, new ImageAndSubtitleEntry(Constants.WATERMARK_PATH + File.separator + imgName));
        MyLog.i(TAG, imgAndSubtitleLists.get(index).toString());
        imgAndSubtitleList.clear();
        imgAndSubtitleList.addAll(imgAndSubtitleLists);
        mChoiceAdapter.setNotifyDataChanged();
        // Without removal, a later registration would receive the same event again and overwrite
        // row index once more.
        ImageEditEvent stickyEvent = EventBus.getDefault().getStickyEvent(ImageEditEvent.class);
        if (stickyEvent != null) {
            // 记得把对象消费掉，否则会一直被缓存在内存中
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
