/*
 * Collects policy search criteria and hands them back to the calling activity. On creation it
 * requests the 发文字号 dictionary from the server with the stored token; the chosen entry's value is
 * kept alongside the typed name, et_cid and et_zihao fields and the two picked dates. searchDate
 * returns all six as the String array extra "query" with RESULT_OK and finishes, while clearDate
 * empties the form and the array. A missing or empty dictionary reply is posted to the handler,
 * which shows a server-connection-failure dialog.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.DictionaryBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.View.DateTimePickDialog;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政策查询
 */
public class PolicyQueryActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_cid, et_zihao;
    private TextView tv_check_state, tv_end_date, et_start_date;
    /**
     * Slots: 0 name, 1 et_cid, 2 et_zihao, 3 value of the chosen dictionary entry, 4 start date, 5
     * end date. Slot 3 is set only by the choice dialog, so it stays null until a choice or
     * cancel.
     */
    private String[] query = new String[6];
    /**
     * Filled from the server reply in response order; the positions the dialog reports index into
     * it directly.
     */
    private List<DictionaryBean> dataList;

    /**
     * Message 4 shows the connection-failure dialog and other codes are ignored. A Handler built
     * without a looper uses the looper of the thread that creates it, here the one constructing
     * the activity, so the dialog is shown on that thread.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    TishiDialog("服务器连接失败", true, null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy_query);
        super.onCreate(savedInstanceState);
        requestData();
        goStatistics();
    }

    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arrivePolicyQueryActivity", map);
    }

    @Override
    public void initViews() {
        TitleView tv_title = (TitleView) findViewById(R.id.tv_title);
        tv_title.setOnTitleClik(null, null);
        et_name = (EditText) findViewById(R.id.et_name);
        et_cid = (EditText) findViewById(R.id.et_cid);
        et_zihao = (EditText) findViewById(R.id.et_zihao);
        tv_check_state = (TextView) findViewById(R.id.tv_check_state);
        et_start_date = (TextView) findViewById(R.id.et_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);

    }

    @Override
    public void setListener() {
        // The options are taken from dataList as it is at tap time; before the dictionary reply
        // arrives the list is empty.
        findViewById(R.id.tv_check_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayFromList = getArrayFromList(dataList);
                showChoiceDialog(R.id.tv_check_state, "发文字号", arrayFromList);
            }
        });
        et_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
    }

    /**
     * The array is replaced rather than blanked, so slot 3 returns to null and not to "".
     */
    public void clearDate(View veiw) {
        et_name.setText("");
        et_cid.setText("");
        et_zihao.setText("");
        tv_check_state.setText("");
        et_start_date.setText("");
        tv_end_date.setText("");
        query = new String[6];
    }

    /**
     * Slot 3 is not read from the view: it keeps the dictionary value, not the displayed label.
     */
    public void searchDate(View view) {
        goStatistics();
        query[0] = et_name.getText().toString();
        query[1] = et_cid.getText().toString();
        query[2] = et_zihao.getText().toString();
        query[4] = et_start_date.getText().toString();
        query[5] = tv_end_date.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("query", query);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void requestData() {
        // A new empty list is set before the request, so taps made before the reply see no
        // options.
        dataList = new ArrayList<DictionaryBean>();
        JSONObject object = new JSONObject();
        try {
            object.put("token", spUtils.getString("token"));
            RequestHttpsJson(NewHYConfig.POLICY_QUERY_DIC, object.toString(), "正在获取数据", new BaseActivity.RequestListenner() {
                @Override
                public void Successful(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray data = json.optJSONArray("data");
                        // A missing or empty data array is treated as a connection failure.
                        if (data == null || data.length() <= 0) {
                            handler.sendEmptyMessage(4);
                        } else {
                            Gson gson = new Gson();
                            // Entries are appended in the array's order, matching the positions
                            // the choice dialog reports.
                            dataList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                DictionaryBean dictionaryBean = gson.fromJson(data.getString(i), DictionaryBean.class);
                                dataList.add(dictionaryBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failuer(String response) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selecting an item shows its label in the view with the given id and, for the 发文字号 field,
     * stores dataList's value at the same position in query[3]; cancelling blanks the label, sets
     * query[3] to "" and dismisses the dialog. The items must therefore be in dataList's order.
     */
    public void showChoiceDialog(final int id, String title, String[] items) {
        MyDialog myDialog = new MyDialog(this, items, title, "取消", false);
        myDialog.setOnDiaLogListener(new MyDialog.OnDialogListenerD() {
            @Override
            public void dialogDanxuanListener(View customView, String select, int which) {
                ((TextView) findViewById(id)).setText(select);
                switch (id) {
                    case R.id.tv_check_state:
                        query[3] = dataList.get(which).getValue();
                        break;
                    default:
                        break;
                }
            }
        }, new MyDialog.OnDialogListenerN() {
            @Override
            public void dialogNegativeListener(View customView, DialogInterface dialogInterface, int which) {
                ((TextView) findViewById(id)).setText("");
                switch (id) {
                    case R.id.tv_check_state:
                        query[3] = "";
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });
        myDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        // A fresh picker seeded with today's date in yyyy年MM月dd日 form is built on each click and
        // writes into whichever of the two date views was tapped.
        DateTimePickDialog dateTimePicKDialog = null;
        try {
            dateTimePicKDialog = new DateTimePickDialog(this, DataUtil.longToString(System.currentTimeMillis(), "yyyy年MM月dd日"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (v.getId()) {
            case R.id.et_start_date:
                dateTimePicKDialog.dateTimePicKDialog(et_start_date);
                break;
            case R.id.tv_end_date:
                dateTimePicKDialog.dateTimePicKDialog(tv_end_date);
                break;
            default:
                break;
        }
    }
}
