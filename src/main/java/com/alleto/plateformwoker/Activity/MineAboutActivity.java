/*
 * Shows the app's version name and lets the user trigger an upgrade check through the Bugly
 * upgrade module, after first checking that a network is connected. A second path asks the app's
 * own server for update data, turns the reply into a handler message, and offers a confirm dialog
 * that can start the APK download. The download URL reaches the download step through the shared
 * UpdateURl field, which is set by the handler and read again after a storage permission grant. A
 * static helper reads the received-byte counter for a uid from /proc.
 */
package com.alleto.plateformwoker.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.beta.Beta;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.VesionUpdate.ApkUpdateUtils;
import com.alleto.plateformwoker.View.PhotoSelect.CommonMethod;
import com.alleto.plateformwoker.View.TitleView;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于
 * 
 */
public class MineAboutActivity extends BaseActivity
{

    /**
     * Title bar for this page; it is wired with no left or right click listeners.
     */
    private TitleView title_about;
    private TextView tv_checknew;
    /**
     * Server-supplied download path of the pending update; it is written when a 128 message
     * arrives and read when the user confirms or when storage permission is granted.
     */
    private String UpdateURl = "";
    // 处理更新的结果
    Handler handler = new Handler() {
        // Runs on the thread that created the handler, so the dialog and toasts below are shown
        // from update results that arrive through callbacks. Codes other than 128 and 131 go to
        // default and show nothing.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 128:// 显示选择更新框
                // Concatenating with "" turns the address into a String; a null obj would become
                // the text "null".
                UpdateURl = msg.obj + "";
                ChoiceTishiDialog("服务器有新版本,是否更新?", false,
                        new OnChoiceDialogYes() {

                            @Override
                            public void onChoiceDialogYes(DialogInterface arg0,
                                    int arg1) {
                                arg0.dismiss();
                                // Download starts only after the dialog closes and uses the
                                // address just stored.
                                VersionUpdate(UpdateURl);
                            }
                        }, new OnChoiceDialogNo() {

                            @Override
                            public void onChoiceDialogNo(DialogInterface arg0,
                                    int arg1) {
                                ToastUtils.showShortToast(MineAboutActivity.this,
                                        "您稍后可以通过此功能进行手动更新");
                                arg0.dismiss();
                            }
                        });
                break;
            case 131:// 已是最新版本

                ToastUtils.showShortToast(MineAboutActivity.this,"您当前APP是最新版本");
                break;

            default:
                break;
            }
        };
    };
    /**
     * Assigned only in requestStoragePermission, so the permission-result path expects that method
     * to have run first.
     */
    private CommonMethod commonMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so views in page_mine_about can be found by the
        // time initViews runs.
        super.setContentView(R.layout.page_mine_about);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews()
    {
        title_about = (TitleView) findViewById(R.id.titleview_mine_about);
        title_about.setOnTitleClik(null, null);
        tv_checknew = (TextView) findViewById(R.id.tv_mine_about_checknew);
        tv_checknew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckNewDialog();
            }
        });
        // If the package lookup fails, the version label keeps its layout text and only the stack
        // trace is printed.
        try {
            PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_sversion)).setText("版本号"+pi.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        
    }

    @Override
    public void setListener()
    {

    }

    private void CheckNewDialog() {
        // Without a connection no check is made and only a toast is shown.
        if(testConnectivityManager())
        {
            Beta.checkUpgrade(true,false);
        }else {
            ToastUtils.showShortToast(this, "当前未连接任何网络");
        }
    }
/**
 * 更新APP
 */
    public void UpDateApp() {
        // Request body, e.g. installed versionCode 7 gives {"version":"7","type":"1","state":"1"}.
        String url = NewHYConfig.HTTP + "m/appupdate/update";
        String version;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            JSONObject jsonObj = new JSONObject();
            try {
                version = String.valueOf(packageInfo.versionCode);
                jsonObj.put("version", version);
                jsonObj.put("type", "1");
                jsonObj.put("state", "1");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The progress dialog with the given text is dismissed in both callbacks before the
            // result is handled.
            RequestHttpsJson(url, jsonObj.toString(), "正在获取数据",
                    new RequestListenner() {

                        @Override
                        public void Successful(String result) {
                            cancleProgress();
                            dealUpdataData(result);
                        }

                        @Override
                        public void Failuer(String result) {
                            cancleProgress();
                            // Failure sends -2, which the handler treats as the default case and
                            // ignores.
                            handler.sendEmptyMessage(-2);

                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 解析检测更新的数据
     * 
     * @param response
     */
    private void dealUpdataData(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            // A false or missing result, or a reply that is not valid JSON, sends -2.
            if (jsonObj.optBoolean("result")) {// 成功获取
                Message msg = handler.obtainMessage();

                JSONObject jsonObject = jsonObj.optJSONObject("data");
                PackageInfo pi=null;
                try {
                    pi = getPackageManager().getPackageInfo(
                            getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Forced update needs isForce "1" and a server version different from the
                // installed one. Example: installed 5, data {isForce:"1", version:5, isUpdate:"1"}
                // fails the force test on equal versions and falls to isUpdate, giving 128.
                if ("1".equals(jsonObject.optString("isForce"))&&(pi.versionCode!=jsonObject.optInt("version"))) {// 需要强制更新
                    msg.obj = jsonObject.optString("address");
                    msg.what = 129;
                } else if ("1".equals(jsonObject.optString("isUpdate"))) {// 非强制更新
                    msg.what = 128;
                    msg.obj = jsonObject.optString("address");
                } else {
                    // Neither flag set means 131, which shows the up-to-date toast.
                    msg.what = 131;
                }

                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(-2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-2);
        }
    }
    /**
     * 版本更新
     * @param url_download 更新的连接
     */
    public void VersionUpdate(String url_download)
    {
        // If canDownloadState is false, the user is told the download service is off and taken to
        // its settings, and nothing is downloaded.
        if(!canDownloadState())
        {
            Toast.makeText(MineAboutActivity.this, "下载服务不可用,请您启用", Toast.LENGTH_SHORT).show();
            showDownloadSetting();
        }else {
            // The server address is relative and is appended to NewHYConfig.HTTP; the app name is
            // passed as the download title.
            ApkUpdateUtils.download(MineAboutActivity.this, NewHYConfig.HTTP
                    + url_download, getResources().getString(R.string.app_name));
        }
        
    }
/**************************判断是否开启读写权限*************************/
    /**
     * 
    * @Description: 主要用于请求运行时权限：读写权限
    */
    public void requestStoragePermission() {
     commonMethod = new CommonMethod(this);
     // Runtime permission requests apply only on API 23 and above; below that the method just
     // creates commonMethod.
     if (Build.VERSION.SDK_INT >= 23) {
     // Storage is requested first with code 129; camera is checked with code 130 only once storage
     // is already granted.
     if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
     // 申请写的权限
     ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 129);
     } else {
     if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
     // 申请拍照的权限
     ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 130);
     } 
     }
     } 
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
     switch (requestCode) {
     case 129:
     // Grant of the first requested permission resumes the download with the stored UpdateURl.
     if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         VersionUpdate(UpdateURl);
     } else {
     // Both branches show the same dialog about storage access, whether or not a rationale should
     // be shown.
     if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
     commonMethod.dialogAndInset("读写手机存储权限");
     } else {
     commonMethod.dialogAndInset("读写手机存储权限");
     }
     } 
     break;
     default:
     // Other request codes, including 130, are handed to the superclass.
     super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     break;
     }
    }
    /**************************测试流量*************************/
     private static Long getUidRxBytes(int  localUid) {
     String[] children =null;
     Long rxBytes;
     if (children == null) {
          children = new File("/proc/uid_stat/").list();
         }
     if (!Arrays.asList(children).contains(String.valueOf(localUid))) {
                 rxBytes= 0L;
         }
     else
     {
         File uidFileDir = new File("/proc/uid_stat/" + String.valueOf(localUid));  
            File uidActualFileReceived = new File(uidFileDir, "tcp_rcv");  
            String textReceived = "0";  
            // try-with-resources closes the reader; read errors are swallowed and leave
            // textReceived at "0".
            try (BufferedReader brReceived = new BufferedReader(new FileReader(uidActualFileReceived))) {
                String rcv = brReceived.readLine();  
                if (rcv != null) {  
                    textReceived = rcv;  
                }  
            } catch (IOException e) { }  
            Log.d("流量",Long.valueOf(textReceived)+"");
        // Long.valueOf throws NumberFormatException if the first line is not a plain integer.
        rxBytes =Long.valueOf(textReceived );
     }
     return  rxBytes;
     }
     
}
