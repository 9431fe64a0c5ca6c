/*
 * Contract for event listeners that are registered and later unregistered.
 */
package com.eltevan.apps.zhhn.ui.base;

public interface IActBaseListener {

    /***
     * 注册事件
     *
     */
    void register();

    /***
     * 反注册事件
     *
     */
    void unRegister();
}
