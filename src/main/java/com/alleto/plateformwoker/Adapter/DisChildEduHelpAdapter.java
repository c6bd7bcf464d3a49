/*
 * Shows a list of SeverlyDisabledBean records as an eight-column scrollable table through the
 * PanelAdapter contract. Row 0 is a header row, and each later row shows one bean. getItemViewType
 * sorts every cell into one of four kinds by row and column. onCreateViewHolder inflates a layout
 * for that kind, and onBindViewHolder works out the same kind again so it can cast the holder and
 * pass it to one of four setters. Column 4 (the school) has its own title and content layouts,
 * while the other columns share generic ones. A dictionary database manager opened in the
 * constructor turns the sex code into text, and closeDB releases it.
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

public class DisChildEduHelpAdapter extends PanelAdapter {

    /**
     * Opened in the constructor and used only to turn bean.sex into display text; closeDB is the
     * only place it is closed.
     */
    private DictionaryDatabaseManager dictionaryDatabaseManager;

    /**
     * View-type ids must stay distinct because onCreateViewHolder and onBindViewHolder both switch
     * on them and cast holders to match.
     */
    private static final int TITLE_TYPE = 1;

    private static final int CONTENT_TYPE = 2;

    private static final int CONTENT_DIS_ID = 3;


    private static final int TITLE_DIS_ID = 4;

    /**
     * Row r of the table shows element r - 1 of this list, because row 0 is the header.
     */
    private List<SeverlyDisabledBean> data;

    public DisChildEduHelpAdapter(List<SeverlyDisabledBean> data, Context context) {
        this.data = data;
        dictionaryDatabaseManager = new DictionaryDatabaseManager(context);
    }


    @Override
    public int getRowCount() {
        // One header row plus one row per bean, so 5 beans give 6 rows. An empty list gives only
        // the header, and a null list throws here.
        return data.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // Fixed width: the setters cover indices 0 to 7, and the school setters handle index 4.
        return 8;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The column-4 header test must come before the general header test. For example, (0,4)
        // gives TITLE_DIS_ID, (0,2) gives TITLE_TYPE, (3,4) gives CONTENT_DIS_ID and (3,2) gives
        // CONTENT_TYPE.
        int type;
        if (row == 0 && column == 4) {
            type = TITLE_DIS_ID;
        } else if (row == 0) {
            type = TITLE_TYPE;
        } else if (row > 0 && column == 4) {
            type = CONTENT_DIS_ID;
        } else {
            type = CONTENT_TYPE;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The type is recomputed from row and column so each cast matches the holder class that
        // onCreateViewHolder built for that type; a mismatch would throw ClassCastException.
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
        // Only column 4 of a body row reaches here, so the switch has a single case; row - 1 skips
        // the header.
        SeverlyDisabledBean bean = data.get(row - 1);
        switch (colum) {
            case 4:
                holder.disContent.setText(bean.currentSchool);
                break;
        }
    }

    private void setDisTitleView(int colum, DisTitleViewHolder holder) {
        switch (colum) {
            case 4:
                holder.disTitle.setText("就读学校");
                break;
        }
    }

    private void setContentView(int row, int column, ContentViewHolder holder) {
        // Column 0 shows the 1-based row number rather than a bean field, so row 3 shows "3" and
        // reads data.get(2). Column 1 shows the same fixed label on every row, and column 4 never
        // arrives here.
        SeverlyDisabledBean bean = data.get(row - 1);
        switch (column) {
            case 0:
                holder.disContent.setText(String.valueOf(row));
                break;
            case 1:
                holder.disContent.setText("一户多残家庭子女");
                break;
            case 2:
                holder.disContent.setText(bean.name);
                break;
            case 3:
                // The sex code goes through the dictionary database and nowEducation goes through
                // DataParseUtil; the other fields are shown as stored.
                holder.disContent.setText(dictionaryDatabaseManager.keyTOvalue(bean.sex));
                break;
            case 5:
                holder.disContent.setText(DataParseUtil.getJYJiuZhuXueLi(bean.nowEducation));
                break;
            case 6:
                holder.disContent.setText(bean.inschoolTime);
                break;
            case 7:
                holder.disContent.setText(bean.year);
                break;
        }
    }

    /**
     * Sets header labels for every column except 4, whose header setDisTitleView sets; row is not
     * read.
     */
    private void setTitleView(int row, int column, TitleViewHolder holder) {
        switch (column) {
            case 0:
                holder.title.setText("编号");
                break;
            case 1:
                holder.title.setText("救助类型");
                break;
            case 2:
                holder.title.setText("姓名");
                break;
            case 3:
                holder.title.setText("性别");
                break;
            case 5:
                holder.title.setText("学历");
                break;
            case 6:
                holder.title.setText("入学时间");
                break;
            case 7:
                holder.title.setText("年度");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout, and each holder looks up a different TextView id, so
        // a layout and its holder must be changed together.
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
     * Releases the dictionary manager this adapter opened. Sex cells are bound through it, so the
     * owner should call this only once the table no longer binds cells.
     */
    public void closeDB() {
        dictionaryDatabaseManager.closeDB();
    }

    /**
     * Holder for generic body cells; its layout must contain tv_content.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for generic header cells; its layout must contain tv_title.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for the school column header; its layout must contain tv_distitle.
     */
    private class DisTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView disTitle;

        public DisTitleViewHolder(View itemView) {
            super(itemView);
            disTitle = (TextView) itemView.findViewById(R.id.tv_distitle);
        }
    }

    /**
     * Holder for school cells in body rows; its layout must contain tv_discontent.
     */
    private class DisIDContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public DisIDContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_discontent);
        }
    }
}
