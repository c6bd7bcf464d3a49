/*
 * Turns the multi-type adapter into a single-type one. The constructor registers exactly one
 * delegate that accepts every item, so every row has view type 0, is inflated from the one layout
 * id and is filled by the subclass's convert.
 */
package com.alleto.plateformwoker.Utils.recycleViewUtils;

import android.content.Context;

import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ItemViewDelegate;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;

import java.util.List;

/**
 * A list with one row layout: every item is drawn by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because this delegate sits at index 0 and accepts everything, any delegate added
                // later is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
