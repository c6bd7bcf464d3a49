/*
 * Sends HTTP requests through one OkHttpClient shared by every instance and hands results to
 * listeners on the main thread. The JSON and multipart methods go through post, and the download
 * method goes straight to enqueue. enqueue builds the request, records the call in calls and
 * starts it asynchronously. It then routes a 2xx response to a Reply and everything else to
 * deliverFailure. A call leaves calls when its callback runs, so cancelRequest reaches only calls
 * that have not yet finished.
 */
package com.alleto.plateformwoker.Utils.HttpUtils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 请求. 回调都在主线程执行; 连接失败或非 2xx 应答走 ResFailListenner.
 */
public class HttpUtil {
    /**
     * RequestBody.create encodes the JSON string in the UTF-8 charset named here.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so all HttpUtil instances share one connection pool and dispatcher.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * Posts to the main looper, so both listener types may touch views directly.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 本实例发出且尚未结束的请求, cancelRequest 取消它们
     */
    private final List<Call> calls = new ArrayList<>();

    public interface ResSuccListenner {
        void resSuccess(String response);
    }

    /**
     * The argument is either the body of a non-2xx response or an exception message, which can be
     * null.
     */
    public interface ResFailListenner {
        void resFailure(String response);
    }

    /**
     * POST JSON
     */
    public void okhttpRequestJson(String json, String url, ResSuccListenner succ, ResFailListenner fail) {
        post(url, RequestBody.create(JSON, json), succ, fail);
    }

    /**
     * POST JSON
     */
    public void okhttpRequestJsonHttps(Context context, String json, String url, ResSuccListenner succ, ResFailListenner fail) {
        post(url, RequestBody.create(JSON, json), succ, fail);
    }

    /**
     * POST multipart (表单字段和文件)
     */
    public void okhttpRequestJsonWithFilesHttps(Context context, MultipartBody.Builder builder, String url, ResSuccListenner succ, ResFailListenner fail) {
        // The builder is built here, so it needs at least one part; OkHttp's MultipartBody.Builder
        // throws IllegalStateException to the caller when it has none.
        post(url, builder.build(), succ, fail);
    }

    /**
     * 下载到 外部存储/dirName/fileName; json 为空时用 GET, 否则 POST JSON. 成功时回调文件的绝对路径.
     */
    public void okhttpRequestJsonStream(Context context, String json, String url, final String dirName, final String fileName,
                                        final ResSuccListenner succ, final ResFailListenner fail) {
        // A null or empty json gives a null body, which enqueue sends as a GET.
        enqueue(url, json != null && json.length() > 0 ? RequestBody.create(JSON, json) : null, fail, new Reply() {
            @Override
            public void read(Response response) throws IOException {
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + dirName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File target = new File(dir, fileName);
                // 先写临时文件, 写完再改名, 中断的下载不会留下同名文件
                File temp = new File(dir, fileName + ".tmp");
                // byteStream reads the body as it arrives, so a large file is never held whole in
                // memory.
                InputStream is = response.body().byteStream();
                OutputStream os = new FileOutputStream(temp);
                byte[] buf = new byte[4096];
                int len;
                // finally closes both streams even when reading or writing fails. The IOException
                // then reaches the catch in enqueue's onResponse and becomes a failure callback.
                try {
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    os.close();
                    is.close();
                }
                // If the rename fails, the thrown IOException is reported through fail in the same
                // way as a read error.
                if (!temp.renameTo(target)) {
                    throw new IOException("rename failed: " + target);
                }
                // Reports the absolute path only after the rename, so the listener always receives
                // the final file name.
                deliverSuccess(succ, target.getAbsolutePath());
            }
        });
    }

    /**
     * 取消本实例仍在进行的请求; 被取消的请求不再回调
     */
    public void cancelRequest() {
        // Locked because OkHttp callbacks remove calls from their own threads while this loop
        // runs.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    private void post(String url, RequestBody body, final ResSuccListenner succ, ResFailListenner fail) {
        enqueue(url, body, fail, new Reply() {
            @Override
            public void read(Response response) throws IOException {
                // string() reads the whole body into memory and decodes it with the response
                // charset, UTF-8 when none is given.
                deliverSuccess(succ, response.body().string());
            }
        });
    }

    /**
     * 2xx 应答的处理, 由它交出结果
     */
    private interface Reply {
        void read(Response response) throws IOException;
    }

    /**
     * body 为 null 时用 GET. 2xx 应答交给 reply; 其他应答的正文, 以及连接或读取的错误 (被取消的请求除外), 交给 fail.
     */
    private void enqueue(String url, RequestBody body, final ResFailListenner fail, final Reply reply) {
        Request.Builder builder = new Request.Builder();
        // Request.Builder.url throws IllegalArgumentException for text that is not an http or
        // https URL. The error is passed to fail instead of reaching the caller.
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            deliverFailure(fail, e.getMessage());
            return;
        }
        // Without a body, the builder keeps its default GET method.
        if (body != null) {
            builder.post(body);
        }
        Call call = client.newCall(builder.build());
        // Recorded before the call starts, so a cancelRequest issued right after this method can
        // already reach it.
        addCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                removeCall(c);
                // A call cancelled through cancelRequest fails with an IOException; isCanceled
                // keeps that failure from reaching the listener.
                if (!c.isCanceled()) {
                    deliverFailure(fail, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                // Removed before any result handling, so the call leaves calls even if reading the
                // body throws.
                removeCall(c);
                try {
                    if (response.isSuccessful()) {
                        reply.read(response);
                    } else {
                        // A non-2xx response passes its body text, for example a server error
                        // page, as the failure message.
                        deliverFailure(fail, response.body().string());
                    }
                } catch (IOException e) {
                    if (!c.isCanceled()) {
                        deliverFailure(fail, e.getMessage());
                    }
                } finally {
                    // Closes the response on every path, including after a Reply has already
                    // consumed the body.
                    response.close();
                }
            }
        });
    }

    private void addCall(Call call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    private void removeCall(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /**
     * The listener runs later on the main thread, so succ must not be null at that point.
     */
    private void deliverSuccess(final ResSuccListenner succ, final String response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                succ.resSuccess(response);
            }
        });
    }

    private void deliverFailure(final ResFailListenner fail, final String response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fail.resFailure(response);
            }
        });
    }
}
