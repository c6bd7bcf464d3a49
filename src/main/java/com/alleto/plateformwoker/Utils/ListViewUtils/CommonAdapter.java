/*
 * Base list adapter that binds a data list into rows of one layout, and shows a single placeholder
 * row with a hint text and optional image when the list is null or empty. Subclasses supply
 * convert, which getView calls with a ViewHolder for each real row. The placeholder's text and
 * image come from the setEmptyHint methods and are read back when the placeholder is built.
 */
package com.alleto.plateformwoker.Utils.ListViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.plateformwoker.R;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Default hint, also restored when a null string or an unreadable resource is given.
     */
    private static final String EMPTY_STR = "暂无数据";
    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    private int layoutId;
    private String hintStr = EMPTY_STR;
    /**
     * Null leaves the placeholder image without a set background.
     */
    private Drawable dw = null;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
    }

    /**
     * An empty list still reports one row, so the placeholder is drawn.
     */
    public int getCount() {
        return isEmpty() ? 1 : mData.size();
    }

    public T getItem(int position) {
        // Returns null for the placeholder row, which has no data item.
        return isEmpty() ? null : mData.get(position);
    }

    public boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    @Override
    public int getViewTypeCount() {
        return isEmpty() ? 2 : 1;
    }

    /**
     * Replaces the list only; callers must call notifyDataSetChanged to redraw.
     */
    public void setmData(List<T> mData) {
        this.mData = mData;
    }

    public List<T> getmData() {
        return this.mData;
    }


    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置空列表时文字
     *
     * @param str
     */
    public void setEmptyHintStr(String str) {
        if (str == null) {
            hintStr = EMPTY_STR;
        } else {
            hintStr = str;
        }
    }

    /**
     * 设置空列表时文字--方法重载
     *
     * @param resId
     */
    public void setEmptyHintStr(int resId) {
        try {
            hintStr = mContext.getResources().getString(resId);
        } catch (Exception e) {
            hintStr = EMPTY_STR;
        }
    }

    public String getHintStr() {
        return hintStr;
    }

    /**
     * 设置空列表时背景图片
     *
     * @param resId
     */
    public void setEmptyHintImage(int resId) {
        try {
            dw = mContext.getResources().getDrawable(resId);
        } catch (Exception e) {
            dw = null;
        }
    }

    public Drawable getDw() {
        return dw;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (isEmpty()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listview_empty, null);
            TextView emptyTv = (TextView) view.findViewById(R.id.hint_tv);
            emptyTv.setText(getHintStr());

            ImageView emptyIv = (ImageView) view.findViewById(R.id.empty_img);
            if (getDw() != null) {
                emptyIv.setBackground(getDw());
            }

            // Sizing the placeholder to the parent's current width and height makes it fill the
            // list area.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(parent.getWidth(), parent.getHeight());
            view.setLayoutParams(params);

        } else {
            // Real rows go through ViewHolder.get with convertView and layoutId, then the subclass
            // fills the holder in convert.
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
            convert(position, holder, getItem(position));
            view = holder.getconvertView();
        }
        return view;
    }

    public abstract void convert(int position, ViewHolder holder, T data);
}
