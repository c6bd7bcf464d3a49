/*
 * Lets the logged-in user apply for training. It prefills name, ID number, phone and two
 * dictionary-translated fields from the login user, fetches the training-category dictionary from
 * the server, and posts the application. The successful HTTP callbacks do not show results
 * themselves: they post a Message to handler, which calls cancleProgress and, only for what == 1,
 * shows the success dialog and logs the arrival statistics event. The chosen category code lives
 * in value, which showChoiceDialog sets and commitData reads, so submission is refused until a
 * category has been picked.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.TrainedBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请培训
 */
public class TrainedApplyActivity extends BaseActivity {

    private TitleView titleView;

    private TextView name;
    private TextView cId;
    private TextView disType;
    private TextView disLevel;
    private EditText phone;
    private Button commit;
    private TextView trainType;
    private UserBean user_info;
    /**
     * Parsed training-category dictionary. Its getHunyin list supplies the labels shown in the
     * choice dialog and, by the same index, the code copied into value.
     */
    private TrainedBean trainedBean;
    /**
     * Code of the selected training category, sent as trainType. It stays unset until a dialog
     * choice is made and is reset to null when the dialog is cancelled.
     */
    private String value;

    /**
     * Every message ends the progress display, whatever its what code, so each request path that
     * sends a message also closes its loading indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancleProgress();
            // what 1 is set only by a submission whose response parses as JSON. The dictionary
            // request sends 0 or 80, which fall through and only cancel progress.
            switch (msg.what) {
                case 1:
                    TishiDialog("提交成功", false, new OnTishiDialogClicked() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialog, int which) {
                            TrainedApplyActivity.this.finish();
                        }
                    });
                    goStatistics();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and the calls below rely on the view fields
        // having been bound by initViews by this point.
        setContentView(R.layout.activity_trained_apply);
        super.onCreate(savedInstanceState);
        user_info = getLoginUser();
        // initFormData writes into name, cId, phone, disType and disLevel, so it needs those
        // fields already assigned from the layout.
        initFormData();
        requestApplyDic();

    }

    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveTrainedApplyActivity", map);
    }

    private void initFormData() {
        name.setText(user_info.name);
        cId.setText(user_info.citizenId);
        // The contact phone starts as the guardian phone but stays editable, and commitData sends
        // whatever the field holds at submit time.
        phone.setText(user_info.guardianPhone);
        // One dictionary connection serves both lookups and is closed straight after them.
        DictionaryDatabaseManager db = new DictionaryDatabaseManager(mContext);
        disType.setText(db.keyTOvalue(user_info.idtKind));
        disLevel.setText(db.keyTOvalue(user_info.idtLevel));
        db.closeDB();
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview);
        name = (TextView) findViewById(R.id.tv_name);
        cId = (TextView) findViewById(R.id.tv_id);
        disType = (TextView) findViewById(R.id.tv_disid);
        disLevel = (TextView) findViewById(R.id.tv_dislevel);
        phone = (EditText) findViewById(R.id.tv_link_phone);
        trainType = (TextView) findViewById(R.id.tv_traintype);
        commit = (Button) findViewById(R.id.hand_btn);
    }

    @Override
    public void setListener() {
        titleView.setOnTitleClik(null, null);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
        trainType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trainedBean is null until the dictionary request succeeds.
                if (trainedBean == null) {
                    ToastUtils.showShortToast(mContext, "服务器连接失败,请返回重试");
                    return;
                }
                String[] trainType = getArrayFromList(trainedBean.getHunyin());
                showChoiceDialog(R.id.tv_traintype, "培训类别", trainType);
            }
        });
    }

    public void requestApplyDic() {
        try {
            final JSONObject object = new JSONObject();
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.URL_TRAINED_DIC, object.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String result) {
                    try {
                        // The message is obtained before parsing and sent whether or not result is
                        // true. When result is false, what stays 0, which still cancels the
                        // progress display.
                        Message msg = handler.obtainMessage();
                        JSONObject obj = new JSONObject(result);
                        if (obj.optBoolean("result")) {
                            if (obj.has("data")) {
                                // A present data field is only parsed here; the message still goes
                                // out with what 0.
                                dealApplyDic(obj.optString("data"));
                            } else {
                                msg.what = 80;
                            }
                        }
                        handler.sendMessage(msg);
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
    }

    private void dealApplyDic(String data) {
        Gson gson = new Gson();
        trainedBean = gson.fromJson(data, TrainedBean.class);
    }

    public void commitData() {
        JSONObject object = new JSONObject();
        try {
            // Checks run in order, category first and then phone. Only the first failing check
            // shows a toast, and nothing is sent until both pass.
            if (isNull(value)) {
                ToastUtils.showShortToast(mContext, "培训类别不能为空");
            } else {
                object.put("trainType", value);
                String phoneNumber = phone.getText().toString();
                // An empty field and a number rejected by CheckPhoneValid give the same toast.
                if (isNull(phoneNumber)||!CheckPhoneValid(phoneNumber)) {
                    ToastUtils.showShortToast(mContext, "请填写正确的联系电话");
                } else {
                    object.put("tel", phoneNumber);
                    object.put("token", spUtils.getString("token"));
                    // Identity fields come from the login user, not from the on-screen TextViews,
                    // so only trainType and tel reflect user input.
                    object.put("name", user_info.name);
                    object.put("idcard", user_info.citizenId);
                    object.put("idtKind", user_info.idtKind);
                    object.put("idtLevel", user_info.idtLevel);
                    RequestHttpsJson(NewHYConfig.URL_TRAINED_ADD, object.toString(), "正在提交数据", new RequestListenner() {
                        @Override
                        public void Successful(String response) {
                            Message msg = handler.obtainMessage();
                            try {
                                // The body is parsed only to confirm it is JSON and its content is
                                // not inspected, so a reply such as {"result":false} still yields
                                // what 1 and the success dialog.
                                new JSONObject(response);
                                msg.what = 1;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void Failuer(String response) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showChoiceDialog(final int id, String title, String[] items) {
        MyDialog myDialog = new MyDialog(this, items, title, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View view, String value, int selectpostion) {
                // The clicked TextView is looked up by the id the caller passed, so the same
                // dialog code can fill any field.
                TextView textView = ((TextView) findViewById(id));
                textView.setText(value);
                // The label shown comes from the dialog, but the stored code is taken from
                // trainedBean by selectpostion. For example, picking the third item stores
                // getHunyin().get(2).getValue(), which assumes items was built from that list in
                // the same order.
                TrainedApplyActivity.this.value = trainedBean.getHunyin().get(selectpostion).getValue();

            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int selectpostion) {
                // Cancelling clears both the visible label and value, so a later submit is blocked
                // again by the category check.
                TextView textView = ((TextView) findViewById(id));
                textView.setText("");
                TrainedApplyActivity.this.value = null;
                dialog.dismiss();
            }
        });
        myDialog.showDialog();
    }
}
