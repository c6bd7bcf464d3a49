/*
 * Shows the steps of one transit route as a text list and records an analytics event on arrival.
 * The route comes in the "lines" intent extra, and each step's instruction text fills one row.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LinesShowActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<TransitRouteLine.TransitStep> allStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lines_show);
        super.onCreate(savedInstanceState);

        // The activity expects the "lines" extra to be present; without it, lines is null and
        // getAllStep throws.
        TransitRouteLine lines = getIntent().getParcelableExtra("lines");
        // This replaces the empty list made in initViews, so the adapter gets the route's own step
        // list.
        allStep = lines.getAllStep();
        recyclerView.setAdapter(new CommonAdapter<TransitRouteLine.TransitStep>(this, R.layout.item_list_text_view, allStep) {
            @Override
            protected void convert(ViewHolder holder, TransitRouteLine.TransitStep s, int position) {
                holder.setText(R.id.tv_content, s.getInstructions());
            }
        });
        goStatistics();
    }

    /**
     * Sends the "arriveLinesShowActivity" event with the location parameters LocationAddrUtil
     * builds for mContext.
     */
    public void goStatistics() {
        HashMap<String,String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveLinesShowActivity",map);
    }

    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null,null);
        recyclerView = (RecyclerView) findViewById(R.id.rl_list_show);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        allStep = new ArrayList<TransitRouteLine.TransitStep>();
    }

    @Override
    public void setListener() {

    }
}
