/*
 * Signs a user in either with a citizen id and password or through QQ, WeChat or Sina
 * authorization via the UMeng share SDK. A password login posts a JSON body through
 * RequestHttpsJson, stores the token and user name on success, and sends a message whose what code
 * the handler turns into a move to HomeFragActivity. A third-party login records the platform in
 * nowPlateform and runs OAuth; on completion the handler fetches that platform's profile, and both
 * listeners show the returned keys. Activity results are forwarded to the SDK, and the SDK is
 * released on destroy.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private Button bt_login;
    private TitleView title_login;
    private EditText userName, passWord;
    private ImageButton loginQQ, loginWechet, loginSina;
    /**
     * Set by each third-party button before authorization. Handler case 4 compares it against
     * "QQ", "Wechet" and "Sina", so the strings set in initUShare must match those exactly.
     */
    private String nowPlateform;

    /**
     * Only codes 1 and 4 have a case here; the login callback also sends -1, 0 and -2, and those
     * reach no case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(LoginActivity.this, HomeFragActivity.class));
                    finish();
                    break;
                case 4:                //第三方登陆
                    // An unset or unknown nowPlateform matches no branch, so no profile is
                    // requested.
                    if ("QQ".equals(nowPlateform)) {
                        UMShareAPI.get(mContext).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, platformInfoListener);
                    } else if ("Wechet".equals(nowPlateform)) {
                        UMShareAPI.get(mContext).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, platformInfoListener);
                    } else if ("Sina".equals(nowPlateform)) {
                        UMShareAPI.get(mContext).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, platformInfoListener);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.page_login);
        super.onCreate(savedInstanceState);
        spUtils.getString("token");
    }

    @Override
    public void initViews() {
        title_login = (TitleView) findViewById(R.id.titleview_login);
        title_login.setOnTitleClik(null, null);
        userName = (EditText) findViewById(R.id.edt_login_user);
        passWord = (EditText) findViewById(R.id.edt_login_password);
        // Fills in a stored, non-empty user name saved by an earlier successful login.
        if (spUtils.contains("userName") && spUtils.getString("userName").length() > 0) {
            userName.setText(spUtils.getString("userName"));
        }
        loginQQ = (ImageButton) findViewById(R.id.imgb_login_qq);
        loginWechet = (ImageButton) findViewById(R.id.imgb_login_wechat);
        loginSina = (ImageButton) findViewById(R.id.imgb_login_sina);
        initUShare();
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and gets
                // the toast below.
                final String user = userName.getText().toString().trim();
                String pass = passWord.getText().toString().trim();
                if (user.length() > 0 && pass.length() > 0) {
                    JSONObject loginInfo = new JSONObject();
                    try {
                        // The user name is sent under the "citizenId" key.
                        loginInfo.put("citizenId",user);
                        loginInfo.put("password", pass);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // One Message per click, shared by the success and failure callbacks;
                    // whichever of them runs fills in what and sends it.
                    final Message msg = new Message();
                    RequestHttpsJson(NewHYConfig.URL_LOGIN, loginInfo.toString(), "正在登陆", new RequestListenner() {
                        @Override
                        public void Successful(String response) {
                            cancleProgress();
                            try {
                                JSONObject jobj = new JSONObject(response);
                                // "result" is read with getBoolean, and "errorcode" with getString
                                // when result is false; a response missing either throws here,
                                // and no message is sent. A missing "msg" leaves msg.obj "". On
                                // success, the token from "data" and the user name are stored.
                                if (jobj.getBoolean("result")) {
                                    msg.what = 1;
                                    spUtils.putString("token", jobj.optString("data"));
                                    spUtils.putString("userName", user);
                                } else if (jobj.getString("errorcode").equals("100")) {
                                    msg.what = -1;
                                } else {
                                    msg.what = 0;
                                }
                                msg.obj = jobj.optString("msg");
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Failuer(String response) {
                            // A failed request closes the dialog and sends code -2, with obj left
                            // null.
                            cancleProgress();
                            msg.what = -2;
                            handler.sendMessage(msg);
                        }
                    });
                } else {
                    Toast.makeText(LoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setListener() {
    }

    /**
     * Each button records its platform name before starting OAuth with authListener, since the
     * handler later reads that name to choose which profile to fetch.
     */
    public void initUShare() {
        loginQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowPlateform = "QQ";
                UMShareAPI.get(mContext).doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });
        loginWechet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowPlateform = "Wechet";
                UMShareAPI.get(mContext).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        loginSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowPlateform = "Sina";
                UMShareAPI.get(mContext).doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
            }
        });
    }


    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Starts the profile fetch, then shows the returned keys in a long toast; the values may
            // hold tokens and are not shown.
            handler.sendEmptyMessage(4);
            // Keys are joined one per line; keys a and b give "a\nb\n".
            String temp = "";
            for (String key : data.keySet()) {
                temp = temp + key + "\n";
            }
            // only the keys are logged, the values may hold tokens
            Log.d("backInfo", data.keySet().toString());
            ToastUtils.showLongToast(LoginActivity.this, temp);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // If the throwable has no message, string concatenation makes the text end in "null".
            ToastUtils.showShortToast(mContext, "授权失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShortToast(mContext, "取消第三方登录");
        }
    };

    /**
     * Receives the profile fetched in handler case 4; it only logs and shows the keys and keeps
     * none of the values.
     */
    UMAuthListener platformInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            String temp = "";
            for (String key : data.keySet()) {
                temp = temp + key + "\n";
            }
            // only the keys are logged, the values may hold tokens
            Log.d("backInfo", data.keySet().toString());
            ToastUtils.showLongToast(LoginActivity.this, temp);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showShortToast(mContext, "授权失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShortToast(mContext, "取消第三方登录");
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the SDK so that authorization screens it opened can report back
        // to authListener and platformInfoListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SDK's hold on this activity when the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * Asks the SDK whether the given platform is already authorized for this activity.
     */
    private boolean initState(SHARE_MEDIA plateform) {
        return  UMShareAPI.get(this).isAuthorize(this, plateform);
    }
}
