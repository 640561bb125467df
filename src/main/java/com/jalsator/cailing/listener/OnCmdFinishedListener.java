/*
 * Reports whether a command finished successfully or failed, with no result data.
 */
package com.jalsator.cailing.listener;

public interface OnCmdFinishedListener {
    /**
     * 成功
     */
    void onSuccessfully();

    /**
     * 失败
     */
    void onFailed();
}
