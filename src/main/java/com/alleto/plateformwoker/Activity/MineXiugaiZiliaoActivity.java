/*
 * Loads the user's profile into an edit form when the page opens and saves the edited values when
 * the title bar's right action is used. GetInfo fills a shared map from the server reply and sends
 * code 11 so the handler copies the map into the fields on the handler's thread. SaveInfo reads
 * the fields back, together with the id kept in that map, so a save expects a load to have
 * finished first. Both requests use the same result-code scheme, and the handler closes the page
 * only on a successful save.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资料
 */
public class MineXiugaiZiliaoActivity extends BaseActivity
{
    private TitleView title_xgzl;
    /**
     * The landline is split across phone1 (area code) and phone2 (number); mobile is separate.
     */
    private EditText edt_name, edt_email, edt_remark, edt_phone1, edt_phone2,
            edt_mobile;
    /**
     * Holds the last loaded profile, including the id that SaveInfo sends back.
     */
    private Map<String, String> map = new HashMap<String, String>();

    private static String url_query = NewHYConfig.HTTP
            + "/m/sys/user/preUpdateInfo";
    private static String url_save = NewHYConfig.HTTP
            + "/m/sys/user/updateInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setContentView(R.layout.page_mine_xgziliao);
        super.onCreate(savedInstanceState);
        // The load starts right after the views are set up in super.onCreate.
        GetInfo();
    }

    @Override
    public void initViews()
    {
        title_xgzl = (TitleView) findViewById(R.id.titleview_mine_xgzl);
        title_xgzl.setOnTitleClik(null, new TitleView.RightListenner() {

            @Override
            public void RightSet() {
                // The hyphen is only for validation; the saved phone value joins the two parts
                // without it.
                String s = edt_phone1.getText().toString() + "-"
                        + edt_phone2.getText().toString();
                // Checks run in order mobile, email, landline, and the first failure shows its
                // toast. For the email, a blank or invalid address gives the email toast even if
                // the landline would pass.
                if (!CheckMobile(edt_mobile)) {
                    
                    Toast.makeText(MineXiugaiZiliaoActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }else if(edt_email.getText().toString().trim().length()>0&&isEmail(edt_email.getText().toString().trim())){
                    if(!isTel(s)){
                        ToastUtils.showShortToast(MineXiugaiZiliaoActivity.this, "请输入正确的电话号码或者区号");
                    }else {
                     SaveInfo();
                    }
                } else {
                    Toast.makeText(MineXiugaiZiliaoActivity.this, "请输入正确的邮箱号码", Toast.LENGTH_SHORT).show();
                }
               
            }
        });
        edt_name = (EditText) findViewById(R.id.edt_mine_xgziliao_name);
        edt_email = (EditText) findViewById(R.id.edt_mine_xgziliao_email);
        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked when focus leaves the field, so the error appears after editing, not on
                // every keystroke.
                if (!hasFocus&&!isEmail(edt_email.getText().toString().trim())) {
                    edt_email.setError("您输入的邮箱格式不正确");  
                }
            }
        });
        edt_remark = (EditText) findViewById(R.id.edt_mine_xgziliao_remark);
        edt_phone1 = (EditText) findViewById(R.id.edt_mine_xgziliao_phone1);
        edt_phone1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        edt_phone2 = (EditText) findViewById(R.id.edt_mine_xgziliao_phone2);
        edt_phone2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        edt_mobile = (EditText) findViewById(R.id.edt_mine_xgziliao_mobile);
        edt_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty mobile is not marked, but the save action still rejects it if
                // CheckMobile fails.
                if (!hasFocus&&!CheckMobile(edt_mobile)&&edt_mobile.getText().toString().length()>0) {
                    edt_mobile.setError("您输入的手机号码格式不正确");  
                }
            }
        });

    }

    @Override
    public void setListener()
    {
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The progress dialog is dismissed for every code; 0, -1 and -2 do nothing else, so
            // the page stays open.
            cancleProgress();
            Log.d("msg", msg.what + "");
            switch (msg.what) {
            case 0:// 失败
                break;
            case 1:// 修改成功
                finish();
                break;
            // Reads from map, which GetInfo filled before sending 11; the name is shown here but
            // SaveInfo does not send it.
            case 11:// 获取成功
                edt_name.setText(map.get("name"));
                edt_email.setText(map.get("email"));
                edt_remark.setText(map.get("remark"));
                edt_phone1.setText(map.get("phone1"));
                edt_phone2.setText(map.get("phone2"));
                edt_mobile.setText(map.get("mobile"));
                break;
            default:
                break;
            }
        };
    };

    /**
     * 获取信息
     */
    private void GetInfo() {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("token", spUtils.getString("token"));
            // The same Message serves whichever callback runs, since only one of them sends it.
            final Message msg = new Message();
            RequestHttpsJson(url_query, jobj.toString(), "正在提交",
                    new RequestListenner() {

                        @Override
                        public void Successful(String result) {
                            try {
                                JSONObject jobj = new JSONObject(result);
                                // Codes match the save request: 11 here for success, -1 for
                                // errorcode "100", 0 otherwise, -2 on failure.
                                if (jobj.getBoolean("result")) {
                                    msg.what = 11;
                                    JSONObject jo = jobj.getJSONObject("data");
                                    map.put("id", jo.optString("id"));
                                    map.put("name", jo.optString("name"));
                                    map.put("email", jo.optString("email"));
                                    map.put("remark", jo.optString("remarks"));
                                    // Phones shorter than four characters show as empty fields.
                                    // Example: "057188880000" gives phone1 "0571" and phone2
                                    // "88880000".
                                    if (jo.optString("phone").equals("")
                                            || jo.optString("phone").length() < 4) {
                                        map.put("phone1", "");
                                        map.put("phone2", "");
                                    } else {
                                        map.put(
                                                "phone1",
                                                jo.optString("phone").substring(
                                                        0, 4));
                                        map.put(
                                                "phone2",
                                                jo.optString("phone")
                                                        .substring(4));
                                    }
                                    map.put("mobile", jo.optString("mobile"));

                                } else {
                                    if (jobj.getString("errorcode").equals("100")) {
                                        msg.what = -1;
                                    } else {
                                        msg.what = 0;
                                    }
                                }
                                // The server message is attached but the handler does not read it.
                                msg.obj = jobj.optString("msg");
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Failuer(String result) {
                            msg.what = -2;
                            handler.sendMessage(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存信息
     */
    private void SaveInfo() {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("token", spUtils.getString("token"));
            // The id comes from the loaded profile, not from the form.
            jobj.put("id", map.get("id"));
            jobj.put("email", edt_email.getText().toString());
            // Saved without a separator, matching the four-character split used when loading.
            jobj.put("phone", edt_phone1.getText().toString()
                    + edt_phone2.getText().toString());
            jobj.put("mobile", edt_mobile.getText().toString());
            jobj.put("remarks", edt_remark.getText().toString());
            final Message msg = new Message();
            RequestHttpsJson(url_save, jobj.toString(), "正在提交",
                    new RequestListenner() {

                        @Override
                        public void Successful(String result) {
                            try {
                                JSONObject jobj = new JSONObject(result);
                                // A successful save sends 1, which closes the page; other codes
                                // leave it open.
                                if (jobj.getBoolean("result")) {
                                    msg.what = 1;
                                } else {
                                    if (jobj.getString("errorcode").equals("100")) {
                                        msg.what = -1;
                                    } else {
                                        msg.what = 0;
                                    }
                                }
                                msg.obj = jobj.optString("msg");
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Failuer(String result) {
                            msg.what = -2;
                            handler.sendMessage(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
     super.onDestroy();
    }


}
