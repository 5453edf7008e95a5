package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class MatchInfoBean implements Serializable {
    /**
     * 0 means not disclosed, 1 male, 2 female.
     */
    public int gender;  // 0 保密 1 男 2 女
    public String avatar;
    public String nickname;
    public int uid;
    public int matchId;

    public int rpsId; // 猜拳id
    public boolean isRpsWinner; // 猜拳结果 true 我赢了

    public List<InterestingBean> interests;
    public List<String> characters;
    public FriendPurposeBean intention; // 交友意向
    /**
     * This uses 1 for yes and 2 for no, not 0 and 1.
     */
    public int is_stop;  //	是否手动放置、退出找朋友（1:是，2:否）
    public int twain_num; //	配对的次数
    public int twain_max_num; //	配对的最大次数
    public int is_pub;

    public long matchTime;//匹配时间
}
