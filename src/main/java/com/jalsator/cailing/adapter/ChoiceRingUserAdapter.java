/*
 * Lists ring users in a RecyclerView, one row per RingUser followed by a single footer row, and
 * hands every user action to listeners set from outside. getItemViewType uses isFootView to pick
 * the footer or body type, and onCreateViewHolder inflates the matching layout. A body row shows
 * the user's phone number. Its edit click goes straight to the edit listener, while its delete
 * click opens a confirmation dialog and reaches the delete listener only on confirm. The footer
 * click goes to the widget listener. The adapter keeps the caller's list as given, so the caller
 * changes that list and then calls setNotifyDataChanged.
 */
package com.jalsator.cailing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.RingUser;

import java.util.List;

public class ChoiceRingUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int ITEM_BODY = 1;
    private static final int ITEM_FOOT = 2;
    /**
     * Number of footer rows added after the list; with 0, isFootView is always false and
     * getItemCount adds nothing.
     */
    private int footViewCount = 1;
    private List<RingUser> ringUsersList;
    /**
     * Holds the most recently shown delete dialog; both dialog buttons dismiss whatever this field
     * holds at the moment they are clicked.
     */
    private Dialog delDialog;
    private Context context;

    public ChoiceRingUserAdapter(Context context, List<RingUser> ringUsersList) {
        this.context = context;
        this.ringUsersList = ringUsersList;
    }

    /**
     * Rebinds every row; the adapter has no method of its own that changes the list, so call this
     * after editing it.
     */
    public void setNotifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        if (viewType == ITEM_FOOT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer_ring, viewGroup, false);
            myViewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_http_post, viewGroup, false);
            myViewHolder = new MyViewHolder(view);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows only forward the click; the widget listener must be set before the footer is
        // tapped, or the click throws.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemWidgetListener.onItemWidgetListener();
                }
            });
        } else if (holder instanceof MyViewHolder) {
            // Body rows are kept out of recycling, so the position captured by the click handlers
            // below stays the one this row was bound with.
            holder.setIsRecyclable(false);
            final int index = position + 1;
            ((MyViewHolder) holder).numTv.setText("0" + index);

            // position indexes the list directly, because body rows occupy positions 0 to size
            // minus 1, before the footer.
            RingUser ringUser = ringUsersList.get(position);
            ((MyViewHolder) holder).numTv.setText(ringUser.getPhoneNum());
            ((MyViewHolder) holder).editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit clicks pass the row position with no confirmation; the edit listener
                    // must already be set.
                    mOnItemEditListener.onItemEditListener(position);
                }
            });

            ((MyViewHolder) holder).delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog is built on every delete click from a generic two-button
                    // layout, whose hint and confirm labels are replaced with a delete prompt.
                    final View view = View.inflate(context, R.layout.dialog_exit_login, null);
                    delDialog = DialogUIUtils.showCustomAlert(context, view, Gravity.CENTER).show();

                    TextView hintTv = ButterKnife.findById(view, R.id.exit_hint_tv);
                    TextView exitBtn = ButterKnife.findById(view, R.id.exit_login_btn);
                    TextView cancelExitBtn = ButterKnife.findById(view, R.id.cancel_exit_btn);

                    hintTv.setText("是否删除？");
                    exitBtn.setText("删除");


                    exitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming passes the row position to the delete listener and then
                            // closes the dialog; cancelling only closes it.
                            mOnItemDelListener.onItemDelListener(position);
                            delDialog.dismiss();
                        }
                    });
                    //取消删除
                    cancelExitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                        }
                    });
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 4 users give 5 rows, and a null list gives only the
        // footer.
        return ringUsersList == null ? footViewCount : ringUsersList.size() + footViewCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFootView(position)) {
            return ITEM_FOOT;
        }
        return ITEM_BODY;
    }

    public boolean isFootView(int position) {
        // Every position from the list size upward is the footer. With 3 users, positions 0 to 2
        // are users and position 3 is the footer; a null list has only the footer.
        return footViewCount != 0 && (ringUsersList == null || position >= ringUsersList.size());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Body row holder; the edit and delete controls are image views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView numTv;
        ImageView editTv;
        ImageView delTv;

        public MyViewHolder(View v) {
            super(v);
            numTv = ButterKnife.findById(v, R.id.item_cailing_num);
            editTv = ButterKnife.findById(v, R.id.item_cailing_edit);
            delTv = ButterKnife.findById(v, R.id.item_cailing_delete);
        }
    }

    /**
     * Footer holder; only its outer layout gets a click handler.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            footerLayout = ButterKnife.findById(view, R.id.footer_layout);
        }
    }

    /**
     * 控件点击的接口回调,widget
     */
    private ChoiceRingUserAdapter.OnItemWidgetListener mOnItemWidgetListener;

    public void setOnItemWidgetListener(ChoiceRingUserAdapter.OnItemWidgetListener onItemWidgetListener) {
        mOnItemWidgetListener = onItemWidgetListener;
    }

    public interface OnItemWidgetListener {
        void onItemWidgetListener();
    }

    /**
     * 控件点击的接口回调,editer
     */
    private ChoiceRingUserAdapter.OnItemEditListener mOnItemEditListener;

    public void setOnItemEditListener(ChoiceRingUserAdapter.OnItemEditListener onItemEditListener) {
        mOnItemEditListener = onItemEditListener;
    }

    public interface OnItemEditListener {
        void onItemEditListener(int position);
    }

    /**
     * 控件点击的接口回调,deleter
     */
    private ChoiceRingUserAdapter.OnItemDelListener mOnItemDelListener;

    public void setOnItemDelListener(ChoiceRingUserAdapter.OnItemDelListener onItemDelListener) {
        mOnItemDelListener = onItemDelListener;
    }

    public interface OnItemDelListener {
        void onItemDelListener(int position);
    }
}
