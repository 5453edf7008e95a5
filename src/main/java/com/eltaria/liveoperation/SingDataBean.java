package com.eltaria.liveoperation;

import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.StopScoredEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingDataBean implements Serializable {
    /**
     * Set when the room closed because it timed out; micTimeoutClose when the mic did.
     */
    public TimeoutCloseBean timeoutClose;
    public TimeoutCloseBean micTimeoutClose;
    public int stopIsPop;
    public String coverPic;
    public String avatar;
    public String title;
    public int peopleNum;
    public String stopDesc;
    public int popularity;
    public int adminStop;
    public String remark;
    public int viewNum;
    public int praiseNum;
    public ArrayList<StopScoredEntity> topAvatars;
    public int giftPointNum;
    public String newComerUid;
    public String leaverUid;
    public List<LiveDetailBean.RtcPoints> recList;
    public int liveType;
    public String bgImg;

    /**
     * The notice shown when a room or mic is closed for timing out.
     */
    public static class TimeoutCloseBean implements Serializable {
        public String title;
        public String content;
    }
}
