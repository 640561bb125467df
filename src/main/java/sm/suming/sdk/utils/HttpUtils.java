/*
 * Sends HTTP requests through one shared OkHttpClient with a 10 s connect and 30 s read timeout.
 * doPostAsyn enqueues a JSON POST that OkHttp runs on its own thread, then posts the outcome
 * through a main-looper Handler so the CallBack methods run on the UI thread. doGet instead blocks
 * the calling thread and returns the body or null.
 */
package sm.suming.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：异步请求的回调在主线程
 */
public class HttpUtils {
    /**
     * Both request paths share this client, so they share one connection pool and the same
     * timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper when the class loads, so a Runnable posted here runs on the UI
     * thread whichever thread finished the request.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Per request, one of the two methods is called. onRequestComplete gets the raw body on a 2xx
     * status. onRequestError gets the exception text or "HTTP <code>".
     */
    public interface CallBack {
        void onRequestComplete(String result);

        void onRequestError(String msg);
    }

    //微信下单，json 请求体
    public static void doPostWeChatAsyn(String url, String json, CallBack callBack) {
        doPostAsyn(url, json, callBack);
    }

    public static void doPostAsyn(String url, String json, final CallBack callBack) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onRequestError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's worker thread because reading it is blocking
                // I/O that must stay off the UI thread; only the finished string is handed across.
                final String body = response.body().string();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx reply still arrives in onResponse, so the status is checked
                        // here; a 404, for example, gives onRequestError("HTTP 404") and the body
                        // read above is dropped.
                        if (response.isSuccessful()) {
                            callBack.onRequestComplete(body);
                        } else {
                            callBack.onRequestError("HTTP " + response.code());
                        }
                    }
                });
            }
        });
    }

    //同步GET，失败返回null
    public static String doGet(String url) {
        try {
            // execute() blocks, so this must not run on the main thread. A non-2xx status and a
            // network IOException both end as null, so callers cannot tell them apart.
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            SDKLog.i(e.toString());
            return null;
        }
    }
}
