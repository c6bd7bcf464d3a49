/*
 * Shows a guide screen with two states on one activity: a list of service guides fetched from the
 * server, and a detail view for the selected guide with collapsible sections, a WebView for the
 * process text and a list of downloadable attachments. onCreate fires the list request, whose
 * callback fills dataList and posts message 1 or 2 to the handler. Tapping a list item switches to
 * the detail state: it fills the form fields, then requests that guide's attachments, which come
 * back through handler messages 3 and 4. nowType records which state is showing, and the title's
 * back action uses it to return to the list or close the screen.
 */
package com.alleto.plateformwoker.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.FuJianBean;
import com.alleto.plateformwoker.Bean.WorkGuideBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.FileDownloadUtil;
import com.alleto.plateformwoker.Utils.LargerPhoto.AvatarBean;
import com.alleto.plateformwoker.Utils.LargerPhoto.ShowLargerPhotoActivity;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class 办事指南
 */

public class WorkGuideActivity extends BaseActivity implements View.OnClickListener{

    private TitleView title;
    private RecyclerView recycleView;
    private RecyclerView recycleViewFile;
    private CommonAdapter adapter;
    private CommonAdapter adapterFile;
    private List<WorkGuideBean> dataList;
    private List<FuJianBean> fileList;
    private WebView banlichengxu;
    private ScrollView scroll;
    private LinearLayout ll_shenqingbiaoge_content;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare
     * against it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    /**
     * Empty means the guide list is showing; non-empty means a guide's detail view is showing. It
     * is set on item click and cleared by the back action.
     */
    private String nowType = "";
    /**
     * The guide currently in the detail view; the address click reads its address and coordinates
     * for the map screen.
     */
    private WorkGuideBean workGuideBean;
    /**
     * Reused across image clicks; cleared and rebuilt each time so it only holds the current
     * guide's image attachments.
     */
    private ArrayList<AvatarBean> photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order of work here: set the layout, request runtime permissions, request the guide list,
        // then log the arrival event with location parameters.
        setContentView(R.layout.activity_work_guide);
        super.onCreate(savedInstanceState);
        getPersimmions();
        requestData();
        goStatistics();

    }

    public void goStatistics() {
        // The location parameter map is sent with the "arriveWorkGuideActivity" event.
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveWorkGuideActivity",
                map);

    }


    @Override
    public void initViews() {
        recycleView = (RecyclerView) findViewById(R.id.rl_list_show);
        recycleViewFile = (RecyclerView) findViewById(R.id.fujian);
        banlichengxu = (WebView) findViewById(R.id.wv_banlichegnxu);
        scroll = (ScrollView) findViewById(R.id.sl_content_show);
        ll_shenqingbiaoge_content=(LinearLayout) findViewById(R.id.ll_shenqingbiaoge_content);
        title=(TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
               // Back in the list state closes the activity; back in the detail state swaps
               // visibility back to the list and clears nowType, so a second back then closes. A
               // guide whose serviceProject is an empty string leaves nowType empty, so back from
               // its detail closes the activity directly.
               if (nowType.length()==0){
                   finish();
               }else{
                   title.setTextName("康复救助指南");
                   recycleView.setVisibility(View.VISIBLE);
                   scroll.setVisibility(View.GONE);
                   nowType="";
               }
            }
        },null);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        recycleView.setLayoutManager(manager);
        recycleViewFile.setLayoutManager(manager2);

        // The adapters below are built on these same list instances, so later code must mutate
        // them in place rather than reassign them, or the adapters would stop seeing the data.
        dataList = new ArrayList<>();
        fileList = new ArrayList<>();
        photoList = new ArrayList<>();


        adapter = new CommonAdapter<WorkGuideBean>(mContext, R.layout.item_list_text_view2,
                dataList) {

            @Override
            protected void convert(ViewHolder holder, WorkGuideBean workGuideBean, int position) {
                holder.setText(R.id.tv_content, workGuideBean.lable);
            }
        };

        recycleView.setAdapter(adapter);


        adapterFile = new CommonAdapter<FuJianBean>(mContext, R.layout.item_list_text_view,
                fileList) {

            @Override
            protected void convert(ViewHolder holder, FuJianBean fuJianBean, int position) {
                holder.setText(R.id.tv_content, fuJianBean.fileName);
                // Attachment names are tinted blue so they read as tappable links.
                holder.setTextColor(R.id.tv_content,getResources().getColor(R.color.text_color_blue));
            }
        };

        recycleViewFile.setAdapter(adapterFile);

    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Switching to the detail view: nowType marks the detail state for the back
                // action, then the form is filled and the attachment request for this guide's
                // style and id is sent.
                nowType = dataList.get(position).serviceProject;

                title.setTextName(dataList.get(position).lable + "指南");
                recycleView.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                initFormData(dataList.get(position));
                getFileInfo(dataList.get(position).style, dataList.get(position).id);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }


        });



        adapterFile.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Images open in the photo viewer, other known file types are downloaded, and any
                // other extension, or a null one, is ignored.
                if (fileList.get(position).fileExt != null &&
                        NewHYConfig.photoStyle.contains(fileList.get(position).fileExt)) {
                    int pageNo = -1;
                    photoList.clear();
                    // The clicked item is flagged temporarily so the loop below can find its index
                    // among images only. Example: files [doc, img, img(clicked)] give photoList of
                    // size 2, and when the third file is reached the flag is seen after adding it,
                    // so pageNo = 2 - 1 = 1.
                    fileList.get(position).checked=true;
                    for (int i = 0; i < fileList.size(); i++) {
                        FuJianBean fuJianBean = fileList.get(i);
                        if (fuJianBean.fileExt != null && NewHYConfig.photoStyle.contains(fuJianBean
                                .fileExt)) {
                            photoList.add(new AvatarBean(NewHYConfig.HTTP + fuJianBean.filePath));

                        }
                        if(fuJianBean.checked){
                            pageNo=photoList.size()-1;
                        }
                    }
                    Intent intent = new Intent(mContext, ShowLargerPhotoActivity.class);
                    intent.putExtra("photos", photoList);
                    // pageNo stays -1 only if no flagged item was seen; in that case the viewer is
                    // not started.
                    if (pageNo != -1) {
                        intent.putExtra("position", pageNo);
                        startActivity(intent);
                    }
                    // The flag is cleared again so the next click starts with no item marked.
                    fileList.get(position).checked=false;
                } else if (fileList.get(position).fileExt != null &&
                        NewHYConfig.fileStyle.contains(fileList.get(position).fileExt)) {
                    // Files whose extension is in fileStyle are fetched by URL (server prefix plus
                    // filePath) and saved under the displayed file name.
                    FileDownloadUtil fileDownload = new FileDownloadUtil(mContext);
                    fileDownload.startDownLoadFile(NewHYConfig.HTTP + fileList.get(position).filePath,
                            fileList.get(position).fileName);

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }


        });




        // The four section headers toggle their panels, the two phone fields open the dialer and
        // the address field opens the map; all are handled in onClick.
        findViewById(R.id.ll_butiebaiozhun).setOnClickListener(this);
        findViewById(R.id.ll_shenqingcailiao).setOnClickListener(this);
        findViewById(R.id.ll_banlichegnxu).setOnClickListener(this);
        findViewById(R.id.ll_shenbaobiaoge).setOnClickListener(this);
        findViewById(R.id.tv_tousu_phone).setOnClickListener(this);
        findViewById(R.id.tv_zixun_phone).setOnClickListener(this);
        findViewById(R.id.tv_work_address).setOnClickListener(this);

        banlichengxu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                ((WebView) v)
                        .requestDisallowInterceptTouchEvent(
                                true); // 通知父控件不要干扰
                // Returning false leaves the event to the WebView's own handling; only the
                // parent's interception is blocked, so the process text scrolls inside the outer
                // ScrollView.
                return false;
            }
        });



    }

    private void initFormData(WorkGuideBean bean) {
        // Stored so onClick can later use this guide's address and coordinates.
        workGuideBean = bean;
        // 部门
        setTextInfo(R.id.tv_dept, bean.acceptDep);
        // 地址
        setTextInfo(R.id.tv_work_address, bean.handleAddress);
        // 时间
        setTextInfo(R.id.tv_handle_time, bean.acceptTime);
        // 咨询电话
        setTextInfo(R.id.tv_zixun_phone, bean.consultingTel);
        // 投诉电话
        setTextInfo(R.id.tv_tousu_phone, bean.complaintTel);
        // 政策依据
        setTextInfo(R.id.tv_policy_depend, bean.policydepend);
        // 补贴对象
        setTextInfo(R.id.tv_butie_duixiang, bean.supportObj);
        // 管理发放
        setTextInfo(R.id.tv_guanlifafang, bean.manageSend);
        // 补贴标准
        setTextInfo(R.id.tv_butiebiaozhun, bean.supportStandard);
        // 申请材料
        setTextInfo(R.id.tv_shenqingcailiao, bean.applicationMaterials);
        // 办理流程

        String html_content = "<html><meta charset=\"UTF-8\"><head><style>p div{margin:0px;padding:0px}"
                + " body{background:#ffffff;margin:0px;padding:0px;} .header{background:#ffffff;padding" +
                "-top:10px} .content{background:#ffffff;text-indent:0px;padding:5px;}</style></head><body><div " +
                "style='font-size:14px' class='content'>###content###</div></body></html>";
        // The process HTML is inserted into the template at the placeholder, with null treated as
        // empty, and loaded with no base URL and UTF-8 encoding.
        banlichengxu.loadDataWithBaseURL(null, html_content.replace("###content###", bean.handleProcess == null ? "" : bean.handleProcess), "text/html", "UTF-8", null);


        // 申报表格
        setTextInfo(R.id.tv_biaoge, bean.fujian);
    }

    /**
     * Requests the guide list: a single page of at most 100 entries, sent with the stored token.
     */
    private void requestData() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            object.put("pageNo", "1");
            object.put("pageSize", "100");
            RequestHttpsJson(NewHYConfig.URL_BANSHIZN, object.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Each element of "data" is turned into a WorkGuideBean by Gson and
                        // appended to dataList; a missing or empty array posts message 2 to show
                        // the no-data notice instead.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        Gson gson = new Gson();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WorkGuideBean bean = gson.fromJson(jsonArray.optString(i),
                                        WorkGuideBean.class);
                                dataList.add(bean);
                            }
                            // The adapter refresh goes through the handler so it runs on the
                            // thread that owns the handler.
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String result) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_work_address:
                // The check uses the text currently shown, but the map screen receives the raw
                // address and coordinates from workGuideBean; the city extra is always "济南".
                String address= ((TextView) findViewById(R.id.tv_work_address)).getText().toString();
                if (isNull(address)) {
                    ToastUtils.showShortToast(mContext, "未获取到地址信息");
                } else {
                    startActivity(new Intent(mContext, MapShowActivity.class).putExtra("city","济南")
                            .putExtra("address",workGuideBean.handleAddress).putExtra("latitude",workGuideBean.latitude)
                            .putExtra("longitude",workGuideBean.longitude));
                }
                break;
            case R.id.tv_zixun_phone:
                String zx = ((TextView) findViewById(R.id.tv_zixun_phone)).getText().toString().trim();
                if (isNull(zx)) {
                    ToastUtils.showShortToast(mContext, "未获取到联系方式");
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is involved.
                    Intent dial_zx = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + zx));
                    dial_zx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dial_zx);
                }
                break;
            case R.id.tv_tousu_phone:
                String ts = ((TextView) findViewById(R.id.tv_tousu_phone)).getText().toString().trim();
                if (isNull(ts)) {
                    ToastUtils.showShortToast(mContext, "未获取到联系方式");
                } else {
                    Intent dial_ts = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ts));
                    dial_ts.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dial_ts);
                }
                break;
            // Each of the four section cases flips its panel between VISIBLE and GONE and swaps
            // the arrow icon: right_btn when collapsed, down_btn when expanded.
            case R.id.ll_butiebaiozhun:
                LinearLayout ll_butiebiaozhun_content = (LinearLayout) findViewById(R.id
                        .ll_butiebiaozhun_content);
                if (ll_butiebiaozhun_content.getVisibility() == View.VISIBLE) {
                    ll_butiebiaozhun_content.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_butie)).setImageResource(R.drawable
                            .right_btn);
                } else {
                    ll_butiebiaozhun_content.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_butie)).setImageResource(R.drawable
                            .down_btn);
                }
                break;
            case R.id.ll_shenqingcailiao:
                LinearLayout ll_shenqingcailiao_content = (LinearLayout) findViewById(R.id
                        .ll_shenqingcailiao_content);
                if (ll_shenqingcailiao_content.getVisibility() == View.VISIBLE) {
                    ll_shenqingcailiao_content.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_shenqing)).setImageResource(R.drawable.right_btn);
                } else {
                    ll_shenqingcailiao_content.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_shenqing)).setImageResource(R.drawable.down_btn);
                }
                break;
            case R.id.ll_banlichegnxu:
                LinearLayout ll_banlichengxu_content = (LinearLayout) findViewById(R.id
                        .ll_banlichengxu_content);
                if (ll_banlichengxu_content.getVisibility() == View.VISIBLE) {
                    ll_banlichengxu_content.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_banli)).setImageResource(R.drawable.right_btn);
                } else {
                    ll_banlichengxu_content.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_banli)).setImageResource(R.drawable.down_btn);
                }
                break;
            // This panel was looked up once in initViews, unlike the other three, which are found
            // on each click.
            case R.id.ll_shenbaobiaoge:
                if (ll_shenqingbiaoge_content.getVisibility() == View.VISIBLE) {
                    ll_shenqingbiaoge_content.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_biaoge)).setImageResource(R.drawable.right_btn);
                } else {
                    ll_shenqingbiaoge_content.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_biaoge)).setImageResource(R.drawable.down_btn);
                }
                break;


        }
    }

    /***
     * Android6.0及以上动态申请权限
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permission checks exist only from API 23; older versions grant at install time,
        // so nothing runs there.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // addPermission appends to the list only when the permission is missing and no
            // rationale is due; a true return adds a line to permissionInfo.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // Only one system dialog is raised, for all collected permissions at once, and none
            // when the list is empty.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns false only after adding the permission to the list; returns true when it is
        // already granted or when a rationale should be shown, in which case it is not requested
        // here.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The settings dialog appears only when more than three results come back and any of the
        // first three was denied. With fewer results, for example two location permissions only,
        // no dialog is shown.
        if (grantResults.length > 3 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager
                .PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("提示");
            dialog.setMessage("此操作需要获取位置以及存储权限，是否去设置？");
            // Not cancelable, so the dialog stays until the positive button is pressed.
            dialog.setCancelable(false);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI of this app makes the settings screen open on this app's
                    // details, where permissions can be granted by hand.
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);//注意就是"package",不用改成自己的包名
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Routes results from the request callbacks: 1 refreshes the guide list, 2 shows the no-data
     * notice, 3 shows newly loaded attachments and hides the tv_biaoge text, 4 shows the tv_biaoge
     * text when a guide has no attachments.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    TishiDialog("系统暂无数据", false, null);
                    break;
                case 3:
                    // fileList was emptied and reported as removed in getFileInfo, so the new
                    // items are reported as inserted from position 0 to match.
                    adapterFile.notifyItemRangeInserted(0, fileList.size());
                    findViewById(R.id.tv_biaoge).setVisibility(View.GONE);
                    break;
                case 4:
                    // fileList is empty in this case, so the range change covers zero items; the
                    // visible effect is showing the fallback form text.
                    adapterFile.notifyItemRangeChanged(0, fileList.size());
                    findViewById(R.id.tv_biaoge).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public void getFileInfo(String type, String id) {
        // The old size is taken before clearing so the removal notice covers exactly the rows on
        // screen. Example: 3 old attachments clear to 0 and notify removal of positions 0 to 2,
        // keeping the adapter in step before the new request.
        int size = fileList.size();
        fileList.clear();
        adapterFile.notifyItemRangeRemoved(0, size);
        JSONObject object = new JSONObject();
        try {
            // style and relationId select the attachments for the tapped guide; the token is read
            // from stored preferences.
            object.put("style", type);
            object.put("relationId", id);
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.FILE_SEE, object.toString(), "正在申请附件信息", new
                    RequestListenner() {
                @Override
                public void Successful(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray jsonArray = object.optJSONArray("data");
                        Gson gson = new Gson();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is parsed with Gson into a FuJianBean and
                                // appended; the result is posted as message 3 when any exist,
                                // otherwise message 4.
                                FuJianBean fuJianBean = gson.fromJson(jsonArray.getString(i),
                                        FuJianBean.class);
                                fileList.add(fuJianBean);
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String result) {

                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
