/*
 * Groups a user part with a list of result entries, each naming the user shown for it.
 */
package com.tencent.bean;

import java.io.Serializable;
import java.util.List;

public class HotTalkBean implements Serializable {

    public UInfobean uInfo;
    public List<Resultbean> result;

    public static class UInfobean implements Serializable {
        public int uid;
        /**
         * avatar starts as an empty string, so it reads "" rather than null when never assigned,
         * while the other string fields default to null.
         */
        public String avatar = "";
    }

    public static class Resultbean implements Serializable {
        public ResultUserBean showUserFrom;
        public int id;
        public String name;
        public String type;
    }

    public static class ResultUserBean implements Serializable {
        public String uid;
        public String nickname;
        public String avatar;
    }
}
