/*
 * Android screen for filling in and submitting a personalised assistive-device application. On
 * creation it fetches a dictionary of option lists from the server into assistiveDeviceListBean,
 * fills the applicant section from the logged-in user, and shows a device list that ends in an
 * "add" placeholder row. Picker dialogs store the chosen dictionary values in dataCommit under the
 * field names used at submission, while the family-situation choice sets level and levelString.
 * Those fields drive the split of the total device price between the district and the person.
 * commitData checks eligibility and required fields, builds one JSON body and posts it. The picker
 * dialogs index into the fetched lists, so they depend on requestDic having succeeded.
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
 * 个性化申请
 */
public class AssistiveDeviceIndividuationalApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows dataList through the adapter; the field is assigned in initRecycleView.
     */
    private RecyclerView recyclerView;
    private AssistiveDeviceAdapter adapter;
    /**
     * Starts as an empty bean and is replaced by the parsed server dictionary in requestDic, so
     * picker dialogs opened before that response arrive have no fetched options.
     */
    private AssistiveDeviceListBean assistiveDeviceListBean = new AssistiveDeviceListBean();
    /**
     * Submission values keyed by request field name (moveDifficult, familyEconomic, etc.); keys
     * that were never chosen are absent and read back as null in commitData.
     */
    private Map<String, String> dataCommit = new HashMap<>();
    /**
     * District (government) share of the price; setPrice writes it, and commitData sends its text
     * as cityMoney.
     */
    private EditText zhengfuPrice;
    /**
     * Personal share of the price, written by setPrice and sent as personalMoney.
     */
    private EditText gerenPrice;
    /**
     * Formatter for both price fields, configured in onCreate.
     */
    private NumberFormat nf;

    /**
     * The layout is set before super.onCreate because this class never calls initViews and
     * setListener itself, and their findViewById calls need the layout to be in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_assistive_device_individuational_apply);
        super.onCreate(savedInstanceState);
        requestDic();
        // Always prints two decimals without thousands separators, so 1234.5 becomes "1234.50".
        nf=NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setGroupingUsed(false);
    }
    /**
     * Reports an arrival event with the current location parameters; it runs only after a
     * submission succeeds, from the handler.
     */
    public void goStatistics(){
        HashMap<String,String> map =LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext,"arriveAssistiveDeviceIndividuationalApplyActivity",map);
    }

    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, null);
        zhengfuPrice = (EditText) findViewById(R.id.city_tv);
        gerenPrice = (EditText) findViewById(R.id.self_tv);
        recyclerView = (RecyclerView) findViewById(R.id.rv_show);
        // The applicant fields are filled before the list is built; neither step depends on the
        // other.
        initFormData();
        initRecycleView();
    }

    /**
     * Builds the device list with a single placeholder row named "新增" and flagged isAdd. The
     * placeholder is meant to stay last: onActivityResult inserts new devices in front of it, and
     * commitData drops it by name.
     */
    private void initRecycleView() {
        dataList = new ArrayList<>();
        // The bean is built from an empty, freshly obtained Parcel because the constructor used
        // here takes a Parcel.
        AssistiveDeviceBean ass = new AssistiveDeviceBean(Parcel.obtain());
        ass.setpName("新增");
        ass.isAdd = true;
        dataList.add(ass);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new AssistiveDeviceAdapter(this, dataList);
        // Tells the adapter's delegate which screen is hosting it.
        adapter.getAssistiveDeviceDelagate().setActivityName("AssistiveDeviceIndividuationalApplyActivity");
        recyclerView.setAdapter(adapter);
    }

    /**
     * Registers this activity as the click handler for every section header, date field, the
     * submit button and each picker field; onClick tells them apart by view id.
     */
    @Override
    public void setListener() {
        findViewById(R.id.base_info_ll).setOnClickListener(this);
        findViewById(R.id.ability_ll).setOnClickListener(this);
        findViewById(R.id.examine_ll).setOnClickListener(this);
        findViewById(R.id.common_ll).setOnClickListener(this);
        findViewById(R.id.sort_ll).setOnClickListener(this);
        findViewById(R.id.apply_time_tv).setOnClickListener(this);
        findViewById(R.id.tv_apply_time_pinggu).setOnClickListener(this);
        findViewById(R.id.hand_btn).setOnClickListener(this);

        findViewById(R.id.economics_tv).setOnClickListener(this);
        findViewById(R.id.medical_tv).setOnClickListener(this);
        findViewById(R.id.home_tv).setOnClickListener(this);
        findViewById(R.id.move_tv).setOnClickListener(this);
        findViewById(R.id.take_tv).setOnClickListener(this);
        findViewById(R.id.communication_tv).setOnClickListener(this);
        findViewById(R.id.care_tv).setOnClickListener(this);
        findViewById(R.id.live_tv).setOnClickListener(this);
        findViewById(R.id.learn_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The field is initialised non-null, so this message appears only if requestDic has
        // assigned a null parse result.
        if (assistiveDeviceListBean == null) {
            ToastUtils.showShortToast(mContext, "数据获取有误,请退出此页稍后重试");
        } else {
            switch (v.getId()) {
                case R.id.base_info_ll:
                    View base_info = findViewById(R.id.base_info);
                    // Each header flips its section between VISIBLE and GONE and sets the arrow to
                    // down when open and right when closed; the other headers below follow the
                    // same pattern.
                    if (base_info.getVisibility() == View.VISIBLE) {
                        base_info.setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.base_info_iv)).setImageResource(R.drawable.right_btn);
                    } else {
                        base_info.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.base_info_iv)).setImageResource(R.drawable.down_btn);
                    }
                    break;
                case R.id.ability_ll:
                    View base_info_lost = findViewById(R.id.base_info_lost);
                    if (base_info_lost.getVisibility() == View.VISIBLE) {
                        base_info_lost.setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.ability_iv)).setImageResource(R.drawable.right_btn);
                    } else {
                        base_info_lost.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.ability_iv)).setImageResource(R.drawable.down_btn);
                    }
                    break;
                case R.id.examine_ll:
                    View v_jianghuren = findViewById(R.id.v_jianghuren);
                    if (v_jianghuren.getVisibility() == View.VISIBLE) {
                        v_jianghuren.setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.edu_job_iv)).setImageResource(R.drawable.right_btn);
                    } else {
                        v_jianghuren.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.edu_job_iv)).setImageResource(R.drawable.down_btn);
                    }
                    break;
                case R.id.common_ll:
                    View v_pingshenxiaozu = findViewById(R.id.v_pingshenxiaozu);
                    if (v_pingshenxiaozu.getVisibility() == View.VISIBLE) {
                        v_pingshenxiaozu.setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.social_security_iv)).setImageResource(R.drawable.right_btn);
                    } else {
                        v_pingshenxiaozu.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.social_security_iv)).setImageResource(R.drawable.down_btn);
                    }
                    break;
                case R.id.sort_ll:
                    View v_fujufenlei = findViewById(R.id.v_fujufenlei);
                    if (v_fujufenlei.getVisibility() == View.VISIBLE) {
                        v_fujufenlei.setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.medical_iv)).setImageResource(R.drawable.right_btn);
                    } else {
                        v_fujufenlei.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.medical_iv)).setImageResource(R.drawable.down_btn);
                    }
                    break;
                case R.id.hand_btn:
                    // Asks for confirmation first; commitData runs only on the positive button.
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
                case R.id.move_tv:
                    // The view id is passed as the dialog id and comes back as which in
                    // onMultyPositiveButtonClick. The options array is built from the same
                    // dictionary list that method later indexes, so checkbox positions line up
                    // with list entries.
                    String[] yidongkunnan = getArrayFromList(assistiveDeviceListBean.yidongkunnan);
                    showMutilAlertDialog(R.id.move_tv, "移动困难", yidongkunnan, ((TextView) findViewById(R.id.move_tv)).getText().toString());
                    break;
                case R.id.take_tv:

                    String[] banwukunnan = getArrayFromList(assistiveDeviceListBean.banwukunnan);
                    showMutilAlertDialog(R.id.take_tv, "搬物困难", banwukunnan, ((TextView) findViewById(R.id.take_tv)).getText().toString());
                    break;
                case R.id.communication_tv:

                    String[] jiaoliukunnan = getArrayFromList(assistiveDeviceListBean.jiaoliukunnan);
                    showMutilAlertDialog(R.id.communication_tv, "交流困难", jiaoliukunnan, ((TextView) findViewById(R.id.communication_tv)).getText().toString());
                    break;
                case R.id.care_tv:

                    String[] zilikunnan = getArrayFromList(assistiveDeviceListBean.zilikunnan);
                    showMutilAlertDialog(R.id.care_tv, "自理困难", zilikunnan, ((TextView) findViewById(R.id.care_tv)).getText().toString());
                    break;
                case R.id.live_tv:

                    String[] shanghuokunnan = getArrayFromList(assistiveDeviceListBean.shanghuokunnan);
                    showMutilAlertDialog(R.id.live_tv, "生活困难", shanghuokunnan, ((TextView) findViewById(R.id.live_tv)).getText().toString());
                    break;
                case R.id.learn_tv:
                    String[] xuexikunnan = getArrayFromList(assistiveDeviceListBean.xuexikunnan);
                    showMutilAlertDialog(R.id.learn_tv, "学习困难", xuexikunnan, ((TextView) findViewById(R.id.learn_tv)).getText().toString());
                    break;
                case R.id.home_tv:
                    // A fixed four-option list. Its 1-based positions become level: 1 severe poor,
                    // 2 mild poor, 3 severe other certified, 4 mild other certified.
                    String[] jigntingqingkuang = new String[]{"重度贫困残疾人", "轻度贫困残疾人", "重度其他持证残疾人", "轻度其他持证残疾人"};
                    showChoiceDialog(R.id.home_tv, "家庭情况", jigntingqingkuang);
                    break;
                case R.id.economics_tv:

                    // Single-choice dialog; the chosen position indexes the same dictionary list
                    // in showChoiceDialog.
                    String[] jiatingjingjizhuangkuang = getArrayFromList(assistiveDeviceListBean.jiatingjingjizhuangkuang);
                    showChoiceDialog(R.id.economics_tv, "家庭经济状况", jiatingjingjizhuangkuang);
                    break;
                case R.id.medical_tv:

                    String[] xiangshouyibaozhuangkuang = getArrayFromList(assistiveDeviceListBean.xiangshouyibaozhuangkuang);
                    showChoiceDialog(R.id.medical_tv, "享受医疗保险情况", xiangshouyibaozhuangkuang);
                    break;
                case R.id.tv_apply_time_pinggu:
                    try {
                        final TextView tv_apply_time_pinggu = (TextView) findViewById(R.id.tv_apply_time_pinggu);
                        // The picker opens on today's date in the Chinese year-month-day pattern
                        // and writes its result into the tapped TextView. ParseException from
                        // formatting is only printed.
                        DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(this, DataUtil.longToString(System.currentTimeMillis(), "yyyy年MM月dd日"));
                        dateTimePickDialog.dateTimePicKDialog(tv_apply_time_pinggu);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.apply_time_tv:
                    try {
                        final TextView apply_time_tv = (TextView) findViewById(R.id.apply_time_tv);
                        DateTimePickDialog dateTimePickDialog = new DateTimePickDialog(this, DataUtil.longToString(System.currentTimeMillis(), "yyyy年MM月dd日"));
                        dateTimePickDialog.dateTimePicKDialog(apply_time_tv);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onMultyNegativeButtonClick(DialogInterface dialog, int which) {
        super.onMultyNegativeButtonClick(dialog, which);
    }

    @Override
    public void onMultyPositiveButtonClick(DialogInterface dialog, int which, String text, boolean[] isChecked) {
        switch (which) {
            case R.id.move_tv:
                // Joins the values of checked entries, each followed by a comma, so flags
                // [true,false,true] give "v0,v2," with the trailing comma kept; if nothing is
                // checked the stored value is "".
                StringBuffer move_tv = new StringBuffer();
                for (int i = 0; i < isChecked.length; i++) {
                    if (isChecked[i]) {
                        move_tv.append(assistiveDeviceListBean.yidongkunnan.get(i).getValue()).append(",");
                    }
                }
                // Overwrites any earlier selection for this field; the branches below repeat the
                // same pattern for their own lists and keys.
                dataCommit.put("moveDifficult", move_tv.toString());
                break;
            case R.id.take_tv:
                StringBuffer take_tv = new StringBuffer();
                for (int i = 0; i < isChecked.length; i++) {
                    if (isChecked[i]) {
                        take_tv.append(assistiveDeviceListBean.banwukunnan.get(i).getValue()).append(",");
                    }
                }
                dataCommit.put("movingobjectDifficult", take_tv.toString());
                break;
            case R.id.communication_tv:
                StringBuffer communication_tv = new StringBuffer();
                for (int i = 0; i < isChecked.length; i++) {
                    if (isChecked[i]) {
                        communication_tv.append(assistiveDeviceListBean.jiaoliukunnan.get(i).getValue()).append(",");
                    }
                }
                dataCommit.put("communicationDifficult", communication_tv.toString());
                break;
            case R.id.care_tv:
                StringBuffer care_tv = new StringBuffer();
                for (int i = 0; i < isChecked.length; i++) {
                    if (isChecked[i]) {
                        care_tv.append(assistiveDeviceListBean.zilikunnan.get(i).getValue()).append(",");
                    }
                }
                dataCommit.put("selfcareDifficult", care_tv.toString());
                break;
            case R.id.live_tv:
                StringBuffer live_tv = new StringBuffer();
                for (int i = 0; i < isChecked.length; i++) {
                    if (isChecked[i]) {
                        live_tv.append(assistiveDeviceListBean.shanghuokunnan.get(i).getValue()).append(",");
                    }
                }
                dataCommit.put("lifeDifficult", live_tv.toString());
                break;
            case R.id.learn_tv:
                StringBuffer learn_tv = new StringBuffer();
                for (int i = 0; i < isChecked.length; i++) {
                    if (isChecked[i]) {
                        learn_tv.append(assistiveDeviceListBean.xuexikunnan.get(i).getValue()).append(",");
                    }
                }
                dataCommit.put("studyDifficult", learn_tv.toString());
                break;
            case R.id.home_tv:
                // levelString collects the 1-based indices of the chosen family situations
                levelString="";
                for (int i = 0; i < isChecked.length; i++) {
                    if (isChecked[i]) {
                        levelString=levelString+String.valueOf(i+1);
                        // level ends up as the smallest checked position. level is not reset here,
                        // so a smaller value left from an earlier choice is kept.
                        if (level==-1){
                            level = i + 1;
                        }
                        if (level > i + 1) {
                            level = i + 1;
                        }
                    }
                }
                // Selections without severe poor (1) are rejected for applicants older than 9.
                // That case breaks before the text and the price are updated.
                if (checkDataNUll(levelString, "家庭情况")){
                    if (!levelString.contains("1") && getAge(getLoginUser().citizenId)>9) {
                        TishiDialog("此申请仅重度贫困残疾人或者0-9岁残疾儿童可以申请", false, null);
                        break;
                    }
                    // These conflicting pairs only get a warning here; commitData repeats the
                    // check and refuses to submit.
                    if (levelString.contains("1")&&levelString.contains("2")){
                        ToastUtils.showShortToast(mContext,"重度贫困残疾人和轻度贫困残疾人不能同时选择");
                    }
                    if (levelString.contains("3")&&levelString.contains("4")){
                        ToastUtils.showShortToast(mContext,"重度其他持证残疾人和轻度其他持证残疾人不能同时选择");
                    }
                }
                ((TextView) findViewById(which)).setText(text);
                // Recalculates both price fields from the new level.
                setPrice();
                break;
            default:
                break;
        }
    }
    /**
     * Recalculates price first, because getPrice reads it. For example, with a total of 3500 and
     * level 1 the district gets "3000.00" and the person "500.00". With a total of 2000 at level 1
     * the person gets an unformatted "0". With level 2 and age 30 the district gets "0.00" and the
     * person "2000.00".
     */
    public void setPrice() {
        getTotlePrice(dataList);
        zhengfuPrice.setText(""+nf.format(getPrice(level)));
        gerenPrice.setText(price-getPrice(level)<=0?"0":(""+nf.format(price-getPrice(level))));
    }
    /**
     * Stores the sum of getRealPrice over every row, the placeholder included, in the price field
     * rather than returning it. A null list leaves the total at 0.
     */
    public void getTotlePrice(List<AssistiveDeviceBean> dataList){
        price=0;
        if (dataList!=null){
            for (int i = 0; i <dataList.size() ; i++) {
                price=price+dataList.get(i).getRealPrice();
            }
        }
    }


    /**
     * Family-situation positions as digits "1" to "4"; empty means none chosen.
     */
    private String levelString="";
    /**
     * Family-situation position from 1 to 4, or -1 when none is chosen; eligibility and the
     * district share both test for 1.
     */
    private int level = -1;
    /**
     * Latest total device price from getTotlePrice; getPrice reads it.
     */
    private double price = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 129 && resultCode == RESULT_OK) {
            AssistiveDeviceBean assistiveDeviceBean = data.getParcelableExtra("assistiveDeviceBean");
            if (assistiveDeviceBean != null) {
                dataList.add(dataList.size() - 1, assistiveDeviceBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the row at the given position and redraws the list.
     */
    public void deleteItem(int position) {
        dataList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils spFuju = new SPUtils(mContext, "fuju");
        spFuju.clear();
    }


    /**
     * Copies the logged-in user's details into the applicant section, turning gender, disability
     * kind and level from dictionary keys into labels. Age is derived from the citizen ID.
     */
    private void initFormData() {
        UserBean user = getLoginUser();
        DictionaryDatabaseManager manager = new DictionaryDatabaseManager(this);
        setTextInfo(R.id.name_tv, user.name);
        setTextInfo(R.id.sex_tv, manager.keyTOvalue(user.gender));
        setTextInfo(R.id.nation_tv, DataParseUtil.getMinZu(user.race));
        // Keeps only the first ten characters of a longer birthdate string; a short or null value
        // is shown as is.
        setTextInfo(R.id.birth_tv, user.birthdate != null && user.birthdate.length() > 10 ? user.birthdate.substring(0, 10) : user.birthdate);
        setTextInfo(R.id.citizen_tv, user.citizenId);
        setTextInfo(R.id.cert_tv, user.cardNum);
        setTextInfo(R.id.age_tv, String.valueOf(getAge(user.citizenId)));
        setTextInfo(R.id.contact_tv, user.phoneNo);
        setTextInfo(R.id.type_tv, manager.keyTOvalue(user.idtKind));
        setTextInfo(R.id.level_tv, manager.keyTOvalue(user.idtLevel));
        setTextInfo(R.id.address_tv, user.nowAdd);
        setTextInfo(R.id.code_tv, user.zipcode);
        // Runs after the last keyTOvalue lookup; any new dictionary lookup must come before this
        // close.
        manager.closeDB();
        try {
            // Both date fields default to today as yyyy-MM-dd, which commitData extends with "
            // 00:00:00".
            setTextInfo(R.id.apply_time_tv, DataUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd"));
            setTextInfo(R.id.tv_apply_time_pinggu, DataUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the district share, capped at 3000. It pays in full up to the cap only when the
     * level is 1 or the applicant is 9 or younger; otherwise it pays 0. A total of 2500 gives
     * 2500, a total of 4000 gives 3000. The parameter shadows the level field.
     */
    public double getPrice(int level){
        double mprice=3000;
        if (level==1 || getAge(getLoginUser().citizenId)<=9){
            if (price<=3000){
                mprice=price;
            }
        }else {
            mprice=0;
        }
        return mprice;

    }

    private List<AssistiveDeviceBean> dataList;

    /**
     * Fetches the option dictionary with an empty body and a progress message. On success it
     * caches the raw data JSON under "fujulist" and parses it into assistiveDeviceListBean. Parse
     * errors and failures are ignored, leaving the previous bean in place.
     */
    public void requestDic() {
        RequestHttpsJson(NewHYConfig.FUJU_DIC, "", "正在获取数据", new RequestListenner() {
            @Override
            public void Successful(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    SPUtils spFuju = new SPUtils(mContext, "fuju");
                    spFuju.putString("fujulist", jsonObject.optString("data"));
                    assistiveDeviceListBean = new Gson().fromJson(jsonObject.optString("data"), AssistiveDeviceListBean.class);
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
     * Shows a single-choice dialog for the view id. A choice writes the label into the view and
     * records its value. The negative button empties the view and resets the matching state: level
     * back to -1 and levelString to "", or the dataCommit entry to "".
     */
    public void showChoiceDialog(final int id, String title, String[] str) {
        MyDialog myDialog = new MyDialog(AssistiveDeviceIndividuationalApplyActivity.this, str, title, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View view, String value, int which) {
                ((TextView) findViewById(id)).setText(value);
                switch (id) {
                    case R.id.home_tv:
                        // which is the 0-based position, so the first option gives level 1 and
                        // levelString "1". The price is recomputed immediately; an ineligible
                        // choice is only warned about here, and commitData blocks it.
                        level = which + 1;
                        levelString=""+level;
                        setPrice();
                        if (level!=1&&getAge(getLoginUser().citizenId)>9) {
                            TishiDialog("只有重度贫困的残疾人或者年龄在0-9岁的儿童可以进行辅具个性化申请", false, null);
                        }
                        break;
                    case R.id.economics_tv:

                        dataCommit.put("familyEconomic", assistiveDeviceListBean.jiatingjingjizhuangkuang.get(which).getValue());
                        break;
                    case R.id.medical_tv:
                        dataCommit.put("medicalInsurance", assistiveDeviceListBean.xiangshouyibaozhuangkuang.get(which).getValue());
                        break;
                    default:
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int which) {
                ((TextView) findViewById(id)).setText("");
                switch (id) {
                    case R.id.home_tv:
                        level = -1;
                        levelString="";
                        break;
                    case R.id.economics_tv:
                        dataCommit.put("familyEconomic", "");
                        break;
                    case R.id.medical_tv:
                        dataCommit.put("medicalInsurance", "");
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        myDialog.showDialog();
    }

    /**
     * Receives the success signal posted from the submit callback. It closes the progress
     * indicator, shows the success dialog that finishes the screen, and logs the statistic.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgress();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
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
     * Refuses when level is not 1 and the age is over 9. Otherwise it checks the required fields
     * in a fixed order; the first empty one stops the chain and nothing is sent. Only if every
     * check passes is the JSON posted.
     */
    private void commitData() {
        if (level!=1&&getAge(getLoginUser().citizenId)>9) {
            ToastUtils.showShortToast(mContext, "只有重度贫困的残疾人或者年龄在0-9岁的儿童可以申请");
        }else {
            JSONObject object = new JSONObject();
            try {
                object.put("token", spUtils.getString("token"));
                // Difficulty values that were never chosen are null, and org.json's put with a
                // null value leaves the key out of the body.
                object.put("moveDifficult", dataCommit.get("moveDifficult"));
                object.put("movingobjectDifficult", dataCommit.get("movingobjectDifficult"));
                object.put("communicationDifficult", dataCommit.get("communicationDifficult"));
                object.put("selfcareDifficult", dataCommit.get("selfcareDifficult"));
                object.put("lifeDifficult", dataCommit.get("lifeDifficult"));
                object.put("studyDifficult", dataCommit.get("studyDifficult"));
                if (checkDataNUll(dataCommit.get("familyEconomic"), "家庭经济状况")) {
                    object.put("familyEconomic", dataCommit.get("familyEconomic"));
                    if (checkDataNUll(dataCommit.get("medicalInsurance"), "享受医疗保险情况")) {
                        object.put("medicalInsurance", dataCommit.get("medicalInsurance"));
                        if (checkDataNUll(zhengfuPrice.getText().toString().trim(), "区承担金额(元)")) {
                            object.put("cityMoney", zhengfuPrice.getText().toString().trim());
                            if (checkDataNUll(gerenPrice.getText().toString().trim(), "个人承担金额(元)")) {
                                object.put("personalMoney", gerenPrice.getText().toString().trim());
                                if (checkDataNUll(gerenPrice.getText().toString().trim(), "个人承担金额(元)")) {
                                    object.put("personalMoney", gerenPrice.getText().toString().trim());
                                    if (checkDataNUll(levelString, "家庭情况")) {
                                        // These are the same family-situation rules as in the
                                        // multi-choice handler, but here each one returns before
                                        // anything is sent.
                                        if (!levelString.contains("1") && getAge(getLoginUser().citizenId)>9) {
                                            ToastUtils.showShortToast(mContext, "此申请仅重度贫困残疾人或者0-9岁残疾儿童可以申请");
                                            return;
                                        }
                                        if (levelString.contains("1")&&levelString.contains("2")){
                                            ToastUtils.showShortToast(mContext,"重度贫困残疾人和轻度贫困残疾人不能同时选择");
                                            return;
                                        }
                                        if (levelString.contains("3")&&levelString.contains("4")){
                                            ToastUtils.showShortToast(mContext,"重度其他持证残疾人和轻度其他持证残疾人不能同时选择");
                                            return;
                                        }
                                        // Turns the positions into flags. "1" gives isPoor "1,"
                                        // and isSevere "1". "13" gives isPoor "1,2,", isSevere "1"
                                        // and isindividualization "1". Because 1 with 2 and 3 with
                                        // 4 were rejected above, each flag is set at most once.
                                        StringBuffer isPoor=new StringBuffer();
                                        String isSevere="";
                                        String isindividualization="";
                                        if (levelString.contains("1")){
                                            isPoor.append("1").append(",");
                                            isSevere = "1";
                                        }
                                        if (levelString.contains("2")){
                                            isPoor.append("1").append(",");
                                            isSevere = "2";
                                        }
                                        if (levelString.contains("3")){
                                            isPoor.append("2").append(",");
                                            isindividualization="1";
                                        }
                                        if (levelString.contains("4")){
                                            isPoor.append("2").append(",");
                                            isindividualization="2";
                                        }
                                        object.put("isPoor", isPoor.toString());
                                        object.put("isSevere", isSevere);
                                        object.put("isindividualization", isindividualization);

                                        EditText et_apply = (EditText) findViewById(R.id.et_apply);
                                        if (checkDataNUll(et_apply.getText().toString().trim(), "申请人")) {
                                            object.put("applicationer", et_apply.getText().toString().trim());
                                            TextView apply_time_tv = (TextView) findViewById(R.id.apply_time_tv);
                                            if (checkDataNUll(apply_time_tv.getText().toString().trim(), "申请时间")) {
                                                // The form holds only a date, so midnight is
                                                // appended to give a full timestamp.
                                                object.put("applictionTime", apply_time_tv.getText().toString().trim() + " 00:00:00");
                                                // The assessor names are sent as entered, with no
                                                // emptiness check.
                                                object.put("assessorName1", ((EditText) findViewById(R.id.et_firstPingguren)).getText().toString().trim());
                                                object.put("assessorName2", ((EditText) findViewById(R.id.et_secondPingguren)).getText().toString().trim());
                                                object.put("assessorName3", ((EditText) findViewById(R.id.et_thirdPingguren)).getText().toString().trim());
                                                TextView tv_apply_time_pinggu = (TextView) findViewById(R.id.tv_apply_time_pinggu);
                                                if (checkDataNUll(tv_apply_time_pinggu.getText().toString().trim(), "评估时间")) {
                                                    object.put("assessorTime", tv_apply_time_pinggu.getText().toString().trim() + " 00:00:00");
                                                    JSONArray jsonArray = new JSONArray();
                                                    // Sends one entry per device, skipping the
                                                    // placeholder by its "新增" name rather than by its
                                                    // isAdd flag.
                                                    for (AssistiveDeviceBean assistiveDeviceBean : dataList) {
                                                        if (!"新增".equals(assistiveDeviceBean.getpName())) {
                                                            JSONObject jsonObject = new JSONObject();
                                                            jsonObject.put("classify", assistiveDeviceBean.getPid());
                                                            jsonObject.put("instrumentName", assistiveDeviceBean.getName());
                                                            jsonObject.put("instrumentId", assistiveDeviceBean.getAid());
                                                            jsonObject.put("price", assistiveDeviceBean.getRealPrice());
                                                            jsonObject.put("limitPrice", assistiveDeviceBean.getTopPrice());
                                                            jsonArray.put(jsonObject);
                                                        }
                                                    }
                                                    object.put("kfInstrumentDetailList", jsonArray);
                                                    // Success is passed to the handler as message 1; a
                                                    // failure response is ignored.
                                                    RequestHttpsJson(NewHYConfig.FUJU_GEXING_ADD, object.toString(), "正在提交数据", new RequestListenner() {
                                                        @Override
                                                        public void Successful(String response) {
                                                            handler.sendEmptyMessage(1);
                                                        }

                                                        @Override
                                                        public void Failuer(String response) {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // JSON errors during building are only printed; no request is sent in that case.
                e.printStackTrace();
            }

        }

    }

}
