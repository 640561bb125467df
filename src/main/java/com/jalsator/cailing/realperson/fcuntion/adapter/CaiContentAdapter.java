/*
 * Backs a list of up to five phone numbers followed by an add row. The add row is a placeholder
 * entry equal to "添加" that sits last whenever fewer than five numbers are held. The placeholder
 * row shows only the input trigger, and number rows show the number and a delete icon. Tapping the
 * trigger opens a NumberInputBoxDialog whose positive button validates the input, rejects
 * duplicates, appends the number and re-appends the placeholder; delete removes a row and restores
 * the placeholder. getList hands out the same list the adapter edits, placeholder included.
 */
package com.jalsator.cailing.realperson.fcuntion.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.realperson.util.GeneralUtils;
import com.jalsator.cailing.realperson.widget.MyToast;
import com.jalsator.cailing.realperson.widget.dialog.NumberInputBoxDialog;

import java.util.ArrayList;
import java.util.List;

public class CaiContentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each add and delete path removes the placeholder and then appends it again only while fewer
     * than five other entries remain, which keeps it last.
     */
    private List<String> list = new ArrayList<>();


    public CaiContentAdapter(Context context) {
        this.context = context;
        // A fresh adapter shows only the add row.
        list.add("添加");
    }


    public void setList(List<String> list) {
        // The caller's list object itself is kept and edited from here on; remove(Object) drops
        // only the first placeholder match.
        this.list = list;
        list.remove("添加");
        // The size is checked after the removal, so it counts numbers only: four numbers gain the
        // add row, five do not.
        if (list.size() < 5) {
            list.add("添加");
        }

        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CaiContentViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_caicontent, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            CaiContentViewHolder caiContentViewHolder = (CaiContentViewHolder) viewHolder;
            if (list.get(i).equals("添加")) {
                caiContentViewHolder.caicontent_item_phone.setVisibility(View.GONE);
                caiContentViewHolder.caicontent_item_del.setVisibility(View.GONE);
                caiContentViewHolder.caicontent_item_et.setVisibility(View.VISIBLE);
            } else {
                caiContentViewHolder.caicontent_item_phone.setText(list.get(i));
                caiContentViewHolder.caicontent_item_phone.setVisibility(View.VISIBLE);
                caiContentViewHolder.caicontent_item_del.setVisibility(View.VISIBLE);
                caiContentViewHolder.caicontent_item_et.setVisibility(View.GONE);
            }

            caiContentViewHolder.caicontent_item_et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NumberInputBoxDialog.Builder builder = new NumberInputBoxDialog.Builder(context);
                    // The dialog is shown before its positive listener is attached; the listener
                    // reads the typed text only when the button is pressed.
                    builder.create().show();
                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String phone = builder.getInputText();
                            // Only 11-character input reaches GeneralUtils.isTel. Both rejection
                            // branches show the same toast, and this listener does not dismiss the
                            // dialog in either case.
                            if (phone.length() == 11) {
                                if (GeneralUtils.isTel(phone)) {
                                    boolean isExist = false;
                                    // The scan also sees the placeholder, which cannot match an
                                    // 11-character number.
                                    for (int i = 0; i < list.size(); i++) {
                                        String phoneNum = list.get(i);
                                        if (phoneNum.equals(phone)) {
                                            MyToast.makeText("该手机号已添加！");
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        // Example: [a, b, c, +] plus d becomes [a, b, c, +, d],
                                        // then [a, b, c, d], then [a, b, c, d, +]. Adding a fifth
                                        // number leaves no add row.
                                        list.add(phone);
                                        list.remove("添加");
                                        if (list.size() < 5) {
                                            list.add("添加");
                                        }
                                        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // The keyboard is hidden using the dialog window's token
                                        // before the dialog is dismissed, while that window still
                                        // exists.
                                        im.hideSoftInputFromWindow(((Dialog) dialog).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                } else {
                                    MyToast.makeText("请输入正确的手机号码！");
                                }
                            } else {
                                MyToast.makeText("请输入正确的手机号码！");
                            }
                        }
                    });
                }
            });


            caiContentViewHolder.caicontent_item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder is moved to the end first, so removing index i still targets
                    // the tapped number. Example: [a, b, c, d, e] with row 1 deleted becomes [a,
                    // b, c, d, e, +], then [a, c, d, e, +].
                    list.remove("添加");
                    list.add("添加");
                    // An int argument selects remove(int), so this removes by position, not by
                    // value.
                    list.remove(i);
                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the add row when it is present.
        return list.size();
    }

    class CaiContentViewHolder extends RecyclerView.ViewHolder {
        private TextView caicontent_item_phone;
        private ImageView caicontent_item_del;
        private TextView caicontent_item_et;

        public CaiContentViewHolder(View itemView) {
            super(itemView);

            caicontent_item_phone = itemView.findViewById(R.id.caicontent_item_phone);
            caicontent_item_del = itemView.findViewById(R.id.caicontent_item_del);
            caicontent_item_et = itemView.findViewById(R.id.caicontent_item_et);
        }
    }
}
