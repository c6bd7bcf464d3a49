/*
 * Shows a paged list of policy entries, with a search mode entered through the title bar's right
 * button. requestData posts the token, page number and page size, plus six query fields in search
 * mode, to the policy endpoint. It keeps each returned row's raw JSON on its bean, appends the
 * bean to dataList and signals the handler to redraw or show a no-data dialog. Browsing pages with
 * pageNo and search pages with searchNo, the screen uses the back button first to leave search
 * mode and reload page 1, and only closes when no query is set. countTotal from each response
 * stops requests once every row is loaded.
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

/**
 * 法律法规信息列表适配
 *
 */
public class PolicyAdapterListShowActivity extends BaseActivity implements View.OnClickListener  {

    private TitleView title;
    private CommonAdapter adapter;
    private List<ZhengCeBean> dataList;
    /**
     * convert uses this to turn "issueType_" plus the row's issue type into the text shown in the
     * type column.
     */
    private DictionaryDatabaseManager dictionaryDatabaseManager;
    /***
     * 页码
     */
    public int pageNo = 1;
    /**
     * Page counter used while a query is active; pageNo is used otherwise.
     */
    public int searchNo = 1;
    /***
     * 每页显示条数
     */
    public int pageSize = 10;
    /**
     * Number of rows the server found, read from each response; 0 until the first one.
     */
    private int countTotal = 0;
    /**
     * Non-null only in search mode. It holds the array returned by PolicyQueryActivity, and
     * requestData reads its indexes 0 to 5.
     */
    private String[] query = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy_adapter_list_show);
        super.onCreate(savedInstanceState);
        // Created before the first request, since convert uses it for every row drawn.
        dictionaryDatabaseManager = new DictionaryDatabaseManager(this);
        // Reads dataList, which initViews creates, so the views must be set up by this point.
        requestData(pageNo, pageSize);
        goStatistics();
    }

    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance()
                .getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arrivePolicyAdapterListShowActivity", map);
    }

    @Override
    public void initViews() {
        title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                // In search mode, back returns to the unfiltered list at page 1 and shows the
                // right button again instead of closing the screen.
                if (query != null) {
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
            public void RightSet() {
                // Request code 129 is matched in onActivityResult to enter search mode.
                startActivityForResult(new Intent(
                                mContext, PolicyQueryActivity.class),
                        129);
            }
        });
        RecyclerView recycle = (RecyclerView) findViewById(R.id.rl_list_show);
        recycle.addItemDecoration(new RecycleViewDivider(mContext,
                LinearLayoutManager.HORIZONTAL, 10, ContextCompat.getColor(
                mContext, R.color.divider)));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle.setLayoutManager(manager);
        dataList = new ArrayList<ZhengCeBean>();
        adapter = new CommonAdapter<ZhengCeBean>(this, R.layout.item_listview_zhengce, dataList) {
            @Override
            protected void convert(ViewHolder holder, ZhengCeBean zhengCeBean, int position) {
                holder.setText(R.id.tv_item_title, zhengCeBean.getTitle());
                holder.setText(R.id.tv_item_subitle, zhengCeBean.getSubtitle());
                holder.setText(R.id.tv_fawenzihao, zhengCeBean.getIssueNumber());
                holder.setText(R.id.tv_type, dictionaryDatabaseManager.keyTOvalue("issueType_"+zhengCeBean.getIssueType()));
                // Dates longer than 10 characters are cut to their first 10, so a 19-character
                // timestamp shows only its leading 10. Shorter values show unchanged.
                holder.setText(R.id.tv_item_publiclist_time, zhengCeBean.getPublishDate().length() > 10 ? zhengCeBean.getPublishDate().substring(0, 10) : zhengCeBean.getPublishDate());
            }
        };
        recycle.setAdapter(adapter);
    }

    private void requestData(int pageNO, int pageSize) {
        // Same guard as the consult list: a request goes out only before any count is known, or
        // while fewer rows are loaded than the server reports. countTotal is not reset when the
        // mode changes, but every mode switch clears dataList first, so the first request of a
        // mode always passes.
        if ((countTotal == 0) || (countTotal > dataList.size())) {
            JSONObject object = new JSONObject();
            try {
                object.put("token", spUtils.getString("token"));
                object.put("pageNo", String.valueOf(pageNO));
                object.put("pageSize", String.valueOf(pageSize));
                if (query != null) {
                    object.put("title", query[0]);
                    object.put("reference", query[1]);
                    object.put("issueNumber", query[2]);
                    object.put("issuetype", query[3]);
                    object.put("beginPublishDate", query[4]);
                    object.put("endPublishDate", query[5]);
                }
                RequestHttpsJson(NewHYConfig.POLICY_SHIPEI_LIST, object.toString(), "正在获取数据", new RequestListenner() {
                    @Override
                    public void Successful(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Here the rows sit in a top-level data array, and count is read from
                            // the top level too.
                            JSONArray jsonArray = object.optJSONArray("data");
                            countTotal = object.optInt("count");
                            Gson gson = new Gson();
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String Json = jsonArray.getString(i);
                                        ZhengCeBean mZhengCeBean = gson.fromJson(Json, ZhengCeBean.class);
                                        // The bean keeps its raw row text alongside the parsed
                                        // fields, and the whole bean is passed to the detail
                                        // screen.
                                        mZhengCeBean.setJson(Json);
                                        dataList.add(mZhengCeBean);
                                    }
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            // A parse failure sends no message, so neither a redraw nor the
                            // no-data dialog follows.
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
        } else {
            ToastUtils.showShortToast(mContext, "已加载所有数据");
        }
    }

    /**
     * Message 1 redraws after rows were appended. Message 2, for an empty or missing array, shows
     * the no-data dialog and also redraws, since a refresh may have just cleared the list.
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
                startActivity(new Intent(mContext, PolicyDetailShowActivity.class)
                        .putExtra("policy_detail", dataList.get(position)));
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
                    dataList.clear();
                }
                // Refresh reloads page 1 of whichever mode is active and resets only that mode's
                // counter.
                if (query != null) {
                    searchNo = 1;
                    requestData(searchNo, pageSize);
                } else {
                    pageNo = 1;
                    requestData(pageNo, pageSize);
                }
                // The cleared list is redrawn here; rows from the response are shown by the
                // handler's own redraw.
                adapter.notifyDataSetChanged();
                v.stopRefresh();
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout v) {
                // The active mode's counter moves forward before the request and keeps its new
                // value even if the page fails, comes back empty or the guard refuses it.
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
        if ((requestCode == 129) && (resultCode == RESULT_OK)) {
            // Entering search mode drops the browsed rows and loads the first page of results. The
            // right button stays hidden while searching and comes back when back is pressed.
            query = data.getStringArrayExtra("query");
            dataList.clear();
            searchNo = 1;
            requestData(searchNo, pageSize);
            title.setTv_right(false);
        }
    }
}
