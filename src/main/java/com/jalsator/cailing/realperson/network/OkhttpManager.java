/*
 * Runs GET and file-download requests on one shared OkHttp client with a 10 s connect timeout and
 * 30 s read and write timeouts. OkHttp calls back on its own threads, and both request paths
 * report through successCallBack or failedCallBack, which post to a main-looper Handler so that
 * ReqCallBack methods run on the main thread and can touch views. Failure messages are plain text,
 * and an HTTP error status is appended to the message.
 */
package com.jalsator.cailing.realperson.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 异步请求；结果都在主线程通过 ReqCallBack 返回（util.OkhttpManager 继承它）。
 */
public class OkhttpManager {

    /**
     * Created lazily by getInstance; the protected constructor lets a subclass build its own
     * instance.
     */
    private static OkhttpManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler okHttpHandler;

    protected OkhttpManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The main looper is used so that posted callbacks run on the UI thread.
        okHttpHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized keeps two threads from each creating an instance on first use; the context
     * parameter is not used.
     */
    public static synchronized OkhttpManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OkhttpManager();
        }
        return mInstance;
    }

    /** GET 请求，返回响应体字符串 */
    public void getHttp(String url, final ReqCallBack<String> callBack) {
        Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallBack("网络请求失败", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory, which suits small text replies,
                    // not downloads.
                    successCallBack(response.body().string(), callBack);
                } else {
                    // Any status outside 200–299 lands here, for example 404 gives "服务器错误 404".
                    failedCallBack("服务器错误 " + response.code(), callBack);
                }
                response.close();
            }
        });
    }

    /**
     * 下载文件到 destFilePath（完整路径，父目录需已存在），成功返回该 File。
     * 失败时删除写了一半的文件，以免被当作已下载。
     */
    public void downLoadFile(String url, final String destFilePath, final ReqCallBack<? super File> callBack) {
        Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallBack("下载失败", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the File object is made here; nothing is created on disk until the stream
                // below opens it.
                File file = new File(destFilePath);
                if (!response.isSuccessful()) {
                    response.close();
                    failedCallBack("下载失败 " + response.code(), callBack);
                    return;
                }
                // The body is copied 2048 bytes at a time, so a large file never sits whole in
                // memory.
                byte[] buf = new byte[2048];
                int len;
                // try-with-resources closes both streams even when a read or write fails, before
                // the catch block runs.
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    // Removes the partly written file before the failure is reported.
                    file.delete();
                    failedCallBack("下载失败", callBack);
                    return;
                } finally {
                    // Runs on both the success and the catch-return paths, so the response is
                    // always closed here.
                    response.close();
                }
                // Reached only after the whole body has been written and flushed.
                successCallBack(file, callBack);
            }
        });
    }

    /**
     * The ReqCallBack<? super T> bound lets a callback typed for a supertype, such as
     * ReqCallBack<Object>, accept a File.
     */
    private <T> void successCallBack(final T result, final ReqCallBack<? super T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqSuccess(result);
            }
        });
    }

    private void failedCallBack(final String errorMsg, final ReqCallBack<?> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(errorMsg);
            }
        });
    }
}
