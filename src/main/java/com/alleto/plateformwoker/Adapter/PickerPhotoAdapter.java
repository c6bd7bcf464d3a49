/*
 * Shows picked photos in a RecyclerView, followed by an "add" tile, with at most 8 cells in all.
 * Tapping the add tile starts PhotoPickerActivity in multi-select mode for a result with request
 * code 1000, limited to the slots still free. Each photo cell loads its uri as a thumbnail and
 * carries a delete button tagged with its Photo. A photo with an id goes to the delete listener
 * when one is set; otherwise its uri is passed to ImageUtil.deleteFile, it is removed from the
 * list and the grid refreshes. The editable flag enables the add tile and shows or hides the
 * delete buttons.
 */
package com.alleto.plateformwoker.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ImageUtil;
import com.alleto.plateformwoker.View.PhotoSelect.PhotoPickerActivity;
import com.alleto.plateformwoker.View.PhotoSelect.entity.Photo;

import java.util.List;

public class PickerPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * TYPE_ADD marks the trailing add tile; TYPE_SHOW marks a photo cell.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_SHOW = 2;

    private Context mContext = null;
    private List<Photo> mItems;
    private OnDelAttachmentListener listener = null;
    /**
     * Read only during binding; setEditable does not notify, so cells already bound keep their
     * state until they are rebound.
     */
    private boolean isEditable = true;

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    /**
     * Replaces the list without notifying the adapter.
     */
    public void setmItems(List<Photo> mItems) {
        this.mItems = mItems;
    }

    /**
     * The context must be an Activity, because onClick casts it to start the picker.
     */
    public PickerPhotoAdapter(Context context, List<Photo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only cell is the add tile. With 3 photos the count is 4 and
        // position 3 is the add tile. With 8 or more photos the count is 8, every cell is a photo
        // and no add tile appears.
        int realCount = getRealCount();
        if (isEmpty()) {
            return TYPE_ADD;
        }

        if (realCount == getItemCount()) {
            return TYPE_SHOW;
        } else {
            if (position == getItemCount() - 1 && realCount < getItemCount()) {
                return TYPE_ADD;
            }
            return TYPE_SHOW;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ADD) {
            View addView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_photo_add, parent, false);
            // Holds the photo count as it was when this holder was created.
            holder = new ViewHolderAdd(mContext, addView, getRealCount());
        } else {
            View showView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_photo_show, parent, false);
            holder = new ViewHolder(mContext, showView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderAdd) {
            ((ViewHolderAdd) holder).mPhotoAddIv.setImageResource(R.drawable.add_photo_icon);
            ((ViewHolderAdd) holder).mPhotoAddIv.setOnClickListener(this);

            if (isEditable()) {
                ((ViewHolderAdd) holder).mPhotoAddIv.setFocusable(true);
                ((ViewHolderAdd) holder).mPhotoAddIv.setEnabled(true);
            } else {
                ((ViewHolderAdd) holder).mPhotoAddIv.setFocusable(false);
                ((ViewHolderAdd) holder).mPhotoAddIv.setEnabled(false);
            }

        } else {
            // Every photo loads its uri as a 10% thumbnail that is center-cropped, with
            // empty_photo shown if loading fails.
            Glide.with(mContext).load(mItems.get(position).uri)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.empty_photo)
                    .into(((ViewHolder) holder).mPhotoShowIv);
            ((ViewHolder) holder).mPhotoShowIv.setOnClickListener(this);
            ((ViewHolder) holder).mPhotoShowIv.setTag(R.id.TAG_VIEWHOLDER, mItems.get(position).getUri());

            ((ViewHolder) holder).mDeleteBtn.setOnClickListener(this);

            // INVISIBLE keeps the button's space, so cell sizes stay the same in read-only mode.
            if (isEditable()) {
                ((ViewHolder) holder).mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mDeleteBtn.setVisibility(View.INVISIBLE);
            }

            ((ViewHolder) holder).mDeleteBtn.setTag(R.id.TAG_VIEWHOLDER, mItems.get(position));
        }

    }


    // 数据是否为空
    public boolean isEmpty() {
        return mItems == null || mItems.size() == 0;
    }

    @Override
    public int getItemCount() {
        if (mItems == null || mItems.size() == 0) {
            return 1;
        }
        // Size plus one add tile, capped at 8: 5 photos give 6, and 8 or more give 8 with no add
        // tile.
        return mItems.size() + 1 <= 8 ? mItems.size() + 1 : 8;
    }

    // 返回真实的数据数量
    public int getRealCount() {
        return mItems == null || mItems.size() == 0 ? 0 : mItems.size();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all cells, so clicks are told apart by view id.
        switch (v.getId()) {
            case R.id.photo_show_iv:
                String tag = (String) v.getTag(R.id.TAG_VIEWHOLDER);
                break;
            case R.id.photo_add_iv:
                Intent intent = new Intent(mContext, PhotoPickerActivity.class);

                // Limits the picker to the free slots: with 3 photos it may return 5 more. The add
                // tile only exists below 8 photos, so this value is at least 1.
                intent.putExtra("max_select_size", 8 - getRealCount());

                intent.putExtra("is_multi_select", true);

                ((Activity) mContext).startActivityForResult(intent, 1000);
                break;
            case R.id.delete_btn:
                Photo info = (Photo) v.getTag(R.id.TAG_VIEWHOLDER);
                // A photo with an id and a listener is only reported, and the list is left as is.
                // Otherwise the photo is handled locally.
                if (listener != null && !TextUtils.isEmpty(info.getId())) {
                    listener.attachmentDel(info);
                } else {
                    // The first entry whose uri matches has its file deleted through ImageUtil and
                    // is removed, then the loop breaks at once so the for-each iterator is not
                    // advanced after the removal.
                    for (Photo p : mItems) {
                        if (!TextUtils.isEmpty(p.getUri()) && p.getUri().equals(info.getUri())) {
                            ImageUtil.deleteFile(info.getUri());
                            mItems.remove(p);
                            break;
                        }
                    }
                    // A full refresh, since both the count and the add tile's position change.
                    notifyDataSetChanged();
                }
                break;
        }
    }

    class ViewHolderAdd extends RecyclerView.ViewHolder {
        public ImageView mPhotoAddIv;
        private int num = 0;
        View view;

        ViewHolderAdd(Context mContext, final View view, int num) {
            super(view);
            this.num = num;
            this.view = view;
            mPhotoAddIv = (ImageView) view.findViewById(R.id.photo_add_iv);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mPhotoShowIv;
        ImageView mDeleteBtn;
        View view;

        ViewHolder(Context mContext, View view) {
            super(view);
            this.view = view;
            mPhotoShowIv = (ImageView) view.findViewById(R.id.photo_show_iv);
            mDeleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
        }
    }

    public void setListener(OnDelAttachmentListener listener) {
        this.listener = listener;
    }

    /**
     * Callback the host uses to delete attachments that carry an id.
     */
    public interface OnDelAttachmentListener {
        void attachmentDel(Photo photo);
    }
}
