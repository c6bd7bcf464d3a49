/*
 * Provides an abstract activity base for the app's screens. onCreate registers the activity with
 * ActivityCollector, tints the status bar, opens the "userInfo" preferences and then calls the
 * subclass's initViews and setListener, in that order. Network calls check connectivity, show one
 * shared progress dialog and hand the request to HttpUtil. The HTTPS and upload variants parse the
 * reply's result and errorcode themselves and route outcomes through a Handler whose message code
 * picks a prompt, closing the screen or a forced re-login. The dialog and http fields and the
 * handler are the state these request methods share with showProgress, cancleProgress and
 * cancelRequest.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alleto.plateformwoker.Activity.LoginActivity;
import com.alleto.plateformwoker.Bean.DictionaryBean;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.Utils.ActivityCollector;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.HttpUtils.HttpUtil;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
    /**
     * Holds the HttpUtil of the latest RequestHttpsJson or RequestHttpJsonWithFile call, so
     * cancelRequest can reach it; the other request methods use a local HttpUtil instead.
     */
    public HttpUtil http = null;
    /**
     * The one progress dialog shared by all requests. The request methods call showProgress only
     * while this is null, so a request started while one is already open adds no second dialog.
     */
    public ProgressDialog dialog;
    public static final String TAG = "BaseActivity";
    /**
     * Set to this in onCreate; methods that use it, such as the screen-size helpers, must not run
     * before onCreate.
     */
    public Context mContext;
    /**
     * Preferences file "userInfo" on the application context, holding "token" and "user_info";
     * created in onCreate before initViews.
     */
    public SPUtils spUtils;
    // 64: 提示信息; 96: 提示后关闭页面; 80: 服务器连接失败; 256: 登录失效
    Handler handler = new Handler() {
        // The Handler is built with the no-argument constructor while the activity is constructed,
        // so it is bound to that thread's looper; posting results here runs dialog work on that
        // thread whatever thread HttpUtil calls back on.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first dismisses the progress dialog, including code 0, which the
            // request callbacks send when no error case matched.
            cancleProgress();
            switch (msg.what) {
                case 64:
                    // true lets a touch outside the prompt dismiss it; the screen stays open.
                    TishiDialog(msg.obj.toString(), true, null);
                    break;
                case 96:
                    // Not dismissable by touching outside; confirming the prompt finishes this
                    // activity.
                    TishiDialog(msg.obj.toString(), false, new OnTishiDialogClicked() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    break;
                case 80:
                    TishiDialog("服务器连接失败", true, null);

                    break;
                case 256:
                    // Confirming leads to ReLogin, which clears the stored login and closes every
                    // collected activity.
                    TishiDialog("您的登录状态已失效,请重新登录", false, new OnTishiDialogClicked() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialogInterface, int i) {
                            ReLogin();
                        }
                    });
                    break;

            }
        }
    };

    /**
     * 初始化所有的视图
     */
    public abstract void initViews();

    /**
     * 重新登录
     */
    public void ReLogin() {
        // Empty strings rather than removal; getLoginUser treats an empty user_info as logged out.
        spUtils.putString("token", "");
        spUtils.putString("user_info", "");
        // The login screen is started before FinishAllAcitivity closes the collected activities,
        // so the app still has a screen to show.
        startActivity(new Intent(this, LoginActivity.class));
        ActivityCollector.FinishAllAcitivity();
    }

    /**
     * 设置Textview的值
     *
     * @param id
     * @param str
     */
    public void setTextInfo(int id, String str) {
        ((TextView) findViewById(id)).setText(str);
    }

    /**
     * 获取Textview的值
     *
     * @param id
     */
    public String getTextInfo(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }


    /**
     * 设置监听事件
     */
    public abstract void setListener();

    // 正常请求结果
    public interface RequestListenner {
        /**
         * In RequestHttpsJson and RequestHttpJsonWithFile, Successful runs only when result is
         * true and errorcode is "0", and Failuer is never called. RequestHttpJson and
         * RequestJsonStream pass every HttpUtil success and failure straight through.
         */
        public void Successful(String response);

        public void Failuer(String response);
    }


    /**
     * When the title bar's back view exists and is visible, the hardware back key clicks it
     * instead, so a screen's own back handler also runs for the key.
     */
    @Override
    public void onBackPressed() {
        TextView viewById = (TextView) findViewById(R.id.tv_titleview_back);
        if (viewById != null && viewById.getVisibility() == View.VISIBLE) {
            viewById.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * These three no-op hooks are called by showMutilAlertDialog; subclasses override them to
     * react to item toggles, confirm and cancel, told apart by the view id.
     */
    public void onMultyItemClick(DialogInterface dialogInterface, int id, int which, boolean isChecked) {
    }

    public void onMultyPositiveButtonClick(DialogInterface dialogInterface, int id, String s, boolean[] selected) {
    }

    public void onMultyNegativeButtonClick(DialogInterface dialogInterface, int id) {
    }


    /**
     * Order matters: mContext and spUtils must be set before initViews and setListener so both can
     * use them, for example through getLoginUser. setColor runs before initViews, so on API 19–20
     * it sees the content view as it is at that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityCollector.AddActivity(this);

        setColor(this, ContextCompat.getColor(this, R.color.biaotilanbeijing_backColor));
        spUtils = new SPUtils(this.getApplicationContext(), "userInfo");
        initViews();
        setListener();
    }

    /**
     * TAG is a static constant, so every subclass reports to MobclickAgent under the same page
     * name; onPageEnd in onPause pairs with this onPageStart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity so ActivityCollector.FinishAllAcitivity does not try to finish
        // it again.
        ActivityCollector.RemoveActivity(this);
        // A progress dialog still showing would leak its window; a later reply finds none to dismiss.
        cancleProgress();
    }

    /****
     * 获取手机屏幕的宽高
     */
    public int getScreenWidth() {
        // Casts mContext to Activity, which holds because onCreate sets it to this; the width is
        // in pixels of the default display.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public int getScreenHight() {
        WindowManager wm = ((Activity) mContext).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * Returns true only when className, a fully qualified class name, equals the top activity of
     * the most recent running task. It returns false for a null context or empty name, or when no
     * task is reported.
     */
    public boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        Log.d("传入className", className);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            Log.d("顶部Activity", cpn.getClassName());
            if (className.equals(cpn.getClassName())) {
                isForeground = true;
                Log.d("提示", className + "页面显示");
            }
        }
        if (!isForeground) {
            Log.d("提示", className + "页面未显示");
        }
        return isForeground;
    }

    /**
     * String.matches needs the whole text to match, so a mobile number with spaces or a country
     * prefix is rejected; empty input returns false.
     */
    public boolean CheckMobile(EditText edt) {
        String current = edt.getText().toString();
        String telRegex = "[1][34578]\\d{9}"; // "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(current))
            return false;
        else
            return current.matches(telRegex);
    }

    /**
     * Accepts 7 or 8 digits with an optional 3–4 digit area code and hyphen, e.g. 010-12345678 or
     * 12345678, but not a number with spaces.
     */
    public boolean isTel(String tel) {
        Pattern p = null;
        Matcher m = null;
        String s = "(^(\\d{3,4}-)?\\d{7,8})$";
        p = Pattern.compile(s);
        m = p.matcher(tel);
        return m.matches();
    }

    /**
     * The first alternative is a landline: optional 0 plus 2–3 digit area code and hyphen, a local
     * part starting 2–9 with 7–8 digits, and an optional hyphen with a 1–4 digit extension. The
     * second is an 11-digit mobile number starting 1 then 3, 4, 5, 7 or 8, optionally after one
     * leading 0.
     */
    public boolean CheckPhoneValid(String str) {
        String current = str;
        String telRegex = "(^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$)|(^0?[1][34578][0-9]{9}$)";
        if (TextUtils.isEmpty(current))
            return false;
        else
            return current.matches(telRegex);
    }

    /**
     * The domain is either dotted labels ending in a 2–4 letter suffix, or a bracketed numeric
     * form of three 1–3 digit groups then a final 1–3 digit group with an optional closing
     * bracket.
     */
    public boolean isEmail(String strEmail) {
        String strPattern =
                "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = null;
        Matcher m = null;
        p = Pattern.compile(strPattern);
        m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * Same landline rule as the first alternative of CheckPhoneValid; mobile numbers do not match
     * here.
     */
    public boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        String expression = "^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * True only when there is an active network and it reports itself available; it says nothing
     * about whether a server is reachable.
     */
    public boolean testConnectivityManager() {
        ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectManager.getActiveNetworkInfo();
        boolean availabl;
        if (networkinfo != null) {
            availabl = networkinfo.isAvailable();
        } else {
            availabl = false;
        }
        return availabl;
    }


    /***
     * 使用OKhTTP提交请求
     *
     * @param surl
     * @param sJson       请求参数
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpJson(final String surl, String sJson, final String progts, final RequestListenner requestListenner) {
        // Passes HttpUtil's callbacks straight to the listener and never dismisses the progress
        // dialog, so the listener must call cancleProgress. With no network it only shows a toast
        // and calls neither listener method.
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (testConnectivityManager()) {
            // A local HttpUtil, not the http field, so cancelRequest and cancelling the progress
            // dialog cannot stop this request.
            HttpUtil http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
            http.okhttpRequestJson(sJson, surl, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String response) {
                    requestListenner.Successful(response);

                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String response) {
                    requestListenner.Failuer(response);
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 使用OKhTTP提交请求
     *
     * @param surl
     * @param sJson       请求参数
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpsJson(final String surl, String sJson, final String progts, final RequestListenner requestListenner) {
        // Unlike RequestHttpJson, this checks the reply itself and turns errors into Handler
        // messages. The listener's Successful receives only replies with result true and errorcode
        // "0".
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (testConnectivityManager()) {
            // Stored in the field so cancelRequest, also triggered by cancelling the progress
            // dialog, can stop this request.
            http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
            http.okhttpRequestJsonHttps(mContext, sJson, surl, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String response) {
                    try {

                        // msg.what starts at 0; if no branch below sets it, the message only makes
                        // the handler dismiss the progress dialog.
                        Message msg = handler.obtainMessage();
                        JSONObject obj = new JSONObject(response);
                        //成功
                        if (obj.optBoolean("result")) {
                            // For errorcode "0", Successful runs before the message is queued, so
                            // the progress dialog closes after the listener returns.
                            if ("0".equals(obj.optString("errorcode"))) {
                                requestListenner.Successful(response);
                            } else if ("2".equals(obj.optString("errorcode"))) {
                                msg.what = 96;
                                msg.obj = obj.optString("msg");
                            }
                        } else {
                            // Mapping when result is false: "100" gives code 256 (re-login), "1"
                            // gives 64 (prompt), "2" gives 96 (prompt then close). For 64 and 96,
                            // optString returns an empty string when "msg" is absent, so msg.obj
                            // is never null for the handler.
                            if ("100".equals(obj.optString("errorcode"))) {
                                msg.what = 256;
                            } else if ("1".equals(obj.optString("errorcode"))) {
                                msg.what = 64;
                                msg.obj = obj.optString("msg");
                            } else if ("2".equals(obj.optString("errorcode"))) {
                                msg.what = 96;
                                msg.obj = obj.optString("msg");
                            }
                        }

                        // Sent on every parsed reply, including success, so the progress dialog is
                        // dismissed on every path.
                        handler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not a JSON object is reported as a server connection
                        // failure, code 80.
                        handler.sendEmptyMessage(80);
                    }
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String response) {
                    // Transport failures share code 80, showing the fixed connection-failure
                    // prompt; the listener is not told.
                    handler.sendEmptyMessage(80);
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only reaches the HttpUtil kept in the http field; requests made through local instances are
     * unaffected.
     */
    public void cancelRequest() {
        if (http != null) {
            http.cancelRequest();
        }
    }


    /***
     * 使用OKhTTP提交请求
     *
     * @param surl
     * @param sJson       请求参数
     * @param progts
     * @param DirName
     * @param fileName
     * @param requestListenner
     */
    public void RequestJsonStream(final String surl, String sJson, final String progts, String DirName, String fileName, final RequestListenner requestListenner) {
        // Passes DirName and fileName to HttpUtil; both callbacks go straight to the listener, and
        // the progress dialog is left for the caller to dismiss.
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (testConnectivityManager()) {
            // Local instance, so cancelRequest cannot stop this request.
            HttpUtil http = new HttpUtil();
            if (dialog == null) {
                showProgress(progts, false);
            }
            http.okhttpRequestJsonStream(mContext, sJson, surl, DirName, fileName, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String response) {
                    requestListenner.Successful(response);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String response) {
                    requestListenner.Failuer(response);
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }


    /***
     * 上传文件 JSON
     *
     * @param builder
     * @param surl
     * @param progts
     * @param requestListenner
     */
    public void RequestHttpJsonWithFile(MultipartBody.Builder builder, final String surl, final String progts, final RequestListenner requestListenner) {
        // Unlike RequestHttpsJson, this does not log the URL and handles fewer error codes.
        if (testConnectivityManager()) {
            if (dialog == null) {
                showProgress(progts, false);
            }
            // Created after showProgress, so cancelling the dialog in between would not reach this
            // request; all callers of showProgress here pass false, which makes the dialog not
            // cancellable.
            http = new HttpUtil();
            http.okhttpRequestJsonWithFilesHttps(mContext, builder, surl, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String response) {
                    try {
                        Message msg = handler.obtainMessage();
                        JSONObject obj = new JSONObject(response);
                        //成功
                        if (obj.optBoolean("result")) {
                            // Only errorcode "0" reaches Successful; any other code with result
                            // true leaves what at 0, so only the progress dialog closes.
                            if ("0".equals(obj.optString("errorcode"))) {
                                requestListenner.Successful(response);
                            }
                        } else {
                            // Only "100" and "1" are mapped when result is false; errorcode "2" is
                            // not handled here, unlike in RequestHttpsJson.
                            if ("100".equals(obj.optString("errorcode"))) {
                                msg.what = 256;
                            } else if ("1".equals(obj.optString("errorcode"))) {
                                msg.what = 64;
                                msg.obj = obj.optString("msg");
                            }
                        }
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(80);
                    }
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String response) {
                    handler.sendEmptyMessage(80);
                }
            });
        } else {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the existing dialog and only updates its text and flags. isTouchDismiss controls both
     * outside touch and the back key; when either cancels the dialog, the in-flight request in the
     * http field is cancelled too.
     */
    public void showProgress(String msg, boolean isTouchDismiss) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(isTouchDismiss);
        dialog.setCancelable(isTouchDismiss);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRequest();
            }
        });

        dialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing. A dialog that exists but is
     * hidden keeps its reference, so later requests skip showProgress because dialog is non-null.
     */
    public void cancleProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * 网页处理提示Dialog
     */
    public void TishiDialog(String message, boolean isOutTouch, final OnTishiDialogClicked clicked) {

        // The prompt appears only when this activity is the top of the running task, built as
        // package name plus local class name; otherwise nothing is shown and clicked is never
        // called.
        if (isForeground(mContext, mContext.getPackageName() + "." + ((Activity) mContext).getLocalClassName())) {
            new MyDialog(mContext, message, "提示", "确定", null, isOutTouch).setOnDiaLogListener(new MyDialog.OnDialogListenerP() {
                @Override
                public void dialogPositiveListener(View customView, DialogInterface dialogInterface, int i) {
                    if (clicked != null) {
                        clicked.onTishiDialogClicked(dialogInterface, i);
                    }
                }

            }).showDialog();
        }
    }

    /**
     * Unlike TishiDialog, no foreground check is made; either callback may be null and is then
     * skipped.
     */
    public void ChoiceTishiDialog(String message, boolean isOutTouch, final OnChoiceDialogYes onChoiceDialogYes, final OnChoiceDialogNo onChoiceDialogNo) {
        new MyDialog(mContext, message, "提示", "确定", "取消", isOutTouch).setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
            @Override
            public void dialogPositiveListener(View customView, DialogInterface dialogInterface, int i) {
                if (onChoiceDialogYes != null) {
                    onChoiceDialogYes.onChoiceDialogYes(dialogInterface, i);
                }
            }

            @Override
            public void dialogNegativeListener(View customView, DialogInterface dialogInterface, int i) {
                if (onChoiceDialogNo != null) {
                    onChoiceDialogNo.onChoiceDialogNo(dialogInterface, i);
                }
            }
        }).showDialog();
    }

    /**
     * Callback for the single-button prompt; the int is the button value passed on by MyDialog.
     */
    public interface OnTishiDialogClicked {
        void onTishiDialogClicked(DialogInterface dialogInterface, int i);
    }

    public interface OnChoiceDialogYes {
        void onChoiceDialogYes(DialogInterface dialogInterface, int i);
    }

    public interface OnChoiceDialogNo {
        void onChoiceDialogNo(DialogInterface dialogInterface, int i);
    }

    /**
     * Reusable prompt callback that finishes the activity, the same action the handler takes for
     * code 96.
     */
    public class OnCloseActivityListener implements OnTishiDialogClicked {
        @Override
        public void onTishiDialogClicked(DialogInterface dialogInterface, int i) {
            finish();
        }
    }

    /**
     * 检测是否有权限
     */
    public boolean checkPermission(String sPermission) {
        boolean flag = true;
        Log.d("获取SDK", Build.VERSION.SDK_INT + "");
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionState = mContext.checkSelfPermission(sPermission);
            flag = (permissionState == PackageManager.PERMISSION_GRANTED);
        }
        return flag;
    }

    /**
     * Treats the literal text "null", in any letter case, the same as a missing or empty value.
     */
    public boolean isNull(String str) {
        return (str == null || "".equals(str) || "null".equalsIgnoreCase(str));
    }


    public boolean canDownloadState() {
        try {
            // States other than the three disabled ones, such as default or enabled, count as
            // usable.
            int state = this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // A missing package or other error also gives false.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // Opens the system app-details screen for the downloads provider; the intent is only
        // started when an activity resolves it, so a device without such a screen does nothing.
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }


    public boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, the
        // same ones startActivity would use for an implicit intent.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    /**
     * 设置页面标题栏和状态栏一致
     *
     * @param activity
     * @param colorId
     */
    public void setColor(Activity activity, int colorId) {
        //5.0及以上
        if (Build.VERSION.SDK_INT >= 21) {
            // colorId is a resolved color value, as onCreate passes from ContextCompat.getColor,
            // not a resource id. From API 21 the system draws the status bar in that color; below
            // API 19 nothing changes.
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorId);
        }
        //4.4到5.0
        else if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            //设置透明状态栏
            ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            // On API 19–20 the status bar becomes translucent and the content draws under it, so
            // the first child is pushed down and a colored placeholder view fills the gap.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();
            // The child is shifted only when its top margin is below the bar height and its own
            // height is not the bar height, which skips an existing placeholder. Example with a 72
            // px bar: a child with topMargin 0 gets 72.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                    mChildView.setFitsSystemWindows(false);
                    lp.topMargin += statusBarHeight;
                    mChildView.setLayoutParams(lp);
                }
            }
            //设置占位
            View statusBarView = mContentView.getChildAt(0);
            // On a first call the child at index 0 is the content, so a 72 px placeholder is
            // inserted above it. On a repeat call index 0 is that placeholder with height 72, so
            // it is only recolored.
            if (statusBarView == null || statusBarView.getLayoutParams() == null || statusBarView.getLayoutParams().height != statusBarHeight) {
                statusBarView = new View(activity);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBarView.setBackgroundColor(colorId);
                mContentView.addView(statusBarView, 0, lp);
            } else {
                statusBarView.setBackgroundColor(colorId);
            }
        }
    }


    public int getStatusBarHeight() {
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform dimen status_bar_height; if it were not found, the id would be 0 and
        // getDimensionPixelSize would throw Resources.NotFoundException.
        int statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * no call permission is needed.
     */
    public void makCall(String phoneNumber) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(phoneIntent);
    }

    /**
     * 将字典列表转换为标签数组
     *
     * @param list
     * @return
     */
    public String[] getArrayFromList(List<DictionaryBean> list) {
        // Returns null, not an empty array, for a null or empty list; showMutilAlertDialog treats
        // null as options failing to load.
        String[] str = null;
        if (list != null && list.size() != 0) {
            str = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                str[i] = list.get(i).getLabel();
            }
        }
        return str;
    }

    /**
     * Splits a comma-separated key list and joins the looked-up labels, each followed by ";".
     * Example: type "3,5" with data_key "sex" looks up "sex_3" and "sex_5", giving "a;b;". Null or
     * empty type gives "".
     */
    public String splitType(String type, String data_key, DictionaryDatabaseManager manager) {
        StringBuffer sb = new StringBuffer();
        if (type != null && type.length() > 0) {
            String[] strs = type.split(",");
            for (int i = 0; i < strs.length; i++) {
                // The check is on the whole type string, not each part: if any part already
                // contains data_key, every part is looked up unprefixed.
                if (type.contains(data_key)) {
                    sb.append(manager.keyTOvalue(strs[i], data_key)).append(";");
                } else {
                    sb.append(manager.keyTOvalue(data_key + "_" + strs[i], data_key)).append(";");
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * 显示多选对话框
     *
     * @param id       组件id
     * @param title    标题
     * @param arr      数组
     * @param selected 默认选择的内容
     */
    public void showMutilAlertDialog(final int id, String title, final String[] arr, String selected) {
        // A null arr, as returned by getArrayFromList for an empty list, shows a toast and no
        // dialog.
        if (arr == null) {
            ToastUtils.showShortToast(mContext, "选项为空,可能未成功连接服务器,请退出此次申请重试");
        } else {
            final List<String> selectList = new ArrayList<>();
            final boolean[] selected_r = new boolean[arr.length];
            // The preselection is split on ";" and each piece trimmed, so both "A;B" from
            // splitType and "A ; B " from this dialog's own output match labels exactly; a label
            // listed twice in arr is checked at both positions.
            if (selected != null && selected.length() > 0) {
                String[] s = selected.split(";");
                for (int i1 = 0; i1 < arr.length; i1++) {
                    for (int j = 0; j < s.length; j++) {
                        if (arr[i1].equals(s[j].trim())) {
                            selected_r[i1] = true;
                        }
                    }
                }
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(title);
            // selected_r is handed to the dialog for the initial checks and also kept current by
            // this listener, so the confirm handler reads the final choices from it.
            alertDialogBuilder.setMultiChoiceItems(arr, selected_r, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                    if (b) {
                        selected_r[i] = true;
                    } else {
                        selected_r[i] = false;
                    }
                    onMultyItemClick(dialogInterface, id, i, b);
                }
            });
            alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Joins checked labels with " ; " and cuts at the last ";". Example: A and B
                    // give "A ; B ; ", written back as "A ; B " with a trailing space; no
                    // selection gives "".
                    StringBuffer strSelect = new StringBuffer();
                    for (int j = 0; j < selected_r.length; j++) {
                        if (selected_r[j]) {
                            selectList.add(arr[j]);
                        }
                    }
                    for (String r : selectList) {
                        strSelect.append(r.trim()).append(" ; ");
                    }
                    ((TextView) findViewById(id)).setText(strSelect.toString().length() > 0 ? strSelect.toString().substring(0, strSelect.toString().lastIndexOf(";")) : "");
                    // Passes the same text plus the live selected_r array to the subclass hook.
                    onMultyPositiveButtonClick(dialogInterface, id, strSelect.toString().length() > 0 ? strSelect.toString().substring(0, strSelect.toString().lastIndexOf(";")) : "", selected_r);
                }
            });
            alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onMultyNegativeButtonClick(dialogInterface, id);
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Only touch-outside is disabled; the back key still cancels the dialog without
            // calling onMultyNegativeButtonClick.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

    }

    /**
     * Whitespace-only text counts as filled in; on empty or null it shows "title + 不能为空" and
     * returns false.
     */
    public boolean checkDataNUll(String data, String title) {
        boolean b;
        if (data != null && data.length() > 0) {
            b = true;
        } else {
            ToastUtils.showShortToast(mContext, title + "不能为空");
            b = false;
        }
        return b;
    }

    public UserBean getLoginUser() {
        UserBean bean;
        // Gson throws JsonSyntaxException if user_info holds malformed JSON; only a missing or
        // empty value takes the re-login path.
        if (spUtils.contains("user_info") && spUtils.getString("user_info").length() > 0) {
            bean = new Gson().fromJson(spUtils.getString("user_info"), UserBean.class);
        } else {
            // 跳转登录界面
            ReLogin();
            ToastUtils.showShortToast(mContext, "登陆者信息有误");
            // Callers still get a non-null, empty UserBean after ReLogin has started the login
            // screen.
            bean = new UserBean();
        }
        return bean;
    }

    public int getAge(String cardNo) {

        int iAge;
        if (cardNo == null || cardNo.length() == 0) {
            iAge = -1;
        } else {
            // Takes the year from characters 6–9 only. A value shorter than 10 characters makes
            // substring throw, and non-digits there make parseInt throw. Month and day are not
            // compared; null or empty input gives -1.
            String year = cardNo.substring(6, 10);


            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            iAge = nowYear - Integer.parseInt(year);
        }

        return iAge;
    }

    /**
     * 设置对话框是否可消失
     */
    public void setCanDismiss(Dialog alertDialog, boolean isDismiss) {
        try {
            // getDeclaredField looks only in the direct superclass, so this works when the
            // dialog's class directly extends the class declaring mShowing. Otherwise the
            // exception is printed and the dialog is left unchanged.
            Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 通过反射修改mShowing变量
            field.set(alertDialog, isDismiss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
