/*
 * Runs at launch: it asks the server whether this build must or may be updated. It then either
 * blocks on a forced-update dialog or fades in the splash and moves on to GuideActivity. UpDateApp
 * posts the versionCode, dealUpdataData turns the reply into a message code, and the handler
 * dispatches on it, using 129 for a forced update and anything else for the animation. A forced
 * update may need storage permission first, so the download address waits in Update until the
 * dialog's yes button or onRequestPermissionsResult uses it. When the animation ends, the bundled
 * data dictionary is written to the database once per app version.
 */
package com.alleto.plateformwoker.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataDictionary;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.Utils.VesionUpdate.ApkUpdateUtils;
import com.alleto.plateformwoker.View.PhotoSelect.CommonMethod;
import com.alleto.plateformwoker.config.NewHYConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Preferences file userInfo, which remembers the versionName for which the dictionary was last
     * imported.
     */
    private SPUtils shareSP;
    private DictionaryDatabaseManager dbManager;
    private RelativeLayout rlRoot;
    /**
     * Download path of a forced update, relative to NewHYConfig.HTTP. Case 129 sets it, and the
     * dialog and the permission callback read it later.
     */
    private String Update = "";
    private CommonMethod commonMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_splash);
        shareSP = new SPUtils(this,"userInfo");
        dbManager = new DictionaryDatabaseManager(this);
        rlRoot = (RelativeLayout) findViewById(R.id.activity_splash);
        commonMethod = new CommonMethod(SplashActivity.this);
        // The whole splash flow starts here; the animation and navigation run only after the
        // handler receives an update result.
        UpDateApp();
    }

    public void startAnimation(){
        // Fades the root from 40% to full opacity over 1.5 seconds before leaving the screen.
        AlphaAnimation animation = new AlphaAnimation(0.4f, 1.0f);
        animation.setDuration(1500);
        rlRoot.startAnimation(animation);
        animation.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // The dictionary is imported on the main thread before GuideActivity starts.
                // finish() then removes the splash from the back stack.
                initDataDictionary();
                startActivity(new Intent(SplashActivity.this,GuideActivity.class));
                finish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * 加载数据字典数据
     */
    private void initDataDictionary(){
        // A versionName that differs from the stored one triggers an import, and a matching one
        // skips it, so the dictionary is loaded once for each app version.
        if (!getVersion().equals(shareSP.getString("version"))){
            try {
                JSONArray jsonArray = new JSONArray(DataDictionary.Data);
                dbManager.add(jsonArray);
                // Stored only after add returns. If parsing throws, the old value stays and the
                // import is tried again on the next launch.
                shareSP.putString("version",getVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public String getVersion() {
        // Falls back to the empty string when the package lookup throws.
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return version;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListener() {
    }

    /**
     * 更新App
     */
    public void UpDateApp() {
        //访问后台获取版本信息
        String url = NewHYConfig.HTTP + "m/appupdate/update";
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            JSONObject jsonObj = new JSONObject();
            try {
                // The server compares against versionCode, the integer build number, sent as a
                // string. The type and state fields are fixed to "1".
                jsonObj.put("version", String.valueOf(packageInfo.versionCode));
                jsonObj.put("type", "1");
                jsonObj.put("state", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestHttpsJson(url,jsonObj.toString(), "正在获取数据", new RequestListenner() {
                @Override
                public void Successful(String data) {
                    cancleProgress();
                    dealUpdataData(data);
                }
                @Override
                public void Failuer(String data) {
                    cancleProgress();
                    // -2 matches no case, so a failed request falls to the default branch and the
                    // app continues through the animation without updating.
                    handler.sendEmptyMessage(-2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure before or while setting up the request also takes the -2 path to the
            // animation.
            handler.sendEmptyMessage(-2);
        }
    }

    private void dealUpdataData(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            if(jsonObj.optBoolean("result")){
                // obtainMessage starts with what 0, so a reply that asks for neither kind of
                // update also ends in the default branch.
                Message msg = handler.obtainMessage();
                JSONObject jsonObject = jsonObj.optJSONObject("data");
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A forced update applies only when the server's version differs from the
                // installed versionCode. For example, isForce 1 with version 12 against an
                // installed 12 falls through to the isUpdate check.
                if("1".equals(jsonObject.optString("isForce")) && packageInfo.versionCode != jsonObject.optInt("version")){//强制更新
                    msg.obj = jsonObject.optString("address");
                    msg.what = 129;
                }else if("1".equals(jsonObject.optString("isUpdate"))){//提示更新
                    // Code 128 carries the address, but its handler case only starts the
                    // animation, so an optional update is not offered on this screen.
                    msg.what = 128;
                    msg.obj = jsonObject.optString("address");
                }
                handler.sendMessage(msg);
            }else{
                // A reply with result false is treated the same as a failed request.
                handler.sendEmptyMessage(-2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-2);
        }
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 128:
                    startAnimation();
                    break;
                case 129:
                    // Kept in a field so the address outlives this message and can be used by the
                    // dialog or the permission callback.
                    Update = String.valueOf(msg.obj);
                    if (Build.VERSION.SDK_INT >= 23){
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 129 routes the answer to the download branch of
                            // onRequestPermissionsResult. The dialog below is shown without
                            // waiting for that answer.
                            ActivityCompat.requestPermissions(SplashActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},129);
                        }
                    }
                    // Both buttons finish the activity, so after a forced-update prompt the app
                    // never reaches GuideActivity.
                    ChoiceTishiDialog("服务器有新版本,此版本是必须更新的版本,是否更新?", false, new OnChoiceDialogYes() {
                        @Override
                        public void onChoiceDialogYes(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (Build.VERSION.SDK_INT >= 23){
                                // When permission is still missing nothing is downloaded here; a
                                // later grant reaching onRequestPermissionsResult starts the
                                // download instead.
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    VersionUpdate(Update);
                                }
                            }else {
                                VersionUpdate(Update);
                            }
                            finish();
                        }
                    }, new OnChoiceDialogNo() {
                        @Override
                        public void onChoiceDialogNo(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    break;
                // Covers 128, -2 and 0, so every outcome other than a forced update shows the
                // splash animation.
                default:
                    startAnimation();
                    break;
            }
        }
    };

    /**
     *  版本更新
     * @param url
     */
    public void VersionUpdate(String url){
        // When canDownloadState reports false, the user gets a toast and is sent to the download
        // settings instead of downloading.
        if (!canDownloadState()) {
            Toast.makeText(getApplicationContext(), "下载服务不用,请您启用", Toast.LENGTH_SHORT).show();
            showDownloadSetting();
        } else {
            // The stored address is appended to NewHYConfig.HTTP to form the full download URL,
            // and the app name is passed along with it.
            ApkUpdateUtils.download(SplashActivity.this, NewHYConfig.HTTP+url, getResources().getString(R.string.app_name));
        }
    }

    public void requestStoragePermission(){
        // Uses the same request code 129 as the handler, so a grant here also starts downloading
        // whatever address is in Update.
        commonMethod = new CommonMethod(SplashActivity.this);
        if (Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},129);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 129:
                // Only the first result, the write-storage permission, decides whether the
                // download starts.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    VersionUpdate(Update);
                }else{
                    // Both branches show the same prompt naming the storage permission, whether or
                    // not a rationale is due.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        commonMethod.dialogAndInset("读写手机存储权限");
                    }else {
                        commonMethod.dialogAndInset("读写手机存储权限");
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
