/*
 * Sorts dress records into two lists of the same bean type, one for groups and one for users; both
 * stay null until their setters run.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.io.Serializable;
import java.util.List;

public class ConversationDressResultBean implements Serializable  {

    private List<ConversationUserDressBean> groups;
    private List<ConversationUserDressBean> users;

    public List<ConversationUserDressBean> getGroups() {
        return groups;
    }

    public List<ConversationUserDressBean> getUsers() {
        return users;
    }

    public void setGroups(List<ConversationUserDressBean> groups) {
        this.groups = groups;
    }

    public void setUsers(List<ConversationUserDressBean> users) {
        this.users = users;
    }
}
