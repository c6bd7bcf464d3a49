/*
 * Shows the signed-in user's applications in two stages: first a list of six fixed categories,
 * then the applications in the category the user taps. A single request, sent while the views are
 * set up, loads every category at once into myApplicationListBean. Its reply reaches the handler
 * as message 1, which relabels the category rows with their counts. A category tap sets type and
 * sends message 3, which fills dateList from the matching list in the bean and swaps which
 * RecyclerView is visible. Tapping an application opens MyApplicationsDetailActivity with its id,
 * type, start time and a state read from a field that differs per category.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.alleto.plateformwoker.Adapter.DisApplicationListAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.MyApplicationListBean;
import com.alleto.plateformwoker.Bean.MyApplicationListItemBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataParseUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.RecycleViewDivider;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的申请列表页面
 */
public class MyApplicationsListActivity extends BaseActivity implements View.OnClickListener{
    private TitleView title;
    /**
     * Second stage: the applications of the chosen category, backed by dateList. It stays hidden
     * while type is -1.
     */
    private RecyclerView listShow;
    /**
     * First stage: the category rows, backed by typeList.
     */
    private RecyclerView listTypeShow;
    private DisApplicationListAdapter disAdapter;
    private CommonAdapter typeAdapter;
    //type 1.定向行走 2.辅具申请 3.家庭无障碍改造 4.康复救助 5.盲导中心培训 6.求职申请
    private int type = -1;//类型
    /**
     * The same list object is handed to disAdapter, so message 3 changes it in place with clear
     * and addAll. Assigning a new list here would leave the adapter showing the old rows.
     */
    private List<MyApplicationListItemBean> dateList;//所有数据集合
    /**
     * Always six rows, in code order 1 to 6. Before the reply it holds plain names; afterwards it
     * holds names with counts.
     */
    private List<MyApplicationListItemBean> typeList;
    /**
     * Stays null until a reply has been parsed. The category tap checks it, and message 3 is only
     * sent after that check, so the handler reads it without one.
     */
    private MyApplicationListBean myApplicationListBean;//服务器整体数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_applications_list);
        super.onCreate(savedInstanceState);
        // Records the arrival event once each time the activity is created.
        goStatistics();
    }

    //统计
    public void goStatistics() {
        // The event carries the location parameters as its attribute map, under a fixed event
        // name.
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveMyApplicationsListActivity", map);
    }

    @Override
    public void initViews() {
        title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                // While a category is open (type is not -1), back resets type and returns to the
                // category list instead of closing. Only from the category list does back finish
                // the activity.
                if(type != -1){
                    type = -1;
                    listTypeShow.setVisibility(View.VISIBLE);
                    listShow.setVisibility(View.GONE);
                    title.setTextName("申请类别");
                }else{
                    finish();
                }
            }
        },null);
        LinearLayout search = (LinearLayout) findViewById(R.id.ll_search);
        search.setOnClickListener(this);
        LinearLayout ll_shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);
        ll_shaixuan.setOnClickListener(this);
        listShow = (RecyclerView)findViewById(R.id.rl_list_show);
        listTypeShow = (RecyclerView)findViewById(R.id.rl_list_type_show);
        // Only the application list gets a divider; the category list has none.
        listShow.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 10, ContextCompat.getColor(mContext, R.color.divider)));
        // initRecycle creates both adapters, and setListener dereferences them, so this must run
        // before the listeners are attached.
        initRecycle();
    }

    //初始化申请类型数据
    public void initType(){
        // Placeholder rows shown until the reply arrives. Each carries its category code as the
        // second argument, and message 1 rebuilds the same six rows in the same order.
        typeList.add(new MyApplicationListItemBean("盲人定向行走","1"));
        typeList.add(new MyApplicationListItemBean("辅具申请","2"));
        typeList.add(new MyApplicationListItemBean("家庭无障碍改造","3"));
        typeList.add(new MyApplicationListItemBean("康复救助","4"));
        typeList.add(new MyApplicationListItemBean("盲导中心培训","5"));
        typeList.add(new MyApplicationListItemBean("求职申请","6"));
    }
    private void initRecycle() {
        dateList = new ArrayList<>();//所有列表数据
        typeList = new ArrayList<>();//申请列表数据
        initType();
        // This runs before the adapters exist, which does no harm. The reply reaches the UI only
        // through handler.sendEmptyMessage, and a queued message is handled only after the current
        // work on the handler's thread returns, by which time typeAdapter has been assigned.
        requestData();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        listShow.setLayoutManager(manager);
        listTypeShow.setLayoutManager(manager2);
        disAdapter = new DisApplicationListAdapter(MyApplicationsListActivity.this, dateList);
        listShow.setAdapter(disAdapter);
        // Each category row shows only typeName. The code passed as the second constructor
        // argument is not read here, because the tap handler derives the code from the row
        // position.
        typeAdapter = new CommonAdapter<MyApplicationListItemBean>(mContext,R.layout.item_list_text_view,typeList) {
            @Override
            protected void convert(ViewHolder holder, MyApplicationListItemBean item, final int position) {
                holder.setText(R.id.tv_content,item.typeName);
            }
        };
        listTypeShow.setAdapter(typeAdapter);
    }

    //请求我的列表信息数据
    private void requestData(){
        JSONObject object = new JSONObject();
        try {
            // The saved login token is the only field sent.
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.MY_APPLY_LIST, object.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only the "data" member is parsed. It goes into one bean that holds a
                        // separate list for each of the six categories.
                        myApplicationListBean = new Gson().fromJson(object.optString("data"),MyApplicationListBean.class);
                        // The rows are not touched in this callback. They are rebuilt in message 1
                        // on the handler's thread.
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        // A parse error is only printed. No message is sent, so the placeholder
                        // rows stay on screen and, on a first failure, the bean stays null.
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String response) {

                }
            });
        } catch (JSONException e) {
            // If building the request body fails, no request is sent at all.
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        disAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // dateList holds only the open category's rows, so position indexes the same rows
                // that disAdapter shows.
                MyApplicationListItemBean dItem = dateList.get(position);
                Intent intent = new Intent(MyApplicationsListActivity.this,MyApplicationsDetailActivity.class);
                //1.定向行走 2.辅具申请 3.家庭无障碍改造 4.康复救助 5.盲导中心培训 6.求职申请
                intent.putExtra("type",dItem.type);
                intent.putExtra("id",dItem.id);
                // The state comes from a different field per category: ext2 for 1, state for 2 and
                // 4, auditState for 3 and ext1 for 5, all through getAuditState. Category 6 uses
                // getWorkApplyState on state. An item whose type is outside 1 to 6 gets no state
                // extra. dItem.type is reliable here because message 3 stamps it on every row.
                if ("1".equals(dItem.type)){
                    intent.putExtra("state", DataParseUtil.getAuditState(dItem.ext2));//定向行走
                }else if ("2".equals(dItem.type) || "4".equals(dItem.type)){
                    intent.putExtra("state",DataParseUtil.getAuditState(dItem.state));//辅具申请、康复救助
                }else if ("3".equals(dItem.type)){
                    intent.putExtra("state",DataParseUtil.getAuditState(dItem.auditState));//家庭无障碍
                }else if ("5".equals(dItem.type)){
                    intent.putExtra("state",DataParseUtil.getAuditState(dItem.ext1));//盲导中心培训
                }else if ("6".equals(dItem.type)){
                    intent.putExtra("state",DataParseUtil.getWorkApplyState(dItem.state));//求职申请
                }
                // This checks the activity's type, not dItem.type. The two agree because the list
                // only ever holds the open category. Categories 5 and 6 send createTime; the
                // others send createDate.
                if (type == 5 || type == 6){
                    intent.putExtra("starttime", dItem.createTime);
                }else{
                    intent.putExtra("starttime", dItem.createDate);
                }
                intent.putExtra("typeName",dItem.typeName);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });

        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Category codes are derived from the row position, so row 0 becomes type 1 and
                // row 5 becomes type 6. This holds only while typeList keeps the order 1 to 6,
                // both in initType and in the rebuild under message 1. Reordering or dropping a
                // row there changes which list opens. Until the reply has been parsed the rows are
                // placeholders with no lists behind them, so a tap opens nothing.
                if (myApplicationListBean == null) {
                    return;
                }
                type = position +1;
                handler.sendEmptyMessage(3);
                listTypeShow.setVisibility(View.GONE);
                listShow.setVisibility(View.VISIBLE);
                title.setTextName("我的申请列表");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Bound to the thread that builds the activity, so every case below runs there, after whatever
     * that thread is doing when the message is sent.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://请求信息的返回
                    // The six rows are rebuilt in code order 1 to 6 with counts; for example,
                    // three dxxz entries give "盲人定向行走 (3条)", and a null or empty list gives "(0
                    // 条)". The row for category 5 reads 盲导中心培训申请, while its applications later get
                    // 盲导中心培训 as typeName.
                    typeList.clear();
                    //1.定向行走 2.辅具申请 3.家庭无障碍改造 4.康复救助 5.盲导中心培训 6.求职申请
                    if (myApplicationListBean.dxxz != null && myApplicationListBean.dxxz.size() > 0){
                        typeList.add(new MyApplicationListItemBean("盲人定向行走"+" ("+myApplicationListBean.dxxz.size()+"条)" ,"1"));
                    }else {
                        typeList.add(new MyApplicationListItemBean("盲人定向行走"+" (0 条)" ,"1"));
                    }
                    if (myApplicationListBean.fj != null && myApplicationListBean.fj.size() > 0){
                        typeList.add(new MyApplicationListItemBean("辅具申请"+" ("+myApplicationListBean.fj.size()+"条)" ,"2"));
                    }else {
                        typeList.add(new MyApplicationListItemBean("辅具申请"+" (0 条)" ,"2"));
                    }

                    if (myApplicationListBean.jtwza != null && myApplicationListBean.jtwza.size() > 0){
                        typeList.add(new MyApplicationListItemBean("家庭无障碍改造" + " ("+myApplicationListBean.jtwza.size()+"条)", "3"));
                    }else {
                        typeList.add(new MyApplicationListItemBean("家庭无障碍改造" + " (0 条)", "3"));
                    }

                    if (myApplicationListBean.kf != null && myApplicationListBean.kf.size() > 0){
                        typeList.add(new MyApplicationListItemBean("康复救助"+" ("+myApplicationListBean.kf.size()+"条)" ,"4"));
                    }else {
                        typeList.add(new MyApplicationListItemBean("康复救助"+" (0 条)" ,"4"));
                    }
                    if (myApplicationListBean.guideList != null && myApplicationListBean.guideList.size() > 0){
                        typeList.add(new MyApplicationListItemBean("盲导中心培训申请"+" ("+myApplicationListBean.guideList.size()+"条)" ,"5"));
                    }else {
                        typeList.add(new MyApplicationListItemBean("盲导中心培训申请"+" (0 条)" ,"5"));
                    }

                    if (myApplicationListBean.jobList != null && myApplicationListBean.jobList.size() > 0){
                        typeList.add(new MyApplicationListItemBean("求职申请"+" ("+myApplicationListBean.jobList.size()+"条)" ,"6"));
                    }else {
                        typeList.add(new MyApplicationListItemBean("求职申请"+" (0 条)" ,"6"));
                    }

                    typeAdapter.notifyDataSetChanged();
                    break;
                case 2://无数据
                    // Sent from message 3 when the chosen category has no entries, so the dialog
                    // opens over a list that has just been emptied.
                    TishiDialog("暂无数据",false,null);
                    break;
                case 3://系统类请求的跳转类别放置数据
                    //1.定向行走 2.辅具申请 3.家庭无障碍改造 4.康复救助 5.盲导中心培训 6.求职申请
                    switch (type){
                        case 1:
                            dateList.clear();
                            if (myApplicationListBean.dxxz != null && myApplicationListBean.dxxz.size() > 0){
                                for (MyApplicationListItemBean item : myApplicationListBean.dxxz){
                                    // Rows are stamped with their code and name in place, inside
                                    // the bean's own lists. The click handler relies on type to
                                    // pick the state field. Stamping again on a later visit writes
                                    // the same values.
                                    item.type = "1";
                                    item.typeName = "盲人定向行走";
                                }
                               dateList.addAll(myApplicationListBean.dxxz);
                            }else {
                                // An empty category still falls through to notifyDataSetChanged
                                // below, so rows left from a previously opened category are
                                // cleared from the screen.
                                handler.sendEmptyMessage(2);
                            }
                            disAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            dateList.clear();
                            // Same steps as case 1, for the fj list with code 2.
                            if (myApplicationListBean.fj != null && myApplicationListBean.fj.size() > 0){
                                for (MyApplicationListItemBean item : myApplicationListBean.fj){
                                    item.type = "2";
                                    item.typeName = "辅具申请";
                                }
                                dateList.addAll(myApplicationListBean.fj);
                            }else {
                                handler.sendEmptyMessage(2);
                            }
                            disAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            dateList.clear();
                            if (myApplicationListBean.jtwza != null && myApplicationListBean.jtwza.size() > 0){
                                for (MyApplicationListItemBean item : myApplicationListBean.jtwza){
                                    item.type = "3";
                                    item.typeName = "家庭无障碍改造";
                                }
                                dateList.addAll(myApplicationListBean.jtwza);
                            }else {
                                handler.sendEmptyMessage(2);
                            }
                            disAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            dateList.clear();
                            // Categories 2 and 4 both read their detail state from the state
                            // field, but they stay in separate lists with separate codes.
                            if (myApplicationListBean.kf != null && myApplicationListBean.kf.size() > 0){
                                for (MyApplicationListItemBean item : myApplicationListBean.kf){
                                    item.type = "4";
                                    item.typeName = "康复救助";
                                }
                                dateList.addAll(myApplicationListBean.kf);
                            }else {
                                handler.sendEmptyMessage(2);
                            }
                            disAdapter.notifyDataSetChanged();
                            break;
                        case 5:
                            dateList.clear();
                            if (myApplicationListBean.guideList != null && myApplicationListBean.guideList.size() > 0){
                                for (MyApplicationListItemBean item : myApplicationListBean.guideList){
                                    item.type = "5";
                                    item.typeName = "盲导中心培训";
                                }
                                dateList.addAll(myApplicationListBean.guideList);
                            }else {
                                handler.sendEmptyMessage(2);
                            }
                            disAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            dateList.clear();
                            // The job list is stamped with code 6, the only category whose detail
                            // state goes through getWorkApplyState.
                            if (myApplicationListBean.jobList != null && myApplicationListBean.jobList.size() > 0){
                                for (MyApplicationListItemBean item : myApplicationListBean.jobList){
                                    item.type = "6";
                                    item.typeName = "求职申请";
                                }
                                dateList.addAll(myApplicationListBean.jobList);
                            }else {
                                handler.sendEmptyMessage(2);
                            }
                            disAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Search and filter only show a toast; neither changes the lists.
        switch (v.getId()){
            case R.id.ll_search:
                ToastUtils.showShortToast(this,"搜索");
                break;
            case R.id.ll_shaixuan:
                ToastUtils.showShortToast(this,"筛选");
                break;
            default:
                break;
        }
    }
}
