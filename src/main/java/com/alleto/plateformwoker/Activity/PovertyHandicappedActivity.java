/*
 * Fetches the severe-disability assistance records once when the screen opens and shows them in a
 * scrollable panel. requestData posts the saved token, and on success the data2 array replaces the
 * contents of dataList, which the panel adapter reads. The handler then refreshes the panel on the
 * main thread. An empty or missing array shows a no-data dialog instead.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.alleto.plateformwoker.Adapter.SeverelyDisabledAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.SeverlyDisabledBean;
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

//重度残疾人帮扶
public class PovertyHandicappedActivity extends BaseActivity {

    /**
     * Shared with SeverelyDisabledAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<SeverlyDisabledBean> dataList;
    private ScrollablePanel scrollablePanelList;
    private SeverelyDisabledAdapter severelyDisabledAdapter;

    /**
     * 1 refreshes the panel after new rows arrive; 2 refreshes it and shows the no-data dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://加载成功
                    scrollablePanelList.notifyDataSetChanged();
                    break;
                case 2:
                    scrollablePanelList.notifyDataSetChanged();
                    TishiDialog("暂无数据", false, null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_poverty_handicapped);
        super.onCreate(savedInstanceState);
        requestData();
        //统计
        goStatistics();
    }

    /**
     * 统计
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arrivePovertyHandicappedActivity", map);
    }

    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        // Both title listeners are passed as null.
        title.setOnTitleClik(null, null);
        dataList = new ArrayList<>();
        scrollablePanelList = (ScrollablePanel) findViewById(R.id.sp_list);
        severelyDisabledAdapter = new SeverelyDisabledAdapter(dataList);
        scrollablePanelList.setPanelAdapter(severelyDisabledAdapter);
    }

    @Override
    public void setListener() {

    }

    /**
     * 请求数据
     */
    private void requestData() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_PINKUNCJRBT, object.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String response) {
                    try {
                        // A missing data2 key yields null and takes the no-data branch.
                        JSONArray array = new JSONObject(response).optJSONArray("data2");
                        if (array != null && array.length() > 0) {
                            Gson gson = new Gson();
                            // The list is cleared only when the response has rows, so an empty
                            // response leaves earlier rows in place.
                            dataList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                SeverlyDisabledBean severlyDisabledBean = gson.fromJson(array.getString(i), SeverlyDisabledBean.class);
                                dataList.add(severlyDisabledBean);
                            }
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and no handler message is sent.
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
