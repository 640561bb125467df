/*
 * Holds the three values kept from WeChat's token reply; the field names match its JSON keys, and
 * Gson writes them under those names.
 */
package sm.suming.sdk.json;

/**
 * 微信 oauth2 access_token 返回
 */
public class AccessToken {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
