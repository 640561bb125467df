/*
 * Shows two horizontal lists, one of frame styles and one of colors, and redraws the frame
 * whenever either choice changes. Style clicks arrive from PhotoFrameAdapter through
 * selectedFrameItem, and color clicks arrive through the adapter listener; each updates one index
 * and calls applyFrame. applyFrame always starts from the host activity's untouched original, so a
 * new choice replaces the old frame instead of drawing over it.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.adapter.ChoiceColorAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.PhotoFrameAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 边框：上排选边框样式（位置0为无边框），下排选边框颜色，结果交给EditImageActivity显示。
 */
public class PhotoFrameFragment extends Fragment {
    /**
     * Style ids are indexes into FRAME_ICONS, so the icon order must match these values.
     */
    private static final int FRAME_NONE = 0;
    private static final int FRAME_THIN = 1;
    private static final int FRAME_THICK = 2;
    private static final int FRAME_DOUBLE = 3;

    private static final int[] FRAME_ICONS = {R.drawable.edit_frame_none, R.drawable.edit_frame_thin,
            R.drawable.edit_frame_thick, R.drawable.edit_frame_double};
    /**
     * Color resource ids; colorPos indexes this list and starts at the first entry.
     */
    private static final List<Integer> FRAME_COLORS = Arrays.asList(R.color.edit_frame_white, R.color.edit_frame_black,
            R.color.edit_frame_red, R.color.edit_frame_yellow, R.color.edit_frame_blue, R.color.edit_frame_green);

    private int framePos = FRAME_NONE;
    private int colorPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_frame, container, false);
        RecyclerView frameList = (RecyclerView) view.findViewById(R.id.photo_frame_list);
        frameList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(new PhotoFrameAdapter(this, FRAME_ICONS));

        RecyclerView colorList = (RecyclerView) view.findViewById(R.id.frame_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ChoiceColorAdapter colorAdapter = new ChoiceColorAdapter(FRAME_COLORS);
        colorAdapter.setOnItemClickListener(new ChoiceColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                colorPos = position;
                applyFrame();
            }
        });
        colorList.setAdapter(colorAdapter);
        return view;
    }

    /**
     * PhotoFrameAdapter点击边框时回调
     *
     * @param position 边框在FRAME_ICONS中的位置
     */
    public void selectedFrameItem(int position) {
        framePos = position;
        applyFrame();
    }

    private void applyFrame() {
        // The cast requires the fragment to be hosted by EditImageActivity.
        EditImageActivity activity = (EditImageActivity) getActivity();
        Bitmap src = activity.getMainBit();
        if (framePos == FRAME_NONE) {
            // With no frame, the original bitmap itself is shown, not a copy.
            activity.changeMainBitmap(src);
            return;
        }
        // A mutable ARGB copy is needed because Canvas draws only into mutable bitmaps, and
        // drawing on the copy leaves the original intact.
        Bitmap framed = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(framed);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), FRAME_COLORS.get(colorPos)));
        // 细框宽度为短边的1/50
        float unit = Math.max(1, Math.min(framed.getWidth(), framed.getHeight()) / 50f);
        // Example for an 800x600 image: unit is 12, so thin draws a 12 px band, thick draws a 36
        // px band, and double draws a 12 px band at the edge plus another from 24 to 36 px.
        switch (framePos) {
            case FRAME_THIN:
                drawBorder(canvas, paint, 0, unit);
                break;
            case FRAME_THICK:
                drawBorder(canvas, paint, 0, unit * 3);
                break;
            case FRAME_DOUBLE:
                drawBorder(canvas, paint, 0, unit);
                drawBorder(canvas, paint, unit * 2, unit);
                break;
        }
        activity.changeMainBitmap(framed);
    }

    private static void drawBorder(Canvas canvas, Paint paint, float inset, float width) {
        paint.setStrokeWidth(width);
        // The stroke is centered on the rectangle's path, so the path sits half a width inside the
        // band; inset 24 and width 12 give edge 30 and a band from 24 to 36.
        float edge = inset + width / 2;
        canvas.drawRect(edge, edge, canvas.getWidth() - edge, canvas.getHeight() - edge, paint);
    }
}
