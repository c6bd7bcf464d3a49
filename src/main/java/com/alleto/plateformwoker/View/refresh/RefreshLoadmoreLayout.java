package com.alleto.plateformwoker.View.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh / pull-to-load-more container the layouts use around their RecyclerView.
 */
public class RefreshLoadmoreLayout extends BaseRefreshLoadmoreLayout {

    public RefreshLoadmoreLayout(Context context) {
        super(context);
    }

    public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
