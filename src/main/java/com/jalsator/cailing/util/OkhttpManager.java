/*
 * The private constructor keeps this subclass from being instantiated; callers use the inherited
 * getInstance.
 */
package com.jalsator.cailing.util;

/**
 * 与 realperson.network.OkhttpManager 为同一个：getInstance(Context) 返回其共用实例。
 */
public class OkhttpManager extends com.jalsator.cailing.realperson.network.OkhttpManager {

    private OkhttpManager() {
    }
}
