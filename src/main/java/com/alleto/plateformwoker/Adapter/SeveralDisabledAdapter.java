/*
 * Feeds a scrollable panel table from a list of SeverlyDisabledBean, with row 0 as a header and
 * each later row showing one bean. For every cell the panel asks getItemViewType.
 * onCreateViewHolder then inflates one of four layouts for that type, and onBindViewHolder works
 * out the same type again to pick a setter. Each setter fills its holder's TextView by column
 * index. The only shared state is the data list, which table row r reads at index r - 1.
 */
package com.alleto.plateformwoker.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.alleto.plateformwoker.Bean.SeverlyDisabledBean;
import com.alleto.plateformwoker.R;

import java.util.List;

/**
 * Table adapter whose ID card and disability card columns (2 and 3) use their own cell layouts.
 */

public class SeveralDisabledAdapter extends PanelAdapter {

    /**
     * View-type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder. Each value
     * selects one layout and one holder class, so the four values must stay distinct.
     */
    private static final int TITLE_TYPE = 1;
    private static final int CONTENT_TYPE = 2;
    private static final int CONTENT_DIS_ID = 3;
    private static final int TITLE_DIS_ID = 4;
    /**
     * Held by reference as passed in. Table row r, for r greater than 0, reads element r - 1, and
     * row 0 reads nothing from it.
     */
    private List<SeverlyDisabledBean> data;

    public SeveralDisabledAdapter(List<SeverlyDisabledBean> data) {
        this.data = data;
    }

    @Override
    public int getRowCount() {
        // Adds one row for the header, so an empty list still gives a single header row. A null
        // list throws here.
        return data.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // Five columns, indices 0 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Tests the header row first, then columns 2 and 3. For example, (0,2) gives TITLE_DIS_ID,
        // (0,1) gives TITLE_TYPE, (3,3) gives CONTENT_DIS_ID and (3,4) gives CONTENT_TYPE.
        return row == 0 && (column == 3 || column == 2) ? TITLE_DIS_ID : row == 0 ? TITLE_TYPE : row > 0 && (column == 3 || column == 2) ? CONTENT_DIS_ID : CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // Works out the cell's type again so that each cast below matches the holder class
        // onCreateViewHolder built for that same type.
        switch (getItemViewType(row, column)) {
            case TITLE_TYPE:
                setTitleView(row, column, (TitleViewHolder) holder);
                break;
            case CONTENT_TYPE:
                setContentView(row, column, (ContentViewHolder) holder);
                break;
            case CONTENT_DIS_ID:
                setDisIDContentView(row, column, (DisIDContentViewHolder) holder);
                break;
            case TITLE_DIS_ID:
                setDisTitleView(column, (DisTitleViewHolder) holder);
                break;
        }
    }

    /**
     * Reached only for columns 2 and 3 of body rows. Row 1, column 2 shows data.get(0).idcard, and
     * row 1, column 3 shows data.get(0).cardNum.
     */
    private void setDisIDContentView(int row, int colum, DisIDContentViewHolder holder) {
        switch (colum) {
            case 2:
                holder.disContent.setText(data.get(row - 1).idcard);
                break;
            case 3:
                holder.disContent.setText(data.get(row - 1).cardNum);
                break;
        }
    }

    /**
     * Header labels for the two special columns: ID card number for column 2 and disability card
     * number for column 3.
     */
    private void setDisTitleView(int colum, DisTitleViewHolder holder) {
        switch (colum) {
            case 2:
                holder.disTitle.setText("身份证号");
                break;
            case 3:
                holder.disTitle.setText("残疾证号");
                break;
        }
    }

    private void setContentView(int row, int column, ContentViewHolder holder) {
        // The bean is fetched before the switch, so even the serial-number column needs row - 1 to
        // be a valid index.
        SeverlyDisabledBean severlyDisabledBean = data.get(row - 1);
        switch (column) {
            case 0:
                // Serial number counted from 1: row 1, which holds data.get(0), shows "1".
                holder.disContent.setText(String.valueOf(row));
                break;
            case 1:
                holder.disContent.setText(severlyDisabledBean.name);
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
     * Chooses header text by column index only; the row argument is not read.
     */
    private void setTitleView(int row, int column, TitleViewHolder holder) {
        switch (column) {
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


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TITLE_TYPE:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_title, parent, false));
                break;
            case CONTENT_TYPE:
                holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content, parent, false));
                break;
            case CONTENT_DIS_ID:
                holder = new DisIDContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_content, parent, false));
                break;
            case TITLE_DIS_ID:
                holder = new DisTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_title, parent, false));
                break;
            default:
                holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content, parent, false));
        }
        return holder;
    }

    /**
     * Header cell holder that looks up tv_title once, so binding does not repeat findViewById.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }

    /**
     * Body cell holder for every column except 2 and 3, wrapping tv_content from
     * item_item_content.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Header holder for columns 2 and 3, wrapping tv_distitle from item_dis_id_title.
     */
    private class DisTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView disTitle;

        public DisTitleViewHolder(View itemView) {
            super(itemView);
            disTitle = (TextView) itemView.findViewById(R.id.tv_distitle);

        }
    }

    /**
     * Body holder for columns 2 and 3. It binds tv_discontent from item_dis_id_content.
     */
    private class DisIDContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public DisIDContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_discontent);
        }
    }
}
