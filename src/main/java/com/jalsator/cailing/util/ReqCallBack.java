package com.jalsator.cailing.util;

/**
 * 与 realperson.network.ReqCallBack 相同，OkhttpManager 两处共用。
 */
public interface ReqCallBack<T> extends com.jalsator.cailing.realperson.network.ReqCallBack<T> {
}
