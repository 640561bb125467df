/*
 * Keeps one process-wide WeChat API object. initApi must run before getInstance, which returns
 * null until then; calling initApi again replaces the instance and its API object.
 */
package sm.suming.sdk.plateform;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方平台api
 */
public class ApiManager {
    private static ApiManager instance;
    private IWXAPI wxapi;

    public static void initApi(Context context) {
        instance = new ApiManager();
        instance.wxapi = WXAPIFactory.createWXAPI(context, null);//appId 在 registerApp 时注册
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }
}
