// Stand-in for Kenny Campagna's com.kennyc.view.MultiStateView 1.x (not served by Maven Central): a
// FrameLayout that shows one of its state views. In a layout the state views are its children, told apart
// by android:tag="error", "empty" or "loading"; an untagged child is the content. A state with no child
// gets a plain view made here (spinner, "暂无数据", "加载失败"). Starts on the content.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private static final String[] TAGS = {null, "error", "empty", "loading"};

    private final View[] stateViews = new View[4];
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int state = VIEW_STATE_CONTENT;
            for (int s = 1; s < TAGS.length; s++) {
                if (TAGS[s].equals(child.getTag())) {
                    state = s;
                }
            }
            stateViews[state] = child;
        }
        for (int s = 1; s < TAGS.length; s++) {
            if (stateViews[s] == null) {
                stateViews[s] = s == VIEW_STATE_LOADING ? new ProgressBar(getContext()) : message(s == VIEW_STATE_EMPTY ? "暂无数据" : "加载失败");
                addView(stateViews[s], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        setViewState(viewState);
    }

    private TextView message(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }

    /** Shows the view of the given VIEW_STATE_* and hides the others. */
    public void setViewState(int state) {
        viewState = state;
        for (int s = 0; s < stateViews.length; s++) {
            if (stateViews[s] != null) {
                stateViews[s].setVisibility(s == state ? View.VISIBLE : View.GONE);
            }
        }
    }

    public int getViewState() {
        return viewState;
    }
}
