/*
 * Builds the menu of group actions on the group info screen and dispatches taps on it. init fills
 * a vertical list from createGroupMenuData, whose rows depend on whether the island is shielded
 * and whether the signed-in user owns it. Each tapped row is routed by its menu type constant.
 * Most rows are handed to the OnIslandInfoShareViewListener given to init, while the WeChat share,
 * the new-user invite and the activity guide are handled here through analytics, a share call or
 * screen navigation. updateFontSize is separate and only resizes the title text.
 */
package com.eltaria.island.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.adapter.GroupMenuAdapter;
import com.eltaria.island.bean.GroupMenuBean;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.util.FontUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息  分享，群宣传，群配置
 */
public class IslandInfoShareView extends ConstraintLayout {
    public static final int REQUEST_CODE_SELECT_CONVERSATION = 100;
    GroupMenuAdapter groupMenuAdapter;
    RecyclerView groupMenuRv;

    public IslandInfoShareView(@NonNull Context context) {
        super(context);
    }

    public IslandInfoShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Menu type codes stored in each GroupMenuBean and matched by the switch in init; each value
     * must be distinct so a row maps to one action.
     */
    public static final int GROUP_MENU_INVITE = 1;// 邀请他人
    public static final int GROUP_MENU_WECHAT = 2;
    public static final int GROUP_MENU_CREATE_FORUM = 3; // 创建论坛
    public static final int GROUP_MENU_INVITE_NEW_USER = 4; // 邀请新用户
    public static final int GROUP_MENU_VITALITY_EXPLAIN = 5; // 活跃指南
    public static final int GROUP_MENU_PUBLICITY = 6; // 群宣传
    public static final int GROUP_MENU_CLEAR_CHAT = 7; // 清空聊天
    public static final int GROUP_MENU_DELETE_CHAT = 8; // 删除聊天
    public static final int GROUP_MENU_REPORT = 9; //举报

    /**
     * With getIsShield() equal to 0 the list holds publicity, clear chat and delete chat, plus
     * report when the signed-in user is not the owner. An owner therefore sees three rows and
     * anyone else sees four. Any other shield value yields only the activity guide row.
     */
    private List<GroupMenuBean> createGroupMenuData(IslandBean islandBean) {
        List<GroupMenuBean> groupMenuBeanList = new ArrayList<>();
        if(islandBean.getIsShield() == 0){
            groupMenuBeanList.add(new GroupMenuBean(GROUP_MENU_PUBLICITY,"群宣传",false));
            groupMenuBeanList.add(new GroupMenuBean(GROUP_MENU_CLEAR_CHAT,"清空聊天",false));
            groupMenuBeanList.add(new GroupMenuBean(GROUP_MENU_DELETE_CHAT,"删除聊天",false));
            boolean isOwnerUid = islandBean.getOwnerUid().equals(UserConfig.getInstance().getUid());
            if(!isOwnerUid){
                groupMenuBeanList.add(new GroupMenuBean(GROUP_MENU_REPORT,"举报",false));
            }
        }else{
            groupMenuBeanList.add(new GroupMenuBean(GROUP_MENU_VITALITY_EXPLAIN,"活跃指南",false));
        }
        return groupMenuBeanList;
    }

    /**
     * Must run after the layout is inflated, since groupMenuRv is looked up by id. Each call
     * builds a new adapter and click handler, so calling it again rebuilds the menu from the
     * island passed that time.
     */
    public void init(IslandBean islandBean,OnIslandInfoShareViewListener listener) {

        groupMenuRv = findViewById(R.id.groupMenuRv);

        groupMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        groupMenuAdapter = new GroupMenuAdapter(getContext());
        groupMenuRv.setAdapter(groupMenuAdapter);

        groupMenuAdapter.setDataList(createGroupMenuData(islandBean));
        // The view is made visible here whatever visibility the layout gave it.
        setVisibility(VISIBLE);

        groupMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                GroupMenuBean groupMenuBean = groupMenuAdapter.getDataList().get(position);
                // Actions that need the hosting screen go through the listener and are skipped
                // when it is null; the others are handled in place.
                switch (groupMenuBean.getGroupMenuType()){
                    case GROUP_MENU_INVITE:
                        if(listener != null){
                            listener.shareChat();
                        }
                        break;
                    case GROUP_MENU_WECHAT:
                        MobAgentUtils.addAgent(getContext(),"xqd_group_share_wechat");
                        // 接口返回的分享链接
                        String shareUrl = islandBean.getShareUrl();
                        ShareUtils.shareUrlToWechat(getContext(),shareUrl,"","来我的群聊天抢红包",islandBean.getIntroduction(), new ShareCallback() {
                            @Override
                            public void callback(boolean isSuccess) {
                                // Only a successful share completes the guide task; a false result
                                // does nothing here.
                                if(isSuccess){
                                    //完成分享任务
                                    TaskGuideManager.getInstance().completeTask(getContext(), 121, false);
                                }
                            }
                        });
                        break;
                    case GROUP_MENU_CREATE_FORUM:
                        if(listener != null){
                            listener.shareDiscussion();
                        }
                        break;
                    case GROUP_MENU_INVITE_NEW_USER:
                        MobAgentUtils.addAgent(getContext(),"xqd_group_newuserinvitation");
                        // The whole island object is passed to the invite screen as a serializable
                        // extra.
                        ARouter.getInstance().build("/app/InviteGroupUserActivity")
                                .withSerializable("islandBean",islandBean)
                                .navigation(getContext());
                        break;
                    case GROUP_MENU_VITALITY_EXPLAIN:
                        // The guide page URL is the H5 base from NetContants joined with a fixed
                        // path.
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", NetContants.getH5URL() + "/common/rule/instruct")
                                .navigation(getContext());

                        break;
                    case GROUP_MENU_PUBLICITY:
                        if(listener != null){
                            listener.groupPublicityClickListener();
                        }
                        break;
                    case GROUP_MENU_CLEAR_CHAT:
                        if(listener != null){
                            listener.clearChat();
                        }
                        break;
                    case GROUP_MENU_DELETE_CHAT:
                        if(listener != null){
                            listener.deleteChat();
                        }
                        break;
                    case GROUP_MENU_REPORT:
                        if(listener != null){
                            listener.report();
                        }
                        break;
                }
            }
        });
    }

    public void updateFontSize() {
        // Only the titleTv child is resized, and only if the layout contains it.
        TextView tv = findViewById(R.id.titleTv);
        if(tv != null){
            tv.setTextSize(FontUtil.getFontSize(4));
        }
    }

    public interface OnIslandInfoShareViewListener{
        void shareChat();

        void shareDiscussion();

        void groupPublicityClickListener();

        void clearChat();

        void deleteChat();

        void report();
    }

}
