/*
 * Lets the user pick an assistive device in two steps and hands the choice back to the calling
 * screen. At creation a device catalogue is read as JSON from the "fuju" shared preferences under
 * "fujulist" and parsed with Gson, and its categories fill the left list. Tapping a category
 * starts a new result bean holding that category's label and value, then refills the right list
 * with the catalogue entries whose type matches. Tapping an entry completes the bean with name, id
 * and price, returns it with RESULT_OK and finishes. The right list stays empty until a category
 * is tapped, which is also where the bean is created.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.AssistiveDeviceBean;
import com.alleto.plateformwoker.Bean.AssistiveDeviceListBean;
import com.alleto.plateformwoker.Bean.AssistiveMuLuBean;
import com.alleto.plateformwoker.Bean.DictionaryBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssistiveDeviceSelectActivity extends BaseActivity {

    private RecyclerView leftView;
    private RecyclerView rightView;
    private CommonAdapter leftAdapter;
    private CommonAdapter rightAdapter;
    private List<DictionaryBean> leftDataList;
    private List<AssistiveMuLuBean> rightDataList;

    private AssistiveDeviceBean assistiveDeviceBean;
    private AssistiveDeviceListBean assistiveDeviceListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_assistive_device_select);
        super.onCreate(savedInstanceState);
        SPUtils spFuju = new SPUtils(mContext, "fuju");
        // Parsed before initRecycleView, which reads the categories from this bean at once and its
        // entries later in getRightList.
        assistiveDeviceListBean = new Gson().fromJson(spFuju.getString("fujulist"), AssistiveDeviceListBean.class);
        initRecycleView();

        goStatistics();
    }

    /**
     * Sends an arrival event named for this screen, tagged with the location parameters that
     * LocationAddrUtil builds from the context.
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveAssistiveDeviceSelectActivity", map);
    }

    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, null);

        leftView = (RecyclerView) findViewById(R.id.rv_left);
        rightView = (RecyclerView) findViewById(R.id.rv_right);
        // Each RecyclerView gets its own vertical manager, since one LayoutManager instance cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        leftView.setLayoutManager(linearLayoutManager);
        rightView.setLayoutManager(linearLayoutManager2);
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView() {
        // The adapters keep these same list objects, so later clear and addAll calls followed by
        // notifyDataSetChanged change what is shown.
        leftDataList = new ArrayList<>();
        rightDataList = new ArrayList<>();

        // The left list is filled only once, from the parsed catalogue's categories.
        leftDataList.addAll(assistiveDeviceListBean.fujuleibie);

        leftAdapter = new CommonAdapter<DictionaryBean>(this, R.layout.item_list_text_view, leftDataList) {
            @Override
            protected void convert(ViewHolder holder, DictionaryBean dictionaryBean, int position) {
                holder.setText(R.id.tv_content, dictionaryBean.getLabel());
            }
        };

        rightAdapter = new CommonAdapter<AssistiveMuLuBean>(this, R.layout.item_list_text_view, rightDataList) {
            @Override
            protected void convert(ViewHolder holder, AssistiveMuLuBean assistiveMuLuBean, int position) {
                holder.setText(R.id.tv_content, assistiveMuLuBean.name);
            }
        };

        leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A fresh bean, built from a newly obtained empty Parcel, is made for every
                // category tap, so fields from an earlier category are not carried over.
                assistiveDeviceBean = new AssistiveDeviceBean(Parcel.obtain());

                assistiveDeviceBean.setpName(leftDataList.get(position).getLabel());
                assistiveDeviceBean.setPid(leftDataList.get(position).getValue());

                // Clearing first makes the right list show only the tapped category's entries
                // instead of adding them to the previous ones.
                rightDataList.clear();
                rightDataList.addAll(getRightList(leftDataList.get(position).getValue()));
                rightAdapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rightAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Intent resultIntent = new Intent();
                // Completes the bean started by the category tap with the chosen entry's name, id
                // and current price.
                assistiveDeviceBean.setName(rightDataList.get(position).name);
                assistiveDeviceBean.setAid(rightDataList.get(position).id);
                assistiveDeviceBean.setTopPrice(rightDataList.get(position).xianjia);
                assistiveDeviceBean.isAdd = false;

                resultIntent.putExtra("assistiveDeviceBean",assistiveDeviceBean);
                // RESULT_OK with the bean under "assistiveDeviceBean" is what the calling screen
                // receives before this one closes.
                setResult(RESULT_OK,resultIntent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        leftView.setAdapter(leftAdapter);
        rightView.setAdapter(rightAdapter);
    }

    @Override
    public void setListener() {

    }

    /**
     * Filters the catalogue entries by category; for example typeId "3" keeps the entries whose
     * fujuType is 3. A missing or empty entry list gives an empty result, and a non-numeric typeId
     * makes Integer.valueOf throw NumberFormatException.
     */
    public List<AssistiveMuLuBean> getRightList(String typeId) {
        List<AssistiveMuLuBean> dataList = new ArrayList<>();
        Integer type = Integer.valueOf(typeId);
        if (assistiveDeviceListBean.fujumulu != null && assistiveDeviceListBean.fujumulu.size() > 0) {
            for (AssistiveMuLuBean bean : assistiveDeviceListBean.fujumulu) {
                if (type == bean.fujuType) {
                    dataList.add(bean);
                }
            }
        }

        return dataList;
    }
}
