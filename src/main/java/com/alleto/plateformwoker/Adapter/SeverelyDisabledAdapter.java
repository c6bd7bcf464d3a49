/*
 * Feeds a seven-column scrollable panel table from a list of SeverlyDisabledBean, with row 0 as a
 * header and each later row showing one bean. getItemViewType marks column 3 as special in both
 * the header and the body. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * works out the type again to pick the setter, so the casts line up. Body rows read data at index
 * row - 1. The age column is computed at bind time from the ID card number through the hosting
 * BaseActivity.
 */
package com.alleto.plateformwoker.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.SeverlyDisabledBean;
import com.alleto.plateformwoker.R;

import java.util.List;

/**
 * Table adapter whose disability card column (3) uses its own cell layout.
 */

public class SeverelyDisabledAdapter extends PanelAdapter {
    /**
     * View-type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder. Each picks
     * one layout and holder class.
     */
    private static final int TITLE_TYPE = 1;
    private static final int CONTENT_TYPE = 2;
    private static final int CONTENT_DIS_ID = 3;
    private static final int TITLE_DIS_ID = 4;
    /**
     * Held by reference as passed in. Body row r reads element r - 1.
     */
    private List<SeverlyDisabledBean> data;

    public SeverelyDisabledAdapter(List<SeverlyDisabledBean> data) {
        this.data = data;
    }

    @Override
    public int getRowCount() {
        // One extra row for the header, so an empty list shows only the header. A null list throws
        // here.
        return data.size()+1;
    }

    @Override
    public int getColumnCount() {
        // Seven columns, indices 0 to 6.
        return 7;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Only column 3 gets the special types. For example, (0,3) gives TITLE_DIS_ID, (0,5) gives
        // TITLE_TYPE, (2,3) gives CONTENT_DIS_ID and (2,2) gives CONTENT_TYPE.
        return row == 0 && column == 3 ? TITLE_DIS_ID : row == 0 ? TITLE_TYPE : row > 0 && column == 3 ? CONTENT_DIS_ID : CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // Works out the type again so that each cast matches the holder created for it. Column is
        // not passed on for the column-3 types because only one column uses them.
        switch (getItemViewType(row,column)){
            case TITLE_TYPE:
                setTitleView(row,column, (TitleViewHolder) holder);
                break;
            case CONTENT_TYPE:
                setContentView(row,column, (ContentViewHolder) holder);
                break;
            case CONTENT_DIS_ID:
                setDisIDContentView(row, (DisIDContentViewHolder) holder);
                break;
            case TITLE_DIS_ID:
                setDisTitleView((DisTitleViewHolder) holder);
                break;
        }
    }

    /**
     * Row 2 shows data.get(1).cardNum.
     */
    private void setDisIDContentView(int row, DisIDContentViewHolder holder) {
        holder.disContent.setText(data.get(row-1).cardNum);
    }
    /**
     * Fixed label for the disability card number, since only column 3 uses this type.
     */
    private void setDisTitleView(DisTitleViewHolder holder) {
        holder.disTitle.setText("残疾证号");
    }
    private void setContentView(int row, int column, ContentViewHolder holder) {
        // Fetched before the switch, so every body column, including the serial number, needs row
        // - 1 to be a valid index.
        SeverlyDisabledBean severlyDisabledBean =  data.get(row-1);
        switch (column){
            case 0:
                // Serial number counted from 1: row 1, which holds data.get(0), shows "1".
                holder.disContent.setText(String.valueOf(row));
                break;
            case 1:
                holder.disContent.setText(severlyDisabledBean.name);
                break;
            case 2:
                // Age is not stored in the bean. It is worked out from idcard by
                // BaseActivity.getAge, and +"" turns the result into text. The view was inflated
                // from the parent's context, so that context must be a BaseActivity or the cast
                // throws.
                holder.disContent.setText(((BaseActivity)holder.itemView.getContext()).getAge(severlyDisabledBean.idcard)+"");
                break;
            case 4:
                holder.disContent.setText(severlyDisabledBean.year);
                break;
            case 5:
                holder.disContent.setText(severlyDisabledBean.month);
                break;
            case 6:
                holder.disContent.setText(severlyDisabledBean.money);
                break;
        }
    }
    /**
     * Header labels are number, name, age, year, month and subsidy amount. Column 3 never reaches
     * here because its header uses TITLE_DIS_ID.
     */
    private void setTitleView(int row,int column, TitleViewHolder holder) {
        switch (column){
            case 0:
                holder.title.setText("编号");
                break;
            case 1:
                holder.title.setText("姓名");
                break;
            case 2:
                holder.title.setText("年龄");
                break;
            case 4:
                holder.title.setText("年度");
                break;
            case 5:
                holder.title.setText("月份");
                break;
            case 6:
                holder.title.setText("补贴金额");
                break;
        }
    }


    /**
     * Inflates the layout for the type without attaching it to parent. An unknown type falls back
     * to the body cell layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case TITLE_TYPE:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_title,parent,false));
                break;
            case CONTENT_TYPE:
                holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content,parent,false));
                break;
            case CONTENT_DIS_ID:
                holder = new DisIDContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_content,parent,false));
                break;
            case TITLE_DIS_ID:
                holder = new DisTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_title,parent,false));
                break;
            default:
                holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content,parent,false));
        }
        return holder;
    }

    /**
     * Header cell holder that caches tv_title.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }
    /**
     * Body cell holder for every column except 3, caching tv_content.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
    /**
     * Header holder for column 3, caching tv_distitle.
     */
    private class DisTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView disTitle;

        public DisTitleViewHolder(View itemView) {
            super(itemView);
            disTitle = (TextView) itemView.findViewById(R.id.tv_distitle);

        }
    }
    /**
     * Body holder for column 3, caching tv_discontent from item_dis_id_content.
     */
    private class DisIDContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public DisIDContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_discontent);
        }
    }

}
