/*
 * Serializable response carrying a single popup status integer.
 */
package com.eltaria.home.v9600;

import java.io.Serializable;

public class PopInfoEntity implements Serializable {
    /**
     * 弹窗状态
     */
    public int popStatus;
}
