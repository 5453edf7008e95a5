/*
 * Host callback run when the list's Filter row is tapped.
 */
package com.eltaria.matchmaking;

public interface OnPageGo {


    void pageGo();
}
