/*
 * Shows a scrollable table of SeverlyDisabledBean rows fetched from the URL_YIHUDUOCAN endpoint.
 * initViews creates dataList and hands it to the adapter. requestData posts the saved token and
 * refills that same list in place from its success callback. The handler then tells the panel to
 * redraw. Each visit also logs a statistics event that carries location parameters.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.alleto.plateformwoker.Adapter.SeveralDisabledAdapter;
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

public class SeveralDisabledHomeActivity extends BaseActivity {
    private ScrollablePanel scrollablePanelList;

    private SeveralDisabledAdapter severalDisabledAdapter;

    private List<SeverlyDisabledBean> dataList;

    /**
     * Built while the activity is constructed on the main thread, so messages sent from the
     * network callback are handled there. A what of 1 means rows were loaded and a what of 2 means
     * the reply had none.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    scrollablePanelList.notifyDataSetChanged();
                    break;
                case 2:
                    scrollablePanelList.notifyDataSetChanged();
                    // The no-data prompt appears only for what 2; the panel is still notified, so
                    // it shows whatever the list currently holds.
                    TishiDialog("暂无数据",false,null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that the ids initViews looks up, the title view and sp_list,
        // are in the view tree.
        setContentView(R.layout.activity_several_disabled_home);
        super.onCreate(savedInstanceState);
        // The success callback clears and fills dataList, so initViews must already have created
        // the list and attached the adapter.
        requestData();
        goStatistics();
    }

    public void goStatistics(){
        // The location map from LocationAddrUtil becomes the attributes of the event named
        // arriveSeveralDisabledHomeActivity.
        HashMap<String,String> hashMap= LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveSeveralDisabledHomeActivity",hashMap);
    }

    @Override
    public void initViews() {
        TitleView titleview = (TitleView) findViewById(R.id.titleview);
        titleview.setOnTitleClik(null,null);
        dataList = new ArrayList<>();
        scrollablePanelList = (ScrollablePanel) findViewById(R.id.sp_list);
        severalDisabledAdapter = new SeveralDisabledAdapter(dataList);
        scrollablePanelList.setPanelAdapter(severalDisabledAdapter);
    }

    @Override
    public void setListener() {
    }


    /**
     * Posts a JSON body of the form {"token": saved token} together with a loading message. The
     * reply is handled only in Successful, because Failuer does nothing.
     */
    private void requestData() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("token",spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_YIHUDUOCAN,jsonObj.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String data) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // optJSONArray gives null when data2 is missing or is not an array. That
                        // case and an empty array both go to what 2, and clear() is skipped, so
                        // the earlier rows stay.
                        JSONArray jsonArray = obj.optJSONArray("data2");
                        if(jsonArray != null && jsonArray.length() > 0){
                            Gson gson = new Gson();
                            dataList.clear();
                            for(int index = 0; index < jsonArray.length(); index++){
                                // Gson maps each element, read back as a JSON string, onto a bean.
                                // For example, three elements give three rows in the server's
                                // order.
                                SeverlyDisabledBean severlyDisabledBean = gson.fromJson(jsonArray.getString(index), SeverlyDisabledBean.class);
                                dataList.add(severlyDisabledBean);
                            }
                            handler.sendEmptyMessage(1);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void Failuer(String data) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
