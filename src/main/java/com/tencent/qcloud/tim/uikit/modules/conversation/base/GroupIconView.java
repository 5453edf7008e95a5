/*
 * Shows a conversation avatar in a fixed 64dp square. System helper ids get a bundled icon, other
 * conversations load the first entry of their icon list, and a group's rank decoration is added
 * when present. Each constructor inflates the child, so mIconView exists before any setter runs.
 * Both ConversationInfo overloads pass into the three-argument setConversation, which sets avatar
 * and decoration and then calls build.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.eltaria.bean.SocketSessionAllBean;
import com.eltaria.widget.GroupAvatarView;

import java.util.List;

public class GroupIconView extends RelativeLayout {

    /**
     * Computed once when the class loads, so every instance gives its child the same pixel size.
     */
    private static final int icon_size = ScreenUtil.getPxByDp(64.0F);

    private GroupAvatarView mIconView;
    private int radius;

    /**
     * Set only by the two-argument overload and never cleared, so a later setConversation(info)
     * call still uses the stored group's decoration.
     */
    private SocketSessionAllBean.GroupBean groupBean;

    public GroupIconView(Context context) {
        super(context);
        init();
    }

    public GroupIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        // Inflated without attaching, so its layout params can be replaced by the fixed square
        // before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_icon_view, this, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(icon_size,icon_size));
        mIconView = view.findViewById(R.id.profile_icon);
        addView(view);
    }

    public void setConversation(ConversationInfo info,SocketSessionAllBean.GroupBean groupBean) {
        this.groupBean = groupBean;
        setConversation(info.getId(),info.getConversationId(),info.getIconUrlList());
    }

    public void setConversation(ConversationInfo info){
        setConversation(info.getId(),info.getConversationId(),info.getIconUrlList());
    }

    public void setConversation(String id,String conversationId, List<Object> iconUrlList){

        // Matches on id; each helper constant gets its bundled icon, and in that case no URL is
        // loaded and the radius is left unchanged.
        if (ConversationManagerIds.HORN_SYSTEM_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_horn);
        }else if (ConversationManagerIds.SYSTEM_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system);
        } else if (ConversationManagerIds.GROUP_SYSTEM_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_group);
        }else if (ConversationManagerIds.LIVE_SYSTEM_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_live);
        }else if (ConversationManagerIds.COMMUNITY_SYSTEM_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_community);
        }else if (ConversationManagerIds.BONUS_SYSTEM_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_bonus);
        }  else if (ConversationManagerIds.RANK_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_rank);
        }  else if (ConversationManagerIds.EXPERT_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_expert);
        } else if (ConversationManagerIds.FRIEND_MESSAGE.equals(id)){
            mIconView.setAvatarRes(R.mipmap.icon_system_friend);
        } else {
            setIconUrls(iconUrlList);
        }
        // Decoration is set to null whenever no non-empty rank icon exists, so an earlier
        // decoration does not remain.
        if (null!=groupBean){
            if (groupBean.getRankDecoration() != null && !TextUtils.isEmpty(groupBean.getRankDecoration().icon)){
                mIconView.setDecorationUrl(groupBean.getRankDecoration().icon);
            }else {
                mIconView.setDecorationUrl(null);
            }
        }else {
            mIconView.setDecorationUrl(null);
        }
        mIconView.build();
    }

    public void setDefaultImageResId(int resId) {
        mIconView.setDefaultAvatarRes(resId);
    }

    public void setIconUrls(List<Object> list) {
        // A null or empty list returns without changing the view, leaving the previous avatar;
        // only the first element is used, through toString.
        if (list != null && !list.isEmpty()) {
            // A String containing group/decoration/avatar gets radius 0; anything else uses radius
            // when it is positive, or else 1000, so 12 stays 12 and 0 becomes 1000.
            if (list.get(0) instanceof String && ((String) list.get(0)).contains("group/decoration/avatar")){
                mIconView.setAvatarRadius(0);
            }else {
                mIconView.setAvatarRadius(radius > 0 ? radius : 1000);
            }
            mIconView.setAvatarUrl(list.get(0).toString());
        }
    }

    /**
     * Applied at once, but setIconUrls later replaces it with 0 for decoration-avatar URLs, or
     * with 1000 when the stored radius is not positive.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        mIconView.setAvatarRadius(radius);
    }
}
