/*
 * Shows a fixed menu of three education-aid entries in a vertical RecyclerView and opens the
 * matching detail screen when one is tapped. initViews fills the label list and binds each label
 * into a text row through CommonAdapter, and setListener then attaches a click handler to that
 * adapter. The click handler maps the tapped row back to its label and starts the activity whose
 * label matches, so the labels added in initViews and the strings compared on click must stay
 * identical. Opening the screen also records an arrival event with location parameters.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EduAndWorkActivity extends BaseActivity {
    private List<String> dataList;
    /**
     * This adapter is created in initViews and receives its click listener in setListener, so
     * initViews must run first.
     */
    private CommonAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edu_and_work);
        super.onCreate(savedInstanceState);
        goStatistics();
    }
    public void goStatistics(){


        // The location parameters go along with the event as its extra data.
        HashMap<String,String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveEduAndWorkActivity",map);
    }
    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleClik(null,null);
        /**展示数据选择列表*/
        RecyclerView recycle = (RecyclerView) findViewById(R.id.rv_list_show);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle.setLayoutManager(manager);
        // Rows appear in insertion order: position 0 is 教育奖励, position 1 is the student aid entry
        // and position 2 is the children aid entry.
        dataList=new ArrayList<>();
        dataList.add("教育奖励");
        dataList.add("残疾学生教育救助");
        dataList.add("残疾子女教育救助");
        adapter = new CommonAdapter<String>(mContext, R.layout.item_list_text_view, dataList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // Each row only writes its label into tv_content.
                holder.setText(R.id.tv_content,s);
            }
        };
        recycle.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The label at the tapped position chooses the screen. For example, position 1
                // reads 残疾学生教育救助 and starts DisEduHelpActivity. A label that matches none of the
                // three strings opens nothing.
                if("教育奖励".equals(dataList.get(position))){
                    startActivity(new Intent(mContext,EduRewordActivity.class));
                }
                if("残疾学生教育救助".equals(dataList.get(position))){
                    startActivity(new Intent(mContext,DisEduHelpActivity.class));
                }
                if("残疾子女教育救助".equals(dataList.get(position))){
                    startActivity(new Intent(mContext,DisChildEduHelpActivity.class));
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }
}
