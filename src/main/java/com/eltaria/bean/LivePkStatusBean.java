package com.eltaria.bean;

import java.io.Serializable;

/**
 * PK state for a room; type 2 means a PK is running.
 */
public class LivePkStatusBean implements Serializable {
    public int type;//	1=正常   2=pk中
    public long nowTime;//		当前时间
    public int uid;//		进入直播间的用户id
    public int liveId;//		pk直播房id
    public String liveChannel;
    public long startTime;//		开始时间
    public int minute;//	pk持续时间
    public int status;//	选择状态 1=已选择
    public String pkId;
    public String avatar;
    public String nickname;
}
