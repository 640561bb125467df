/*
 * Lists frame icons from an array of drawable ids and reports taps to PhotoFrameFragment. Each
 * bound holder shows typeIcon[position], tags its ImageView with that id, and attaches a new
 * listener that calls selectedFrameItem with the bound position. Every row uses view type 1 and
 * the same item layout.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.fragment.PhotoFrameFragment;

public class PhotoFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int[] typeIcon;

    private ImageClick mImageClick;
    private PhotoFrameFragment mPhotoFrameFragment;

    /**
     * @param iconId:     图片资源id的数组
     */
    public PhotoFrameAdapter(PhotoFrameFragment photoFrameFragment, int[] iconId) {
        mImageClick = new ImageClick();
        this.typeIcon = iconId;
        this.mPhotoFrameFragment = photoFrameFragment;
    }

    @Override
    public int getItemCount() {
        // typeIcon must be non-null, since its length is the item count.
        return typeIcon.length;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_photo_frame_type_item, parent, false);
        ImageHolder holder = new ImageHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        imageHolder.icon.setImageResource(typeIcon[position]);
        Log.i("PhotoFrameAdapter", "onBindViewHolder: " + typeIcon[position]);
        imageHolder.icon.setTag(typeIcon[position]);
        // The listener is replaced on each bind, so a recycled holder reports its current position
        // rather than the one it was first bound to.
        imageHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoFrameFragment.selectedFrameItem(position);
            }
        });
    }

    private final class ImageClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the drawable id that onBindViewHolder put in the tag and hands that id to
            // selectedFrameItem.
            int id = (int) v.getTag();
            Log.i("PhotoFrameAdapter", "onClick: " + id);
            mPhotoFrameFragment.selectedFrameItem(id);
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ImageHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
