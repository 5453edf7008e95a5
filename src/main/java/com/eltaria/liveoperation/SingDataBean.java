package com.eltaria.liveoperation;

import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.StopScoredEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingDataBean implements Serializable {
    public String timeoutClose;
    public String micTimeoutClose;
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
    public String giftPointNum;
    public String newComerUid;
    public String leaverUid;
    public List<LiveDetailBean.RtcPoints> recList;
    public int liveType;
    public String bgImg;
}
