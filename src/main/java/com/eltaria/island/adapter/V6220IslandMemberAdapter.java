/*
 * Binds a group member list for a RecyclerView whose data mixes two kinds of entries. String
 * markers "MY" and "ALL" map to view types 110 and 111 in getItemViewType, and getLayoutId turns
 * those types into a title row. IslandMemberBean entries use the member row layout. For each
 * member row, onBindItemHolder fills the avatar, name, gender, role, activity text, rank badges
 * and level, then wires two buttons: a manage button that opens GroupMemberManager's menu, and a
 * button that opens the car dialog on the current user's own row or the gift dialog on anyone
 * else's. Gift results become group chat messages sent through GroupChatManagerKit, and the group
 * title and page source set by the setters are read only when the gift button is clicked.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDressTransfer;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.UserRankInfoBean;
import com.eltaria.bean.UserRankTopInfoV6230Bean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.GroupMemberManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.GroupMemberLevelView;
import com.eltaria.widget.UserRankView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class V6220IslandMemberAdapter extends ListBaseAdapter<Object> {

    /**
     * These view references are reassigned from the holder on every bind, so they point at the
     * most recently bound row; the click listeners below use the captured bean and gid rather than
     * these fields.
     */
    private ImageView avatarIv;
    private TextView nameTv;
    private ImageView genderIv;
    private ImageView roleIv;
    private TextView groupActiveTv;
    private ViewGroup rankLl;
    private UserRankView userRankView;
    private ViewGroup groupContributionCl;
    private TextView groupContributionTv;
    private ImageView groupContributionIv;
    private GroupMemberLevelView memberLevelView;
    private ImageView giftIv;
    private View managerIv;
    private RecyclerView groupMemberRankRv;
    /**
     * Group id passed to GroupMemberManager, the car dialog, the user role lookup and the gift
     * source.
     */
    private String gid;
    /**
     * Read only when the gift dialog is opened; it stays null if setGroupTitle has not been called
     * before a click.
     */
    private String groupTitle;
    /**
     * Empty by default, so the group_info analytics event fires only after setPageFrom passes that
     * value.
     */
    private String pageFrom = "";

    public V6220IslandMemberAdapter(Context context, String gid) {
        super(context);
        this.gid = gid;
    }


    @Override
    public int getItemViewType(int position) {
        // Any non-zero type from the base class is returned unchanged; only type 0 is inspected
        // further.
        int viewType = super.getItemViewType(position);
        if (viewType == 0) {
            // Header views come before the data, so their count is subtracted to get the index
            // into mDataList.
            Object data = mDataList.get(position - mHeaderViews.size());
            if (data instanceof IslandMemberBean) {
                return viewType;
            } else if (data instanceof String) {
                // Only the two marker strings get their own types; any other String keeps type 0.
                switch ((String) data) {
                    case "MY":
                        return 110;
                    case "ALL":
                        return 111;
                }
            }
        }
        return viewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Both marker types share one title layout, and the title text is chosen in
        // onBindItemHolder.
        if (viewType == 110 || viewType == 111) {
            return R.layout.item_v6200_island_member_title;
        } else {
            return R.layout.item_v6200_island_member;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Type 110, from the "MY" marker, gets the title 我, and type 111, from "ALL", gets 群成员.
        if (viewType == 110 || viewType == 111) {
            ((TextView) holder.getView(R.id.titleTv)).setText(viewType == 110 ? "我" : "群成员");
        } else {
            IslandMemberBean bean = (IslandMemberBean) mDataList.get(position);
            avatarIv = holder.getView(R.id.avatarIv);
            nameTv = holder.getView(R.id.nameTv);
            genderIv = holder.getView(R.id.genderIv);
            roleIv = holder.getView(R.id.roleIv);
            groupActiveTv = holder.getView(R.id.groupActiveTv);
            rankLl = holder.getView(R.id.rankLl);
            userRankView = holder.getView(R.id.userRankView);
            groupContributionCl = holder.getView(R.id.groupContributionCl);
            groupContributionTv = holder.getView(R.id.groupContributionTv);
            groupContributionIv = holder.getView(R.id.groupContributionIv);
            memberLevelView = holder.getView(R.id.memberLevelView);
            giftIv = holder.getView(R.id.giftIv);
            managerIv = holder.getView(R.id.managerIv);
            groupMemberRankRv = holder.getView(R.id.groupMemberRankRv);
            // A fresh horizontal layout manager and GroupMemberRank6230Adapter are created on each
            // bind, so a recycled row never keeps the previous member's badge list.
            groupMemberRankRv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            GroupMemberRank6230Adapter adapter=new GroupMemberRank6230Adapter(mContext);
            groupMemberRankRv.setAdapter(adapter);
            GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), avatarIv);
            nameTv.setText(bean.getMemberName());
            genderIv.setImageResource(bean.getGender() == 1 ? R.mipmap.icon_gender_tag_male : R.mipmap.icon_gender_tag_woman);

            // Role 1 shows the main admin icon, role 2 the deputy admin icon, and any role of 3 or
            // more the guest icon; a role of 0 or below hides the icon.
            if (bean.getRole() > 0) {
                roleIv.setVisibility(View.VISIBLE);
                if (bean.getRole() < 3) {
                    roleIv.setImageResource(bean.getRole() == 1 ? R.mipmap.icon_main_admin : R.mipmap.icon_deputy_admin);
                } else {
                    roleIv.setImageResource(R.mipmap.icon_group_guest);
                }
            } else {
                roleIv.setVisibility(View.GONE);
            }
            groupActiveTv.setText(bean.getActiveDesc());
            if(bean.getRankTopInfo().size()>0){
                groupMemberRankRv.setVisibility(View.VISIBLE);
                adapter.setDataList(bean.getRankTopInfo());
            }else {
                groupMemberRankRv.setVisibility(View.GONE);
            }
            // The rank container is shown when at least one of its two children has data, and each
            // child then hides itself separately below.
            if (bean.getRankListTopInfo() != null || bean.getContributeRankListTag() != null) {
                rankLl.setVisibility(View.VISIBLE);
            } else {
                rankLl.setVisibility(View.GONE);
            }
            // 排行榜
            if (bean.getRankListTopInfo() != null) {
                // UserRankView takes a list, so the single top rank entry is wrapped in a
                // one-element list.
                List<UserRankInfoBean> data = new ArrayList<>();
                data.add(bean.getRankListTopInfo());
                userRankView.init(mContext, data, "群友列表", bean.getUid());
            } else {
                userRankView.setVisibility(View.GONE);
            }
            // 贡献榜
            if (bean.getContributeRankListTag() != null) {
                groupContributionCl.setVisibility(View.VISIBLE);
                //get param width & height
                Uri uri = Uri.parse(bean.getContributeRankListTag().getImg());
                // The image size comes from the width and height query parameters of the image
                // URL, defaulting to 172 by 36 when a parameter is absent or empty.
                String widthStr = uri.getQueryParameter("width");
                String heightStr = uri.getQueryParameter("height");
                if (TextUtils.isEmpty(widthStr)) {
                    widthStr = "172";
                }
                if (TextUtils.isEmpty(heightStr)) {
                    heightStr = "36";
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) groupContributionIv.getLayoutParams();
                // Each dimension is halved and then multiplied by the scaled density, so width 172
                // at density 3 gives 172 / 2 * 3 = 258 px; a non-numeric parameter makes
                // Integer.parseInt throw.
                layoutParams.width = (int) (Integer.parseInt(widthStr) / 2f * DensityUtil.getScaledDensity(mContext));
                layoutParams.height = (int) (Integer.parseInt(heightStr) / 2f * DensityUtil.getScaledDensity(mContext));
                groupContributionIv.setLayoutParams(layoutParams);
                GlideMediaUtil.loadIcon(mContext, bean.getContributeRankListTag().getImg(), groupContributionIv);
                groupContributionTv.setText(bean.getContributeRankListTag().getDesc());
            } else {
                groupContributionCl.setVisibility(View.GONE);
            }
            memberLevelView.setData(bean.getMemberLevel());
            // The manage button is hidden when the viewer's own role is 0 or below or equals 3,
            // when the row is the viewer, or when a viewer who is not role 1 looks at a member
            // with a role above 0 other than 3. For example, viewer role 2 on a role 1 member
            // hides it, viewer role 2 on a role 3 member shows it, and viewer role 1 on a role 2
            // member shows it.
            managerIv.setVisibility(bean.getSelfRole() <= 0 || bean.getSelfRole() == 3 || TextUtils.equals(bean.getUid(), UserConfig.getInstance().getUid()) ||
                    (bean.getSelfRole() != 1 && bean.getRole() > 0 && bean.getRole() != 3) ? View.GONE : View.VISIBLE);
            managerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_more");
                    // A new GroupMemberManager is built on each click with the adapter's gid, and
                    // the fourth argument tells the menu whether this member has role 3.
                    GroupMemberManager manager = new GroupMemberManager(mContext, gid);
                    manager.showUserMore(bean.getUid(), bean.getNickname(), bean.getType(), bean.getRole() == 3, true);

                }
            });
            // The current user's uid is compared with the member's uid as a string; on a match,
            // the button opens the group car dialog instead of the gift dialog.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                giftIv.setImageResource(R.mipmap.icon_member_car);
                giftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The purchase callback is empty, so buying a car triggers nothing in this
                        // adapter.
                        GroupCarDialogUtil.INSTANCE.init(mContext, gid, new GroupCarDialogUtil.GroupCarBuyListener() {
                            @Override
                            public void onBuyGroupCar(@NonNull String carName) {

                            }
                        });
                    }
                });
            } else {
                giftIv.setImageResource(R.mipmap.icon_member_gift);
                giftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The member's role in this group, as returned by ConversationDressUtil,
                        // selects gift scene 4 when it equals 1 and scene 0 otherwise.
                        int evangelist = ConversationDressUtil.INSTANCE.getUserRole(gid, bean.getUid());
                        // The analytics event is recorded before the double-click check, so a
                        // rejected fast second click is still counted.
                        if ("group_info".equals(pageFrom)) {
                            MobAgentUtils.addAgent(mContext, "new_qunziliao_songli");
                        }
                        //防止快速双击
                        if (FastlyDotsClickUtils.isFastDoubleClick(800)) {
                            // A second click within 800 ms returns here, so only one gift dialog
                            // opens.
                            return;
                        }

                        GiftManager.Builder builder = new GiftManager.Builder()
                                .with(mContext)
                                .setUid(bean.getUid())//设置被赠送礼物用户的id   【必要】
                                .setNickName(bean.getNickname())//设置被赠送礼物用户的昵称 【必要】
                                .setClickedGroupAvatarGiftStatus(true)//在群成员头像处送礼
                                .setGiftScene(evangelist == 1 ? 4 : 0);
                        // Source 4 is passed along with the group id and the title from
                        // setGroupTitle.
                        builder.setSource(4, gid, groupTitle);
                        builder.setGroupSendSpecialGiftListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onGroupSendSpecialGiftSuccess(MessageGift messageGift) {
                                Log.d("groupGiftSend", "setGroupSendSpecialGiftListener");
                                AppToast.showCustomText1(mContext, "赠送成功");
                                // The returned gift is stamped with the recipient's uid and
                                // nickname first, because both titles built next read the nickname
                                // from it.
                                messageGift.setUid(String.valueOf(bean.getUid()));
                                messageGift.setNickname(bean.getNickname());
                                // 在title前面添加@
                                messageGift.setTitle(String.format("@%s\u2005", messageGift.getNickname()) + messageGift.getTitle());
                                messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), messageGift.getNickname(), false));

                                // ABTestUtils.isAtMsgTest selects the @-mention variant of the
                                // special item message.
                                MessageInfo info = !ABTestUtils.isAtMsgTest ? MessageInfoUtil.buildSpecialItemMsg(messageGift)
                                        : MessageInfoUtil.buildAtSpecialItemMsg(messageGift);

                                GroupChatManagerKit.getInstance().sendMessage(info, false, null);
                            }
                        }).setGiftSendListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGift(MessageGift messageGift, int code) {
                                // Only a code of 0 or below counts as success; a positive code
                                // shows nothing and sends no message.
                                if (code <= 0) {
                                    //赠送成功
                                    AppToast.showCustomText1(mContext, "赠送成功");
                                    messageGift.setUid(String.valueOf(bean.getUid()));
                                    messageGift.setNickname(bean.getNickname());
                                    // 在title前面添加@
                                    messageGift.setTitle(String.format("@%s\u2005", messageGift.getNickname()) + messageGift.getTitle());
                                    messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), messageGift.getNickname(), false));

                                    MessageInfo info;
                                    //礼物id为0时走送花消息
                                    if (!TextUtils.isEmpty(messageGift.getGiftId()) && "0".equals(messageGift.getGiftId())) {
                                        info = MessageInfoUtil.buildFlowMsg(messageGift);
                                    } else {
                                        info = !ABTestUtils.isAtMsgTest ? MessageInfoUtil.buildGiftMsg(messageGift)
                                        : MessageInfoUtil.buildAtGiftMsg(messageGift);
                                    }
                                    GroupChatManagerKit.getInstance().sendMessage(info, false, null);
                                }
                            }
                        }).setSendDressTransferListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendDressTransfer(MessageDressTransfer messageDressTransfer) {
                                // Dress transfers are not sent as chat messages here but broadcast
                                // with the action .group.send.dress.msg, with the
                                // MessageDressTransfer stored under the key GroupDressMsgBean.
                                BroadcastManager.newBuilder(mContext, ".group.send.dress.msg")
                                        .withSerializable("GroupDressMsgBean", messageDressTransfer)
                                        .sendBroadCast();

                            }
                        }).
                                showGiftDialog();
                    }
                });
            }

        }
    }

    /**
     * Must be called before a gift click for the title to reach the gift source.
     */
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }
}
