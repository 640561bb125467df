/*
 * Shows a community feed as a RecyclerView with one fixed header row of four category buttons
 * above one row per CailingCommunityResp. Position 0 is the header, so body rows map to list index
 * position minus 1. Header taps post a sticky EventBus CommunityEvent carrying 0 to 3. Body taps
 * reach the item click listener with the list index stored in the row's tag. The isHeader field is
 * shared by getItemViewType, onCreateViewHolder and the MyViewHolder constructor, which uses it to
 * decide which child views to look up.
 */
package com.jalsator.cailing.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.cailing.R;
import com.jalsator.cailing.entry.CailingCommunityResp;
import com.jalsator.cailing.entry.CommunityEvent;
import com.jalsator.cailing.util.Utils;
import com.jalsator.cailing.view.FrameAnimationImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.MyViewHolder> implements View.OnClickListener {
    private List<CailingCommunityResp> list;
    private Context context;

    /**
     * Left margin for even-indexed items, and half of it for odd ones; computed once in the
     * constructor from the screen width.
     */
    private int width = 0;
    private boolean isHeader = true;

    public CommunityAdapter(Context context) {
        this.context = context;
        // The width left after subtracting Utils.diptopx(context, 162) twice is split into three
        // gaps: with a 1080 screen and 486 per tile, (1080 - 972) / 3 = 36.
        int screenWidth = Utils.getScreenWidth();
        //计算item的左边距
        width = (screenWidth - Utils.diptopx(context, 162.0F) * 2) / 3;
    }

    /**
     * The list is kept as given and no redraw is triggered; it must be set before the RecyclerView
     * first asks for the item count, since getItemCount reads its size.
     */
    public void setList(List<CailingCommunityResp> list) {
        this.list = list;
    }

    @Override
    public CommunityAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // isHeader is set from the view type asked for, which the MyViewHolder constructor reads.
        isHeader = viewType == 0;
        if (isHeader) {
            view = LayoutInflater.from(context).inflate(R.layout.item_community_head, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_community, viewGroup, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityAdapter.MyViewHolder myViewHolder, final int adapterPosition) {
        if (isHeaderView(adapterPosition)) {
            //公司分类
            myViewHolder.company_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A sticky post stays available to subscribers that register after the tap,
                    // not only those registered at the time.
                    EventBus.getDefault().postSticky(new CommunityEvent(0));
                }
            });
            //产品分类
            myViewHolder.product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new CommunityEvent(1));
                }
            });
            //教育分类
            myViewHolder.edu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new CommunityEvent(2));
                }
            });
            //市场推广
            myViewHolder.market_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new CommunityEvent(3));
                }
            });
        } else {
            // Body rows are kept out of recycling and each has its own view type, so a holder is
            // never rebound to another item.
            myViewHolder.setIsRecyclable(false);
            // Subtracts the header row: adapter position 1 is list index 0.
            final int position = adapterPosition - 1;
            CailingCommunityResp communityResp = list.get(position);
            String bellName = communityResp.getBell_Name();
            // Names over 10 characters are cut to their first 10 plus an ellipsis, so a
            // 12-character name shows 10 characters followed by ...
            if (bellName.length() > 10) {
                bellName = bellName.substring(0, 10) + "...";
            }
            myViewHolder.community_title.setText("《" + bellName + "》");

            //将position放入item的tag
            myViewHolder.itemView.setTag(position);
            //设置点击监听
            myViewHolder.itemView.setOnClickListener(this);

            // Status 1 shows the stop icon and 3 the play icon. Status 4 hides the icon and shows
            // the loading animation. Any other value leaves both views as the layout inflated
            // them.
            if (communityResp.getPlayStatus() == 1) {
                myViewHolder.community_iv.setImageResource(R.mipmap.community_stop);
                myViewHolder.community_iv.setVisibility(View.VISIBLE);
                myViewHolder.load_iv.setVisibility(View.GONE);
            } else if (communityResp.getPlayStatus() == 3) {
                myViewHolder.community_iv.setImageResource(R.mipmap.play2);
                myViewHolder.community_iv.setVisibility(View.VISIBLE);
                myViewHolder.load_iv.setVisibility(View.GONE);
            } else if (communityResp.getPlayStatus() == 4) {
                myViewHolder.community_iv.setVisibility(View.GONE);
                myViewHolder.load_iv.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myViewHolder.community_layout.getLayoutParams();
            int bottomM = 0;
            int topM = 0;
            // A 45 bottom margin goes to index size minus 2 when the size is even and to the last
            // index when it is odd: 6 items mark index 4, and 5 items also mark index 4.
            if ((list.size() % 2 == 0 && position == (list.size() - 2)) || (list.size() % 2 != 0 && position == (list.size() - 1))) {
                bottomM = 45;
            }
            // Every item from index 2 on gets a 45 top margin; indexes 0 and 1 get none.
            if (position != 0 && position != 1) {
                topM = 45;
            }

            // Even indexes get the full gap as left margin and odd ones half of it; with a gap of
            // 36 that is 36 and 18.
            if (position % 2 == 0) {
                layoutParams.setMargins(width, topM, 0, bottomM);
            } else {
                layoutParams.setMargins(width / 2, topM, 0, bottomM);
            }
            myViewHolder.community_layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // Header plus one row per item: 6 items give 7 rows.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This resets the flag that the MyViewHolder constructor reads; onCreateViewHolder sets it
        // again from the view type.
        isHeader = false;
        if (isHeaderView(position)) {
            isHeader = true;
            return 0;
        }
        // Body rows use their own position as view type, so no two body rows share a type; only
        // the header uses 0.
        return position;
    }

    public boolean isHeaderView(int position) {
        return position == 0;
    }

    /**
     * Only the fields of the inflated layout are looked up. Header holders get the four category
     * layouts, body holders get the other four fields, and the rest stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout community_layout;
        ImageView community_iv;
        TextView community_title;
        FrameAnimationImageView load_iv;

        LinearLayout company_layout;
        LinearLayout product_layout;
        LinearLayout edu_layout;
        LinearLayout market_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            if (isHeader) {
                company_layout = (LinearLayout) itemView.findViewById(R.id.company_layout);
                product_layout = (LinearLayout) itemView.findViewById(R.id.product_layout);
                edu_layout = (LinearLayout) itemView.findViewById(R.id.edu_layout);
                market_layout = (LinearLayout) itemView.findViewById(R.id.market_layout);
            } else {
                community_iv = (ImageView) itemView.findViewById(R.id.community_iv);
                community_title = (TextView) itemView.findViewById(R.id.community_title);
                load_iv = (FrameAnimationImageView) itemView.findViewById(R.id.load_iv);
                community_layout = (LinearLayout) itemView.findViewById(R.id.community_layout);
            }
        }
    }

    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // A RecyclerView is stored only while none is stored yet and the one passed in is not
            // null; later attachments keep the first one.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解决GridLayoutManager时 Header也要占满一行问题
     */
    private void ifGridLayoutManager() {
        if (mRecyclerView == null) return;

        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span of its row, for example both spans in a 2-span
                    // grid, and each body item takes one.
                    return isHeaderView(position) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set; the tag holds the list index, not the adapter
        // position.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
