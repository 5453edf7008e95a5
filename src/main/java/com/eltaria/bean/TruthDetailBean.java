/*
 * Serializable holder of one question with its asker's details, counts, reward and look cost, plus
 * a list of answers, all as public fields.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class TruthDetailBean implements Serializable {
    public int answerNumber;
    public String braveAvatar;
    public String braveId;
    public String braveNickname;
    public int braveNumber;
    public long braveRewardPoint;
    /**
     * braveUid is an int while Answer.uid is a String, so matching an answer to the asker needs a
     * conversion.
     */
    public int braveUid;
    public int braveStatus;
    public String braveTitle; //问题

    public String lookDesc;
    public long lookPoint;
    public int isSelect;

    public List<Answer> list;

    public static class Answer implements Serializable{
        public String answer;
        public String avatar;
        public String createdAt;
        public String id;
        public int lookStatus;
        public String nickname;
        public String uid;
    }

}
