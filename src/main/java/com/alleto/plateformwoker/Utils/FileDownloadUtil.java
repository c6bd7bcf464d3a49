/*
 * Downloads a file from a URL into an NF folder on external storage and then opens it, showing
 * percent done in a horizontal progress dialog along the way. startDownLoadFile stores the URL and
 * name in fields and starts a fresh FileDownloadTask. That task's background step reads those
 * fields and sets newFilePath, and its UI-thread callbacks then use that path and the downsuccess
 * flag. A new task is created on each call because an AsyncTask instance runs only once.
 * stopDownLoadFile cancels the current task, after which onCancelled dismisses the dialog and
 * onPostExecute does not run.
 */
package com.alleto.plateformwoker.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 文件下载相关
 */

public class FileDownloadUtil {


    private String urlDownload;
    private String newFilename;
    private FileDownloadTask filedownloadtask;
    private String newFilePath;
    private Context context;

    public FileDownloadUtil(Context context) {
        this.context = context;

    }

    public void startDownLoadFile(String url, String filename) {
        urlDownload = url;
        newFilename = filename;
        filedownloadtask = new FileDownloadTask();
        filedownloadtask.execute();
    }


    public void stopDownLoadFile() {
        try {
            // cancel(true) may interrupt the worker thread. If no download was ever started, the
            // field is null and the resulting exception is caught and printed.
            filedownloadtask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class FileDownloadTask extends AsyncTask<Object, Integer, String> {
        private ProgressDialog dialog = null;
        /**
         * Starts true and is cleared only by an exception in doInBackground; onPostExecute uses it
         * to choose between opening the file and showing the failure toast.
         */
        private boolean downsuccess = true;
        private int res;
        int progress = 0;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(context);
            dialog.setTitle("正在下载...");
            dialog.setIndeterminate(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgress(0);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                //如果文件名为空或者不包含.  从下载地址中取名称
                if (newFilename == null || newFilename.length() == 0 || !newFilename.contains(".")) {
                    newFilename = URLEncoder.encode(urlDownload.substring(urlDownload.lastIndexOf("/") + 1));
                }

                String dirName = Environment.getExternalStorageDirectory() + "/NF/";

                File f = new File(dirName);
                if (!f.exists()) {
                    f.mkdir();
                }
                File target = new File(dirName, newFilename);
                // Rejects names whose canonical path leaves the NF folder, such as "../x.pdf". The
                // thrown exception lands in the catch below and marks the download as failed.
                if (!target.getCanonicalPath().startsWith(f.getCanonicalPath() + File.separator)) {
                    throw new IOException("文件名无效: " + newFilename);
                }
                newFilePath = dirName + newFilename;

                URL url = new URL(urlDownload);
                URLConnection con = url.openConnection();
                int contentLength = con.getContentLength();
                System.out.println("长度 :" + contentLength);
                InputStream is = con.getInputStream();
                byte[] bs = new byte[1024];
                int len;
                int currentlength = 0;

                OutputStream os = new FileOutputStream(newFilePath);
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                    currentlength = currentlength + len;
                    // 进度按百分比计算，长度未知时不更新
                    if (contentLength > 0) {
                        // The multiplication is done in long to avoid int overflow on large files:
                        // 512 of 2048 bytes gives 25. When the length is unknown (-1 or 0),
                        // progress stays at 0.
                        progress = (int) (currentlength * 100L / contentLength);
                    }
                    // onProgressUpdate reads only the first value, the percent.
                    publishProgress(progress, currentlength);
                }
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                downsuccess = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.setProgress(values[0]);
        }

        @Override
        protected void onCancelled() {
            dialog.dismiss();
        }

        @Override
        protected void onPostExecute(String result) {
            if (downsuccess == true) {
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                dialog.setMessage("下载完成");
                dialog.dismiss();
                // 打开文件
                AndroidFileDownloadUtil downloadUtil = new AndroidFileDownloadUtil();
                Intent openIntent = downloadUtil.openFile(context, newFilePath);
                context.startActivity(openIntent);
            } else {
                dialog.dismiss();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
