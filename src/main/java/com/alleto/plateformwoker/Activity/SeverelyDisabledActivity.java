/*
 * Shows a scrollable table of SeverlyDisabledBean rows loaded from the URL_ZHONGDUCJRHULIBT
 * endpoint. The flow matches the several-disabled home screen but uses a different adapter and
 * layout. initViews creates the list that the adapter holds, requestData refills that list from
 * the reply, and the handler triggers the redraw. Opening the screen also logs an
 * arriveSeverelyDisabledActivity statistics event with location data.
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

public class SeverelyDisabledActivity extends BaseActivity {
    private ScrollablePanel scrollablePanelList;

    private SeverelyDisabledAdapter severelyDisabledAdapter;

    private List<SeverlyDisabledBean> dataList;

    /**
     * Bound to the main looper because it is created with the activity. Code 1 refreshes the
     * panel, and code 2 refreshes it and then shows the no-data dialog.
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
                  // The dialog is shown only when the reply had no rows. The notify just before it
                  // redraws whatever rows are still in the list.
                  TishiDialog("暂无数据",false,null);
                  break;
              default:
                  break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the layout before super.onCreate keeps titleview and sp_list findable when
        // initViews runs.
        setContentView(R.layout.activity_severely_disables);
        super.onCreate(savedInstanceState);
         // Depends on initViews having created dataList and the adapter, since the success
         // callback writes into that list.
         requestData();
         goStatistics();
    }

    public void goStatistics(){
        HashMap<String,String> hashMap=LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveSeverelyDisabledActivity",hashMap);
    }

    @Override
    public void initViews() {
        TitleView titleview = (TitleView) findViewById(R.id.titleview);
        titleview.setOnTitleClik(null,null);
        dataList = new ArrayList<>();
        scrollablePanelList = (ScrollablePanel) findViewById(R.id.sp_list);
        severelyDisabledAdapter = new SeverelyDisabledAdapter(dataList);
        scrollablePanelList.setPanelAdapter(severelyDisabledAdapter);
    }

    @Override
    public void setListener() {
    }


    private void requestData() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The only request field is the token read from the saved preferences.
            jsonObj.put("token",spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_ZHONGDUCJRHULIBT,jsonObj.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String data) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // A missing or non-array data2 returns null. Like an empty array, it sends
                        // code 2 without clearing, which leaves the previous rows in place.
                        JSONArray jsonArray = obj.optJSONArray("data2");
                        if(jsonArray != null && jsonArray.length() > 0){
                            Gson gson = new Gson();
                            dataList.clear();
                            for(int index = 0; index < jsonArray.length(); index++){
                                // Each array element is converted to a string and mapped by Gson
                                // onto one bean, so the row order follows the server's array.
                                SeverlyDisabledBean severlyDisabledBean = gson.fromJson(jsonArray.getString(index), SeverlyDisabledBean.class);
                                dataList.add(severlyDisabledBean);
                            }
                            handler.sendEmptyMessage(1);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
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
