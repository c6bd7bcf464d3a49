/*
 * Shows a disabled person's whole-life record. Profile sections come from the logged-in user, and
 * five scrollable service tables and two sets of service needs come from one server reply, split
 * into its "data", "data2" and "data3" parts. onCreate sends the request. The success callback
 * parses the three parts into fields and posts message 1, and the handler then fills the tables
 * and both need sections and ends the progress wait. Stored need codes become text through
 * mapSetValue, which asks the dictionary database about each comma-separated code. Header clicks
 * fold and unfold sections, and a need section opens only once its parsed bean exists.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.alleto.plateformwoker.Adapter.DisWholeLifeAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.DisInfoBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.Bean.WholeLifeListBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataParseUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DisablesWholeLiftShowActivity
 * @Description: 残疾人全生命周期显示界面
 */
public class DisablesWholeLiftShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One adapter per scrollable panel, each built over one list of wholeLifeListBean once the
     * reply has been parsed and the handler has run.
     */
    private DisWholeLifeAdapter sheHuiBaoZhangAdapter, kanfFuAdapter, jiaoYuAdapter, jiuYeAdapter, tuoYangAdapter;
    /**
     * Not null once dealWholeLifeListInfo has run, because a missing or empty "data" part is
     * replaced by a new empty bean there.
     */
    private WholeLifeListBean wholeLifeListBean;//相关服务列表
    /**
     * Parsed from "data2"; it stays null when that part is missing or empty, which makes initFWXQ
     * skip its work and the matching header click show a toast instead of opening.
     */
    private DisInfoBean resultBean;//残疾人信息


    /**
     * No-need boxes for the section filled from resultBean, checked when a category's dictionary
     * text equals 无需求 and cleared otherwise.
     */
    private CheckBox check_jy_wxq, check_jye_wxq, check_px_wxq, check_ty_wxq, check_jtwza_wxq, check_wt_wxq;

    /**
     * No-need boxes for the section filled from resultBean2017, set by the same rule as the
     * unsuffixed boxes.
     */
    private CheckBox check_jy_wxq2017, check_jye_wxq2017, check_px_wxq2017, check_ty_wxq2017, check_jtwza_wxq2017, check_wt_wxq2017;

    /**
     * Parsed from "data3"; null has the same effect on initFWXQ2017 and its header as a null
     * resultBean has on the other section.
     */
    private DisInfoBean resultBean2017;//2017年残疾人信息


    /**
     * Looked up in initView2016 and written only by initFWXQ from resultBean.
     */
    private TextView tv_kf_shoushu, tv_kf_gongneng, tv_kf_fuzhu;//康复需求
    private TextView tv_jy_yiwu, tv_jy_gzjys;//教育需求
    private TextView tv_jiuye;//就业需求
    private TextView tv_peixun;//培训需求
    private TextView tv_tuoyang;//托养需求
    private TextView tv_jiatwza;//家庭无障碍改造、辅助器具
    private TextView tv_wenti;//遇到困难及其他问题

    /**
     * Counterparts of the fields above, looked up in initView2017 and written only by initFWXQ2017
     * from resultBean2017.
     */
    private TextView tv_kf_shoushu2017, tv_kf_gongneng2017, tv_kf_fuzhu2017;//康复需求
    private TextView tv_jy_yiwu2017, tv_jy_gzjys2017;//教育需求
    private TextView tv_jiuye2017;//就业需求
    private TextView tv_peixun2017;//培训需求
    private TextView tv_tuoyang2017;//托养需求
    private TextView tv_jiatwza2017;//家庭无障碍改造、辅助器具
    private TextView tv_wenti2017;//遇到困难及其他问题
    /**
     * Created with the thread that builds the activity, so message 1 posted from the network
     * callback is handled on that thread, whatever thread the callback itself runs on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is sent only after all three reply parts are parsed, so
                // wholeLifeListBean is not null here and both need beans hold their final values.
                case 1: {
                    initSrollablePanel();
                    initFWXQ();
                    initFWXQ2017();
                    // The progress wait is ended only after the tables and both need sections are
                    // filled.
                    cancleProgress();
                    break;
                }
            }

        }
    };
    /**
     * One Gson instance shared by the three parsers.
     */
    private Gson gson = new Gson();
    /**
     * Dictionary used by mapSetValue and splitStringEdit to turn stored codes into display text;
     * it is created in onCreate, before the request that leads to any lookup is sent.
     */
    private DictionaryDatabaseManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and dbManager are set up before super.onCreate, so both are ready if the base
        // class looks up views or starts work during its own creation.
        setContentView(R.layout.activity_disables_whole_lift_show_new);
        dbManager = new DictionaryDatabaseManager(this);
        super.onCreate(savedInstanceState);
        // The request starts at once; tables and need sections stay unfilled until the handler
        // receives message 1.
        getWholeLifeInfo();
        goStatistics();
    }

    /**
     * 数据统计
     */
    public void goStatistics() {
        // The location parameters are attached to a visit event named after this screen.
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveDisablesWholeLiftShowActivity", map);

    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview_service);
        // The back action finishes the activity; no second listener is passed.
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                finish();
            }
        }, null);
        // Profile sections are filled straight from the logged-in user, not from the server reply,
        // so they show even when the request fails.
        UserBean user_info = getLoginUser();

        setTextInfo(R.id.changyongdizhi, user_info.nowAdd);

        setTextInfo(R.id.chagnyongdianhua, user_info.phoneNo);
        setTextInfo(R.id.chagnyongyoubian, user_info.zipcode);
        setTextInfo(R.id.tv_fazhengren, user_info.certName);
        setTextInfo(R.id.tv_disid, user_info.cardNum);
        // A value longer than ten characters keeps only its first ten, which drops a time part
        // that follows a date; null or shorter values are shown unchanged.
        setTextInfo(R.id.tv_fazhengtime, user_info.certDate != null && user_info.certDate.length() > 10 ? user_info.certDate.substring(0, 10) : user_info.certDate);

        setTextInfo(R.id.tv_gongzuoxingzhi, user_info.workUnit);
        // Coded fields go through DataParseUtil to become readable text before display.
        setTextInfo(R.id.tv_shifoufuliqiye, DataParseUtil.isFuliQIye(user_info.isfuli));
        setTextInfo(R.id.tv_danweileixing, user_info.workKind);
        setTextInfo(R.id.tv_danweixingzhi, DataParseUtil.danweiXingZhi(user_info.workUnitP));

        setTextInfo(R.id.tv_jianhurenxingming, user_info.guardian);
        setTextInfo(R.id.tv_yuqiguanxi, DataParseUtil.getRelation(user_info.guardianR));
        setTextInfo(R.id.tv_jianhuren_dianhua, user_info.guardianPhone);

        // Only the code "1" means hospital assessment; any other value, null included, shows
        // visual assessment.
        setTextInfo(R.id.tv_jiangdingfangshi, "1".equals(user_info.idtType) ? "医院评定" : "目测评定");
        setTextInfo(R.id.tv_jiandingyiyuan, user_info.idtHospital);
        setTextInfo(R.id.tv_yishegn, user_info.idtName);
        setTextInfo(R.id.tv_jiandingyijian, user_info.idtComment);
        setTextInfo(R.id.tv_jiandingshijian, user_info.idtDate != null && user_info.idtDate.length() > 10 ? user_info.idtDate.substring(0, 10) : user_info.idtDate);

        // Both need sections look up their views here so initFWXQ and initFWXQ2017 can write to
        // them when the reply arrives.
        initView2016();
        initView2017();
    }

    /**
     * 初始化2016年信息
     */
    public void initView2016() {
        // These views must be bound before initFWXQ runs, since it writes to these fields without
        // null checks.
        tv_kf_shoushu = (TextView) findViewById(R.id.tv_disa4_ss);
        tv_kf_gongneng = (TextView) findViewById(R.id.tv_disa4_gnxl);
        tv_kf_fuzhu = (TextView) findViewById(R.id.tv_disa4_fzqj);

        tv_jy_yiwu = (TextView) findViewById(R.id.tv_disa4_ywjy);
        tv_jy_gzjys = (TextView) findViewById(R.id.tv_disa4_gzjys);
        tv_jiuye = (TextView) findViewById(R.id.tv_disa4_jy);
        tv_peixun = (TextView) findViewById(R.id.tv_disa4_px);
        tv_tuoyang = (TextView) findViewById(R.id.tv_disa4_ty);
        tv_jiatwza = (TextView) findViewById(R.id.tv_disa4_jtwza);
        tv_wenti = (TextView) findViewById(R.id.tv_disa4_wt);

        check_jy_wxq = (CheckBox) findViewById(R.id.chechbox_disa4_wxqjy);
        check_jye_wxq = (CheckBox) findViewById(R.id.chechbox_disa4_wxqjiuye);
        check_px_wxq = (CheckBox) findViewById(R.id.chechbox_disa4_wxqpx);
        check_ty_wxq = (CheckBox) findViewById(R.id.chechbox_disa4_wxqty);
        check_jtwza_wxq = (CheckBox) findViewById(R.id.chechbox_disa4_wxqjtwza);
        check_wt_wxq = (CheckBox) findViewById(R.id.chechbox_disa4_wxqwt);
    }

    /**
     * 2017年信息
     */
    public void initView2017() {
        // Bound for initFWXQ2017, which writes to these fields without null checks.
        tv_kf_shoushu2017 = (TextView) findViewById(R.id.tv_disa4_ss2017);
        tv_kf_gongneng2017 = (TextView) findViewById(R.id.tv_disa4_gnxl2017);
        tv_kf_fuzhu2017 = (TextView) findViewById(R.id.tv_disa4_fzqj2017);

        tv_jy_yiwu2017 = (TextView) findViewById(R.id.tv_disa4_ywjy2017);
        tv_jy_gzjys2017 = (TextView) findViewById(R.id.tv_disa4_gzjys2017);
        tv_jiuye2017 = (TextView) findViewById(R.id.tv_disa4_jy2017);
        tv_peixun2017 = (TextView) findViewById(R.id.tv_disa4_px2017);
        tv_tuoyang2017 = (TextView) findViewById(R.id.tv_disa4_ty2017);
        tv_jiatwza2017 = (TextView) findViewById(R.id.tv_disa4_jtwza2017);
        tv_wenti2017 = (TextView) findViewById(R.id.tv_disa4_wt2017);

        check_jy_wxq2017 = (CheckBox) findViewById(R.id.chechbox_disa4_wxqjy2017);
        check_jye_wxq2017 = (CheckBox) findViewById(R.id.chechbox_disa4_wxqjiuye2017);
        check_px_wxq2017 = (CheckBox) findViewById(R.id.chechbox_disa4_wxqpx2017);
        check_ty_wxq2017 = (CheckBox) findViewById(R.id.chechbox_disa4_wxqty2017);
        check_jtwza_wxq2017 = (CheckBox) findViewById(R.id.chechbox_disa4_wxqjtwza2017);
        check_wt_wxq2017 = (CheckBox) findViewById(R.id.chechbox_disa4_wxqwt2017);
    }

    /**
     * 初始化滑动控件信息
     */
    private void initSrollablePanel() {
        // Runs only from the handler, after dealWholeLifeListInfo has made sure wholeLifeListBean
        // is not null; each panel gets a new adapter over one of its lists.
        ScrollablePanel sp_kangfuxuqiu = (ScrollablePanel) findViewById(R.id.sp_kangfuxuqiu);
        ScrollablePanel sp_jiaoyufuwu = (ScrollablePanel) findViewById(R.id.sp_jiaoyufuwu);
        ScrollablePanel sp_jiuyefuwu = (ScrollablePanel) findViewById(R.id.sp_jiuyefuwu);
        ScrollablePanel sp_shehuibaozhagn = (ScrollablePanel) findViewById(R.id.sp_shehuibaozhagn);
        ScrollablePanel sp_tuoyagnfuwu = (ScrollablePanel) findViewById(R.id.sp_tuoyagnfuwu);

        kanfFuAdapter = new DisWholeLifeAdapter(wholeLifeListBean.kangfuList);
        sp_kangfuxuqiu.setPanelAdapter(kanfFuAdapter);
        jiaoYuAdapter = new DisWholeLifeAdapter(wholeLifeListBean.jiaoyuList);
        sp_jiaoyufuwu.setPanelAdapter(jiaoYuAdapter);
        jiuYeAdapter = new DisWholeLifeAdapter(wholeLifeListBean.jiuyeList);
        sp_jiuyefuwu.setPanelAdapter(jiuYeAdapter);
        sheHuiBaoZhangAdapter = new DisWholeLifeAdapter(wholeLifeListBean.shbzList);
        sp_shehuibaozhagn.setPanelAdapter(sheHuiBaoZhangAdapter);
        tuoYangAdapter = new DisWholeLifeAdapter(wholeLifeListBean.tyList);
        sp_tuoyagnfuwu.setPanelAdapter(tuoYangAdapter);
    }

    @Override
    public void setListener() {
        // Every header row sends its clicks to onClick, which toggles the section below it.
        findViewById(R.id.ll_changyong).setOnClickListener(this);
        findViewById(R.id.ll_banzheng).setOnClickListener(this);
        findViewById(R.id.ll_gognzuoxinxi).setOnClickListener(this);
        findViewById(R.id.ll_renkouzhuangtaiyujianding).setOnClickListener(this);

        findViewById(R.id.ll_kangfufuwu).setOnClickListener(this);
        findViewById(R.id.ll_jiaoyufuwu).setOnClickListener(this);
        findViewById(R.id.ll_jiuyefuwu).setOnClickListener(this);
        findViewById(R.id.ll_shehuibaozhang).setOnClickListener(this);
        findViewById(R.id.ll_tuoyangfuwu).setOnClickListener(this);

        findViewById(R.id.ll_fuwuxuqiu).setOnClickListener(this);
        findViewById(R.id.ll_fuwuxuqiu2017).setOnClickListener(this);

        findViewById(R.id.ll_jianhuren).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case toggles one section between VISIBLE and GONE and swaps the header arrow: right
        // when folded, down when open. Any state other than VISIBLE, INVISIBLE included, counts as
        // folded and gets opened.
        View view = null;
        switch (v.getId()) {
            case R.id.ll_changyong:
                view = findViewById(R.id.view_changyong);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.base_info_iv).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.base_info_iv).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_banzheng:
                view = findViewById(R.id.view_banzheng);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv2).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv2).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_gognzuoxinxi:
                view = findViewById(R.id.view_gongzuoxinxi);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_gognzuoxinxi).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_gognzuoxinxi).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_jianhuren:
                view = findViewById(R.id.view_jianhuren);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_jianhuren).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_jianhuren).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_renkouzhuangtaiyujianding:
                view = findViewById(R.id.view_renkouzhuangtai);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_renkoujiandingyuxingzhi).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_renkoujiandingyuxingzhi).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            // The five service headers toggle the ScrollablePanel itself rather than a wrapper
            // view.
            case R.id.ll_kangfufuwu:
                view = findViewById(R.id.sp_kangfuxuqiu);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_kangfufuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_kangfufuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_jiaoyufuwu:
                view = findViewById(R.id.sp_jiaoyufuwu);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_jiaoyufuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_jiaoyufuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_jiuyefuwu:
                view = findViewById(R.id.sp_jiuyefuwu);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_jiuyefuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_jiuyefuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_shehuibaozhang:
                view = findViewById(R.id.sp_shehuibaozhagn);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_shehuibaozhang).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_shehuibaozhang).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;


            case R.id.ll_tuoyangfuwu:
                view = findViewById(R.id.sp_tuoyagnfuwu);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.iv_tuoyangfuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_tuoyangfuwu).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                }
                break;

            case R.id.ll_fuwuxuqiu:
                // Until the reply has been parsed, or when "data2" was missing or empty, this
                // section cannot open and a short toast says there is no data.
                if (resultBean == null)
                    ToastUtils.showShortToast(mContext, "暂无16年服务需求数据");
                else {
                    view = findViewById(R.id.view_fuwuxuqiu);
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                        findViewById(R.id.iv_fuwuxuqiu).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                    } else {
                        view.setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_fuwuxuqiu).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                    }
                }
                break;

            case R.id.ll_fuwuxuqiu2017://点击服务需求2017年，进行选中显示或消除
                // Same guard for the section built from resultBean2017, which depends on the
                // "data3" part.
                if (resultBean2017 == null)
                    ToastUtils.showShortToast(mContext, "暂无17年服务需求数据");
                else {
                    view = findViewById(R.id.view_fuwuxuqiu2017);
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                        findViewById(R.id.iv_fuwuxuqiu2017).setBackground(ContextCompat.getDrawable(this, R.drawable.right_btn));
                    } else {
                        view.setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_fuwuxuqiu2017).setBackground(ContextCompat.getDrawable(this, R.drawable.down_btn));
                    }
                }
                break;
        }
    }


    /*--------------------------------------获取残疾人全生命周期服务列表信息-------------------------------------------------*/

    /**
     * 获取残疾人全生命周期服务列表信息
     */
    public void getWholeLifeInfo() {
        // The request body carries the logged-in user's name and citizenId; a JSONException here
        // only prints a stack trace, and the request is still sent with whatever was put.
        JSONObject object = new JSONObject();
        try {
            UserBean user = getLoginUser();
            object.put("name", user.name);
            object.put("citizenId", user.citizenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RequestHttpsJson is inherited from the base class and takes the URL, the JSON body, a
        // wait text and the listener for the outcome.
        RequestHttpsJson(NewHYConfig.WHOLE_LIFE_URL,
                object.toString(), "正在获取数据", new RequestListenner() {
            @Override
            public void Successful(String response) {
                try {
                    // optString gives an empty string for a missing key, and Gson turns empty
                    // input into null; each parser then decides what null means.
                    JSONObject object = new JSONObject(response);
                    dealWholeLifeListInfo(object.optString("data"));
                    dealWholeLifeDisInfo(object.optString("data2"));
                    dealWholeLifeDisInfo2017(object.optString("data3"));
                    // View work is handed to the handler. If any step above throws, the catch only
                    // prints it and message 1 is never sent, so the tables and need sections stay
                    // unfilled.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failuer(String response) {
            }
        });
    }

    /**
     * 解析各类服务列表信息
     */
    private void dealWholeLifeListInfo(String str) {
        // initSrollablePanel reads this bean's lists without checking it, which is why null from
        // Gson is replaced here.
        wholeLifeListBean = gson.fromJson(str, WholeLifeListBean.class);
        if (wholeLifeListBean == null) {//无"data"时各列表显示暂无数据
            wholeLifeListBean = new WholeLifeListBean();
        }
    }

    /**
     * 解析残疾人信息
     */
    private void dealWholeLifeDisInfo(String str) {
        // Null is kept as it is; initFWXQ and the section header both test for it.
        resultBean = gson.fromJson(str, DisInfoBean.class);
    }
    /**
     * 解析2017年残疾人信息
     */
    private void dealWholeLifeDisInfo2017(String str) {
        // Null is kept as it is; initFWXQ2017 and its section header both test for it.
        resultBean2017 = gson.fromJson(str, DisInfoBean.class);
    }

    /**
     * 初始化服务需求信息
     */
    private void initFWXQ() {
        // Does nothing when no "data2" bean exists, so the views keep what the layout gives them.
        if (resultBean != null) {
            TextView pici = (TextView) findViewById(R.id.tv_pici);
            // The batch title wraps the bean's G205 value, e.g. a value of 3 gives "(3 批次)服务需求".
            pici.setText("(" + resultBean.getG205() + " 批次)" + "服务需求");

            //2.根据康复需求是否为空确定选择无需求或者显示其中内容
            if (mapSetValue(resultBean.getG36(), "KF", "G36").equals("无需求")) {
                // Reached when the code G36 maps to 无需求, and then every rehabilitation field, type
                // included, shows 无. A null or empty G36 maps to "" and takes the other branch,
                // where each sub-field is looked up on its own.
                tv_kf_shoushu.setText("无");
                tv_kf_gongneng.setText("无");
                tv_kf_fuzhu.setText("无");
                TextView tv_kt_type = (TextView) findViewById(R.id.tv_KFType);
                tv_kt_type.setText("无");
            } else {
                // Each sub-field is looked up in its own dictionary part; an empty code shows as
                // blank text.
                tv_kf_shoushu.setText(mapSetValue(resultBean.getO4(), "KFSS", "O4"));
                tv_kf_gongneng.setText(mapSetValue(resultBean.getO5(), "KFGNXL", "O5"));
                String jztype = mapSetValue(resultBean.getO22(), "KFFZQJJZ", "O22");
                // The type text from O22 goes in after every 假肢 in the aid list, e.g. aids "轮椅,假肢"
                // with type "X" give "轮椅,假肢（X）". An empty type still leaves empty brackets.
                tv_kf_fuzhu.setText(mapSetValue(resultBean.getO6(), "KFFZQJ", "O6").replace("假肢", "假肢（" + jztype + "）"));
                String ss = mapSetValue(resultBean.getO7(), "KF", "O7");
                TextView tv_kt_type = (TextView) findViewById(R.id.tv_KFType);
                tv_kt_type.setText(ss);
            }

            //3.根据是否无需求显示部分显示内容
            //教育需求
            if (mapSetValue(resultBean.getO10A(), "JY", "O10").equals("无需求")) {
                // Each remaining category follows one pattern. Its A code decides between a
                // checked no-need box with 无, and a cleared box with the looked-up B text.
                check_jy_wxq.setChecked(true);
                tv_jy_yiwu.setText("无");
                tv_jy_gzjys.setText("无");
            } else {
                check_jy_wxq.setChecked(false);
                tv_jy_yiwu.setText(mapSetValue(resultBean.getO10B(), "JYYWJY", "O10_B"));
                // O10_D is looked up with an empty map key, and its text is added in parentheses
                // only when it is not empty, e.g. "甲" and "乙" give "甲(乙)".
                String o10_d = mapSetValue(resultBean.getO10D(), "", "O10_D");
                if (o10_d.length() > 0)
                    tv_jy_gzjys.setText(mapSetValue(resultBean.getO10C(), "JYGZJYS", "O10_C") + "(" + o10_d + ")");
                else
                    tv_jy_gzjys.setText(mapSetValue(resultBean.getO10C(), "JYGZJYS", "O10_C"));
            }
            //就业需求
            if (mapSetValue(resultBean.getO11A(), "JYE", "O11").equals("无需求")) {
                check_jye_wxq.setChecked(true);
                tv_jiuye.setText("无");
            } else {
                check_jye_wxq.setChecked(false);
                // The O11C type text goes in after 职业指导 the same way the O22 type goes in after
                // 假肢.
                String zyzdtype = mapSetValue(resultBean.getO11C(), "JYEXQZYZD", "O11C");
                tv_jiuye.setText(mapSetValue(resultBean.getO11B(), "JYEXQ", "O11").replace("职业指导", "职业指导（" + zyzdtype + "）"));
            }
            //培训需求
            if (mapSetValue(resultBean.getO12A(), "PX", "O12").equals("无需求")) {
                check_px_wxq.setChecked(true);
                tv_peixun.setText("无");
            } else {
                tv_peixun.setText(mapSetValue(resultBean.getO12B(), "PXXQ", "O12"));
                check_px_wxq.setChecked(false);
            }
            //托养需求
            if (mapSetValue(resultBean.getG30A(), "TY", "G30").equals("无需求")) {
                check_ty_wxq.setChecked(true);
                tv_tuoyang.setText("无");
            } else {
                check_ty_wxq.setChecked(false);
                String s = mapSetValue(resultBean.getG30B(), "TYXQ", "G30");
                // Only this section rewrites 居家服务 as 居家托养; initFWXQ2017 shows the dictionary text
                // unchanged.
                tv_tuoyang.setText(s.replace("居家服务", "居家托养"));
            }
            //家庭无障碍
            if (mapSetValue(resultBean.getG38A(), "JTWZA", "G38").equals("无需求")) {
                check_jtwza_wxq.setChecked(true);
                tv_jiatwza.setText("无");
            } else {
                tv_jiatwza.setText(mapSetValue(resultBean.getG38B(), "JTWZAXQ", "G38"));
                check_jtwza_wxq.setChecked(false);
            }

            //遇到困难及其他问题
            if (mapSetValue(resultBean.getO13A(), "WT", "O13").equals("无需求")) {
                check_wt_wxq.setChecked(true);
                tv_wenti.setText("无");
            } else {
                tv_wenti.setText(mapSetValue(resultBean.getO13B(), "WTXQ", "O13"));
                check_wt_wxq.setChecked(false);
            }
        }
    }

    /**
     * 初始化2017年服务需求信息
     */
    private void initFWXQ2017() {
        // Mirrors initFWXQ for the "data3" bean and writes to the 2017-suffixed views.
        if (resultBean2017 != null) {
            TextView pici2017 = (TextView) findViewById(R.id.tv_pici2017);
            pici2017.setText("(" + resultBean2017.getG205() + " 批次)" + "服务需求");

            //2.根据康复需求是否为空确定选择无需求或者显示其中内容
            if (mapSetValue(resultBean2017.getG36(), "KF", "G36").equals("无需求")) {
                tv_kf_shoushu2017.setText("无");
                tv_kf_gongneng2017.setText("无");
                tv_kf_fuzhu2017.setText("无");
                TextView tv_kt_type2017 = (TextView) findViewById(R.id.tv_KFType2017);
                tv_kt_type2017.setText("无");
            } else {
                tv_kf_shoushu2017.setText(mapSetValue(resultBean2017.getO4(), "KFSS", "O4"));
                tv_kf_gongneng2017.setText(mapSetValue(resultBean2017.getO5(), "KFGNXL", "O5"));
                String jztype2017 = mapSetValue(resultBean2017.getO22(), "KFFZQJJZ", "O22");
                tv_kf_fuzhu2017.setText(mapSetValue(resultBean2017.getO6(), "KFFZQJ", "O6").replace("假肢", "假肢（" + jztype2017 + "）"));
                String ss = mapSetValue(resultBean2017.getO7(), "KF", "O7");
                TextView tv_kt_type2017 = (TextView) findViewById(R.id.tv_KFType2017);
                tv_kt_type2017.setText(ss);
            }

            //3.根据是否无需求显示部分显示内容
            //教育需求
            if (mapSetValue(resultBean2017.getO10A(), "JY", "O10").equals("无需求")) {
                check_jy_wxq2017.setChecked(true);
                tv_jy_yiwu2017.setText("无");
                tv_jy_gzjys2017.setText("无");
            } else {
                check_jy_wxq2017.setChecked(false);
                tv_jy_yiwu2017.setText(mapSetValue(resultBean2017.getO10B(), "JYYWJY", "O10_B"));
                // Same optional parenthesised O10_D suffix as in initFWXQ.
                String o10_d2017 = mapSetValue(resultBean2017.getO10D(), "", "O10_D");
                if (o10_d2017.length() > 0)
                    tv_jy_gzjys2017.setText(mapSetValue(resultBean2017.getO10C(), "JYGZJYS", "O10_C") + "(" + o10_d2017 + ")");
                else
                    tv_jy_gzjys2017.setText(mapSetValue(resultBean2017.getO10C(), "JYGZJYS", "O10_C"));

                // Only this section also fills tv_mangrenyiliao2017, with the O10_C text alone and
                // no O10_D suffix.
                TextView tv_mangrenyiliao = (TextView) findViewById(R.id.tv_mangrenyiliao2017);
                tv_mangrenyiliao.setText(mapSetValue(resultBean2017.getO10C(), "", "O10_C"));
            }

            //就业需求
            if (mapSetValue(resultBean2017.getO11A(), "JYE", "O11").equals("无需求")) {
                check_jye_wxq2017.setChecked(true);
                tv_jiuye2017.setText("无");
            } else {
                check_jye_wxq2017.setChecked(false);
                String zyzdtype2017 = mapSetValue(resultBean2017.getO11C(), "JYEXQZYZD", "O11C");
                tv_jiuye2017.setText(mapSetValue(resultBean2017.getO11B(), "JYEXQ", "O11").replace("职业指导", "职业指导（" + zyzdtype2017 + "）"));
            }

            //培训需求
            if (mapSetValue(resultBean2017.getO12A(), "PX", "O12").equals("无需求")) {
                check_px_wxq2017.setChecked(true);
                tv_peixun2017.setText("无");
            } else {
                check_px_wxq2017.setChecked(false);
                tv_peixun2017.setText(mapSetValue(resultBean2017.getO12B(), "PXXQ", "O12"));
            }

            //托养需求
            if (mapSetValue(resultBean2017.getG30A(), "TY", "G30").equals("无需求")) {
                check_ty_wxq2017.setChecked(true);
                tv_tuoyang2017.setText("无");
            } else {
                // The accommodation text is shown as the dictionary gives it, with no word
                // replaced.
                tv_tuoyang2017.setText(mapSetValue(resultBean2017.getG30B(), "TYXQ", "G30"));
                check_ty_wxq2017.setChecked(false);
            }

            //家庭无障碍
            if (mapSetValue(resultBean2017.getG38A(), "JTWZA", "G38").equals("无需求")) {
                check_jtwza_wxq2017.setChecked(true);
                tv_jiatwza2017.setText("无");
            } else {
                check_jtwza_wxq2017.setChecked(false);
                tv_jiatwza2017.setText(mapSetValue(resultBean2017.getG38B(), "JTWZAXQ", "G38"));
            }

            //遇到困难及其他问题
            if (mapSetValue(resultBean2017.getO13A(), "WT", "O13").equals("无需求")) {
                check_wt_wxq2017.setChecked(true);
                tv_wenti2017.setText("无");
            } else {
                check_wt_wxq2017.setChecked(false);
                tv_wenti2017.setText(mapSetValue(resultBean2017.getO13B(), "WTXQ", "O13"));
            }
        }
    }

    /**
     * 根据数据库与字段进行转换
     */
    private String mapSetValue(String dbkey, String mapKey, String part) {
        // Returns "" for a null or empty code or a null part. A code without a comma takes one
        // dictionary lookup; one with commas goes to splitStringEdit.
        String ss = "";
        if (dbkey != null && part != null) {
            if (!dbkey.equals("")) {
                if (!dbkey.contains(",")) {
                    // keyTOvalue maps one code within the given part to its display text, which
                    // callers then compare with 无需求 or show.
                    ss = dbManager.keyTOvalue(dbkey,part);
                    Log.d("填写结果单选转换", part + "部分——" + dbkey + "——" + ss);
                } else {
                    ss = splitStringEdit(dbkey, part);
                    Log.d("填写结果多选转换", part + "部分——" + dbkey + "——" + ss);
                }
            }
        }
        return ss;
    }

    /**
     * 将多选字符串进行截取并转换
     */
    private String splitStringEdit(String ss, String part) {
        // temp stays null until the first piece is looked up, so the joined text gets no leading
        // comma.
        String temp = null;
        if (ss != null && part != null) {
            // Each piece is looked up and the texts are joined with commas, e.g. "1,3" becomes the
            // text for 1, a comma, then the text for 3. split drops trailing empty pieces, so
            // "1,3," takes the same two lookups, while a leading comma gives an empty first piece
            // that is still looked up.
            String sdata[] = ss.split(",");
            for (int i = 0; i < sdata.length; i++) {
                if (temp == null)
                    temp = dbManager.keyTOvalue(sdata[i],part);
                else
                    temp = temp + "," + dbManager.keyTOvalue(sdata[i],part);
            }
            Log.d("多选字符串截取并转换", part + "部分——" + ss + "——" + temp);
            // temp is still null only when split produced no pieces, as for the input ",", and
            // then "" is returned.
            if (temp != null)
                return temp;
        }
        return "";
    }

}
