package sm.suming.sdk.login;

import sm.suming.sdk.json.WXUserInfo;

/**
 * 登陆回调
 */
public interface SdkLogin {
    /**
     * @param code     0 成功 1 失败 -1 取消 3 未安装微信
     * @param platform 1 微信 2 qq 3 微博
     */
    void loginResult(int code, int platform, WXUserInfo user, String refreshToken);
}
