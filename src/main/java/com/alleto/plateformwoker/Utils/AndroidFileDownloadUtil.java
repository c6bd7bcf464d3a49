/*
 * openFile wraps the path in a File, picks a content uri or a file uri by API level, and pairs it
 * with a MIME type taken from the extension. The caller starts the returned intent.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Builds the intent that opens a downloaded file in another app, chosen by the file's extension.
 */
public class AndroidFileDownloadUtil {

    /**
     * From API 24 the file is shared as a content uri of BuglyFileProvider
     * (authority "&lt;package&gt;.fileProvider").
     */
    public Intent openFile(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the intent is started from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            // Without this grant the receiving app could not open the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file.getName()));
        return intent;
    }

    private String getMimeType(String fileName) {
        String end = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        if (end.equals("doc") || end.equals("docx")) {
            return "application/msword";
        } else if (end.equals("xls") || end.equals("xlsx")) {
            return "application/vnd.ms-excel";
        } else if (end.equals("ppt") || end.equals("pptx")) {
            return "application/vnd.ms-powerpoint";
        } else if (end.equals("pdf")) {
            return "application/pdf";
        } else if (end.equals("txt")) {
            return "text/plain";
        } else if (end.equals("jpg") || end.equals("jpeg") || end.equals("png") || end.equals("gif") || end.equals("bmp")) {
            // A wildcard subtype lets any image viewer offer to open the file.
            return "image/*";
        }
        // Any unlisted extension falls back to a full wildcard, so the system offers every app
        // that accepts ACTION_VIEW.
        return "*/*";
    }
}
