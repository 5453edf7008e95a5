/*
 * Serializable holder for the transfer fields createAt, source, status, packageInfo and mchId, all
 * public strings.
 */
package com.eltaria.live.huimai;

import java.io.Serializable;

/**
 * 直播间转账实体类
 */
public class HuiMaiTransferEntity implements Serializable {
    public String createAt;
    public String source;
    public String status;
    public String packageInfo;
    public String mchId;
}
