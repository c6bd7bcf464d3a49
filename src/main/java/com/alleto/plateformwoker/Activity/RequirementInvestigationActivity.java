/*
 * Shows the requirement survey web page for the logged-in user inside a WebView. onCreate
 * configures the WebView, then loads the survey address with the user's name and citizen ID as
 * query parameters. A progress dialog follows page loading, and native dialogs answer JavaScript
 * alert, confirm and prompt calls. Back presses walk the web history before closing the screen.
 * JavaScript is turned off while the activity is stopped, and onDestroy empties, detaches and
 * destroys the WebView.
 */
package com.alleto.plateformwoker.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.NewLogUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.Dialog.MyDialog;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

//需求调查  项目
public class RequirementInvestigationActivity extends BaseActivity {
    private TitleView title;
    private WebView wb_show;
    /**
     * Kept as a field so onStop and onResume can toggle JavaScript on the same settings object.
     */
    private WebSettings webSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_requirement_investigation);
        super.onCreate(savedInstanceState);
        // initWebView dereferences wb_show, which initViews assigns, so it must run after that
        // assignment.
        initWebView();
        UserBean user = getLoginUser();

        try {
            // REQUIRE_URL is joined directly to name=, so it must already end with ? or &. Only
            // the name is URL-encoded as UTF-8; citizenId is appended as is.
            wb_show.loadUrl(NewHYConfig.REQUIRE_URL + "name=" + URLEncoder.encode(user.name, "utf-8") + "&sfzNum=" + user.citizenId);
            NewLogUtil.debug(NewHYConfig.REQUIRE_URL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //统计
        goStatistics();
    }

    /**
     * 统计
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveRequirementInvestigationActivity", map);
    }

    //初始化webview
    private void initWebView() {
        webSettings = wb_show.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 设置支持JavaScript
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true); // 加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置默认编码
        // When testConnectivityManager returns true, the page follows normal HTTP cache rules.
        // Otherwise cached copies are used even if expired, and the network only when nothing is
        // cached.
        if (testConnectivityManager()) {//设置webview的缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control进行判断缓存
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        }
        wb_show.setWebViewClient(new WebViewClient() {//加载过程监听
            // Package name plus local class name gives the fully qualified activity name. The
            // progress dialog therefore appears only while this screen is in the foreground.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //页面在前台时显示加载进度
                if (isForeground(mContext, mContext.getPackageName() + "." + ((Activity) mContext).getLocalClassName()))
                    showProgress("正在获取数据", false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                cancleProgress();
            }

            // Every link the page follows is loaded in this same WebView, and returning true marks
            // the navigation as handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//进行wb加载链接
                return true;
            }

            // Any loading error closes the progress dialog and shows a retry toast.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                cancleProgress();
                ToastUtils.showShortToast(mContext, "网络获取数据失败，请稍后重试");
            }
        });
        //js交互
        wb_show.setWebChromeClient(new WebChromeClient() {
            // Returning true makes the page wait on the JsResult. Calling confirm when the dialog
            // button is pressed lets the page's script continue.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                TishiDialog(message, false, new OnTishiDialogClicked() {
                    @Override
                    public void onTishiDialogClicked(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                return true;
            }

            // Yes maps to confirm and no to cancel, so the page's confirm call receives true or
            // false.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                ChoiceTishiDialog(message, false, new OnChoiceDialogYes() {//选择框的弹窗提示
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }, new OnChoiceDialogNo() {
                    @Override
                    public void onChoiceDialogNo(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                //页面prompt输入框的交互
                final View v = View.inflate(RequirementInvestigationActivity.this, R.layout.prompt_dialog, null);
                ((TextView) v.findViewById(R.id.prompt_message_text)).setText(message);
                ((EditText) v.findViewById(R.id.prompt_input_field)).setText(defaultValue);

                // The dialog shows the inflated prompt view. The positive button reads the typed
                // text from that view and returns it to the page; the negative button cancels, so
                // the page's prompt call gets null.
                MyDialog dialog = new MyDialog(mContext, message, "提示", "确定", "取消", false).
                        setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {

                            @Override
                            public void dialogPositiveListener(View customView,
                                    DialogInterface dialog,
                                    int which) {
                                String value
                                        = ((EditText) v.findViewById(R.id.prompt_input_field)).getText().toString();
                                result.confirm(value);
                            }

                            @Override
                            public void dialogNegativeListener(View customView,
                                    DialogInterface dialog,
                                    int which) {
                                result.cancel();
                            }
                        });
                dialog.setDialogView(v);
                dialog.showDialog();
                return true;
            }
        });
    }


    /**
     * JavaScript is disabled while the activity is not visible and enabled again in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        webSettings.setJavaScriptEnabled(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void initViews() {
        title = (TitleView) findViewById(R.id.titleview);
        wb_show = (WebView) findViewById(R.id.wb_show);
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        title.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                if (wb_show.canGoBack()) {
                    wb_show.goBack();
                } else {
                    finish();
                }
            }
        }, null);

    }

    @Override
    protected void onDestroy() {
        // The WebView is first given empty content and its history is cleared. It is then removed
        // from its parent before destroy, and the field is set to null.
        if (wb_show != null) {
            wb_show.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wb_show.clearHistory();

            ((ViewGroup) wb_show.getParent()).removeView(wb_show);
            wb_show.destroy();

            wb_show = null;
        }
        super.onDestroy();
    }

    //处理回退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the title back button, the hardware back key steps back through web history. It
        // falls through to the default behavior only when there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_show.canGoBack()) {
            wb_show.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
