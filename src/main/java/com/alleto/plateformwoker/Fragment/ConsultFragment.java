/*
 * Shows a paged list of consultation records fetched from NewHYConfig.URL_CONSULT_LIST, with
 * pull-to-refresh, load-more and a filtered search mode. requestData posts page number, page size,
 * token and, in search mode, three filter values. Its callback appends the parsed beans to
 * dataList, and handler messages then redraw the adapter. pageNo and searchNo count pages for the
 * plain list and the search, and whether query is null decides which counter is live. The category
 * tiles only record nowType and show a toast. The title bar's right button opens a popup for
 * starting a text or voice consultation.
 */
package com.alleto.plateformwoker.Fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.Activity.ConsultDetailShowActivity;
import com.alleto.plateformwoker.Activity.ConsultSearchActivity;
import com.alleto.plateformwoker.Activity.SendNewConsultActivity;
import com.alleto.plateformwoker.Activity.SendVoiceConsultActivity;
import com.alleto.plateformwoker.BaseFragment;
import com.alleto.plateformwoker.BaseFragmentActiviy;
import com.alleto.plateformwoker.Bean.ConsultInfoBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.MultiItemTypeAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.RadioLinearLayout;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.View.refresh.BaseRefreshLoadmoreLayout;
import com.alleto.plateformwoker.View.refresh.RefreshLoadmoreLayout;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultFragment extends BaseFragment implements View.OnClickListener {

    private RadioLinearLayout health_iv ; //康复

    private RadioLinearLayout home;       //社会保障
    private RadioLinearLayout  tools ;  //辅具

    private RadioLinearLayout  walk ;   //定向行走
    private RadioLinearLayout  foster;  //托养
    private RadioLinearLayout  edu_iv ;  //教育
    private RadioLinearLayout  job_iv ;  //就业
    private  RadioLinearLayout policy_iv ; //政策
    /**
     * Written by onClick with the label of the tapped category tile.
     */
    private String nowType = ""; //当前选中的类型

    /**
     * pageNo is the last page received for the plain list and searchNo the last for a search. Each
     * moves to a new page only when that page arrives with rows.
     */
    public  int pageNo = 1;
    public int searchNo = 1;
    /**
     * Sent with every request, so each page holds at most 10 records.
     */
    public  int pageSize = 10;

    private CommonAdapter adapter;
    private  TitleView titleView ;
    private PopupWindow popupWindow;
    private  List<ConsultInfoBean> dataList;
    private LinearLayout shaixuan;
    private  UserBean user;

    /**
     * Total record count from the last response's data.count. While it is non-zero and no larger
     * than dataList.size(), requestData sends nothing. For example, a count of 23 with 23 rows
     * loaded shows the all-loaded toast instead of requesting.
     */
    private int countTotal = 0;

    /**
     * Null in plain mode. In search mode it holds content, state and type in that order, so the
     * array needs at least three entries.
     */
    private  String[] query = null;
    /**
     * Request code given to the host activity's startActivityForResult. The search result
     * therefore reaches the activity's onActivityResult, not this fragment's.
     */
    public static final int CONSULT_SEARCH = 0x88;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.fragment_fupin);
        super.onCreate(savedInstanceState);
        // Asks for page 1 of the plain list as soon as the fragment is created.
        requestData(pageNo,pageSize);
        goStatistics();
    }

    /**
     * Sends the arrive_consult event together with the location parameters built by
     * LocationAddrUtil.
     */
    public  void  goStatistics(){
        HashMap<String,String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arrive_consult",map);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     *
     * 显示碎片
     *
     * @param clazz
     */
    private void toogleFragment(Class<? extends Fragment> clazz) {
        FragmentManager fm = getChildFragmentManager();
        String tag = clazz.getName();
        FragmentTransaction ft =  fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);

        if ( null == fragment) {
            try {
                fragment = clazz.newInstance();
                ft.add(R.id.container, fragment, tag);
            } catch (Exception e) {
            }
        }
        List<Fragment> fs = fm.getFragments();
        if (fs != null) {
            for (Fragment f : fs) {
                // Null entries are skipped, and equals excludes the fragment being shown, so only
                // the others are hidden.
                if (null != f && !f.equals(fragment))
                    ft.hide(f);
            }
        }
        ft.show(fragment);
        ft.commit();
    }

    @Override
    public void initViews() {
        initPopupWindow();
        // The host activity must be a BaseFragmentActiviy or this cast throws. user is read later
        // for its name when a detail screen opens.
        user = ((BaseFragmentActiviy) getActivity()).getLoginUser();
        titleView = (TitleView) findViewById(R.id.titleview);
        // The back arrow is hidden in plain mode; setSearchAction shows it and BackSet hides it
        // again.
        titleView.setTv_back(false);
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                //点击返回按钮的操作
                titleView.setTv_back(false);

                // Leaves search mode: drops the filters, clears the list, restores the filter bar
                // and reloads the plain list from page 1.
                if(query!=null){
                    query=null;
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    shaixuan.setVisibility(View.VISIBLE);
                    pageNo = 1;
                    requestData(pageNo,pageSize);
                }
            }
        }, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
                TextView view = titleView.getRightView();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int width = view.getWidth();
                int  height = view.getHeight();
                // Places the popup just below the right title view: x at its left edge, y at its
                // top plus its height plus 10. A top of 40 and a height of 48 therefore give y =
                // 98.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]+height+10);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rl_list_show);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // dataList is the adapter's backing list. Each change to it is followed by
        // notifyDataSetChanged, either directly or through handler message 1 or 2.
        dataList = new ArrayList<>();
        adapter = new CommonAdapter<ConsultInfoBean>(mContext,R.layout.item_card_view_show, dataList) {
            @Override
            protected void convert(ViewHolder holder, ConsultInfoBean consultInfoBean, int position) {
                holder.setText(R.id.tv_content,consultInfoBean.getTitle());
                holder.setText(R.id.tv_time,consultInfoBean.getCreateDate());
                // soundFlag chooses between the voice and text consultation labels.
                holder.setText(R.id.tv_voice_type,consultInfoBean.isSoundFlag()?"语音咨询":"文字咨询");
                // Only the state "01" shows as replied. Any other value, null included, shows as
                // not replied, because equals is called on the literal.
                if ("01".equals(consultInfoBean.getState())) {
                    holder.setText(R.id.tv_count,"已回复");
                }else {
                    holder.setText(R.id.tv_count,"未回复");
                }

            }
        };
        recyclerView.setAdapter(adapter);

        health_iv = (RadioLinearLayout) findViewById(R.id.health_iv);
        home = (RadioLinearLayout) findViewById(R.id.home);
        tools = (RadioLinearLayout) findViewById(R.id.tools);
        walk = (RadioLinearLayout) findViewById(R.id.walk);
        foster = (RadioLinearLayout) findViewById(R.id.foster);
        job_iv = (RadioLinearLayout) findViewById(R.id.job_iv);
        edu_iv = (RadioLinearLayout) findViewById(R.id.edu_iv);
        policy_iv = (RadioLinearLayout) findViewById(R.id.policy_iv);
        shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);

    }

    /**
     * Fetches one page and appends it to dataList without clearing. The pageNO argument, not a
     * field, is what gets sent, so callers pick the page.
     */
    private  void requestData(int pageNO,int pageSize) {
        // On the first call countTotal is 0, so the guard passes. After a refresh clears the list,
        // the size is 0 and the guard passes again, even though countTotal keeps its old value.
        if ((countTotal!=0&& countTotal<= dataList.size())){
            ToastUtils.showShortToast(mContext,"已加载所有数据");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Page numbers and sizes go out as strings, not JSON numbers.
            jsonObject.put("pageNo",String.valueOf(pageNO));
            jsonObject.put("pageSize",String.valueOf(pageSize));
            jsonObject.put("token",spUtils.getString("token"));
            // Filters are added only in search mode. refreshData can therefore send search filters
            // with pageNo when query is still set.
            if(query!=null){
                jsonObject.put("content",query[0]);
                jsonObject.put("state",query[1]);
                jsonObject.put("type",query[2]);

            }
            // A failed request leaves the list and both counters as they were, because Failuer has
            // an empty body.
            RequestHttpsJson(NewHYConfig.URL_CONSULT_LIST, jsonObject.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String json) {
                    try {
                        JSONObject jsonbject = new JSONObject(json);
                        // A response without data throws on the next line, and the catch sends
                        // message 2, as for an empty page.
                        JSONObject data = jsonbject.optJSONObject("data");
                        JSONArray  list = data.optJSONArray("list");
                        // countTotal is updated even when the page is empty. A missing count reads
                        // as 0 through optInt, which switches the guard off.
                        countTotal = data.optInt("count");
                        Gson gson = new Gson();
                        if (list!=null&&list.length()>0) {
                            for (int i = 0;i<list.length();i++) {
                                ConsultInfoBean bean = gson.fromJson(list.getString(i),ConsultInfoBean.class);
                                dataList.add(bean);
                            }
                            // The page arrived, so the counter of the active mode moves to it.
                            if (query == null) pageNo = pageNO;
                            else searchNo = pageNO;
                            // The handler applies the redraw on the thread it was built on rather
                            // than inside the callback.
                            handler.sendEmptyMessage(1);
                        }else {
                            // An empty page shows the no-data dialog and leaves the page counter
                            // unchanged.
                            handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void Failuer(String json) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        // 刷选输入
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view ) {

                // The search screen is started from the host activity, so its result goes to the
                // activity, which is expected to pass the filters to setSearchAction.
                getActivity().startActivityForResult(new Intent(getActivity(), ConsultSearchActivity.class), CONSULT_SEARCH);
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //去详情界面
                startActivity(new Intent(getActivity(), ConsultDetailShowActivity.class)
                        .putExtra("id", dataList.get(position).getId())
                        .putExtra("name", user.name)
                        .putExtra("sendcontent", dataList.get(position)));


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        RefreshLoadmoreLayout rll_more = (RefreshLoadmoreLayout) findViewById(R.id.rll_more);

        ////上拉 下拉加载
        rll_more.setOnStartListener(new BaseRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(BaseRefreshLoadmoreLayout refreshLoadmoreLayout) { //下拉

                // A refresh clears the list and resets only the live counter to 1. It then asks
                // for page 1 with the current query, so a search stays filtered.
                if (dataList != null)
                    dataList.clear();
                adapter.notifyDataSetChanged();
                if(query==null) {
                    pageNo = 1;
                    requestData(pageNo, pageSize);

                }else{
                    searchNo = 1;
                    requestData(searchNo, pageSize);
                }
                // stopRefresh runs right after the request is issued, not when the response comes
                // back.
                refreshLoadmoreLayout.stopRefresh();
            }

            @Override
            public void onStartLoadmore(BaseRefreshLoadmoreLayout refreshLoadmoreLayout) {//上拉
             // Load-more asks for the page after the active mode's counter, which moves on only
             // when that page arrives, so a page that fails is asked for again.
             if(query==null) {
                 requestData(pageNo + 1, pageSize);

             }else {
                 requestData(searchNo + 1, pageSize);
             }

                refreshLoadmoreLayout.stopLoadmore();
            }
        });




        health_iv.setOnClickListener(this);
        home.setOnClickListener(this);
        tools.setOnClickListener(this);
        walk.setOnClickListener(this);
        foster.setOnClickListener(this);
        job_iv.setOnClickListener(this);
        edu_iv.setOnClickListener(this);
        policy_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile id maps to a category label. Unknown ids leave nowType unchanged, and every
        // click then reaches togglePage.
        switch (v.getId()){
            case R.id.home: //社会保障
                nowType = "社会保障"; //设置类型
               break;
            case R.id.health_iv: //康复
                nowType = "康复";
                break;
            case R.id.edu_iv: //教育模块
                nowType = "教育";
                break;
            case R.id.job_iv: //就业
                nowType = "就业";
                break;
            case R.id.tools: //辅具
                nowType = "辅具";
                break;
            case R.id.foster: //托养
                nowType = "托养";
                break;
            case R.id.walk: //定向行走
                nowType="定向行走";
                break;
            case R.id.policy_iv://政策
                nowType="政策相关";
                break;
            default:
                break;
        }
        togglePage();
    }



    /**
     * Shows the same fixed toast whichever tile was tapped.
     */
    public void togglePage(){
        ToastUtils.showShortToast(mContext,"咨询功能正在开发中");
    }






    /**
     * Builds the popup menu with a text and a voice entry. Both start their screen from the host
     * activity with request code 130 and then dismiss the popup.
     */
    private void initPopupWindow() {

        /*動態彈出菜單*/
        if (popupWindow != null && popupWindow.isShowing()) {
            // A popup that is still showing is dismissed before the field is replaced, so the old
            // window does not stay on screen.
            popupWindow.dismiss();
            popupWindow = null;
        }
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.activity_pop_dialog_menu, null);
        TextView tv_add_word = (TextView) view.findViewById(R.id.tv_add_word_consult);
         TextView tv_add_voice = (TextView) view.findViewById(R.id.tv_add_voice_consult);

        tv_add_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(new Intent(getActivity(), SendNewConsultActivity.class),130);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_add_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(new Intent(getActivity(), SendVoiceConsultActivity.class),130);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,

                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // The popup is focusable, so it takes key input while shown. Outside touches are not
        // delivered to it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Message 1 only redraws the list. Message 2 shows the no-data dialog and then redraws, which
     * also covers a parse failure. Other message codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1://刷新
                    adapter.notifyDataSetChanged();
                    break;
                case 2 :
                    TishiDialog("暂无数据",false,null);
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null argument is ignored. Otherwise the call enters search mode: it stores the filters and
     * clears the list. It also shows the back arrow, hides the filter bar and requests page 1 of
     * the search.
     */
    public void  setSearchAction(String[] strings){  //搜索某一状态的数据
        if(strings!=null) {
            query=strings;
            dataList.clear();
            adapter.notifyDataSetChanged();
            searchNo = 1;
            titleView.setTv_back(true);
            shaixuan.setVisibility(View.GONE);
            requestData(searchNo, pageSize);
        }

    }
    /**
     * Reloads from page 1 without clearing query, so in search mode the filters are sent together
     * with pageNo, and searchNo becomes 1 when that page arrives.
     */
    public void refreshData(){
        pageNo=1;
        // Clearing before the request means the countTotal guard sees a size of 0 and lets page 1
        // through.
        dataList.clear();
        adapter.notifyDataSetChanged();
        requestData(pageNo,pageSize);
    }
}
