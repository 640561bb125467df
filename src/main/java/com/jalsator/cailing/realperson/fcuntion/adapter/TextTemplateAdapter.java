/*
 * Shows text templates from a JSONArray whose objects carry "txt" and "classname". Each row shows
 * the category with an icon above it and the template clamped to three lines, with a toggle that
 * expands or collapses it. A button hands the text back to the hosting Activity as result code 101
 * under the extra "text_content" and finishes that Activity. For the button to have any effect,
 * the context must be an Activity.
 */
package com.jalsator.cailing.realperson.fcuntion.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.cailing.R;

import org.json.JSONArray;

public class TextTemplateAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held as passed; each row reads the object at its own position, and length() gives the row
     * count.
     */
    private JSONArray jsonArray;

    public TextTemplateAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TextTemplateViewHodler(LayoutInflater.from(context).inflate(R.layout.recycler_texttemplate, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            final TextTemplateViewHodler templateViewHodler = (TextTemplateViewHodler) viewHolder;
            // getString throws JSONException when a key is missing; the outer catch prints it and
            // the rest of this row is left unset.
            templateViewHodler.texttemplate_item_content.setText(jsonArray.getJSONObject(i).getString("txt"));
            // A recycled row may have been expanded: every row starts collapsed.
            templateViewHodler.texttemplate_item_open.setText("查看全文");
            templateViewHodler.texttemplate_item_open.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_xia, 0, 0, 0);
            // Three lines is the collapsed height that the toggle also restores.
            templateViewHodler.texttemplate_item_content.setMaxLines(3);
            String classname = jsonArray.getJSONObject(i).getString("classname");
            templateViewHodler.texttemplate_item_name.setText(classname);

            // Ten category names each get a top drawable, and any other name leaves the drawables
            // unchanged.
            switch (classname) {
                case "教育":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text07, 0, 0);
                    break;
                case "餐饮":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text02, 0, 0);
                    break;
                case "金融":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text08, 0, 0);
                    break;
                case "传媒":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text03, 0, 0);
                    break;
                case "制造":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text10, 0, 0);
                    break;
                case "建筑":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text05, 0, 0);
                    break;
                case "IT":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text01, 0, 0);
                    break;
                case "个人":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text04, 0, 0);
                    break;
                case "家装":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text06, 0, 0);
                    break;
                case "其它":
                    templateViewHodler.texttemplate_item_name.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_text09, 0, 0);
                    break;
            }

            // The expanded or collapsed state lives only in the toggle's label, which is compared
            // to decide the next state, so rebinding resets the row to collapsed.
            templateViewHodler.texttemplate_item_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (templateViewHodler.texttemplate_item_open.getText().toString().equals("查看全文")) {
                        templateViewHodler.texttemplate_item_open.setText("收起全文");
                        templateViewHodler.texttemplate_item_open.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shang, 0, 0, 0);
                        // Integer.MAX_VALUE lifts the line limit so the whole text shows.
                        templateViewHodler.texttemplate_item_content.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        templateViewHodler.texttemplate_item_open.setText("查看全文");
                        templateViewHodler.texttemplate_item_open.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_xia, 0, 0, 0);
                        templateViewHodler.texttemplate_item_content.setMaxLines(3);
                    }
                }
            });
            // Position i is captured at bind time, and the button re-reads that object's text when
            // tapped.
            templateViewHodler.texttemplate_item_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is not an Activity, the cast throws and the catch only
                    // prints, so nothing is returned and nothing finishes. Otherwise the caller
                    // receives resultCode 101 in its activity-result callback, with the text under
                    // "text_content".
                    try {
                        ((Activity) context).setResult(101, new Intent().putExtra("text_content", jsonArray.getJSONObject(i).getString("txt")));
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the array's current length.
        return jsonArray.length();
    }

    /**
     * Looks up the four row views once per created view.
     */
    class TextTemplateViewHodler extends RecyclerView.ViewHolder {
        private TextView texttemplate_item_name;
        private TextView texttemplate_item_content;
        private TextView texttemplate_item_open;
        private TextView texttemplate_item_button;

        public TextTemplateViewHodler(View itemView) {
            super(itemView);
            texttemplate_item_name = itemView.findViewById(R.id.texttemplate_item_name);
            texttemplate_item_content = itemView.findViewById(R.id.texttemplate_item_content);
            texttemplate_item_open = itemView.findViewById(R.id.texttemplate_item_open);
            texttemplate_item_button = itemView.findViewById(R.id.texttemplate_item_button);
        }
    }
}
