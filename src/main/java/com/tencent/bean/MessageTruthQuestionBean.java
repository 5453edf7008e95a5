/*
 * Holds a question id and its list of users, with two helpers that read that list.
 */
package com.tencent.bean;

import com.eltaria.base.common.sp.UserConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageTruthQuestionBean implements Serializable {
    public String id;//问题
    public List<UsersBean> users;

    /**
     * Walks users in order and returns the first entry whose uid equals
     * UserConfig.getInstance().getUid(), or null when none matches; users must be set first.
     */
    public UsersBean getAtMe() {
        for (UsersBean u : users) {
            if (UserConfig.getInstance().getUid().equals(u.uid)) {
                return u;
            }
        }
        return null;
    }
    public List<String> getAvataList() {
        List<String> list = new ArrayList<>();
        for (UsersBean u : users) {
            // The check runs before each add, so adding goes on while the size is 0 through 6:
            // with ten users, seven avatars are added and the eighth pass breaks.
            if(list.size()<=6){
                list.add(u.avatar);
            }else {
                break;
            }

        }
        return list;
    }

    public static class UsersBean implements Serializable {
        public String uid;
        public String nickName;
        public String avatar;
        public int isAnswered ;
    }
}
