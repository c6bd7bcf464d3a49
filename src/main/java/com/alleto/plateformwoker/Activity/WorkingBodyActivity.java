/*
 * Loads the office list once when the page is created and shows it in a RecyclerView. requestData
 * posts the stored token to NewHYConfig.URL_BANSHIJG through RequestHttpsJson. The success
 * callback parses the "data" array with Gson and passes the outcome to the Handler: message 1
 * carries a non-empty list and message 2 means nothing came back. goStatistics records one arrival
 * event together with the location parameters from LocationAddrUtil.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.Adapter.WorkBodyListAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.WorkBodyBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办事机构: the list of offices with street, address and phone. Tapping the phone dials, tapping
 * the address shows the office on the map (WorkBodyListAdapter).
 */
public class WorkingBodyActivity extends BaseActivity {

    private WorkBodyListAdapter adapter;
    /**
     * This same list object is handed to the adapter, so it is only ever changed in place (addAll)
     * and never replaced, otherwise the adapter would keep showing the old list.
     */
    private List<WorkBodyBean> dataList;

    /**
     * The field is initialised while the activity is constructed on the main thread, so this
     * Handler delivers its messages there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The list is filled here, on the main thread, so the RecyclerView never
                    // sees it change before the notify.
                    dataList.addAll((List<WorkBodyBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Reached when the reply parsed but held no items, for example {"data":[]} or
                    // a reply without a "data" array.
                    TishiDialog("暂无数据", false, null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.page_working_body);
        super.onCreate(savedInstanceState);
        requestData();
        goStatistics();
    }

    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance()
                .onEvent(mContext, "arriveWorkingBodyActivity", map);
    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleClik(null, null);
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.rv_list_show);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        // The adapter casts its context to BaseActivity for the map hint dialog.
        adapter = new WorkBodyListAdapter(this, dataList);
        recycleView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
    }

    public void requestData() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_BANSHIJG, object.toString(), "正在申请数据"
                    , new BaseActivity.RequestListenner() {
                        @Override
                        public void Successful(String response) {
                            try {
                                // optJSONArray returns null when "data" is missing or is not an
                                // array, which leads to the empty list and message 2 instead of an
                                // exception.
                                JSONArray array = new JSONObject(response).optJSONArray("data");
                                Gson gson = new Gson();
                                List<WorkBodyBean> list = new ArrayList<>();
                                if (null != array) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is turned back into JSON text and parsed
                                        // into its own WorkBodyBean, so one Gson instance serves
                                        // the whole loop.
                                        list.add(gson.fromJson(array.getString(i), WorkBodyBean.class));
                                    }
                                }
                                if (list.size() > 0) {
                                    handler.obtainMessage(1, list).sendToTarget();
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Failuer(String response) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
