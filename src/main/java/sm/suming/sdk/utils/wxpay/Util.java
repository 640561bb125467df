/*
 * Posts an XML body synchronously over its own OkHttpClient with 10 s connect and 30 s read
 * timeouts and returns the raw response bytes.
 */
package sm.suming.sdk.utils.wxpay;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sm.suming.sdk.utils.SDKLog;

/**
 * 微信支付接口请求（同步，须在子线程调用）
 */
public class Util {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    //POST xml，失败返回null
    public static byte[] httpPost(String url, String entity) {
        try {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), entity)).build();
            Response response = client.newCall(request).execute();
            // execute() blocks the caller. A non-2xx status and an IOException both return null,
            // so callers must check for null before decoding.
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (IOException e) {
            SDKLog.i(e.toString());
            return null;
        }
    }
}
