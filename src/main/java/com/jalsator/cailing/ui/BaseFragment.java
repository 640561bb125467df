package com.jalsator.cailing.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.constant.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's fragments. Subclasses inflate their layout and bind it with ButterKnife, then
 * call super.onCreateView, which runs setHeader, initViews, initData and initListeners in that
 * order. Its result is ignored by subclasses. The fragment registers with EventBus once its view
 * state is restored, so the sticky events each subclass subscribes to arrive after its views and
 * data are set up, and what they put in a view is not overwritten by the view's saved state.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The header title (tv_title), bound by BaseFragment_ViewBinding; null in layouts without one.
     */
    @Nullable
    @BindView(R.id.tv_title)
    protected TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHeader();
        initViews();
        initData();
        initListeners();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Subclasses that register themselves (CommunityFragment in initViews) are not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setHeader() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Gives every fragment a subscriber method, so EventBus accepts those that have none of their
     * own. Subclasses override it to act on the message.
     */
    @Subscribe
    public void onMessageEvent(Event event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
