/*
 * Contract for switching discovery child tabs and starting the new and say-hello tasks.
 */
package com.eltaria.home;

public interface MainFriendInterface {

    void switchToDiscoveryChildTab(int tab, int childTab);

    void startNewTask();

    void startSayHelloTask();

}
