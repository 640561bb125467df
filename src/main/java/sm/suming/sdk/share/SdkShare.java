package sm.suming.sdk.share;

/**
 * 分享回调
 */
public interface SdkShare {
    /**
     * @param code     0 成功 1 失败 -1 取消 3 未安装微信
     * @param platform 1 微信
     */
    void shareResult(int code, int platform);
}
