/*
 * Lists policy documents from the server one page at a time, with pull-to-refresh, load-more and
 * an optional filter. requestData posts the token, page number, page size and any filter fields.
 * Its success callback appends parsed beans to dataList, which the adapter displays, and signals
 * the handler so the list is refreshed on the main thread. Unfiltered paging counts with pageNo
 * and filtered paging with searchNo; a non-null query marks filter mode. The filter screen opens
 * with request code 129, and its result replaces query and restarts at page one.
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

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.ZhengCeBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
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

/*政策类型展示*/
public class PolicysShowActivity extends BaseActivity implements View.OnClickListener {

    private TitleView title;
    private List<ZhengCeBean> dataList;
    private CommonAdapter adapter;
    private DictionaryDatabaseManager dictionaryDatabaseManager;
    /**
     * pageNo counts pages in unfiltered mode and searchNo in filtered mode. Load-more increments
     * the counter for the current mode, and refresh or a new filter resets it to 1.
     */
    public int pageNo = 1;
    public int searchNo = 1;
    public int pageSize = 10;
    /**
     * Total item count from the last successful response. It is 0 until one arrives, and
     * requestData always sends a request while it is 0.
     */
    private int countTotal = 0;
    /**
     * Filter values returned by the query screen, read by index 0 to 5 as title, reference, issue
     * number, issue type, start date and end publish date. Null means no filter.
     */
    private String[] query = null;//筛选条件


    /**
     * Network callbacks post here so the adapter is notified on the main thread. What 1 means
     * items were appended; 2 means the page came back empty, which shows a no-data dialog and
     * still refreshes the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://加载成功
                    adapter.notifyDataSetChanged();
                    break;
                case 2://加载失败
                    TishiDialog("暂无数据", false, null);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policys_show);
        super.onCreate(savedInstanceState);
        dictionaryDatabaseManager = new DictionaryDatabaseManager(this);
        requestData(pageNo, pageSize);
        //统计
        goStatistics();
    }

    /**
     * 统计
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arrivePolicysShowActivity", map);
    }

    @Override
    public void initViews() {
        //初始化控件 设置监听
        title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                // With a filter active, back clears it and reloads the first unfiltered page
                // instead of closing. Only a back press with no filter finishes the screen.
                if (query != null) {//从筛选页面返回来的结果  对返回进行重新赋值
                    query = null;
                    if (dataList != null) {
                        dataList.clear();
                    }
                    pageNo = 1;
                    requestData(pageNo, pageSize);
                    title.setTv_right(true);
                } else {
                    finish();
                }
            }
        }, new TitleView.RightListenner() {
            @Override
            public void RightSet() {//跳转到筛选页面
                // 129 must match the request code checked in onActivityResult.
                startActivityForResult(new Intent(PolicysShowActivity.this, PolicyQueryActivity.class), 129);
            }
        });

        RecyclerView rlListShow = (RecyclerView) findViewById(R.id.rl_list_show);
        rlListShow.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 10, ContextCompat.getColor(mContext, R.color.divider)));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlListShow.setLayoutManager(manager);
        dataList = new ArrayList<>();
        // The adapter shares this dataList instance with requestData, which appends to it, and
        // with refresh, which clears it. Every change must be followed by notifyDataSetChanged.
        adapter = new CommonAdapter<ZhengCeBean>(this, R.layout.item_listview_zhengce, dataList) {
            @Override
            protected void convert(ViewHolder holder, ZhengCeBean zhengCeBean, int position) {
                holder.setText(R.id.tv_item_title, zhengCeBean.getTitle());
                holder.setText(R.id.tv_item_subitle, zhengCeBean.getSubtitle());
                holder.setText(R.id.tv_fawenzihao, zhengCeBean.getIssueNumber());
                // The issue type code is looked up in the local dictionary under a prefixed key;
                // for example, type 3 becomes issueType_3.
                holder.setText(R.id.tv_type, dictionaryDatabaseManager.keyTOvalue("issueType_" + zhengCeBean.getIssueType()));
                // Dates longer than 10 characters are cut to their first 10, so yyyy-MM-dd
                // HH:mm:ss shows as yyyy-MM-dd. Null or shorter values pass through unchanged.
                holder.setText(R.id.tv_item_publiclist_time, zhengCeBean.getPublishDate() != null &&
                        zhengCeBean.getPublishDate().length() > 10 ? zhengCeBean.getPublishDate().substring(0, 10) : zhengCeBean.getPublishDate());


            }
        }

                ;
        rlListShow.setAdapter(adapter);
    }

    /**
     * 请求数据
     *
     * @param pageNO
     * @param pageSize
     */
    private void requestData(int pageNO, int pageSize) {
        // Stops fetching once the list holds countTotal items. Example: a count of 23 with
        // pageSize 10 loads 10, then 20, then 23 items; the next load-more finds 23 not greater
        // than 23 and only shows the all-loaded toast. When countTotal is 0, dataList.size() is
        // not evaluated.
        if (countTotal == 0 || countTotal > dataList.size()) { // 未获取到或未加载完所有数据
            JSONObject object = new JSONObject();
            try {
                object.put("token", spUtils.getString("token"));
                object.put("pageNo", String.valueOf(pageNO));
                object.put("pageSize", String.valueOf(pageSize));
                // Filter fields are sent only in filter mode, and then query must hold at least
                // six entries.
                if (query != null) {
                    object.put("title", query[0]);
                    object.put("reference", query[1]);
                    object.put("issueNumber", query[2]);
                    object.put("issuetype", query[3]);
                    object.put("beginPublishDate", query[4]);
                    object.put("endPublishDate", query[5]);
                }
                RequestHttpsJson(NewHYConfig.POLICY_LIST, object.toString(), "正在获取数据", new RequestListenner() {
                    @Override
                    public void Successful(String response) {
                        // If the data key is missing, object1 is null and the resulting exception
                        // is caught below. No handler message is sent and the list stays as it
                        // was.
                        try {
                            JSONObject object1 = new JSONObject(response).optJSONObject("data");
                            JSONArray jsonArray = object1.optJSONArray("list");
                            // countTotal is overwritten by every response, filtered or not, so the
                            // load-more limit follows the total of the mode in use.
                            countTotal = object1.optInt("count");
                            Gson gson = new Gson();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getString(i);//暂存json数据给本地使用
                                    ZhengCeBean zhengCeBean = gson.fromJson(json, ZhengCeBean.class);
                                    zhengCeBean.setJson(json);
                                    dataList.add(zhengCeBean);
                                }
                                handler.sendEmptyMessage(1);
                            } else {
                                // An empty or missing list sends 2, so a load-more past the last
                                // page also shows the no-data dialog.
                                handler.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failuer(String response) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else { // 已加载完所有数据
            //show toast
            ToastUtils.showShortToast(mContext, "已加载所有数据");
        }
    }

    @Override
    public void setListener() {
        //主要是点击跳转详情页面
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes dataList directly. The bean travels as an Intent extra, which
                // requires it to be Serializable or Parcelable.
                startActivity(new Intent(PolicysShowActivity.this, PolicyDetailShowActivity.class).putExtra("policy_detail", dataList.get(position)));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        RefreshLoadmoreLayout refresh = (RefreshLoadmoreLayout) findViewById(R.id.refresh);
        refresh.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout v) {
                // Refresh empties the list and resets the page counter of the current mode. The
                // request runs asynchronously, so notifyDataSetChanged here shows the empty list
                // and stopRefresh ends the spinner before the new page arrives.
                if (dataList != null) {
                    dataList.clear();
                }
                if (query != null) {
                    searchNo = 1;
                    requestData(searchNo, pageSize);
                } else {
                    pageNo = 1;
                    requestData(pageNo, pageSize);
                }
                adapter.notifyDataSetChanged();
                v.stopRefresh();
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                // Load-more advances the counter of the mode in use; requestData skips the request
                // once every item is loaded.
                if (query != null) {
                    searchNo++;
                    requestData(searchNo, pageSize);
                } else {
                    pageNo++;
                    requestData(pageNo, pageSize);
                }
                v.stopLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the filter screen applies. Its data must then carry a query string
        // array, which replaces any earlier filter and restarts filtered paging at page one.
        if (requestCode == 129 && resultCode == RESULT_OK) { // 从政策查询页面返回
            query = data.getStringArrayExtra("query");
            dataList.clear();
            searchNo = 1;
            requestData(searchNo, pageSize);
            // false is passed while a filter is active; the back handler passes true when it
            // clears the filter.
            title.setTv_right(false);
        }
    }
}
