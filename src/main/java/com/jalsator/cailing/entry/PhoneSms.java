package com.jalsator.cailing.entry;

/**
 * 短信验证码接口的返回：键 "yzm" 为验证码，映射沿用 LoginResp。
 */
public class PhoneSms extends LoginResp {

    public String getYzm() {
        return getFindPsd();
    }
}
