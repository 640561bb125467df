package com.jalsator.cailing.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over the list its subclass passes in; subclasses only build the rows in getView.
 * The list is kept by reference, so changes to it show after notifyDataSetChanged.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    private List<?> mList;

    public MyBaseAdapter(List<?> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
