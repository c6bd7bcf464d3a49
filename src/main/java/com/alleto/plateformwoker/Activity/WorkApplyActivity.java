/*
 * Shows a job application form for the logged-in user. User details are prefilled from the login
 * record, four choice fields take their options from a dictionary fetched from the server, and the
 * other fields are typed in. requestApplyDic stores the parsed options in workApplyBean; onClick
 * and showChoiceDialog read it to build the choice dialogs and to turn a picked item into its
 * value. Picks and typed text are gathered in the shared commitObject, which commitData checks
 * field by field and then posts. Both network callbacks report through the handler, which calls
 * cancleProgress and, after a successful submit, shows a confirmation that closes the screen.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.Bean.WorkApplyBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.TextUtils;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkApplyActivity extends BaseActivity implements View.OnClickListener {

    private TitleView title;
    private TextView name;
    private TextView cId;
    private EditText phoneNo;
    private TextView marryState;
    private EditText address;
    private TextView disType;
    private TextView disLevel;
    private TextView edu;
    private EditText eduType;
    private TextView engLEvel;
    private TextView moneyGet;
    private EditText workGet;
    private EditText goodat;
    private EditText dis;
    private Button commit;
    private UserBean userInfo;
    private TextView age;

    /**
     * Request body built up over the screen's life. The choice dialogs write option values into it
     * as items are picked, and commitData adds the typed fields and user details before posting
     * it. Values written during a rejected attempt stay in it for the next attempt.
     */
    private JSONObject commitObject = new JSONObject();
    /**
     * Option lists parsed from the dictionary response. It is null until that request returns a
     * response with data.
     */
    private WorkApplyBean workApplyBean;

    /**
     * Counter labels showing "used/200" for the three long text fields; each is updated by its own
     * EditNumWatcher.
     */
    private TextView tv_worgetnum;
    private TextView tv_goodatnum;
    private TextView tv_disnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_apply);
        super.onCreate(savedInstanceState);
        // Only starts the dictionary request, so initFormData below runs before any options exist;
        // the prefilled values do not depend on them.
        requestApplyDic();
        userInfo = getLoginUser();//获取登录用户信息
        // initFormData dereferences the view fields, so it needs initViews to have set them first.
        initFormData();//初始化Form控件数据
    }

    /**
     * Sends an analytics event with the current location parameters; it is called only after a
     * submit succeeds.
     */
    public void goStatistics() {
        HashMap<String, String> params = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveWorkApplyActivity", params);
    }

    private void initFormData() {
        name.setText(userInfo.name);
        cId.setText(userInfo.citizenId);
        phoneNo.setText(userInfo.guardianPhone);
        // Appending "" turns the int from getAge into text. setText(int) would instead treat the
        // number as a string resource id.
        age.setText(TextUtils.getAge(userInfo.citizenId)+"");//计算出年龄

        address.setText(userInfo.nowAdd);

        // Translates the stored disability kind and level keys into display text from the local
        // dictionary database, then closes it.
        DictionaryDatabaseManager dbm = new DictionaryDatabaseManager(mContext);
        disType.setText(dbm.keyTOvalue(userInfo.idtKind));
        disLevel.setText(dbm.keyTOvalue(userInfo.idtLevel));
        dbm.closeDB();
    }


    @Override
    public void initViews() {
        title = (TitleView) findViewById(R.id.titleview);
        name = (TextView) findViewById(R.id.tv_name);
        age = (TextView) findViewById(R.id.tv_age);
        cId = (TextView) findViewById(R.id.tv_id);
        phoneNo = (EditText) findViewById(R.id.tv_link_phone);
        marryState = (TextView) findViewById(R.id.tv_marrystate);
        address = (EditText) findViewById(R.id.tv_address);
        disType = (TextView) findViewById(R.id.tv_distype);
        disLevel = (TextView) findViewById(R.id.tv_dislevel);
        edu = (TextView) findViewById(R.id.tv_edu);
        eduType = (EditText) findViewById(R.id.tv_edutype);
        engLEvel = (TextView) findViewById(R.id.tv_englevel);
        moneyGet = (TextView) findViewById(R.id.tv_moneyget);
        workGet = (EditText) findViewById(R.id.et_workget);
        goodat = (EditText) findViewById(R.id.et_goodat);
        dis = (EditText) findViewById(R.id.et_dis);
        commit = (Button) findViewById(R.id.hand_btn);

        tv_worgetnum = (TextView) findViewById(R.id.tv_worgetnum);
        tv_goodatnum = (TextView) findViewById(R.id.tv_goodatnum);
        tv_disnum = (TextView) findViewById(R.id.tv_disnum);
    }

    @Override
    public void setListener() {
        title.setOnTitleClik(null, null);
        marryState.setOnClickListener(this);
        edu.setOnClickListener(this);
        engLEvel.setOnClickListener(this);
        moneyGet.setOnClickListener(this);
        commit.setOnClickListener(this);

        // Each watcher is bound to one EditText and its counter label, so the three fields count
        // and truncate independently.
        EditNumWatcher editNumWatcher=new EditNumWatcher( tv_worgetnum, workGet);
        workGet.addTextChangedListener(editNumWatcher);

        EditNumWatcher goodatNumWatcher=new EditNumWatcher( tv_goodatnum, goodat);
        goodat.addTextChangedListener(goodatNumWatcher);

        EditNumWatcher disNumWatcher=new EditNumWatcher( tv_disnum, dis);
        dis.addTextChangedListener(disNumWatcher);
    }

    @Override
    public void onClick(View v) {
        // workApplyBean is only set once the dictionary request in requestApplyDic has returned
        // and been parsed. Until then it is null, and every choice field, which dereferences it,
        // is refused.
        if (workApplyBean == null && v.getId() != R.id.hand_btn) {
            ToastUtils.showShortToast(mContext, "服务器连接失败,请返回重试");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_marrystate:
                String hunyin[] = getArrayFromList(workApplyBean.getHunyin());
                showChoiceDialog(R.id.tv_marrystate, "婚姻状况", hunyin);
                break;
            case R.id.tv_edu:
                String xueli[] = getArrayFromList(workApplyBean.getXueli());
                showChoiceDialog(R.id.tv_edu, "学历", xueli);
                break;
            case R.id.tv_englevel:
                String englishLevel[] = getArrayFromList(workApplyBean.getEnglishLevel());
                showChoiceDialog(R.id.tv_englevel, "英语水平", englishLevel);
                break;
            case R.id.tv_moneyget:
                String xinzi[] = getArrayFromList(workApplyBean.getXinzi());
                showChoiceDialog(R.id.tv_moneyget, "薪资要求", xinzi);
                break;
            case R.id.hand_btn:
                commitData();
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * creates the activity. The network callbacks reach the UI through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancleProgress();
            // Only what == 1 (a submit response that parsed as JSON) gets extra handling. Any
            // other message just ends the progress display.
            switch (msg.what) {
                case 1:
                    TishiDialog("提交成功", false, new OnTishiDialogClicked() {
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
     * Posts the session token to the dictionary endpoint. Failures are ignored, so workApplyBean
     * stays null and onClick keeps refusing the choice fields.
     */
    public void requestApplyDic() {
        try {
            JSONObject j = new JSONObject();
            j.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_WORKAPPLY_DIC, j.toString(), "正在获取数据",
                    new RequestListenner() {
                        @Override
                        public void Successful(String result) {
                            try {
                                // A freshly obtained Message has what == 0, so success with data
                                // and a false result both just cancel the progress display.
                                Message m = handler.obtainMessage();
                                JSONObject j = new JSONObject(result);
                                if (j.optBoolean("result")) {
                                    if (j.has("data")) {
                                        dealApplyDic(j.optString("data"));
                                    } else {
                                        m.what = 80;
                                    }
                                }
                                handler.sendMessage(m);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Failuer(String result) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson maps the "data" JSON onto WorkApplyBean; the option lists used by the choice dialogs
     * come from here.
     */
    private void dealApplyDic(String data) {
        Gson gson = new Gson();
        workApplyBean = gson.fromJson(data, WorkApplyBean.class);
    }

    /**
     * 提交
     */
    public void commitData() {
        // Checks run in a fixed order: marriage, education, English level, salary, phone, address,
        // major, job requirements. The first that fails shows its toast and nothing is sent. The
        // four choice keys exist only after a dialog pick; optString gives an empty string for a
        // key never stored.
        try {
            if (!isNull(commitObject.optString("marriage"))) {
                if (!isNull(commitObject.optString("education"))) {
                    if (!isNull(commitObject.optString("education"))) {
                        if (!isNull(commitObject.optString("englishLevel"))) {
                            if (!isNull(commitObject.optString("salaryRequirment"))) {
                                String phone = phoneNo.getText().toString();
                                if (!isNull(phone) && CheckPhoneValid(phone)) {
                                    // The phone is posted only after it is non-empty and passes
                                    // CheckPhoneValid.
                                    commitObject.put("tel", phone);
                                    //地址
                                    String address1 = address.getText().toString().trim();
                                    if (!isNull(address1)) {
                                        commitObject.put("homeAddress", address1);
                                        String eduStr = eduType.getText().toString().trim();
                                        if (!isNull(eduStr)) {
                                            commitObject.put("major", eduStr);
                                            String work = workGet.getText().toString().trim();
                                            if (!isNull(work)) {
                                                commitObject.put("jobRequirements", work);
                                                // Specialty and disability site are not checked, so
                                                // they may be posted empty.
                                                String specialty = goodat.getText().toString().trim();
                                                commitObject.put("specialty", specialty);
                                                String disabilitySite = dis.getText().toString().trim();
                                                commitObject.put("disabilitySite", disabilitySite);
                                                // Identity fields come from the login record, not
                                                // from the form. The age is the text computed in
                                                // initFormData.
                                                commitObject.put("token", spUtils.getString("token"));
                                                commitObject.put("name", userInfo.name);
                                                commitObject.put("age", age.getText().toString().trim());
                                                commitObject.put("idcard", userInfo.citizenId);
                                                commitObject.put("idtKind", userInfo.idtKind);
                                                commitObject.put("idtLevel", userInfo.idtLevel);
                                                commitObject.put("streetCode", userInfo.cityid);

                                                //调用接口提交
                                                RequestHttpsJson(NewHYConfig.URL_WORKAPPLY_ADD, commitObject.toString(), "正在提交数据", new RequestListenner() {
                                                    @Override
                                                    public void Successful(String result) {
                                                        Message m = handler.obtainMessage();
                                                        try {
                                                            // The parsed object is discarded. Any response that
                                                            // is valid JSON counts as success, whatever it
                                                            // contains.
                                                            new JSONObject(result);
                                                            // If parsing throws, what stays 0 and the handler
                                                            // only ends the progress display; no confirmation is
                                                            // shown.
                                                            m.what = 1;
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        handler.sendMessage(m);
                                                    }

                                                    @Override
                                                    public void Failuer(String result) {
                                                    }
                                                });
                                            } else {
                                                ToastUtils.showShortToast(mContext, "择业要求不能为空");
                                            }
                                        } else {
                                            ToastUtils.showShortToast(mContext, "专业不能为空");
                                        }

                                    } else {
                                        ToastUtils.showShortToast(mContext, "住址不能为空");
                                    }
                                } else {
                                    ToastUtils.showShortToast(mContext, "请填写正确的联系电话");
                                }
                            } else {
                                ToastUtils.showShortToast(mContext, "薪资要求不能为空");
                            }
                        } else {
                            ToastUtils.showShortToast(mContext, "英语水平不能为空");
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, "学历不能为空");
                    }
                } else {
                    ToastUtils.showShortToast(mContext, "学历不能为空");
                }
            } else {
                ToastUtils.showShortToast(mContext, "婚姻状况不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a single-choice dialog. The picked text is shown in the view with the given id, and
     * the matching option value is stored in commitObject. The id selects both the target view and
     * the commit key.
     */
    public void showChoiceDialog(final int id, String title, String[] s) {
        MyDialog dialogD = new MyDialog(this, s, title, "取消", false);
        dialogD.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View converView, String content, int which) {
                TextView tv = (TextView) findViewById(id);
                tv.setText(content);
                switch (id) {
                    case R.id.tv_marrystate:
                        // which indexes the same bean list the labels were built from, so the
                        // stored value is the entry's getValue, not the displayed text. This
                        // relies on getArrayFromList keeping the list order.
                        putCommitData("marriage", workApplyBean.getHunyin().get(which).getValue());
                        break;
                    case R.id.tv_edu:
                        putCommitData("education", workApplyBean.getXueli().get(which).getValue());
                        break;
                    case R.id.tv_englevel:
                        putCommitData("englishLevel", workApplyBean.getEnglishLevel().get(which).getValue());
                        break;
                    case R.id.tv_moneyget:
                        putCommitData("salaryRequirment", workApplyBean.getXinzi().get(which).getValue());
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View converView, DialogInterface dialog, int which) {
                TextView tv = (TextView) findViewById(id);
                // Cancel clears both the view and the stored value. The empty value then makes
                // commitData reject the form until a new pick is made.
                tv.setText("");
                switch (id) {
                    case R.id.tv_marrystate:
                        putCommitData("marriage", "");
                        break;
                    case R.id.tv_edu:
                        putCommitData("education", "");
                        break;
                    case R.id.tv_englevel:
                        putCommitData("englishLevel", "");
                        break;
                    case R.id.tv_moneyget:
                        putCommitData("salaryRequirment", "");
                        break;
                }
                dialog.dismiss();
            }
        });
        dialogD.showDialog();
    }

    /**
     * 放入提交数据
     *
     * @param key
     * @param value
     */
    public void putCommitData(String key, String value) {
        try {
            commitObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps a "used/200" counter in step with one EditText and cuts its text back to 200
     * characters when it grows past that.
     */
    class EditNumWatcher implements TextWatcher{

        /** 最大输入长度 */
        public static final int MAX_SIZE = 200;
        private TextView mTvNum;
        private EditText mEtContent;
        /**
         * The text after the latest change, captured in onTextChanged, which Android calls before
         * afterTextChanged for the same edit.
         */
        private CharSequence temp;

        public EditNumWatcher(TextView mTvNum, EditText mEtContent) {
            this.mTvNum = mTvNum;
            this.mEtContent = mEtContent;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the length, capped at 200. With 150 chars, 200-150 > 0 gives 150, so
            // "150/200"; with 230 chars, 200-230 <= 0 gives 200, so "200/200".
            int number = (MAX_SIZE - s.length()) <= 0 ? MAX_SIZE : s.length();
            mTvNum.setText(number + "/" + String.valueOf(MAX_SIZE));

            // 超出最大长度时截断
            if (temp.length() > MAX_SIZE) {
                String rs = s.toString().substring(0, number);
                mEtContent.setText(rs);
                // setText resets the cursor, so it is moved to the end of the kept text.
                mEtContent.setSelection(rs.length());
            }
        }
    }

}
