/*
 * Parses WeChat API JSON with Gson and returns null both for malformed JSON and when the key field
 * (access_token or openid) is missing, which filters out a reply that carries only an error code.
 */
package sm.suming.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import sm.suming.sdk.json.AccessToken;
import sm.suming.sdk.json.WXUserInfo;

/**
 * 微信接口返回解析，出错（errcode）时为null
 */
public class ParseJson {

    public static AccessToken getAccessToken(String json) {
        AccessToken token = fromJson(json, AccessToken.class);
        return token != null && token.getAccess_token() != null ? token : null;
    }

    public static WXUserInfo getWXUserINfo(String json) {
        WXUserInfo user = fromJson(json, WXUserInfo.class);
        return user != null && user.getOpenid() != null ? user : null;
    }

    /**
     * Malformed JSON is logged and becomes null. Gson also returns null for empty input, and the
     * callers' null checks cover that case.
     */
    private static <T> T fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            SDKLog.i(e.toString());
            return null;
        }
    }
}
