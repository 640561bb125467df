package com.alibaba.idst.nls;

/**
 * Stand-in for the Alibaba NLS SDK 2.x NlsListener, called by the NlsClient stand-in.
 * onTtsResult status: 6 first audio data, 7 more audio data, 8 synthesis over, 530 failure.
 */
public class NlsListener {
    public void onTtsResult(int status, byte[] result) {
    }
}
