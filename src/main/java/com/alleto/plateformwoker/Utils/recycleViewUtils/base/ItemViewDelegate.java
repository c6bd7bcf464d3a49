/*
 * One item kind in a multi-type list: its layout, matching test and binding.
 */
package com.alleto.plateformwoker.Utils.recycleViewUtils.base;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
