/*
 * Binds the member list of a group ("island") to a RecyclerView, where each data item is either an
 * IslandMemberBean, drawn as a member card, or the string "FILTER", drawn as a join row. The host
 * has to call setViewModel with the group id and view model; until then follow taps do nothing and
 * the more button stays hidden. Flags set through the other setters are read on each bind, so they
 * only show after the rows are bound again. Follow, gift, more-menu and owner-transfer actions
 * start from click listeners that are attached again on every bind. An owner transfer goes through
 * a confirm dialog and then a Retrofit call.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.GroupCosplayRoleDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.UserRankInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.GroupOperationManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.GroupMemberLevelView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.UserRankView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class IslandMemberListAdapter extends ListBaseAdapter<Object> {

    /**
     * Stays null until setViewModel is called, and the follow click returns early while it is
     * null.
     */
    private IslandViewModel viewModel;
    private boolean specialGroup;//是否专属社群
    /**
     * Group id passed to the more-menu rule, the cosplay and car dialogs, the gift source and the
     * owner-transfer request. When empty, the more button is never shown.
     */
    private String gid;
    /**
     * Set only in the constructor, so either every score badge in this adapter is clickable or
     * none of them is.
     */
    private String activeUrl;
    /**
     * When false, the gift button is made invisible on every member row.
     */
    private boolean isSendFlower = true;
    /**
     * Set through setOfficialAdCity. When true, the owner-transfer button is hidden even for the
     * owner.
     */
    boolean isOfficialAdCity;
    /**
     * The owner-transfer button can only appear while this is true.
     */
    private boolean isJoinGroup = false;
    /**
     * May stay null; the more-button click checks for null before using it.
     */
    private GroupOperationManager groupOperationManager;

    private String groupTitle;

    /**
     * Builds a non-exclusive list with an empty activeUrl, so score badges get no click listener.
     */
    public IslandMemberListAdapter(Context context) {
        this(context, false, "");
    }

    public IslandMemberListAdapter(Context context, boolean specialGroup, String activeUrl) {
        super(context);
        this.specialGroup  = specialGroup;
        this.activeUrl     = activeUrl;
    }

    /**
     * For data rows (base type 0) the item is looked up after skipping header views. Member beans
     * keep type 0 and the string "FILTER" maps to 111; any other base type is returned unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == 0) {
            Object bean = mDataList.get(position - mHeaderViews.size());
            if (bean instanceof IslandMemberBean) {

            } else if (bean instanceof String) {
                switch ((String) bean) {
                    case "FILTER":
                        return 111;
                }
            }
        }
        return viewType;
    }

    /**
     * Type 111 gets the join-row layout and every other type gets the member-card layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 111:
                return R.layout.item_group_member_join;
        }
        return R.layout.layout_item_island_member;
    }

    /**
     * Partial refresh: a first payload of "FOLLOW_TAG" redraws only the follow button from the
     * bean's isFollow and isFans values. It is skipped in exclusive groups, where that button is a
     * chat button.
     */
    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty() &&
                "FOLLOW_TAG".equals((String) payloads.get(0)) && !specialGroup) {
            final Object object = mDataList.get(position);
            if (object instanceof IslandMemberBean) {
                TextView followTv = (TextView) holder.getView(R.id.followTv);
                IslandMemberBean bean = (IslandMemberBean) object;
                // Selected means "not yet following", so the selected style marks the call to
                // action.
                followTv.setSelected(bean.getIsFollow() == 0);
                followTv.setText(bean.getIsFollow() > 0 ? bean.getIsFans() > 0 ? "相互关注" : "已关注" : "＋关注");
            }
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 111) {
            TextView join = holder.itemView.findViewById(R.id.tvJoin);
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The join row does no joining itself; it only sends this broadcast through
                    // BroadcastManager.
                    BroadcastManager.newBuilder(mContext, ".request.join.island").sendBroadCast();
                }
            });
        } else {
            // Any row that is not type 111 is expected to hold an IslandMemberBean here.
            final IslandMemberBean bean = (IslandMemberBean) mDataList.get(position);
            UserHeaderView headIV = holder.itemView.findViewById(R.id.headIV);
            ImageView gradeIV = holder.getView(R.id.gradeIV);
            TextView scoreTv = holder.getView(R.id.scoreTv);
            TextView tvMore = holder.getView(R.id.tvMore);
            ImageView flagIV = holder.getView(R.id.iv_role_flag);//角色标记
            ImageView mutualIV = holder.getView(R.id.iv_same_city_flag);
            ImageView ivJiabin = holder.getView(R.id.ivJiabin);
            ImageView newIslandIv = holder.getView(R.id.newIsLandIv);
            VipNickTextView nameTv = holder.getView(R.id.nameTv);
            TextView sendGiftTv = holder.getView(R.id.sendGiftTv);
            TextView followTv = holder.getView(R.id.followTv);
            TextView infoTv = holder.getView(R.id.infoTv);
            TextView contentTv = holder.getView(R.id.contentTv);
            RecyclerView tagsRv = holder.getView(R.id.tags);
            TextView newPointTv = holder.getView(R.id.newPointTv);

            String[] colors;
            // Gender 2 gets one background tint and every other value gets the other. Only the
            // first entry of the color array is used.
            if (bean.getGender() == 2) {//女
                colors = new String[] {"#FFF3F1", "#FFF3F1"};
            } else {//男
                colors = new String[] {"#ECF6FF", "#ECF6FF"};
            }
            // A single empty state set makes the one color apply in every view state.
            int[][] states = new int[][]{
                    new int[]{}
            };
            int[] chooseColors = new int[]{
                    Color.parseColor(colors[0])
            };
            ColorStateList lists = new ColorStateList(states, chooseColors);
            LinearLayout lay = (LinearLayout) holder.getView(R.id.ll_item_root);
            lay.setBackgroundTintList(lists);

            GlideUtil.loadImage(mContext, bean.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);

            LinearLayout llOthers = holder.getView(R.id.llOthers);
            LinearLayout llMy = holder.getView(R.id.llMy);
            TextView tvCosplay = holder.getView(R.id.tvCosplay);
            TextView tvCar = holder.getView(R.id.tvCar);
            ImageView ivCar = holder.getView(R.id.ivCar);
            TextView tvGiveGroup = holder.getView(R.id.tvGiveGroup);
            UserRankView userRankView = holder.getView(R.id.userRankView);
            ConstraintLayout groupContributeRankCl = holder.getView(R.id.groupContributeRankCl);
            ImageView rankIv = holder.getView(R.id.rankIv);
            TextView rankTv = holder.getView(R.id.rankTv);
            LinearLayout ll_rank = holder.getView(R.id.rankLl);
            GroupMemberLevelView groupMemberLevelView = holder.getView(R.id.memberLevelView);
            groupMemberLevelView.setData(bean.getMemberLevel());
            // The rank strip is shown when at least one of the two rank badges is present, and
            // each badge below hides itself when its data is missing.
            if (bean.getRankListTopInfo() != null || bean.getContributeRankListTag() != null) {
                ll_rank.setVisibility(View.VISIBLE);
            } else {
                ll_rank.setVisibility(View.GONE);
            }
            if (bean.getRankListTopInfo() != null) {
                List<UserRankInfoBean> listRank = new ArrayList<>();
                listRank.add(bean.getRankListTopInfo());
                userRankView.init(mContext, listRank, "群友列表", bean.getUid());
            } else {
                userRankView.setVisibility(View.GONE);
            }
            if (bean.getContributeRankListTag() != null) {
                groupContributeRankCl.setVisibility(View.VISIBLE);

                // The badge size comes from the width and height query parameters of the image
                // URL, with 172 and 36 as fallbacks. The code halves them and scales by the scaled
                // density: at density 3 the fallbacks give 258 by 54 pixels.
                Uri uri = Uri.parse(bean.getContributeRankListTag().getImg());
                String widthStr = uri.getQueryParameter("width");
                String heightStr = uri.getQueryParameter("height");

                //判断是否为空，避免出异常
                if (TextUtils.isEmpty(widthStr)) {
                    widthStr = "172";
                }
                if (TextUtils.isEmpty(heightStr)) {
                    heightStr = "36";
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rankIv.getLayoutParams();

                float density = DensityUtil.getScaledDensity(mContext);
                layoutParams.width = (int) (Integer.parseInt(widthStr) / 2f * density);
                layoutParams.height = (int) (Integer.parseInt(heightStr) / 2f* density);
                rankIv.setLayoutParams(layoutParams);
                GlideMediaUtil.loadIcon(mContext, bean.getContributeRankListTag().getImg(), rankIv);

                rankTv.setText(bean.getContributeRankListTag().getDesc());
            } else {
                groupContributeRankCl.setVisibility(View.GONE);
            }

            GlideUtil.loadImage(mContext, bean.getCarIcon(), ivCar);

            // The VIP color and uid are set on the name view before its text is set below.
            nameTv.setShowVipColor(bean.getVipNicknameColor())
                  .setUid(bean.getUid())
                  .build();
            headIV.with()
                    .setType(bean.getType())
                    .setAvatar(bean.getAvatar())
                    .setIsLive(bean.getIsLive())
                    .setLiveUrl(bean.getLiveUrl())
                    .setUid(bean.getUid())
                    .setShowVip(bean.getIsShow())
                    .setDecoration(bean.getAvatarDecoration())
                    .setAvatarStatus(bean.getAvatarStatus())
                    .build();
            // The nickname is parsed as HTML, so markup in it is rendered, not shown as text.
            nameTv.setText(Html.fromHtml(bean.getNickname()));
            // Builds the info line from gender name, age, zodiac and city, joined by " / ". An
            // empty age, or "0岁", is left out, as are an empty zodiac or city. Example: gender
            // "女", age "25岁", no zodiac and city C give "女 / 25岁 / C".
            String ageTag = "";
            String age = bean.getAgeTag();
            if (!TextUtils.isEmpty(age) && !age.equals("0岁")) {
                ageTag = " / " + age;
            }
            String zodiac = TextUtils.isEmpty(bean.getZodiac()) ? "" : (" / 属" + bean.getZodiac());
            StringBuffer info = new StringBuffer();
            info.append(bean.getGenderName()).append(ageTag);
            info.append(zodiac);
            info.append(TextUtils.isEmpty(bean.getCurrentCity()) ? "" : (" / " + bean.getCurrentCity()));
            infoTv.setText(info.toString());
            mutualIV.setVisibility(bean.getIsCommonCity() > 0 ? View.VISIBLE : View.GONE);
            newIslandIv.setVisibility(bean.getIsNew() == 1 ? View.VISIBLE : View.GONE);
            // The score badge appears only with an activity description, tinted by gender in the
            // same way as the row background.
            if (!TextUtils.isEmpty(bean.getActiveDesc())) {
                scoreTv.setVisibility(View.VISIBLE);
                scoreTv.setText(bean.getActiveDesc());
                String[] scoreColor = bean.getGender() == 2 ?
                        new String[]{"#FFD4CD", "#FFD4CD"} : new String[]{"#C8E5FF", "#C8E5FF"};
                int[][] stateScore = new int[][]{
                        new int[]{}
                };
                int[] chooseColorsScore = new int[]{
                        Color.parseColor(scoreColor[0])
                };
                ColorStateList listsScore = new ColorStateList(stateScore, chooseColorsScore);
                scoreTv.setBackgroundTintList(listsScore);

                if (!TextUtils.isEmpty(activeUrl)) {
                    scoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MobAgentUtils.addAgent(mContext, "xqd_groupchat_grouplist_contribution");
                            MessageUtils.openMessageDetail(mContext, "", activeUrl);
                        }
                    });
                }
            } else {
                scoreTv.setVisibility(View.GONE);
            }
            contentTv.setText(TextUtils.isEmpty(bean.getIntroduction()) ? "这个人很害羞，还没留下介绍" : bean.getIntroduction());
            // Roles of 0 or below show no badge, 1 and 2 share flagIV with different icons, and 3
            // or above show the guest badge.
            if (bean.getRole() > 0) {
                if (bean.getRole() < 3) {//管理员，或者群主
                    flagIV.setImageResource(bean.getRole() == 1 ? R.mipmap.icon_admin : R.mipmap.icon_manager);
                    flagIV.setVisibility(View.VISIBLE);
                    ivJiabin.setVisibility(View.GONE);
                } else {//嘉宾
                    ivJiabin.setVisibility(View.VISIBLE);
                    flagIV.setVisibility(View.GONE);
                }
            } else {
                ivJiabin.setVisibility(View.GONE);
                flagIV.setVisibility(View.GONE);
            }

            // The first data item is read as the viewer's own entry: the transfer button needs
            // that entry to belong to the current user with role 1.
            IslandMemberBean item0 = (IslandMemberBean) getDataList().get(0);
            // The transfer button appears only when the row is someone else, the viewer has
            // joined, the viewer is owner (role 1), the member is not role 1, and the group is
            // neither exclusive nor an official ad city.
            if (bean.getUid().equals(UserConfig.getInstance().getUid())) {
                tvGiveGroup.setVisibility(View.GONE);
            } else if (!isJoinGroup) {
                tvGiveGroup.setVisibility(View.GONE);
            } else {
                if(item0.getUid().equals(UserConfig.getInstance().getUid()) && item0.getRole()==1 && bean.getRole()!=1) {
                    if (specialGroup || isOfficialAdCity) {
                        tvGiveGroup.setVisibility(View.GONE);
                    } else {
                        tvGiveGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvGiveGroup.setVisibility(View.GONE);
                }
            }

            //如果不是我自己，用户为一般用户 或是管理员显示更多
            tvMore.setVisibility((!TextUtils.isEmpty(gid) && bean.getRole() != 1 && bean.getSelfRole() > 0) && !TextUtils.equals(bean.getUid(), UserConfig.getInstance().getUid()) && (bean.getSelfRole() == 1 || bean.getRole() <= 0 || bean.getRole() == 3) ? View.VISIBLE : View.GONE);
            // The rule just above shows the more button only with a non-empty gid, a member who is
            // not role 1 and not the viewer, and a viewer with selfRole above 0. A viewer with
            // selfRole 1 sees it on every such member, while other viewers see it only on members
            // with role 0 or below or role 3. For example, selfRole 2 sees it on a role 0 member
            // but not on a role 2 member.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_more");
                    if (groupOperationManager != null) {
                        groupOperationManager.showUserMore(bean.getUid(), bean.getNickname(), bean.getType(), bean.getRole() == 3, true);
                    }
                }
            });
            tvCosplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cosplay dialog opens in mode 0 when the member has no identity and mode
                    // 2 otherwise.
                    GroupCosplayRoleDialogUtil.INSTANCE.init(mContext, gid, TextUtils.isEmpty(bean.getIdentity()) ? 0 : 2, null);
                }
            });
            tvCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The car text and the car icon both open the same car dialog for this group.
                    GroupCarDialogUtil.INSTANCE.init(mContext, gid, new GroupCarDialogUtil.GroupCarBuyListener() {
                        @Override
                        public void onBuyGroupCar(@NonNull final String carUrl) {
                        }
                    });
                }
            });
            ivCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupCarDialogUtil.INSTANCE.init(mContext, gid, new GroupCarDialogUtil.GroupCarBuyListener() {
                        @Override
                        public void onBuyGroupCar(@NonNull final String carUrl) {
                        }
                    });
                }
            });

            //兴趣标签
            ViewFactory.bindRvTags(tagsRv, bean.getInterestTags());

            //群车
            ivCar.setVisibility(UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid())) && !TextUtils.isEmpty(bean.getCarIcon()) ? View.VISIBLE : View.GONE);

            // The viewer's own row shows the llMy actions and other rows show llOthers. INVISIBLE
            // keeps both slots sized, so rows line up.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                llOthers.setVisibility(View.INVISIBLE);
                llMy.setVisibility(View.VISIBLE);
            } else {
                llOthers.setVisibility(View.VISIBLE);
                llMy.setVisibility(View.INVISIBLE);
                if (specialGroup) {
                    // In exclusive groups the selected flag marks a follow button already restyled
                    // as chat, so each view is restyled only once. specialGroup is fixed at
                    // construction, so this meaning never mixes with the follow meaning.
                    if (!followTv.isSelected()) {
                        followTv.setText("聊天");
                        followTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_chat_white, 0, 0, 0);
                        followTv.setBackgroundResource(R.drawable.shape_69bcd2_41b1d0_r5);
                        followTv.setTextColor(Color.WHITE);
                        followTv.setSelected(true);
                    }
                } else {
                    followTv.setSelected(bean.getIsFollow() == 0);
                    followTv.setText(bean.getIsFollow() > 0 ? bean.getIsFans() > 0 ? "相互关注" : "已关注" : "＋关注");
                }
                followTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Disabling the button for 800 ms absorbs double taps before the action
                        // starts.
                        v.setEnabled(false);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 800);
                        if (specialGroup) {
                            MobAgentUtils.addAgent(mContext, "xqd_makefriends_groupchat_single");
                            ActivityConTroller.toChatUser(mContext, bean.getUid(), bean.getNickname());
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_island_friend_attention");
                            if (viewModel == null) return;
                            // Unfollowing asks for confirmation first, and its confirm button
                            // passes true as the current follow state. A member with isFollow 0 is
                            // followed at once with false. Both calls pass the adapter position.
                            if (bean.getIsFollow() != 0) {
                                ADialog.newBuilder()
                                        .with(mContext)
                                        .layoutId(R.layout.dialog_success)
                                        .viewVisible(R.id.iconIV, View.GONE)
                                        .viewVisible(R.id.contentTV, View.GONE)
                                        .viewText(R.id.titleTV, "是否取消关注?")
                                        .width(0.8f)
                                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .viewText(R.id.cancelTV, "取消")
                                        .viewText(R.id.confirmTV, "确定")
                                        .viewOnClickDismissListener(R.id.cancelTV, null)
                                        .viewOnClickDismissListener(R.id.confirmTV, (dialog, view) ->
                                                viewModel.followUser(mContext, bean.getUid(), bean.getIsFollow() > 0, position, true))
                                        .outsideTouchable(false)
                                        .gravity(Gravity.CENTER)
                                        .create()
                                        .show();
                            } else {
                                viewModel.followUser(mContext, bean.getUid(), bean.getIsFollow() > 0 ? true : false, position, true);
                            }
                        }
                    }
                });
                sendGiftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Read on each tap, so the gift scene uses the member's current role: role
                        // 1 gives scene 4 and any other role gives scene 0.
                        int userRole = ConversationDressUtil.INSTANCE.getUserRole(gid, bean.getUid());
                        MobAgentUtils.addAgent(mContext, "xqd_island_friend_flower");
                        v.setEnabled(false);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 800);
                        new GiftManager.Builder()
                                .with(mContext)
                                .setUid(bean.getUid())
                                .setNickName(bean.getNickname())
                                .setGiftScene(userRole == 1 ? 4 : 0)
                                .setSource(4, gid, groupTitle)
                                .setGiftSendListener(new OnSendGiftMsgListener() {
                                    @Override
                                    public void onSendGift(MessageGift msg, int resultCode) {
                                        // Only results of 0 or below go on to post the gift into
                                        // the group chat.
                                        if (resultCode > 0) return;
                                        msg.setUid(String.valueOf(bean.getUid()));
                                        msg.setNickname(bean.getNickname());
                                        // The title is prefixed with "@nickname" and a U+2005
                                        // space. The AB flag picks between the plain and the
                                        // mention gift message builders.
                                        msg.setTitle(String.format("@%s\u2005", msg.getNickname()) + msg.getTitle());
                                        msg.setV6220Title(MessageGift.formatV6220Title(msg.getName(), msg.getNickname(), false));
                                        final MessageInfo messageInfo = !ABTestUtils.isAtMsgTest ? MessageInfoUtil.buildGiftMsg(msg) : MessageInfoUtil.buildAtGiftMsg(msg);
                                        GroupChatManagerKit.getInstance().sendMessage(messageInfo, false, null);
                                    }
                                }).showGiftDialog();
                    }
                });
            }

            // Hidden with INVISIBLE rather than GONE, so the action area keeps its width.
            if (!isSendFlower) {
                sendGiftTv.setVisibility(View.INVISIBLE);
            }

            // The feed badge is capped at "99+": a count of 150 shows "99+", a count of 7 shows
            // "7", and a count of 0 hides it.
            if (bean.getFeedNum() > 0) {
                newPointTv.setVisibility(View.VISIBLE);
                newPointTv.setText(bean.getFeedNum() > 99 ? "99+" : String.valueOf(bean.getFeedNum()));
            } else {
                newPointTv.setVisibility(View.GONE);
            }

            // Whether this button is visible was decided earlier in the bind; this only routes a
            // tap to the confirm dialog.
            tvGiveGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGiveDialog(bean);
                }
            });
        }
    }

    /**
     * Rebinds every row, because gid changes the more-button rule and the targets of the dialogs
     * and requests.
     */
    public void setViewModel(final String gid, IslandViewModel viewModel) {
        this.gid = gid;
        this.viewModel = viewModel;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind, since it does not notify the adapter.
     */
    public void setShowSendFlower(boolean isSendFlower){
        this.isSendFlower = isSendFlower;
    }

    public void setGroupOperationManager(GroupOperationManager groupOperationManager) {
        this.groupOperationManager = groupOperationManager;
    }

    /**
     * Takes effect on the next bind, since it does not notify the adapter.
     */
    public void setJoinGroup(boolean joinGroup) {
        isJoinGroup = joinGroup;
    }

    /**
     * Shows a progress dialog and sends the transfer request on the IO scheduler, then handles the
     * result on the main thread. The dialog is cancelled on both success and error. A success
     * toast says the transfer now waits for the other member to accept.
     */
    private void giveGroup(final Context context, String groupId, String uid) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class).giveGroup(groupId, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String uploadKey) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "您已提交转让,等待对方是否接受");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String message) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive error codes show the server message, and the return value
                        // is true exactly when that toast was shown.
                        if (errCode > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Builds the two-line dialog text: the notice naming the new owner, then a warning line
     * colored across its full length.
     */
    private SpannableStringBuilder getGiveContentStr(String nickName) {
        SpannableStringBuilder contentStr = new SpannableStringBuilder();
        contentStr.append("您将转让本群群主给");
        contentStr.append(nickName);
        contentStr.append("，需要对方同意接收群主");
        SpannableString redTip = new SpannableString("一经同意您将不再担任群主请谨慎操作");
        redTip.setSpan(new ForegroundColorSpan(ColorUtil.getInstance().getColor(R.color.color_ff5f55)), 0, redTip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentStr.append("\n");
        contentStr.append(redTip);
        return contentStr;
    }

    /**
     * Confirming sends the transfer for this group and member through giveGroup; the cancel
     * listener does nothing beyond what the dialog builder does.
     */
    private void showGiveDialog(final IslandMemberBean bean) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_two_button_honrital)
                .width(0.8f)
                .viewText(R.id.tvTitle, "转让群主")
                .viewText(R.id.tvCancel, "再想想")
                .viewText(R.id.tvSure, "确认转让")
                .viewText(R.id.tvContent, getGiveContentStr(bean.getNickname()))
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        giveGroup(mContext, gid, bean.getUid());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {

                    }
                })
                .create()
                .show();
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    /**
     * Passed with the group id as the gift source, so it should be set before gifts are sent.
     */
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * Takes effect on the next bind, since it does not notify the adapter.
     */
    public void setOfficialAdCity(boolean officialAdCity) {
        isOfficialAdCity = officialAdCity;
    }
}
