package com.eltaria.discovery.listener;

/**
 *  交互动作
 */

public interface DiscoveryInterface {

    // 切换自己内部的导航
    void switchChildTab(int tabIndex);

    // 主导航切换
    void switchDiscoveryTab(int fromTabIndex);

    // 跳转发布
    void startNewTask();
}
