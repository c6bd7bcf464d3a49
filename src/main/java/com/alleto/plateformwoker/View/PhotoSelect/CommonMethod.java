/*
 * Keeps the Activity it was built with, which both shows the dialog and starts the settings
 * screen. The positive button leaves the app for that screen, and the negative button only closes
 * the dialog.
 */
package com.alleto.plateformwoker.View.PhotoSelect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * 权限被拒绝后的提示
 */
public class CommonMethod {
    private Activity activity;

    public CommonMethod(Activity activity) {
        this.activity = activity;
    }

    /**
     * 提示缺少权限,并可打开本应用的设置页面
     *
     * @param permissionName 权限名称, 例如 "读写手机存储权限"
     */
    public void dialogAndInset(String permissionName) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("需要" + permissionName + ",请到设置中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The details screen needs a package: URI naming the app, built here from
                        // this Activity's own package name, e.g. package: followed by that name.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
