/*
 * Shows a list of service contacts fetched from the server, each row with a name, a position, two
 * phone numbers, duties and a photo. onCreate calls requestData, which relies on dataList and the
 * RecyclerView adapter already being built by initViews. requestData sends the stored token, fills
 * dataList from the response and posts a message to the handler. The handler either reports the
 * inserted rows to the adapter or shows a no-data dialog. In each row the numbers can be dialled
 * and the photo opened full-screen.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.MeshingServerBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LargerPhoto.AvatarBean;
import com.alleto.plateformwoker.Utils.LargerPhoto.ShowLargerPhotoActivity;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.imageFram.ImageHelper;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeshingServerActivity extends BaseActivity {

    private CommonAdapter adapter;
    /**
     * Backing list of the adapter; requestData clears and refills this same list object instead of
     * replacing it, so the adapter keeps seeing it.
     */
    private List<MeshingServerBean> dataList;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //更新数据
                    adapter.notifyItemRangeInserted(0,dataList.size());
                    break;
                case 2:
                    // Empty result: the adapter is refreshed and a notice dialog is shown.
                    adapter.notifyDataSetChanged();
                    TishiDialog("暂无数据",false,null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_meshing_server);
        super.onCreate(savedInstanceState);
        requestData();
        goStatistics();
    }
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance()
                .onEvent(mContext, "arriveMeshingServerActivity", map);
    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleClik(null,null);
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.rv_list_show);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        adapter = new CommonAdapter<MeshingServerBean>(mContext, R.layout.item_meshing_server, dataList) {

            @Override
            protected void convert(final ViewHolder holder, final MeshingServerBean meshingServerBean, int position) {
                holder.setText(R.id.tv_name, meshingServerBean.name);
                holder.setText(R.id.tv_position, meshingServerBean.position);
                holder.setText(R.id.tv_number1, meshingServerBean.phone);
                holder.setText(R.id.tv_number2, meshingServerBean.mobile);
                // A null duty shows only the label prefix with nothing after it.
                holder.setText(R.id.tv_duty, "工作职责:  " + (isNull(meshingServerBean.operatingDuty) ? "" : meshingServerBean.operatingDuty));
                ImageView iv = holder.getView(R.id.iv_photo);
                // The photo path is appended to the NewHYConfig.HTTP prefix, with
                // R.drawable.heyd_def_logo passed as the default image.
                ImageHelper.obtain().setImage(NewHYConfig.HTTP + meshingServerBean.photo, -1, iv, R.drawable.heyd_def_logo);
                holder.setOnClickListener(R.id.tv_number1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null numbers and numbers shorter than 7 characters are not dialled; e.g.
                        // "12345" is ignored.
                        if (null != meshingServerBean.phone && meshingServerBean.phone.length() >= 7) {
                            makCall(meshingServerBean.phone);
                        }

                    }
                });
                holder.setOnClickListener(R.id.tv_number2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != meshingServerBean.mobile && meshingServerBean.mobile.length() >= 7) {
                            makCall(meshingServerBean.mobile);
                        }

                    }
                });
                /**
                 * 点击查看大图
                 */
                holder.setOnClickListener(R.id.iv_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext,
                                ShowLargerPhotoActivity.class);
                        // Without a photo the tap does nothing; otherwise a one-item photo list is
                        // opened at position 0.
                        if (null != meshingServerBean.photo && meshingServerBean.photo.length() != 0) {
                            AvatarBean avatarBean = new AvatarBean(NewHYConfig.HTTP + meshingServerBean.photo);
                            ArrayList<AvatarBean> avatarBeen = new ArrayList<AvatarBean>();
                            avatarBeen.add(avatarBean);
                            intent.putExtra("photos", avatarBeen);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });


            }


        };
        recycleView.setAdapter(adapter);

    }

    @Override
    public void setListener() {
    }

    public void requestData() {
        // The old size is captured before clearing so the removal covers the right range, e.g. 3
        // old rows give notifyItemRangeRemoved(0, 3).
        int size = dataList.size();
        dataList.clear();
        try {
            adapter.notifyItemRangeRemoved(0,size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request body is a JSON object holding only the saved token.
        JSONObject object = new JSONObject();
        try{
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_WANGGEHUA, object.toString(), "正在申请数据"
                    , new BaseActivity.RequestListenner() {
                        @Override
                        public void Successful(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Rows are appended in a fixed order: every entry of the data2
                                // array, then the single data object, then data3.
                                JSONArray data2Array = object.optJSONArray("data2");
                                Gson gson = new Gson();
                                MeshingServerBean meshingServerBean;
                                if (null != data2Array) {
                                    for (int i = 0; i < data2Array.length(); i++) {
                                        meshingServerBean = gson.fromJson(data2Array.getString(i), MeshingServerBean.class);
                                        dataList.add(meshingServerBean);
                                    }
                                }
                                // optString gives an empty string for a missing key, which Gson
                                // turns into null, so an absent data or data3 adds no row.
                                meshingServerBean = gson.fromJson(object.optString("data"), MeshingServerBean.class);
                                if (null != meshingServerBean) {
                                    dataList.add(meshingServerBean);
                                }

                                meshingServerBean = gson.fromJson(object.optString("data3"), MeshingServerBean.class);
                                if (null != meshingServerBean) {
                                    dataList.add(meshingServerBean);
                                }
                                // Adapter updates are posted through the handler instead of being
                                // made directly in this callback.
                                if (dataList.size() > 0) {
                                    handler.sendEmptyMessage(1);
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
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
