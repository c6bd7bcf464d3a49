/*
 * Shows a list of SeverlyDisabledBean records as an eight-column scrollable table through the
 * PanelAdapter contract. The table has one header row, then one row per bean. getItemViewType
 * sorts each cell into one of four kinds, and column 3 (the school) gets its own title and content
 * layouts. onCreateViewHolder builds the matching holder, and onBindViewHolder works out the kind
 * again to cast that holder and call the right setter. A dictionary database manager created in
 * the constructor turns the sex code into text until closeDB releases it.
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
import com.alleto.plateformwoker.Utils.DataParseUtil;

import java.util.List;

public class DisEduHelpAdapter extends PanelAdapter {

    /**
     * Created with the context passed to the constructor and used only for the sex column; closeDB
     * closes it.
     */
    private DictionaryDatabaseManager dictionaryDatabaseManager;

    /**
     * These four ids are the keys shared by getItemViewType, onCreateViewHolder and
     * onBindViewHolder, so each must stay unique.
     */
    private static final int TITLE_TYPE = 1;

    private static final int CONTENT_TYPE = 2;

    private static final int CONTENT_DIS_ID = 3;


    private static final int TITLE_DIS_ID = 4;

    /**
     * Body row r reads element r - 1.
     */
    private List<SeverlyDisabledBean> data;

    public DisEduHelpAdapter(List<SeverlyDisabledBean> data, Context context) {
        this.data = data;
        dictionaryDatabaseManager = new DictionaryDatabaseManager(context);
    }


    @Override
    public int getRowCount() {
        // Header row plus one row per bean, so 8 beans give 9 rows. A null list throws here.
        return data.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // Columns 0 to 7, with index 3 handled by the school setters.
        return 8;
    }

    @Override
    public int getItemViewType(int row, int column) {
        int type;
        // The column-3 header case is tested first so it is not caught by the general row-0
        // branch. For example, (0,3) gives TITLE_DIS_ID, (0,5) gives TITLE_TYPE, (2,3) gives
        // CONTENT_DIS_ID and (2,5) gives CONTENT_TYPE.
        if (row == 0 && column == 3) {
            type = TITLE_DIS_ID;
        } else if (row == 0) {
            type = TITLE_TYPE;
        } else if (row > 0 && column == 3) {
            type = CONTENT_DIS_ID;
        } else {
            type = CONTENT_TYPE;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The type is derived the same way as when the holder was created, so each cast below
        // matches the holder's real class.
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
        // Only column 3 of a body row arrives here; row - 1 skips the header.
        SeverlyDisabledBean bean = data.get(row - 1);
        switch (colum) {
            case 3:
                holder.disContent.setText(bean.currentSchool);
                break;
        }
    }

    private void setDisTitleView(int colum, DisTitleViewHolder holder) {
        switch (colum) {
            case 3:
                holder.disTitle.setText("就读学校");
                break;
        }
    }

    private void setContentView(int row, int column, ContentViewHolder holder) {
        // Column 0 shows the 1-based row number, so row 4 shows "4" and reads data.get(3). Column
        // 3 never arrives here.
        SeverlyDisabledBean bean = data.get(row - 1);
        switch (column) {
            case 0:
                holder.disContent.setText(String.valueOf(row));
                break;
            case 1:
                holder.disContent.setText(bean.name);
                break;
            case 2:
                // The sex code goes through the dictionary database and nowEducation goes through
                // DataParseUtil; the other fields, including subsidyStandard in column 7, are
                // shown as stored.
                holder.disContent.setText(dictionaryDatabaseManager.keyTOvalue(bean.sex));
                break;
            case 4:
                holder.disContent.setText(DataParseUtil.getJYJiuZhuXueLi(bean.nowEducation));
                break;
            case 5:
                holder.disContent.setText(bean.inschoolTime);
                break;
            case 6:
                holder.disContent.setText(bean.year);
                break;
            case 7:
                holder.disContent.setText(bean.subsidyStandard);
                break;
        }
    }

    /**
     * Sets header text for every column except 3, which setDisTitleView labels; row is not read.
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
                holder.title.setText("性别");
                break;
            case 4:
                holder.title.setText("学历");
                break;
            case 5:
                holder.title.setText("入学时间");
                break;
            case 6:
                holder.title.setText("年度");
                break;
            case 7:
                holder.title.setText("救助标准");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout, and its holder looks up a TextView id that must exist
        // in that layout.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TITLE_TYPE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_title, parent, false);
                holder = new TitleViewHolder(itemView);
            }
            break;
            case CONTENT_TYPE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content, parent, false);
                holder = new ContentViewHolder(itemView);
            }
            break;
            case CONTENT_DIS_ID: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_content, parent, false);
                holder = new DisIDContentViewHolder(itemView);
            }
            break;
            case TITLE_DIS_ID: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_title, parent, false);
                holder = new DisTitleViewHolder(itemView);
            }
            break;
            default: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content, parent, false);
                holder = new ContentViewHolder(itemView);
            }
            break;
        }
        return holder;

    }

    /**
     * Releases the dictionary manager opened in the constructor. The sex column is bound through
     * it, so the owner should call this only after the table stops binding cells.
     */
    public void closeDB() {
        dictionaryDatabaseManager.closeDB();
    }

    /**
     * Generic body cell holder; it needs tv_content in its layout.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Generic header cell holder; it needs tv_title in its layout.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * School column header holder; it needs tv_distitle in its layout.
     */
    private class DisTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView disTitle;

        public DisTitleViewHolder(View itemView) {
            super(itemView);
            disTitle = (TextView) itemView.findViewById(R.id.tv_distitle);
        }
    }

    /**
     * School body cell holder; it needs tv_discontent in its layout.
     */
    private class DisIDContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public DisIDContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_discontent);
        }
    }
}
