package com.alibaba.idst.nls;

/**
 * Stand-in for the Alibaba NLS SDK 2.x StageListener: onStartRecognizing is called when a request
 * starts, before its first result.
 */
public class StageListener {
    public void onStartRecognizing(NlsClient recognizer) {
    }
}
