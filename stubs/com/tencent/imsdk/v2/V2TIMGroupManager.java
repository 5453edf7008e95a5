// Stand-in for the Tencent IM SDK (V2TIM, com.tencent.imsdk); a local, in-memory IM service with no network.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0x00;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 0x01;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 0x02;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 0x04;

    V2TIMGroupManager() {
    }

    private static V2TIMManager im() {
        return V2TIMManager.getInstance();
    }

    /** groups that were never joined here are answered with an error result, as for unknown groups */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        if (groupIDList != null) {
            synchronized (im()) {
                for (String id : groupIDList) {
                    V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
                    V2TIMGroupInfo info = im().groups.get(id);
                    if (info == null) {
                        result.resultCode = 10010;
                        result.resultMessage = "group not found";
                        info = new V2TIMGroupInfo();
                        info.groupID = id;
                        info.role = 0;
                    }
                    result.groupInfo = info;
                    results.add(result);
                }
            }
        }
        im().valueLater(callback, results);
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        if (info == null || info.getGroupID() == null) {
            im().failLater(callback, 6017, "invalid parameters");
            return;
        }
        synchronized (im()) {
            V2TIMGroupInfo stored = im().joinLocal(info.getGroupID());
            if (info.groupName != null) {
                stored.groupName = info.groupName;
            }
            if (info.notification != null) {
                stored.notification = info.notification;
            }
            if (info.introduction != null) {
                stored.introduction = info.introduction;
            }
            if (info.faceUrl != null) {
                stored.faceUrl = info.faceUrl;
            }
            stored.allMuted = info.allMuted;
        }
        im().succeedLater(callback);
    }

    /** the stand-in knows only the logged-in user as a member */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        V2TIMGroupInfo info;
        synchronized (im()) {
            info = im().groups.get(groupID);
        }
        if (info != null && nextSeq == 0 && im().getLoginUser() != null) {
            V2TIMGroupMemberFullInfo self = selfMember(info);
            if (filter == V2TIM_GROUP_MEMBER_FILTER_ALL
                    || (filter & V2TIM_GROUP_MEMBER_FILTER_OWNER) != 0 && self.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                    || (filter & V2TIM_GROUP_MEMBER_FILTER_ADMIN) != 0 && self.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN
                    || (filter & V2TIM_GROUP_MEMBER_FILTER_COMMON) != 0 && self.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) {
                result.memberInfoList.add(self);
            }
        }
        im().valueLater(callback, result);
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        V2TIMGroupInfo info;
        synchronized (im()) {
            info = im().groups.get(groupID);
        }
        if (memberList != null) {
            for (String userID : memberList) {
                V2TIMGroupMemberFullInfo member;
                if (info != null && userID != null && userID.equals(im().getLoginUser())) {
                    member = selfMember(info);
                } else {
                    member = new V2TIMGroupMemberFullInfo();
                    member.userID = userID;
                }
                member.role = ImCloud.role(groupID, userID, member.role);
                member.muteUntil = ImCloud.mutedUntil(groupID, userID);
                result.add(member);
            }
        }
        im().valueLater(callback, result);
    }

    private static V2TIMGroupMemberFullInfo selfMember(V2TIMGroupInfo info) {
        V2TIMGroupMemberFullInfo self = new V2TIMGroupMemberFullInfo();
        self.userID = im().getLoginUser();
        self.role = info.role;
        self.joinTime = info.joinTime;
        return self;
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        ImCloud.mute(groupID, userID, seconds == 0 ? 0 : im().getServerTime() + seconds);
        final V2TIMGroupMemberChangeInfo change = new V2TIMGroupMemberChangeInfo();
        change.userID = userID;
        change.muteTime = seconds;
        final List<V2TIMGroupMemberChangeInfo> changes = new ArrayList<>();
        changes.add(change);
        im().post(() -> {
            for (V2TIMGroupListener listener : im().groupListeners) {
                listener.onMemberInfoChanged(groupID, changes);
            }
        });
        im().succeedLater(callback);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<Object>> callback) {
        im().valueLater(callback, new ArrayList<>());
    }
}
