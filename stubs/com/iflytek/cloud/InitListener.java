package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's InitListener: code 0 when the synthesizer is ready.
 */
public interface InitListener {
    void onInit(int code);
}
