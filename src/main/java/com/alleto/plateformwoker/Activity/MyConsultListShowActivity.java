/*
 * Shows the signed-in user's consultation entries as a paged list, with a title-bar menu for
 * starting a new text or voice entry. requestData posts the page number, page size, the user's
 * citizen id and the stored token to the consult-list endpoint. It appends the returned rows to
 * dataList and signals the handler, which redraws the list or shows a no-data dialog.
 * Pull-to-refresh and a successful return from either send screen clear the list and restart at
 * page 1, while load-more asks for the page after pageNo. countTotal, taken from each response,
 * stops further requests once the list holds that many rows.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.ConsultInfoBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.RecycleViewDivider;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.View.refresh.BaseRefreshLoadmoreLayout;
import com.alleto.plateformwoker.View.refresh.RefreshLoadmoreLayout;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问政信息列表
 *
 */
public class MyConsultListShowActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView listShow;
    private CommonAdapter adapter;
    private UserBean user;
    private TitleView title;
    /**
     * Backing list shared by the adapter, requestData and the item click handler. initRecycle
     * creates it, so requestData can only run after initViews.
     */
    private List<ConsultInfoBean> dataList;
    /**
     * Menu popup built by initPopupWindow and shown under the title bar's right view.
     */
    private PopupWindow popupWindow;
    /***
     * 页码 of the last page that arrived with rows
     */
    public int pageNo = 1;
    public int searchNo = 1;
    /***
     * 每页显示条数
     */
    public int pageSize = 10;
    /**
     * Row count the server reports, overwritten by each response. It stays 0 until a response
     * arrives, and the request guard treats 0 as "keep loading".
     */
    private int countTotal = 0;
    private String[] query = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_consult_list_show);
        super.onCreate(savedInstanceState);
        // The user supplies the citizen id sent with every request and the name passed to the
        // detail screen, so it is fetched before the first request.
        user = getLoginUser();
        // Loads page 1. It reads dataList, which initRecycle creates, so the views must already be
        // set up at this point.
        requestData(pageNo, pageSize);
        goStatistics();
    }

    public void goStatistics() {
        // Location parameters are attached to a page-arrival statistics event.
        HashMap<String, String> map = LocationAddrUtil.getInstance()
                .getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveMyConsultListShowActivity", map);
    }

    @Override
    public void initViews() {
        // The popup is built before the title listener that shows it is registered.
        initPopupWindow();
        title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
                TextView tv = title.getRightView();
                int[] location = new int[2];
                int right_width, right_height;
                tv.getLocationOnScreen(location);
                right_width = tv.getWidth();
                right_height = tv.getHeight();
                // Places the popup's top-left corner at the right view's left edge, 10 px below
                // its bottom. A view at (600, 40) that is 48 px tall puts the popup at (600, 98).
                popupWindow.showAtLocation(tv, Gravity.NO_GRAVITY, location[0], location[1] + right_height + 10);
            }
        });
        LinearLayout search = (LinearLayout) findViewById(R.id.ll_search);
        search.setOnClickListener(this);
        LinearLayout ll_shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);
        ll_shaixuan.setOnClickListener(this);
        listShow = (RecyclerView) findViewById(R.id.rl_list_show);
        listShow.addItemDecoration(new RecycleViewDivider(mContext,
                LinearLayoutManager.HORIZONTAL, 10, ContextCompat.getColor(
                mContext, R.color.divider)));
        initRecycle();
    }

    private void initRecycle() {
        // dataList is handed to the adapter and afterwards only changed in place, by requestData,
        // refresh and onActivityResult, each followed by a notifyDataSetChanged.
        dataList = new ArrayList<ConsultInfoBean>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listShow.setLayoutManager(manager);
        adapter = new CommonAdapter<ConsultInfoBean>(mContext, R.layout.item_card_view_show2, dataList) {
            @Override
            protected void convert(ViewHolder holder, ConsultInfoBean consultInfoBean, int position) {
                holder.setText(R.id.tv_content, consultInfoBean.getTitle());
                holder.setText(R.id.tv_time, consultInfoBean.getCreateDate());
                // State "01" is shown as replied. Any other value, including null, shows as not
                // replied.
                if ("01".equals(consultInfoBean.getState())) {
                    holder.setText(R.id.tv_count, "已回复");
                } else {
                    holder.setText(R.id.tv_count, "未回复");
                }
            }
        };
        listShow.setAdapter(adapter);
    }

    private void requestData(int pageNO, int pageSize) {
        // A request goes out while nothing is known (countTotal 0) or while the server reports
        // more rows than are loaded. With count 23 and 20 rows loaded a request is sent; with all
        // 23 loaded a toast says everything is loaded instead. Clearing dataList before a reload
        // always reopens this guard.
        if ((countTotal == 0) || (countTotal > dataList.size())) {
            JSONObject object = new JSONObject();
            try {
                // Page number and size are sent as strings, not numbers.
                object.put("pageNo", String.valueOf(pageNO));
                object.put("pageSize", String.valueOf(pageSize));
                object.put("idcard", user.citizenId);
                object.put("token", spUtils.getString("token"));
                if (query != null) {
                    object.put("title", query[0]);
                    object.put("reference", query[1]);
                    object.put("issueNumber", query[2]);
                    object.put("issuetype", query[3]);
                    object.put("beginPublishDate", query[4]);
                    object.put("endPublishDate", query[5]);
                }
                RequestHttpsJson(NewHYConfig.URL_CONSULT_LIST, object.toString(), "正在获取数据", new RequestListenner() {
                    @Override
                    public void Successful(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A response without a data object makes the next line throw. The
                            // catch sends message 2, as for an empty page.
                            object = object.optJSONObject("data");
                            JSONArray jsonArray = object.optJSONArray("list");
                            // Rows live under data.list and the total under data.count; count
                            // replaces countTotal on every response, so the guard follows the
                            // latest figure.
                            countTotal = object.optInt("count");
                            Gson gson = new Gson();
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Rows are appended, so each page adds to what earlier
                                        // pages loaded. A reload must clear the list first, or
                                        // page 1 would show up twice.
                                        dataList.add(gson.fromJson(jsonArray.getString(i), ConsultInfoBean.class));
                                    }
                                    pageNo = pageNO;
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void Failuer(String response) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShortToast(mContext, "已加载所有数据");
        }
    }

    /**
     * Message 1 means rows were added. Message 2 means the page came back empty or unreadable, and
     * it shows the no-data dialog even on a load-more after earlier pages filled the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the looper of the thread that creates the activity,
            // so adapter updates are made there, whatever thread the response callback runs on.
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    TishiDialog("暂无数据", false, null);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes the entry id, the user's name and the whole bean to the detail screen.
                // position indexes dataList directly, so the list and the adapter must stay in
                // step.
                startActivity(new Intent(mContext, ConsultDetailShowActivity.class)
                        .putExtra("id", dataList.get(position).getId())
                        .putExtra("name", user.name)
                        .putExtra("sendcontent", dataList.get(position)));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        RefreshLoadmoreLayout more = (RefreshLoadmoreLayout) findViewById(R.id.refresh);
        more.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                if (dataList != null) {
                    // The list is emptied and redrawn before page 1 is asked for, because
                    // requestData appends rather than replaces.
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                pageNo = 1;
                requestData(pageNo, pageSize);
                // stopRefresh is called right after the request is issued, not when its response
                // comes back.
                v.stopRefresh();
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                // pageNo moves on only when the next page arrives, so a page that fails is asked
                // for again.
                requestData(pageNo + 1, pageSize);
                v.stopLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // The search and filter entries only show a toast.
                ToastUtils.showShortToast(this,"搜索");
                break;
            case R.id.ll_shaixuan:
                ToastUtils.showShortToast(this,"筛选");
                break;
        }
    }

    private void initPopupWindow() {
        // A popup that is still showing is dismissed before it is replaced, so calling this again
        // leaves no stray window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        View contentView = getLayoutInflater().inflate(
                R.layout.activity_pop_dialog_menu, null);
        TextView tv_add_word = (TextView) contentView
                .findViewById(R.id.tv_add_word_consult);
        TextView tv_add_voice = (TextView) contentView
                .findViewById(R.id.tv_add_voice_consult);

        tv_add_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both menu entries use request code 130, which onActivityResult checks before
                // reloading the list.
                startActivityForResult(new Intent(mContext,
                        SendNewConsultActivity.class), 130);

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_add_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext,
                        SendVoiceConsultActivity.class), 130);

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // A focusable popup takes key input, so keys such as back go to it while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return (RESULT_OK) from either send screen triggers the reload. A
        // cancelled one leaves the list untouched.
        if ((requestCode == 130) && (resultCode == RESULT_OK)) {
                    // The new entry is picked up by clearing the list and restarting at page 1.
                    dataList.clear();
                    adapter.notifyDataSetChanged();

                    pageNo = 1;
                    requestData(pageNo, pageSize);
        }
    }
}
