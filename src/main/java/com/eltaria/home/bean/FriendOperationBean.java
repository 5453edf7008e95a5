package com.eltaria.home.bean;

import java.io.Serializable;

public class FriendOperationBean implements Serializable {
    /**
     * liveStatus, relationType and relationId default to zero; the text fields default to "".
     */
    public int id; //活动id
    public String title = "";//标题
    public String describe = "";//描述文案
    public String img = ""; //图片
    public int relationType; //关系类型
    public int relationId; //关系id
    public int liveStatus; //直播状态
    public String leftButtonText = "";//左边按钮
    public String rightButtonText = "";//右边按钮
    public String url = "";
}
