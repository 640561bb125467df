/*
 * Holds fixed account settings for a cloud speech service: app key, developer key, cloud TTS
 * capability key and server host with port.
 */
package com.jalsator.cailing.tts;

public interface AccountInfo {
    /**
     * cloud分配的app key
     */
    String APP_KEY = "YOUR_APP_KEY";

    /**
     * 开发者ID
     */
    String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

    /**
     * cloud云端服务能力
     */
    String CAP_KEY_TTS_CLOUD = "tts.cloud.wangjing";

    /**
     * 云服务端地址
     */
    String CLOUD_URL = "api.hcicloud.com:8888";
}
