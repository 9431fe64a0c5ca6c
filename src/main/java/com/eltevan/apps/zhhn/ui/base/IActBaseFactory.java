/*
 * Factory contract that creates the title bar and a listener that can be registered and
 * unregistered.
 */
package com.eltevan.apps.zhhn.ui.base;

public interface IActBaseFactory {

    /***
     * 创建头标
     */
    IActBaseTitle createTitle();

    /***
     * 自定义监听事件, 可廻收取消
     */
    IActBaseListener createListener();
}
