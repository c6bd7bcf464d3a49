/*
 * Shows and submits an assistive-device subsidy application form. onCreate starts requestDic,
 * which fetches a dictionary, stores its data in the SPUtils store "fuju" and parses it into
 * assistiveDeviceListBean; the economics and medical choice dialogs take their options from that
 * bean, and onDestroy clears the store. The logged-in user's profile fills the read-only fields,
 * and the RecyclerView starts with one "新增" placeholder row, with device beans returned through
 * onActivityResult inserted before it. Picking a household option runs setPrice, which totals the
 * item prices and splits the total between the two amount EditTexts through getPrice. The submit
 * button asks for confirmation, then commitData checks the fields in order, builds a JSON body and
 * sends it; the success message on handler shows a dialog that finishes the activity and logs a
 * statistics event.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.Adapter.AssistiveDeviceAdapter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.AssistiveDeviceBean;
import com.alleto.plateformwoker.Bean.AssistiveDeviceListBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataParseUtil;
import com.alleto.plateformwoker.Utils.DataUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.DateTimePickDialog;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so every clickable header, date field, choice field and the
 * submit button is routed through the single onClick switch.
 */
public class AssistiveDeviceApplyActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter, with the "新增" placeholder kept as the last entry; commitData
     * skips that row by its pName, while getTotlePrice adds up every entry.
     */
    private List<AssistiveDeviceBean> dataList;
    private AssistiveDeviceAdapter adapter;

    /**
     * Starts as an empty bean so onClick can run before the dictionary arrives; requestDic
     * replaces it with Gson's parse result, which can be null, which is why onClick checks it
     * first.
     */
    private AssistiveDeviceListBean assistiveDeviceListBean = new AssistiveDeviceListBean();
    /**
     * Holds the dictionary values picked for the "familyEconomic" and "medicalInsurance" keys; a
     * key is missing until its dialog is used and is set to "" when the dialog is cancelled, and
     * commitData reads both.
     */
    private Map<String, String> dataCommit = new HashMap<>();
    private EditText zhengfuPrice;
    private EditText gerenPrice;
    /**
     * Household option as position + 1 (1 to 4) from the home_tv dialog, or -1 when nothing is
     * chosen or the choice was cleared; getPrice uses it to pick a tier.
     */
    private int level = -1;
    /**
     * The same choice as text ("1" to "4", or "" when cleared); commitData tests it with contains
     * to derive isPoor, isSevere and isindividualization.
     */
    private String levelString = "";

    /**
     * Only message 1, sent by commitData's success callback, is handled; cancleProgress runs first
     * for any message so the progress indicator is dismissed in every case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgress();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://申请提交成功
                    TishiDialog("申请提交成功", false, new OnTishiDialogClicked() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    goStatistics();
                    break;
            }
        }
    };

    /**
     * Sends the "arriveAssistiveDeviceApplyActivity" event with the location parameters; the
     * handler calls it right after the success dialog is shown.
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveAssistiveDeviceApplyActivity", map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_assistive_device_apply);
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so until it succeeds the economics and medical dialogs work
        // from the empty bean created with the field.
        requestDic();
        // Two fixed fraction digits and no grouping, so 1234.5 is written as "1234.50"; only
        // setPrice uses it, and it runs from dialog callbacks after creation.
        nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setGroupingUsed(false);
    }

    private NumberFormat nf;

    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, null);
        TextView demand = (TextView) findViewById(R.id.demand_tv);
        demand.setText("辅具适配补贴申请");
        recyclerView = (RecyclerView) findViewById(R.id.rv_show);
        // These two fields receive the split computed by setPrice, and commitData reads back
        // whatever text they hold, so any manual edit is what gets sent.
        zhengfuPrice = (EditText) findViewById(R.id.city_tv);
        gerenPrice = (EditText) findViewById(R.id.self_tv);
        initFormData();
        initRecycleView();
    }

    /**
     * Fills the read-only labels from getLoginUser; gender, idtKind and idtLevel hold dictionary
     * keys, so they are turned into display text through DictionaryDatabaseManager, which is
     * closed once the labels are set.
     */
    private void initFormData() {
        UserBean userBean = getLoginUser();
        DictionaryDatabaseManager manager = new DictionaryDatabaseManager(this);
        setTextInfo(R.id.name_tv, userBean.name);
        setTextInfo(R.id.sex_tv, manager.keyTOvalue(userBean.gender));
        setTextInfo(R.id.nation_tv, DataParseUtil.getMinZu(userBean.race));
        String strDate = userBean.birthdate;
        // Keeps only the first 10 characters, so a value in "yyyy-MM-dd HH:mm:ss" form is shown as
        // its "yyyy-MM-dd" date part.
        if (strDate.length() > 10) {
            strDate = strDate.substring(0, 10);
        }
        setTextInfo(R.id.birth_tv, strDate);
        setTextInfo(R.id.citizen_tv, userBean.citizenId);
        setTextInfo(R.id.cert_tv, userBean.cardNum);
        // The age shown here is derived from citizenId by getAge, the same call getPrice uses to
        // apply the age rule.
        setTextInfo(R.id.age_tv, getAge(userBean.citizenId) + "");
        setTextInfo(R.id.contact_tv, userBean.phoneNo);
        setTextInfo(R.id.type_tv, manager.keyTOvalue(userBean.idtKind));
        setTextInfo(R.id.level_tv, manager.keyTOvalue(userBean.idtLevel));
        setTextInfo(R.id.address_tv, userBean.nowAdd);
        setTextInfo(R.id.code_tv, userBean.zipcode);
        manager.closeDB();
        try {
            //TODO：此处没有申请时间，用的当前时间，应该的申请时间
            setTextInfo(R.id.apply_time_tv, DataUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd"));
            setTextInfo(R.id.tv_apply_time_pinggu, DataUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * The list always begins with a single placeholder row, marked by isAdd and the pName "新增",
     * which the adapter shows as the add entry.
     */
    private void initRecycleView() {
        dataList = new ArrayList<>();
        AssistiveDeviceBean assistiveDeviceBean = new AssistiveDeviceBean(Parcel.obtain());
        assistiveDeviceBean.setpName("新增");
        assistiveDeviceBean.isAdd = true;
        dataList.add(assistiveDeviceBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AssistiveDeviceAdapter(this, dataList);
        // Gives the adapter's delegate this activity's name.
        adapter.getAssistiveDeviceDelagate().setActivityName("AssistiveDeviceApplyActivity");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        findViewById(R.id.base_info_ll).setOnClickListener(this);
        findViewById(R.id.ability_ll).setOnClickListener(this);
        findViewById(R.id.ll_abblity_lost).setVisibility(View.GONE);// 能力丧失类型隐藏
        findViewById(R.id.examine_ll).setOnClickListener(this);
        findViewById(R.id.common_ll).setOnClickListener(this);
        findViewById(R.id.sort_ll).setOnClickListener(this);// 辅具分类
        findViewById(R.id.apply_time_tv).setOnClickListener(this);
        findViewById(R.id.tv_apply_time_pinggu).setOnClickListener(this);
        findViewById(R.id.hand_btn).setOnClickListener(this);
        findViewById(R.id.economics_tv).setOnClickListener(this);
        findViewById(R.id.medical_tv).setOnClickListener(this);
        findViewById(R.id.home_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Guards every click, because a failed dictionary parse can leave the bean null and the
        // economics and medical cases read lists from it.
        if (assistiveDeviceListBean == null) {
            ToastUtils.showShortToast(mContext, "列表数据获取失败,请退出此页面重新尝试!");
            return;
        }
        View view;
        ImageView imageView;
        switch (v.getId()) {
            // Each section header toggles its section between VISIBLE and GONE and swaps the arrow
            // icon to match; the following four cases repeat this pattern with other views.
            case R.id.base_info_ll:
                view = findViewById(R.id.base_info);
                imageView = (ImageView) findViewById(R.id.base_info_iv);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.right_btn);
                } else {
                    view.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.down_btn);
                }
                break;
            case R.id.ability_ll://能力丧失类型
                view = findViewById(R.id.base_info_lost);
                imageView = (ImageView) findViewById(R.id.ability_iv);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.right_btn);
                } else {
                    view.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.down_btn);
                }
                break;
            case R.id.examine_ll:
                view = findViewById(R.id.v_jianghuren);
                imageView = (ImageView) findViewById(R.id.edu_job_iv);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.right_btn);
                } else {
                    view.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.down_btn);
                }
                break;
            case R.id.common_ll:
                view = findViewById(R.id.v_pingshenxiaozu);
                imageView = (ImageView) findViewById(R.id.social_security_iv);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.right_btn);
                } else {
                    view.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.down_btn);
                }
                break;
            case R.id.sort_ll://辅具分类
                view = findViewById(R.id.v_fujufenlei);
                imageView = (ImageView) findViewById(R.id.medical_iv);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.right_btn);
                } else {
                    view.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.down_btn);
                }
                break;
            case R.id.hand_btn:
                // commitData runs only after the user confirms; either button dismisses the dialog
                // first.
                ChoiceTishiDialog("您确定提交此申请吗?", false, new OnChoiceDialogYes() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        commitData();
                    }
                }, new OnChoiceDialogNo() {
                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.home_tv:
                // A fixed list of four options; showChoiceDialog turns the chosen index into level
                // 1 to 4, so the order of this array sets the meaning of each level.
                String[] jigntingqingkuang = {"重度贫困残疾人", "轻度贫困残疾人", "重度其他持证残疾人", "轻度其他持证残疾人"};
                showChoiceDialog(R.id.home_tv, "家庭情况", jigntingqingkuang);
                break;
            case R.id.economics_tv:
                // Options come from the dictionary list, and showChoiceDialog later indexes that
                // same list by position to get the value to submit, so the two must stay in the
                // same order.
                String[] jiatingjingjizhuangkuang = getArrayFromList(assistiveDeviceListBean.jiatingjingjizhuangkuang);
                showChoiceDialog(R.id.economics_tv, "家庭经济状况", jiatingjingjizhuangkuang);
                break;
            case R.id.medical_tv:
                String[] xiangshouyibaozhuangkuang = getArrayFromList(assistiveDeviceListBean.xiangshouyibaozhuangkuang);
                showChoiceDialog(R.id.medical_tv, "享受医疗保险情况", xiangshouyibaozhuangkuang);
                break;
            case R.id.tv_apply_time_pinggu:
                try {
                    TextView tv_apply_time_pinggu = (TextView) findViewById(R.id.tv_apply_time_pinggu);
                    // The picker is preset to today and writes the chosen date into the TextView
                    // that commitData reads as the assessment time.
                    DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(AssistiveDeviceApplyActivity.this, DataUtil.longToString(System.currentTimeMillis(), "yyyy年MM月dd日"));
                    dateTimePickDialog.dateTimePicKDialog(tv_apply_time_pinggu);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.apply_time_tv:
                try {
                    TextView apply_time_tv = (TextView) findViewById(R.id.apply_time_tv);
                    // Same picker as above, writing into the application time field.
                    DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(AssistiveDeviceApplyActivity.this, DataUtil.longToString(System.currentTimeMillis(), "yyyy年MM月dd日"));
                    dateTimePickDialog.dateTimePicKDialog(apply_time_tv);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Both multi-choice overrides only delegate to BaseActivity.
     */
    @Override
    public void onMultyNegativeButtonClick(DialogInterface dialogInterface, int id) {
        super.onMultyNegativeButtonClick(dialogInterface, id);
    }

    @Override
    public void onMultyPositiveButtonClick(DialogInterface dialog, int which, String select, boolean[] checked) {
        super.onMultyPositiveButtonClick(dialog, which, select, checked);
    }

    /**
     * Builds the submission body; each required field goes through checkDataNUll, and the method
     * returns without sending at the first false result, so the order of checks decides which
     * field the user hears about first. Any exception from building the JSON is caught and
     * printed.
     */
    private void commitData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", spUtils.getString("token"));
            //家庭经济状况
            if (checkDataNUll(dataCommit.get("familyEconomic"), "家庭经济状况")) {
                jsonObject.put("familyEconomic", dataCommit.get("familyEconomic"));
            } else {
                return;
            }
            //享受医疗保险情况
            if (checkDataNUll(dataCommit.get("medicalInsurance"), "享受医疗保险情况")) {
                jsonObject.put("medicalInsurance", dataCommit.get("medicalInsurance"));
            } else {
                return;
            }

            //区承担
            if (checkDataNUll(zhengfuPrice.getText().toString().trim(), "区承担金额(元)")) {
                // The amount is sent as the trimmed text, not as a number.
                jsonObject.put("cityMoney", zhengfuPrice.getText().toString().trim());
            } else {
                return;
            }
            //个人承担
            if (checkDataNUll(gerenPrice.getText().toString().trim(), "个人承担金额(元)")) {
                jsonObject.put("personalMoney", gerenPrice.getText().toString().trim());
            } else {
                return;
            }
            //个人承担
            if (checkDataNUll(gerenPrice.getText().toString().trim(), "个人承担金额(元)")) {
                jsonObject.put("personalMoney", gerenPrice.getText().toString().trim());
            } else {
                return;
            }
            // Maps the household choice onto three fields: "1" gives isPoor "1,", isSevere "1";
            // "2" gives "1," and "2"; "3" gives isPoor "2,", isindividualization "1"; "4" gives
            // "2," and "2". For levelString "3" the result is isPoor "2,", isSevere "" and
            // isindividualization "1".
            if (checkDataNUll(levelString, "家庭情况")) {
                if (levelString.contains("1") && levelString.contains("2")) {
                    ToastUtils.showShortToast(mContext, "重度贫困残疾人和轻度贫困残疾人不能同时选择");
                    return;
                } else if (levelString.contains("3") && levelString.contains("4")) {
                    ToastUtils.showShortToast(mContext, "重度其他持证残疾人和轻度其他持证残疾人不能同时选择");
                    return;
                } else {
                    StringBuffer isPoor = new StringBuffer();
                    String isSevere = "";
                    String isindividualization = "";


                    if (levelString.contains("1")) {
                        isPoor.append("1").append(",");
                        isSevere = "1";
                    }


                    if (levelString.contains("2")) {
                        isPoor.append("1").append(",");
                        isSevere = "2";
                    }

                    if (levelString.contains("3")) {
                        isPoor.append("2").append(",");
                        isindividualization = "1";
                    }

                    if (levelString.contains("4")) {
                        isPoor.append("2").append(",");
                        isindividualization = "2";
                    }

                    jsonObject.put("isPoor", isPoor.toString());
                    jsonObject.put("isSevere", isSevere);
                    jsonObject.put("isindividualization", isindividualization);

                }
            } else {
                return;
            }
            EditText et_apply = (EditText) findViewById(R.id.et_apply);
            //申请人
            if (checkDataNUll(et_apply.getText().toString().trim(), "申请人")) {
                jsonObject.put("applicationer", et_apply.getText().toString().trim());
            } else {
                return;
            }
            TextView apply_time_tv = (TextView) findViewById(R.id.apply_time_tv);
            //申请时间
            if (checkDataNUll(apply_time_tv.getText().toString().trim(), "申请时间")) {
                // The picked date text gets " 00:00:00" appended so the server receives a
                // date-time string.
                jsonObject.put("applictionTime", apply_time_tv.getText().toString().trim() + " 00:00:00");
            } else {
                return;
            }

            //评估人1
            jsonObject.put("assessorName1", ((EditText) findViewById(R.id.et_firstPingguren)).getText().toString().trim());

            //评估人2
            jsonObject.put("assessorName2", ((EditText) findViewById(R.id.et_secondPingguren)).getText().toString().trim());

            //评估人3
            jsonObject.put("assessorName3", ((EditText) findViewById(R.id.et_thirdPingguren)).getText().toString().trim());

            //评估时间
            TextView tv_apply_time_pinggu = (TextView) findViewById(R.id.tv_apply_time_pinggu);
            if (checkDataNUll(tv_apply_time_pinggu.getText().toString().trim(), "评估时间")) {
                jsonObject.put("assessorTime", tv_apply_time_pinggu.getText().toString().trim() + " 00:00:00");
            } else {
                return;
            }
            //申请的列表
            JSONArray jsonArray = new JSONArray();
            // Every row except the placeholder becomes one object carrying its category id, name,
            // device id, actual price and price limit.
            for (AssistiveDeviceBean assistiveDeviceBean : dataList) {
                if (!"新增".equals(assistiveDeviceBean.getpName())) {
                    JSONObject jsonObjectTmp = new JSONObject();
                    jsonObjectTmp.put("classify", assistiveDeviceBean.getPid());
                    jsonObjectTmp.put("instrumentName", assistiveDeviceBean.getName());
                    jsonObjectTmp.put("instrumentId", assistiveDeviceBean.getAid());
                    jsonObjectTmp.put("price", assistiveDeviceBean.getRealPrice());
                    jsonObjectTmp.put("limitPrice", assistiveDeviceBean.getTopPrice());
                    jsonArray.put(jsonObjectTmp);
                }
            }
            jsonObject.put("kfInstrumentDetailList", jsonArray);
            // Success only posts message 1 to the handler, which shows the result on the main
            // thread; a failure is not handled here.
            RequestHttpsJson(NewHYConfig.FUJU_SHIPEI_ADD, jsonObject.toString(), "正在提交数据", new RequestListenner() {
                @Override
                public void Successful(String result) {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void Failuer(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 129 && resultCode == RESULT_OK) {
            AssistiveDeviceBean assistiveDeviceBean = data.getParcelableExtra("assistiveDeviceBean");
            if (assistiveDeviceBean != null) {
                // Inserting at size - 1 keeps the "新增" add row last. Only results for request code
                // 129 with RESULT_OK are taken.
                dataList.add(dataList.size() - 1, assistiveDeviceBean);
                // The amount fields are not recomputed here; they refresh the next time setPrice
                // runs from the household dialog.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the row at index; an index outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        dataList.remove(index);
        adapter.notifyDataSetChanged();
    }


    /**
     * Resets the price field and adds getRealPrice of every entry into it; a null list leaves it
     * at 0. The parameter shadows the dataList field.
     */
    public void getTotlePrice(List<AssistiveDeviceBean> dataList) {
        price = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                price = price + dataList.get(i).getRealPrice();
            }
        }
    }

    /**
     * Returns the covered share of price. Up to 300 the whole amount is returned for any level,
     * including -1.
     */
    public double getPrice(int level) {
        if (price <= 300) {
            return price;
        }
        // Level 1 or an age of 9 or below: full price up to 3000, 90% up to 5000, then a fixed
        // 4500; for example 4000 gives 3600 and 6000 gives 4500.
        if (level == 1 || getAge(getLoginUser().citizenId) <= 9) {
            return price <= 3000 ? price : price <= 5000 ? price * 0.9 : 4500;
        } else if (get) {

            if (price <= 1000) {
                if (level == 2) {

                    return price;
                }

                if (level == 3) {
                    return price * 0.8;
                }

                if (level == 4) {
                    return price * 0.7;
                }

            } else if (price <= 3000) {
                if (level == 2) {
                    return price * 0.9;
                }
                if (level == 3) {
                    return price * 0.7;
                }
                if (level == 4) {
                    return price * 0.6;
                }
            } else if (price <= 5000) {
                if (level == 2) {
                    return price * 0.8;
                }
                if (level == 3) {
                    return price * 0.6;
                }
                if (level == 4) {
                    return price * 0.5;
                }
            } else {
                if (level == 2) {
                    return 4000;
                }
                if (level == 3) {
                    return 3000;
                }
                if (level == 4) {
                    return 2500;
                }
            }
            // Reached when level is not 2, 3 or 4, for example -1 after the choice is cleared, so
            // nothing is covered above 300.
            return 0.0;
        } else {
            return 0.0;
        }
    }


    /**
     * Sends an empty body; on success the raw "data" text is saved under "fujulist" in the "fuju"
     * store and parsed into assistiveDeviceListBean. A parse error is printed and leaves the
     * previous bean in place.
     */
    public void requestDic() {
        RequestHttpsJson(NewHYConfig.FUJU_DIC, "", "正在获取数据", new RequestListenner() {
            @Override
            public void Successful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    SPUtils fuju = new SPUtils(mContext, "fuju");
                    fuju.putString("fujulist", jsonObject.optString("data"));
                    assistiveDeviceListBean = new Gson().fromJson(jsonObject.optString("data"), AssistiveDeviceListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failuer(String result) {

            }
        });
    }


    /**
     * Running total from getTotlePrice, shared by getPrice and setPrice.
     */
    private double price = 0;

    /**
     * Single-choice dialog; the select listener writes the chosen text into the TextView with the
     * given id and updates the state that belongs to it, and the cancel listener clears both the
     * text and that state.
     */
    public void showChoiceDialog(final int id, String title, String[] items) {
        MyDialog myDialog = new MyDialog(this, items, title, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View view, String text, int position) {
                // 家庭经济状况  //享受医疗保险情况
                ((TextView) findViewById(id)).setText(text);
                switch (id) {
                    case R.id.home_tv:
                        // Position is zero-based, so the first option becomes level 1; the amounts
                        // are recomputed immediately.
                        levelString = (position + 1) + "";
                        level = position + 1;
                        ((TextView) findViewById(id)).setText(text);
                        setPrice();
                        break;
                    case R.id.economics_tv:
                        // position indexes the same dictionary list the items array was built
                        // from.
                        dataCommit.put("familyEconomic", assistiveDeviceListBean.jiatingjingjizhuangkuang.get(position).getValue());
                        break;
                    case R.id.medical_tv:
                        dataCommit.put("medicalInsurance", assistiveDeviceListBean.xiangshouyibaozhuangkuang.get(position).getValue());
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {

            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int position) {
                ((TextView) findViewById(id)).setText("");
                // Clearing resets level to -1 and levelString to "" and reruns setPrice; for the
                // two dictionary fields the stored value becomes "", not removed.
                switch (id) {

                    case R.id.home_tv:
                        level = -1;
                        levelString = "";
                        ((TextView) findViewById(id)).setText("");
                        setPrice();
                        break;
                    case R.id.economics_tv:
                        dataCommit.put("familyEconomic", "");
                        break;
                    case R.id.medical_tv:
                        dataCommit.put("medicalInsurance", "");
                        break;
                }
                dialog.dismiss();
            }
        });
        myDialog.showDialog();

    }

    /**
     * Recomputes the total, then writes the covered share and the remainder; for a total of 2000
     * at level 3, getPrice gives 1400, so the fields show "1400.00" and "600.00".
     */
    public void setPrice() {
        getTotlePrice(dataList);

        zhengfuPrice.setText("" + nf.format(getPrice(level)));

        // A remainder of 0 or less is written as a plain "0" without nf formatting.
        gerenPrice.setText(price - getPrice(level) <= 0 ? "0" : "" + nf.format(price - getPrice(level)));
    }

    /**
     * getPrice consults this flag for every case that is not level 1 or age 9 or below; it starts
     * as true here.
     */
    boolean get = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clear on the same "fuju" store that requestDic wrote the dictionary into.
        SPUtils fuju = new SPUtils(mContext, "fuju");
        fuju.clear();
    }
}
