/*
 * Lists local AudioEntry items by file name. An alphabet header appears above each row whose first
 * pinyin initial differs from the row before it, so rows form sections when the list is sorted by
 * that initial.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.AudioEntry;
import com.jalsator.cailing.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicAdapter extends BaseAdapter {
    private List<AudioEntry> list = new ArrayList<AudioEntry>();
    private Context context;

    public LocalMusicAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws. Headers are computed from neighbouring rows, so the
     * list should already be sorted by initial.
     */
    public void setList(List<AudioEntry> list) {
        this.list = list;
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
        if(convertView == null){
            convertView = Utils.LoadXmlView(context, R.layout.list_item_localmusic);
        }
        try {
            TextView item_loacl_alpha = (TextView) Utils.getListViewHolder(convertView,R.id.item_loacl_alpha);
            TextView item_loacl_name = (TextView) Utils.getListViewHolder(convertView,R.id.item_loacl_name);

            // Example: initials A, A, B show a header on rows 0 and 2 only. Row 0 compares against
            // a single space, so it gets a header unless its initial is also a space.
            String currentStr = Utils.getPinYinFirst(list.get(position).fileName);
            String previewStr;
            if ((position - 1) >= 0) {
                previewStr = Utils.getPinYinFirst(list.get(position - 1).fileName);
            } else {
                previewStr = " ";
            }
            if (!previewStr.equals(currentStr)) {
                item_loacl_alpha.setVisibility(View.VISIBLE);
                item_loacl_alpha.setText(currentStr);
            } else {
                item_loacl_alpha.setVisibility(View.GONE);
            }
            AudioEntry audioEntry = list.get(position);
            item_loacl_name.setText(audioEntry.fileName);

        }catch (Exception e){
            // A failing lookup or conversion is printed, and the row is returned with whatever it
            // already showed.
            e.printStackTrace();
        }
        return convertView;
    }
}
