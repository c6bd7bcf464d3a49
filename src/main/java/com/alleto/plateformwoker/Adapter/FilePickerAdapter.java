/*
 * Shows picked file attachments in a RecyclerView, followed by an "add" tile, with at most 8 cells
 * in all. Tapping the add tile starts FilePickerActivity for a result with request code 1001
 * through the context cast to an Activity, so the host activity receives the pick. Each file cell
 * shows a fixed file icon or an image thumbnail, its name, and a delete button tagged with its
 * FileBean. A delete goes to the listener when one is set and the file has an id; otherwise the
 * entry is removed from the list by matching uri and the grid refreshes. The editable flag enables
 * the add tile and shows or hides the delete buttons.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.FileSelect.FilePickerActivity;
import com.alleto.plateformwoker.View.PhotoSelect.entity.FileBean;

import java.util.List;

public class FilePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * TYPE_ADD marks the trailing add tile; TYPE_SHOW marks a file cell.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_SHOW = 2;

    private Context mContext = null;
    private List<FileBean> mItems;
    private OnDelFileAttachmentListener listener = null;
    /**
     * Read only during binding; setEditable does not notify, so cells already bound keep their old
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
     * Swaps the backing list without notifying the adapter.
     */
    public void setmItems(List<FileBean> mItems) {
        this.mItems = mItems;
    }

    /**
     * The context must be an Activity, because onClick casts it to start the picker.
     */
    public FilePickerAdapter(Context context, List<FileBean> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the only cell is the add tile. With 3 files the count is 4, so
        // position 3 is TYPE_ADD. With 8 files the count equals the real count, so all 8 cells are
        // files and no add tile appears. With 10 files only the first 8 are shown, all as files.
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
            // The current file count is handed to the holder when it is created and is not
            // refreshed on later binds.
            holder = new ViewHolderAdd(mContext, addView, getRealCount());
        } else {
            View showView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_file_show, parent, false);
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
            // Type 2 entries show a fixed file icon. Every other entry loads its uri as a
            // center-cropped thumbnail, with empty_photo shown on error.
            if (mItems.get(position).getType()==2)
            {
                Glide.with(mContext).load(R.drawable.file_picker_show).into(((ViewHolder) holder).mPhotoShowIv);
            }
            else {
                Glide.with(mContext).load(mItems.get(position).uri)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.empty_photo)
                        .into(((ViewHolder) holder).mPhotoShowIv);
            }
            ((ViewHolder) holder).name.setText(mItems.get(position).getName());
            ((ViewHolder) holder).mPhotoShowIv.setOnClickListener(this);
            ((ViewHolder) holder).mPhotoShowIv.setTag(R.id.TAG_VIEWHOLDER, mItems.get(position).getUri());

            ((ViewHolder) holder).mDeleteBtn.setOnClickListener(this);

            // INVISIBLE keeps the button's space, so the cell size stays the same whether or not
            // it can be edited.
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
        // Size plus one add tile, capped at 8: 5 files give 6, 7 give 8, and 8 or more give 8 with
        // no add tile.
        return mItems.size() + 1 <= 8 ? mItems.size() + 1 : 8;
    }

    // 返回真实的数据数量
    public int getRealCount() {
        return mItems == null || mItems.size() == 0 ? 0 : mItems.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, because one listener instance serves the add tile, the
        // images and the delete buttons.
        switch (v.getId()) {
            case R.id.photo_show_iv:
                String tag = (String) v.getTag(R.id.TAG_VIEWHOLDER);
                break;
            case R.id.photo_add_iv:
                // Request code 1001 identifies this pick in the host activity's onActivityResult;
                // this adapter does not add the result itself.
                Intent filePickerIntent = new Intent(mContext, FilePickerActivity.class);
                ((Activity) mContext).startActivityForResult(filePickerIntent, 1001);
                break;
            case R.id.delete_btn:
                FileBean info = (FileBean) v.getTag(R.id.TAG_VIEWHOLDER);
                // A saved file (non-empty id) with a listener is only reported, and the list is
                // left unchanged here. Otherwise the file is removed locally.
                if (listener != null && !TextUtils.isEmpty(info.getId())) {
                    listener.attachmentFileDel(info);
                } else {
                    // Only the first entry whose uri matches is removed, and the loop breaks at
                    // once, so the for-each iterator is never advanced after the list changes.
                    for (FileBean p : mItems) {
                        if (!TextUtils.isEmpty(p.getUri()) && p.getUri().equals(info.getUri())) {
                            mItems.remove(p);
                            break;
                        }
                    }
                    // A full refresh is used because the count and the add tile's position both
                    // shift after a removal.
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
        TextView name;
        View view;

        ViewHolder(Context mContext, View view) {
            super(view);
            this.view = view;
            mPhotoShowIv = (ImageView) view.findViewById(R.id.file_show_iv);
            mDeleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
            name = (TextView) view.findViewById(R.id.tv_file_name);
        }
    }

    public void setListener(OnDelFileAttachmentListener listener) {
        this.listener = listener;
    }

    /**
     * Callback the host uses to delete attachments that carry an id.
     */
    public interface OnDelFileAttachmentListener {
        void attachmentFileDel(FileBean photo);
    }
}
