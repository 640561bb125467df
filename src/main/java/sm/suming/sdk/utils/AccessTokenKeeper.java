/*
 * Saves the WeChat token as Gson JSON under one key in a private preferences file and reads it
 * back through ParseJson. A read before any write passes null to ParseJson.getAccessToken.
 */
package sm.suming.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;

import sm.suming.sdk.json.AccessToken;

/**
 * 微信 access_token 本地保存
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "sm_wx_access_token";
    private static final String KEY_TOKEN = "token";

    public static AccessToken readWXAccessToken(Context context) {
        String json = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
        return ParseJson.getAccessToken(json);
    }

    public static void writeWXAccessToken(Context context, AccessToken token) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, new Gson().toJson(token)).apply();
    }
}
