package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.tencent.bean.GroupMemberProfileBean;

/**
 * The view fetcher of the group member profile sheet, under the name the sheet and its helpers
 * (gift wall, introduction) use; the sheet is filled by GroupMemberProfileFetcher.
 */
class GroupMemberProfileViewFetcher extends GroupMemberProfileFetcher {

    GroupMemberProfileViewFetcher(Context context, GroupMemberProfileBean bean, int oppositeRole, int myRole, String gid,
                                  GroupMemberProfileDialogUtil.OnCallBackImpl callBack) {
        super(context, bean, oppositeRole, myRole, gid, callBack);
    }
}
