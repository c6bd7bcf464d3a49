// Stand-in for the kelin ScrollablePanel library's ScrollablePanel, written from its callers; not
// the library's code. A small replacement: the adapter's cells, header row and first column
// included, are laid out as the rows and columns of a TableLayout (each column as wide as its widest
// cell) that scrolls both ways. The header row and first column scroll with the rest instead of
// staying pinned. Measured with an unbounded height (wrap_content in a ScrollView) it takes the
// full height of its rows.
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ScrollablePanel extends FrameLayout {
    private PanelAdapter panelAdapter;
    private TableLayout table;

    public ScrollablePanel(Context context) {
        super(context);
        init(context);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollablePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ScrollView vertical = new ScrollView(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        table = new TableLayout(context);
        horizontal.addView(table, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        vertical.addView(horizontal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        notifyDataSetChanged();
    }

    /**
     * Builds every cell again from the adapter, asking it anew for the row and column counts.
     */
    public void notifyDataSetChanged() {
        table.removeAllViews();
        if (panelAdapter == null) {
            return;
        }
        int rows = panelAdapter.getRowCount();
        int columns = panelAdapter.getColumnCount();
        for (int row = 0; row < rows; row++) {
            TableRow tableRow = new TableRow(getContext());
            for (int column = 0; column < columns; column++) {
                RecyclerView.ViewHolder holder = panelAdapter.onCreateViewHolder(tableRow,
                        panelAdapter.getItemViewType(row, column));
                panelAdapter.onBindViewHolder(holder, row, column);
                tableRow.addView(holder.itemView);
            }
            table.addView(tableRow);
        }
    }
}
