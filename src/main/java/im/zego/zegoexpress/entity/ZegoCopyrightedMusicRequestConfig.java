package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoCopyrightedMusicBillingMode;
import im.zego.zegoexpress.constants.ZegoCopyrightedMusicVendorID;

public class ZegoCopyrightedMusicRequestConfig {
    
    public String roomID;   
    public String songID;   
    /**
     * Both enums default to the constant their lookup returns for code 0.
     */
    public ZegoCopyrightedMusicBillingMode mode = ZegoCopyrightedMusicBillingMode.getZegoCopyrightedMusicBillingMode(0); // 计费方式
    public ZegoCopyrightedMusicVendorID vendorID = ZegoCopyrightedMusicVendorID.getZegoCopyrightedMusicVendorID(0); // 版权方ID
}
