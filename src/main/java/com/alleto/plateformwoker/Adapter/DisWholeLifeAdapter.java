/*
 * Shows a list of WholeLifeSevererBean records as a scrollable table through the PanelAdapter
 * contract. When the list has records, the table has five columns: column 0 holds the header label
 * and row numbers in one pair of layouts, and columns 1 to 4 show service type, service content,
 * date and amount in another pair. When the list is null or empty, the table is a single row of
 * two no-data cells instead. The noData flag, set once in the constructor, drives the row count,
 * the column count and the view type together. onCreateViewHolder builds a holder for each type,
 * and onBindViewHolder works out the type again to cast that holder and call the matching setter.
 */
package com.alleto.plateformwoker.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.alleto.plateformwoker.Bean.WholeLifeSevererBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataParseUtil;

import java.util.ArrayList;
import java.util.List;

public class DisWholeLifeAdapter extends PanelAdapter {

    private static final int TITLE_TYPE = 1;

    private static final int CONTENT_TYPE = 2;

    private static final int CONTENT_DIS_ID = 3;

    private static final int TITLE_DIS_ID = 4;

    /**
     * Every cell gets this type while noData is true, so no bean is read in that state.
     */
    private static final int NO_DATA = 5;

    private List<WholeLifeSevererBean> data;

    /**
     * Fixed in the constructor, because the list is not replaced afterwards.
     */
    private boolean noData;

    public DisWholeLifeAdapter(List<WholeLifeSevererBean> data) {
        // For an empty list, the caller's own list receives one blank bean, so it is no longer
        // empty afterwards. A null list is first replaced by a new list. The blank bean is never
        // bound, because noData sends every cell to the placeholder.
        if (data == null || data.size() == 0) {
            noData = true;
            if (data == null) {
                data = new ArrayList<>();
            }
            data.add(new WholeLifeSevererBean());
        } else {
            noData = false;
        }

        this.data = data;
    }


    @Override
    public int getRowCount() {
        // In the empty case the table is 1 row by 2 columns; otherwise it is a header row plus one
        // row per bean, so 4 beans give 5 rows by 5 columns.
        return noData ? 1 : data.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return noData ? 2 : 5;
    }

    @Override
    public int getItemViewType(int row, int column) {
        int type;
        // noData must be tested first. Otherwise column 0 goes to the row-number layouts and
        // columns 1 to 4 go to the data layouts. For example, (0,0) gives TITLE_TYPE, (2,0) gives
        // CONTENT_TYPE, (0,3) gives TITLE_DIS_ID and (2,3) gives CONTENT_DIS_ID.
        if(noData){
            type = NO_DATA;
        }else if(row == 0 && column == 0){
            type = TITLE_TYPE;
        }else if(row > 0 && column == 0){
            type = CONTENT_TYPE;
        }else if(row == 0 && column > 0){
            type = TITLE_DIS_ID;
        }else{
            type = CONTENT_DIS_ID;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The same derivation used at creation picks the case, so each cast matches the holder
        // that was built.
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
            case NO_DATA:
                setNoDataContentView(row, column, (NoDataViewHolder) holder);
                break;
        }
    }

    private void setNoDataContentView(int row, int column, NoDataViewHolder holder) {
        // In the two-cell placeholder row, the first cell's text is removed from layout with GONE
        // and the second cell shows the no-data message.
        if (column == 0) {
            holder.tv_nodata.setVisibility(View.GONE);
        } else {
            holder.tv_nodata.setText("暂无数据");
        }
    }

    private void setDisIDContentView(int row, int colum, DisIDContentViewHolder holder) {
        // Columns 1 to 4 of body rows arrive here; row - 1 skips the header, so row 1 reads
        // data.get(0).
        WholeLifeSevererBean bean = data.get(row - 1);
        switch (colum) {
            case 1:
                // The service type code goes through DataParseUtil; content and amount are shown
                // as stored.
                holder.disContent.setText(DataParseUtil.getYwWuKind(bean.serviceType));
                break;
            case 2:
                holder.disContent.setText(bean.enjoyServiceName);
                break;
            case 3:
                String enjoyDateTime = bean.enjoyDate;
                // Longer values keep only their first 10 characters, so a 19-character value shows
                // characters 0 to 9. Null values and values of 10 characters or fewer are shown
                // unchanged.
                if(enjoyDateTime != null && enjoyDateTime.length() > 10){
                    enjoyDateTime = enjoyDateTime.substring(0,10);
                }
                holder.disContent.setText(enjoyDateTime);
                break;
            case 4:
                holder.disContent.setText(bean.amount);
                break;
        }
    }

    private void setDisTitleView(int colum, DisTitleViewHolder holder) {
        switch (colum) {
            case 1:
                holder.disTitle.setText("业务类型");
                break;
            case 2:
                holder.disTitle.setText("服务内容");
                break;
            case 3:
                holder.disTitle.setText("享受时间");
                break;
            case 4:
                holder.disTitle.setText("金额补贴");
                break;
        }
    }

    private void setContentView(int row, int column, ContentViewHolder holder) {
        // Only column 0 of a body row reaches here. It shows the 1-based row number, so row 2
        // shows "2", and no bean is read.
        switch (column) {
            case 0:
                holder.disContent.setText(String.valueOf(row));
                break;
        }
    }

    private void setTitleView(int row, int column, TitleViewHolder holder) {
        // Only the header of column 0 reaches here; setDisTitleView labels columns 1 to 4.
        switch (column) {
            case 0:
                holder.title.setText("序号");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each type uses its own layout, and the holder for it looks up a TextView id that the
        // layout must contain.
        switch (viewType) {
            case TITLE_TYPE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_title_whole_life, parent, false);
                holder = new TitleViewHolder(itemView);
            }
            break;
            case CONTENT_TYPE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_content_whole_life, parent, false);
                holder = new ContentViewHolder(itemView);
            }
            break;
            case CONTENT_DIS_ID: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_content_whole_life, parent, false);
                holder = new DisIDContentViewHolder(itemView);
            }
            break;
            case TITLE_DIS_ID: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_id_title_whole_life, parent, false);
                holder = new DisTitleViewHolder(itemView);
            }
            break;
            case NO_DATA://无数据
                // Both placeholder cells use this layout; binding then picks the column-specific
                // text.
                View noDataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
                holder = new NoDataViewHolder(noDataView);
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
     * Holder for row-number cells; it needs tv_content.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for the column-0 header; it needs tv_title.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for headers of columns 1 to 4; it needs tv_distitle.
     */
    private class DisTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView disTitle;

        public DisTitleViewHolder(View itemView) {
            super(itemView);
            disTitle = (TextView) itemView.findViewById(R.id.tv_distitle);
        }
    }

    /**
     * Holder for data cells in columns 1 to 4; it needs tv_discontent.
     */
    private class DisIDContentViewHolder extends RecyclerView.ViewHolder {
        public TextView disContent;

        public DisIDContentViewHolder(View itemView) {
            super(itemView);
            disContent = (TextView) itemView.findViewById(R.id.tv_discontent);
        }
    }

    /**
     * Holder for both placeholder cells; binding only touches tv_nodata.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_no_data;
        TextView tv_nodata;


        public NoDataViewHolder(View itemView) {
            super(itemView);
            ll_no_data = (LinearLayout) itemView.findViewById(R.id.ll_no_data);
            tv_nodata = (TextView) itemView.findViewById(R.id.tv_nodata);
        }
    }

}
