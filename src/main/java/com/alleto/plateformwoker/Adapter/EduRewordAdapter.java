/*
 * Shows a list of SeverlyDisabledBean records as an 8-column grid in a scrollable panel. Row 0
 * holds the column headers and each later row r shows record r-1. Cells in columns 3 and 4 get
 * their own view types and layouts, in both the header and the content rows, and separate bind
 * methods fill them. The sex and education cells turn stored keys into display text through the
 * dictionary manager that the constructor creates, and closeDB later passes a close call on to
 * that manager.
 */
package com.alleto.plateformwoker.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.alleto.plateformwoker.Bean.SeverlyDisabledBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;

import java.util.List;

public class EduRewordAdapter extends PanelAdapter {
    /**
     * These are view type codes. Codes 3 and 4 mark cells in columns 3 and 4, which inflate their
     * own layouts instead of the shared title and content layouts.
     */
    private static final int TITLE_TYPE = 1;
    private static final int CONTENT_TYPE = 2;
    private static final int CONTENT_DIS_ID = 3;
    private static final int TITLE_DIS_ID = 4;
    /**
     * Records backing the content rows; grid row r reads data.get(r - 1), so the list must be
     * non-null.
     */
    private List<SeverlyDisabledBean> data;
    private DictionaryDatabaseManager dictionaryDatabaseManager;

    public EduRewordAdapter(List<SeverlyDisabledBean> data, Context context) {
        this.data = data;
        // Used by the sex (column 2) and education (column 5) cells to map a stored key to the
        // text shown.
        dictionaryDatabaseManager = new DictionaryDatabaseManager(context);
    }

    @Override
    public int getRowCount() {
        // One extra row for the header, so an empty list still yields 1 row holding only the
        // headers.
        return data.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // Fixed width that matches cases 0 to 7 in the bind methods below.
        return 8;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The column 3/4 tests come first so that header cells in those columns get TITLE_DIS_ID
        // instead of TITLE_TYPE. For example, (0,3) gives TITLE_DIS_ID, (0,2) gives TITLE_TYPE,
        // (5,4) gives CONTENT_DIS_ID and (5,6) gives CONTENT_TYPE.
        if (row == 0 && (column == 3 || column == 4)) {
            return TITLE_DIS_ID;
        } else if (row > 0 && (column == 3 || column == 4)) {
            return CONTENT_DIS_ID;
        } else if (row == 0) {
            return TITLE_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The type is recomputed from row and column, so each cast matches the holder class that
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

    private void setDisIDContentView(int row, int colum, DisIDContentViewHolder holder) {
        switch (colum) {
            case 3:
                // Subtracting 1 skips the header row; column 3 shows the card number and column 4
                // the school.
                holder.disContent.setText(data.get(row - 1).cardNum);
                break;
            case 4:
                holder.disContent.setText(data.get(row - 1).graduateSchool);
                break;
        }
    }

    /**
     * Only column 3 or 4 reaches here, because getItemViewType routes every other header cell to
     * setTitleView.
     */
    private void setDisTitleView(int colum, DisTitleViewHolder holder) {
        switch (colum) {
            case 3:
                holder.disTitle.setText("残疾证号");
                break;
            case 4:
                holder.disTitle.setText("毕业学校");
                break;
        }
    }

    private void setContentView(int row, int column, ContentViewHolder holder) {
        // The record is fetched before the switch, so this must only run for rows of 1 or more,
        // which CONTENT_TYPE guarantees.
        SeverlyDisabledBean severlyDisabledBean = data.get(row - 1);
        switch (column) {
            case 0:
                // Column 0 shows the 1-based row number, so grid row 3 (record index 2) shows "3".
                holder.disContent.setText(String.valueOf(row));
                break;
            case 1:
                holder.disContent.setText(severlyDisabledBean.name);
                break;
            case 2:
                // The sex is stored as a dictionary key and translated for display.
                holder.disContent.setText(dictionaryDatabaseManager.keyTOvalue(severlyDisabledBean.sex));
                break;
            // Columns 3 and 4 are empty here because their cells are CONTENT_DIS_ID and are bound
            // by setDisIDContentView.
            case 3:
                break;
            case 4:
                break;
            case 5:
                holder.disContent.setText(dictionaryDatabaseManager.keyTOvalue(severlyDisabledBean.education));
                break;
            case 6:
                holder.disContent.setText(severlyDisabledBean.year);
                break;
            case 7:
                holder.disContent.setText(severlyDisabledBean.subsidyStandard);
                break;
        }
    }

    private void setTitleView(int row, int column, TitleViewHolder holder) {
        switch (column) {
            case 0:
                holder.title.setText("编号");
                break;
            case 1:
                holder.title.setText("姓名");
                break;
            case 2:
                holder.title.setText("性别");
                break;
            // Columns 3 and 4 are left blank because their headers are TITLE_DIS_ID cells bound by
            // setDisTitleView.
            case 3:
                break;
            case 4:
                break;
            case 5:
                holder.title.setText("学历");
                break;
            case 6:
                holder.title.setText("年度");
                break;
            case 7:
                holder.title.setText("奖励标准");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type inflates its own layout without attaching it to the parent. An unknown
        // type falls back to the plain content layout.
        switch (viewType) {
            case TITLE_TYPE:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_title, parent, false));
                break;
            case CONTENT_DIS_ID:
                holder = new DisIDContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_content, parent, false));
                break;
            case TITLE_DIS_ID:
                holder = new DisTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_title, parent, false));
                break;
            case CONTENT_TYPE:
                holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content, parent, false));
                break;
            default:
                holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Holds the header text view for ordinary columns.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holds the content text view for columns 3 and 4, found under its own id in that layout.
     */
    private class DisIDContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public DisIDContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_discontent);
        }
    }

    private class DisTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView disTitle;

        public DisTitleViewHolder(View itemView) {
            super(itemView);
            disTitle = (TextView) itemView.findViewById(R.id.tv_distitle);
        }
    }

    /**
     * Passes close on to the dictionary manager built in the constructor, which the column 2 and
     * column 5 cells use when they are bound.
     */
    public void closeDB() {
        dictionaryDatabaseManager.closeDB();
    }


}
