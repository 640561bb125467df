/*
 * Read-only holder for the openid, nickname and headimgurl fields of the user info reply; it has
 * no setters.
 */
package sm.suming.sdk.json;

/**
 * 微信 sns/userinfo 返回的用户信息
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
