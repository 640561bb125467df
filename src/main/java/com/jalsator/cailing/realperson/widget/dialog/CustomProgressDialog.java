/*
 * A progress dialog that shows a text tip above a frame-by-frame loading animation drawn by
 * RecycleSurfaceView1. The constructor only stores the tip. onCreate inflates the layout and sizes
 * the animation view to the first frame's bitmap. It then hands the view the tip text and the list
 * of frame resources.
 */
package com.jalsator.cailing.realperson.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;

public class CustomProgressDialog extends ProgressDialog {
    private Context mContext;

    private TextView mloadingTv;
    private String mloadingTip;
    private RecycleSurfaceView1 dialog_rsv;


    public CustomProgressDialog(Context context, String content) {
        super(context, R.style.customProgressDialog);
        this.mContext = context;
        this.mloadingTip = content;
        //设置是否可以按返回键取消
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(false);

    }


    /**
     * Frame resource ids that initData hands, in this order, to the animation view; because the
     * field is public and non-final, it can be replaced before onCreate runs.
     */
    public int[] mBitmapResourceIds = {R.mipmap.loading3_00000, R.mipmap.loading3_00001,
            R.mipmap.loading3_00003, R.mipmap.loading3_00004,R.mipmap.loading3_00005,R.mipmap.loading3_00006,R.mipmap.loading3_00007,
            R.mipmap.loading3_00008, R.mipmap.loading3_00009,R.mipmap.loading3_00010,R.mipmap.loading3_00011,
            R.mipmap.loading3_00012, R.mipmap.loading3_00013,R.mipmap.loading3_00014,R.mipmap.loading3_00015,
            R.mipmap.loading3_00016, R.mipmap.loading3_00017,R.mipmap.loading3_00018,R.mipmap.loading3_00019,
            R.mipmap.loading3_00020, R.mipmap.loading3_00021,R.mipmap.loading3_00022,R.mipmap.loading3_00023,
            R.mipmap.loading3_00024, R.mipmap.loading3_00025,R.mipmap.loading3_00026,R.mipmap.loading3_00027,
            R.mipmap.loading3_00028, R.mipmap.loading3_00029,R.mipmap.loading3_00030,R.mipmap.loading3_00031,
            R.mipmap.loading3_00032, R.mipmap.loading3_00033,R.mipmap.loading3_00034,R.mipmap.loading3_00035};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because initData uses the text and animation views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        mloadingTv.setText(mloadingTip);
        dialog_rsv.setmBitmapResourceIds(mBitmapResourceIds);
    }

    /**
     * Works only after the dialog has been created, since mloadingTv is assigned in initView;
     * calling it earlier throws NullPointerException.
     */
    public void setContent(String content){
        mloadingTv.setText(content);
    }

    private void initView() {
        setContentView(R.layout.dialog_recycl1);
        mloadingTv = (TextView) findViewById(R.id.dialog_tv);
        dialog_rsv = (RecycleSurfaceView1) findViewById(R.id.dialog_rsv1);

        // The first frame is decoded only to read its pixel size, so that the view matches the
        // frames exactly.
        Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loading3_00000);


        // The cast assumes the animation view's parent in dialog_recycl1 is a LinearLayout; any
        // other parent type would throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_rsv.getLayoutParams();

        layoutParams.height = mBitmap.getHeight();
        layoutParams.width = mBitmap.getWidth();

        dialog_rsv.setLayoutParams(layoutParams);

        // The bitmap was needed only for its dimensions, so it is recycled at once to free its
        // pixel memory.
        mBitmap.recycle();
    }
}
