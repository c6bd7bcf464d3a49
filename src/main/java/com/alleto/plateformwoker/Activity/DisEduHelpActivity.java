/*
 * Lists education-aid records for disabled students in a scrollable panel, loaded once from the
 * server when the screen opens. onCreate sets the layout, starts the request and logs an arrival
 * event. initViews creates the list and hands it to the panel adapter. The request's success
 * callback parses the data2 array into that list and tells the handler to redraw or to show a
 * no-data prompt. onDestroy closes the adapter's database.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.alleto.plateformwoker.Adapter.DisEduHelpAdapter;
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

public class DisEduHelpActivity extends BaseActivity {

    private ScrollablePanel scrollablePanelList;
    /**
     * This is the same list instance the adapter holds. It is refilled in place by the response
     * callback, so it must never be reassigned after initViews.
     */
    private List<SeverlyDisabledBean> dataList;
    private DisEduHelpAdapter disEduHelpAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups in initViews need this layout, so it is set before anything else.
        setContentView(R.layout.activity_dis_edu_help);
        super.onCreate(savedInstanceState);
        // The callback fills dataList, which only exists once initViews has run.
        requestData();
        goStatistics();
    }

    public void goStatistics(){


        // The map of location parameters travels with the statistics event as its attributes.
        HashMap<String,String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveDisEduHelpActivity",map);
    }
    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleClik(null,null);
        dataList = new ArrayList<>();
        scrollablePanelList = (ScrollablePanel) findViewById(R.id.sp_list);
         disEduHelpAdapter = new DisEduHelpAdapter(dataList,this);
        scrollablePanelList.setPanelAdapter(disEduHelpAdapter);
    }

    @Override
    public void setListener() {

    }
    /**
     * Bound to the thread that constructs the activity, since no Looper is given. The refresh and
     * dialog therefore run on the UI thread whatever thread delivers the response. Code 1 is a
     * filled list and code 2 is no rows.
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
                    // dataList keeps whatever it held before, because the empty branch never
                    // clears it.
                    TishiDialog("暂无数据",false,null);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Relies on initViews having created the adapter. The database is closed before
        // super.onDestroy runs.
        disEduHelpAdapter.closeDB();
        super.onDestroy();
    }

    private void requestData(){
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body holds only the saved token under the key token.
            jsonObject.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_CANJIXUESHENGJZ
                    , jsonObject.toString(), "正在获取数据", new RequestListenner() {

                @Override
                public void Successful(String str) {
                    try {
                        JSONObject jsonObject = new JSONObject(str) ;
                        // A missing key or a non-array value gives null here and is handled
                        // exactly like an empty array.
                        JSONArray arrary = jsonObject.optJSONArray("data2") ;
                        if(arrary!=null&&arrary.length()>0){
                            Gson gson = new Gson()  ;
                            // The clear happens only once a non-empty array has arrived, so
                            // earlier rows survive an empty reply.
                            dataList.clear();
                             for(int i =0; i<arrary.length();i++){
                                 // Gson maps each array element, taken as a JSON string, onto one
                                 // SeverlyDisabledBean. Five elements yield five beans, kept in
                                 // the server's order.
                                 SeverlyDisabledBean item = gson.fromJson(arrary.getString(i),SeverlyDisabledBean.class) ;
                                dataList.add(item);

                             }
                            handler.sendEmptyMessage(1);
                        }else{
                            handler.sendEmptyMessage(2);

                        }
                    } catch (JSONException e) {
                        // A parse failure is logged only, and no handler message follows, so the
                        // table is left unrefreshed.
                        e.printStackTrace();
                    }


                }

                @Override
                public void Failuer(String str) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
