/*
 * Hands an APK download to the system DownloadManager, which saves it as the title plus ".apk" in
 * the public Downloads folder.
 */
package com.alleto.plateformwoker.Utils.VesionUpdate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 版本更新: 交给系统下载服务下载安装包
 */
public class ApkUpdateUtils {

    public static void download(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // The notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // From here on the system runs the download in the background, separately from this app's
        // screens.
        downloadManager.enqueue(request);
    }
}
