/*
 * Callback for a request, receiving either the parsed result or an error message.
 */
package com.jalsator.cailing.realperson.network;

public interface ReqCallBack<T> {
    /**返回成功*/
    void onReqSuccess(T result);

    /**返回失败*/
    void onReqFailed(String errorMsg);
}
