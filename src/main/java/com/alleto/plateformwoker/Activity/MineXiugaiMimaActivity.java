/*
 * Changes the signed-in user's password. The confirm button checks that all three fields are
 * filled and that the two new-password entries match, then posts the stored token with the old and
 * new password. The server reply is mapped to a message code and passed to a handler, which
 * dismisses the progress dialog and, only on success, clears the token and sends the user to log
 * in again.
 */
package com.alleto.plateformwoker.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全中心----------修改密码
 * 
 * 
 */
public class MineXiugaiMimaActivity extends BaseActivity
{

    private TitleView title_xgmm;
    /**
     * Fields in order: current password, new password, and new password repeated.
     */
    private EditText edt_mima1, edt_mima2, edt_mima3;
    private Button bt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setContentView(R.layout.page_mine_aqzhongxin);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews()
    {
        title_xgmm = (TitleView) findViewById(R.id.titleview_mine_aqzhongxin);
        title_xgmm.setOnTitleClik(null, null);
        edt_mima1 = (EditText) findViewById(R.id.edt_mine_xgmima_1);
        edt_mima2 = (EditText) findViewById(R.id.edt_mine_xgmima_2);
        edt_mima3 = (EditText) findViewById(R.id.edt_mine_xgmima_3);
        bt_confirm = (Button) findViewById(R.id.bt_mine_xgmima_confirm);

    }

    @Override
    public void setListener()
    {
        bt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any empty field stops the request with a toast; text is not trimmed, so a single
                // space counts as filled.
                if (edt_mima1.getText().toString().length() == 0
                        || edt_mima2.getText().toString().length() == 0
                        || edt_mima3.getText().toString().length() == 0) {
                    Toast.makeText(MineXiugaiMimaActivity.this, "请完善信息", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Exact string comparison, e.g. "abc123" and "abc123 " do not match.
                    if (!edt_mima2
                            .getText()
                            .toString()
                            .equals(edt_mima3.getText()
                                    .toString())) {
                        Toast.makeText(MineXiugaiMimaActivity.this,
                                "两次新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();

                    } else {
                        JSONObject jobj = new JSONObject();
                        try {
                            // Token comes from the shared preferences wrapper of the base
                            // activity; the server uses it to identify the user.
                            jobj.put("token", spUtils.getString("token"));
                            jobj.put("oldPassword", edt_mima1.getText()
                                    .toString());
                            jobj.put("newPassword", edt_mima2.getText()
                                    .toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TijiaoRequest(jobj.toString());
                    }
                }
            }
        });
    }

    /**
     * 提交事件---------修改成功
     */
    private void TijiaoRequest(String sjson) {

        // A single Message is shared by both callbacks, and each request creates a new one,
        // because a Message cannot be sent twice.
        final Message msg = new Message();
        RequestHttpsJson(NewHYConfig.URL_PASS_UP, sjson, "正在提交",
                new RequestListenner() {

                    @Override
                    public void Successful(String result) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // Outcome codes: 1 success, -1 when errorcode is "100", 0 for any
                            // other server error, -2 on request failure. If the reply cannot be
                            // parsed, the exception is only printed and no message reaches the
                            // handler.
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
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The progress dialog is dismissed for every code before it is handled.
            cancleProgress();
            Log.d("msg", msg.what + "");
            switch (msg.what) {
            case 1:// 修改成功

                // The token is cleared before the dialog so the old session is not reused.
                spUtils.remove("token");  //把token清掉
                // The dialog is not cancelable; confirming it calls ReLogin.
                TishiDialog("修改密码成功，请重新登陆", false, new OnTishiDialogClicked() {
                    
                    @Override
                    public void onTishiDialogClicked(DialogInterface arg0, int arg1) {
                        ReLogin();
                    }
                });
                break;

            default:
                break;
            }
        };
    };
    @Override
    protected void onDestroy() {
     super.onDestroy();
     Log.d("销毁activity", "是");
    }
    
}
