/*
 * Base class for the home tab fragments. It inflates the layout passed to setContentView during
 * onCreate, runs initViews and then setListener, and returns that same root view from every
 * onCreateView. RequestHttpsJson checks connectivity, shows a ProgressDialog, posts JSON through
 * HttpUtil and sorts each reply by result and errorcode. Outcomes that need UI are sent as codes
 * to baseHandler, which closes the progress dialog and shows the matching hint. Re-login and user
 * data go through the host, which must be a BaseFragmentActiviy.
 */
package com.alleto.plateformwoker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.Utils.HttpUtils.HttpUtil;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页各标签页的基类. 子类在 super.onCreate 之前调用 setContentView, super.onCreate 中生成视图并依次调用
 * initViews 和 setListener.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public SPUtils spUtils;
    /**
     * Replaced on each request; it holds the latest one, so cancelRequest can only abort that one.
     */
    public HttpUtil http = null;
    /**
     * Created by showProgress and set back to null by cancleProgress once dismissed.
     * RequestHttpsJson opens a dialog only while this is null.
     */
    public ProgressDialog dialog;
    private int layoutResId;
    /**
     * Built once in onCreate and reused by every onCreateView and findViewById call.
     */
    private View rootView;

    // 64: 提示信息; 96: 提示后关闭页面; 256: 登录失效
    private Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the progress dialog first, as in BaseActivity.
            cancleProgress();
            switch (msg.what) {
                case 64:
                    // The true argument lets this hint be closed by touching outside it; OK does
                    // nothing further.
                    TishiDialog(msg.obj.toString(), true, null);
                    break;
                case 96:
                    TishiDialog(msg.obj.toString(), false, new OnTishiDialogClicked() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialogInterface, int i) {
                            // The user may tap after the fragment has left its activity, in which
                            // case getActivity() returns null.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                    break;
                case 256:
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
     * 只记录布局, 视图在 onCreate 中生成
     */
    public void setContentView(int layoutResId) {
        // Must be called before super.onCreate. Otherwise layoutResId is still 0 and the inflate
        // in onCreate fails to find the resource.
        this.layoutResId = layoutResId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        spUtils = new SPUtils(mContext.getApplicationContext(), "userInfo");
        // Inflated with no parent, so the tree exists before onCreateView runs. This is what lets
        // initViews and setListener call findViewById from onCreate.
        rootView = LayoutInflater.from(getActivity()).inflate(layoutResId, null);
        initViews();
        setListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Android refuses to add a view that already has a parent. When the fragment's view is
        // created again, the cached root is first detached from its old container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 初始化所有的视图
     */
    public abstract void initViews();

    /**
     * 设置监听事件
     */
    public abstract void setListener();

    public interface RequestListenner {
        /**
         * Successful gets a reply with result true and errorcode "0"; Failuer gets a connection
         * failure, a non-2xx reply or a body that is not JSON.
         */
        public void Successful(String response);

        public void Failuer(String response);
    }

    /**
     * 重新登录
     */
    public void ReLogin() {
        ((BaseFragmentActiviy) getActivity()).ReLogin();
    }

    public boolean testConnectivityManager() {
        ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectManager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isAvailable();
    }

    /***
     * 使用OKhTTP提交请求. result true 且 errorcode "0" 交给 Successful; errorcode "2" 提示后关闭页面;
     * result false 时 "100" 重新登录, "1" 提示 msg; 连接失败或应答不是 JSON 交给 Failuer.
     * 每个应答都会关闭进度框.
     */
    public void RequestHttpsJson(final String surl, String sJson, final String progts, final RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        // Offline, no request is made and neither listener method is called. The caller only sees
        // the toast below.
        if (testConnectivityManager()) {
            http = new HttpUtil();
            // An existing dialog is reused, and its message and cancel settings are left as they
            // were.
            if (dialog == null) {
                showProgress(progts, false);
            }
            http.okhttpRequestJsonHttps(mContext, sJson, surl, new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String response) {
                    // A reply that is not JSON closes the progress dialog right away and goes to
                    // Failuer, skipping baseHandler.
                    JSONObject obj;
                    try {
                        obj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cancleProgress();
                        requestListenner.Failuer(response);
                        return;
                    }
                    // msg.what starts at 0, which matches no case in baseHandler, so that message
                    // only closes the progress dialog. For example, result true with errorcode "0"
                    // calls Successful and then sends a code-0 message. Result true with errorcode
                    // "1" shows nothing at all.
                    Message msg = baseHandler.obtainMessage();
                    // optBoolean gives false and optString gives "" for missing keys, so a reply
                    // with neither key also ends up sending code 0.
                    if (obj.optBoolean("result")) {
                        if ("0".equals(obj.optString("errorcode"))) {
                            requestListenner.Successful(response);
                        } else if ("2".equals(obj.optString("errorcode"))) {
                            msg.what = 96;
                            msg.obj = obj.optString("msg");
                        }
                    } else {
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
                    // Sent for every parsed reply, so the progress dialog is always closed through
                    // baseHandler after Successful has returned.
                    baseHandler.sendMessage(msg);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String response) {
                    cancleProgress();
                    requestListenner.Failuer(response);
                }
            });
        } else {
            Toast.makeText(mContext, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelRequest() {
        if (http != null) {
            http.cancelRequest();
        }
    }

    public void showProgress(String msg, boolean isTouchDismiss) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(isTouchDismiss);
        // RequestHttpsJson passes false, so its dialog cannot be cancelled by Back or by touching
        // outside. The cancel listener below only fires for dialogs shown with true.
        dialog.setCancelable(isTouchDismiss);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog aborts the request held in http, so none of its callbacks
                // follow.
                cancelRequest();
            }
        });
        dialog.show();
    }

    public void cancleProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared so that the next RequestHttpsJson creates and shows a fresh dialog.
            dialog = null;
        }
    }

    /**
     * 提示Dialog; 页面已离开其Activity时不显示
     */
    public void TishiDialog(String message, boolean isOutTouch, final OnTishiDialogClicked clicked) {
        // Once the fragment has left its activity, the hint is dropped silently and clicked is
        // never called.
        if (isAdded()) {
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
     * 登录者信息, 从不返回 null (由所在的 BaseFragmentActiviy 读取)
     */
    public UserBean getUser() {
        // Casts the host; a host that is not a BaseFragmentActiviy throws ClassCastException here,
        // and the same holds for ReLogin.
        return ((BaseFragmentActiviy) getActivity()).getLoginUser();
    }
}
