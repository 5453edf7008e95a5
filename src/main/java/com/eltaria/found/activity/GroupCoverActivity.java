/*
 * Shows a group's cover page and lets the user join the group, open its chat, or share it as a
 * card message. initParams reads the group id and an optional inviter id from the launching
 * Intent. Every onResume asks FoundViewModel for the cover data, and the cover observer fills the
 * header, tags, members, introduction and join button and stores the bean for later clicks. Join
 * clicks go through IslandViewModel, whose result observer either opens the island detail page or
 * switches the button to a waiting state. Sharing fetches island detail, opens a conversation
 * picker with request code 100, and sends the card from onActivityResult.
 */
package com.eltaria.found.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.found.GroupCoverDynamicView;
import com.eltaria.found.GroupCoverInfoView;
import com.eltaria.found.adapter.GroupCoverMemberAdapter;
import com.eltaria.found.adapter.GroupTagAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.island.DialogV8100Manage;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.ConversationSelectActivity;
import com.eltaria.util.AppToast;
import com.eltaria.widget.GroupAvatarView;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.RankCommonTextView;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registered with ARouter under this path. It expects a "gid" string extra that Integer.parseInt
 * can read and an optional "invitedUid" extra.
 */
@Route(path = "/app/GroupCoverActivity")
public class GroupCoverActivity extends BaseActivity implements View.OnClickListener {

    private GroupAvatarView groupAvatarIv;
    private MediumTextView groupTitleTv;
    private RecyclerView groupTagRv;
    private ViewGroup groupLevelLl;
    private TextView levelTv;
    private TextView classifyTv;
    private MediumTextView groupNumberTv;
    private RecyclerView memberRv;
    private TextView joinGroupTv;
    private LinearLayout groupClassifyLl;
    private TextView authorityTv;
    private TextView introduceTv;
    private GroupCoverInfoView coverInfoView;
    private GroupCoverDynamicView coverDynamicView;
    private TextView createTimeTv;
    private RankCommonTextView rankCommonTv;

    /**
     * Horizontal tag list. It is filled from either the tab tags or the plain tags of the cover
     * bean.
     */
    private GroupTagAdapter groupTagAdapter;
    /**
     * Member grid. It is only refilled when the cover bean has at least one member.
     */
    private GroupCoverMemberAdapter groupCoverMemberAdapter;
    /**
     * Island ViewModel used to send join requests; its join-result LiveData drives navigation or
     * the waiting state.
     */
    private IslandViewModel viewModel;
    /**
     * 群id
     */
    private String gid;

    /**
     * Supplies the cover LiveData that the observer in initViews renders.
     */
    private FoundViewModel foundViewModel;
    /**
     * Latest cover bean from the observer. It stays null until the first load, and the join and
     * category clicks do nothing while it is null.
     */
    private GroupCoverBean mGroupBean;
    /**
     * Inviter id from the Intent. When it is non-empty, the join button label and the join request
     * both take the invitation path.
     */
    private String invitedUid;
    /**
     * Island detail fetched for the share dialog. sendIslandCardMessage refuses to send while it
     * is still null.
     */
    private IslandBean mIslandBean = null;
    private LinearLayout groupHonorLl;
    private TextView groupHonorValueTv;
    /**
     * Guards the title-bar share button so it is added once. The cover data is reloaded on every
     * onResume and the observer runs each time, which would otherwise stack duplicate buttons.
     */
    private boolean isFirstLoadShare = true;

    @Override
    public void initParams() {
        super.initParams();
        // Parsed later with Integer.parseInt in onResume and in the honor click, so it must hold
        // digits whenever it is non-empty.
        gid = getIntent().getStringExtra("gid");
        invitedUid = getIntent().getStringExtra("invitedUid");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("群封面");
        // Both ViewModels are scoped to this Activity, so their LiveData observers below are tied
        // to its lifecycle.
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication()))
                .get(FoundViewModel.class);
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication()))
                .get(IslandViewModel.class);
        groupAvatarIv = findViewById(R.id.groupAvatarIv);
        groupTitleTv = findViewById(R.id.groupTitleTv);
        groupTagRv = findViewById(R.id.groupTagRv);
        groupLevelLl = findViewById(R.id.groupLevelLl);
        levelTv = findViewById(R.id.levelTv);
        classifyTv = findViewById(R.id.classifyTv);
        groupNumberTv = findViewById(R.id.groupNumberTv);
        memberRv = findViewById(R.id.memberRv);
        joinGroupTv = findViewById(R.id.joinGroupTv);
        groupClassifyLl = findViewById(R.id.groupClassifyLl);
        authorityTv = findViewById(R.id.authorityTv);
        introduceTv = findViewById(R.id.introduceTv);
        coverInfoView = findViewById(R.id.coverInfoView);
        coverDynamicView = findViewById(R.id.coverDynamicView);
        createTimeTv = findViewById(R.id.createTimeTv);
        groupHonorLl = findViewById(R.id.groupHonorLl);
        groupHonorValueTv = findViewById(R.id.groupHonorValueTv);
        rankCommonTv = findViewById(R.id.rankCommonTv);

        groupTagRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Members are laid out five per row.
        memberRv.setLayoutManager(new GridLayoutManager(mContext,
                5));

        groupTagAdapter = new GroupTagAdapter(mContext);
        groupTagRv.setAdapter(groupTagAdapter);
        groupCoverMemberAdapter = new GroupCoverMemberAdapter(mContext);
        memberRv.setAdapter(groupCoverMemberAdapter);
        joinGroupTv.setOnClickListener(this);
        groupClassifyLl.setOnClickListener(this);
        groupHonorLl.setOnClickListener(this);
        // Renders each cover bean delivered after onResume requests it. A null bean is ignored,
        // leaving the previous content on screen.
        foundViewModel.getGroupCoverObservable()
                .observe(this, new Observer<GroupCoverBean>() {
                    @Override
                    public void onChanged(GroupCoverBean groupCoverBean) {
                        if (groupCoverBean == null) {
                            return;
                        }
                        mGroupBean = groupCoverBean;
                        // Avatar corners use radius 8. An empty decoration URL is passed when the
                        // bean has no rank decoration.
                        groupAvatarIv.setAvatarRadius(8)
                                .setAvatarUrl(groupCoverBean.getAvatar())
                                .setDecorationUrl(groupCoverBean.getRankDecoration() != null ? groupCoverBean.getRankDecoration().icon : "")
                                .build();
                        groupTitleTv.setText(groupCoverBean.getName());
                        if (!TextUtils.isEmpty(groupCoverBean.getGroup_created_at())) {
                            createTimeTv.setText(String.format("本群创建时间：%s", groupCoverBean.getGroup_created_at()));
                        }
                        // The ranking honor label is shown only when its title is non-empty;
                        // otherwise it is removed from layout with GONE.
                        if (groupCoverBean.getRankingHonor() != null && !TextUtils.isEmpty(groupCoverBean.getRankingHonor().title)) {
                            rankCommonTv.setVisibility(View.VISIBLE);
                            rankCommonTv.setText(groupCoverBean.getRankingHonor().title);
                        } else {
                            rankCommonTv.setVisibility(View.GONE);
                        }
                        groupLevelLl.setVisibility(View.VISIBLE);
                        levelTv.setText(groupCoverBean.getLevel());
                        // The level row opens an H5 page in WebActivity, passing this group's gid
                        // as a query parameter.
                        groupLevelLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/app/WebActivity")
                                        .withString("Web", NetContants.getH5URL() + "/album/pages/island/group-level?gid="+groupCoverBean.getGid())
                                        .navigation(mContext);
                            }
                        });
                        // INVISIBLE rather than GONE keeps the category row's space in the layout
                        // when there is no category name.
                        if (TextUtils.isEmpty(groupCoverBean.getCategoryName())) {
                            groupClassifyLl.setVisibility(View.INVISIBLE);
                        } else {
                            groupClassifyLl.setVisibility(View.VISIBLE);
                            classifyTv.setText(groupCoverBean.getCategoryName());
                        }
                        groupNumberTv.setText(String.format("群成员（%d）", groupCoverBean.getPeopleNumber()));
                        // Only a non-blank introduction is shown. Collapsing it needs the
                        // TextView's measured width, so the text is set immediately only when a
                        // width is already known.
                        if (!TextUtils.isEmpty(groupCoverBean.getIntroduction().trim())) {
                            introduceTv.setVisibility(View.VISIBLE) ;
                            if (introduceTv.getWidth() <= 0) {
                                // Before the first layout pass the width is still 0. The listener
                                // removes itself on its first callback so the introduction is
                                // built only once.
                                introduceTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        introduceTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        updateIntroduceText(introduceTv, groupCoverBean.getIntroduction(), "展开");
                                    }
                                });
                            } else {
                                updateIntroduceText(introduceTv, groupCoverBean.getIntroduction(), "展开");
                            }
                        } else {
                            introduceTv.setVisibility(View.GONE) ;
                        }
                        // The authority badge is visible only when the auth type equals 5.
                        authorityTv.setVisibility(groupCoverBean.getAuthType() == 5 ? View.VISIBLE : View.GONE);
                        // Tab tags win over plain tags. When a city name exists it is appended to
                        // whichever list is used, as one more tag with a fixed purple start and
                        // end color.
                        if (groupCoverBean.getTabTag() != null && !groupCoverBean.getTabTag().isEmpty()) {
                            if (!TextUtils.isEmpty(groupCoverBean.getBelongCityName())) {
                                GroupCoverBean.TagBean tagBean = new GroupCoverBean.TagBean();
                                tagBean.setName(groupCoverBean.getBelongCityName());
                                tagBean.setColorStart("#7C63FB");
                                tagBean.setColorEnd("#7C63FB");
                                groupCoverBean.getTabTag().add(tagBean);
                            }
                            groupTagAdapter.setDataList(groupCoverBean.getTabTag());
                        }else if (groupCoverBean.getTag() != null && !groupCoverBean.getTag().isEmpty()){
                            if (!TextUtils.isEmpty(groupCoverBean.getBelongCityName())) {
                                GroupCoverBean.TagBean tagBean = new GroupCoverBean.TagBean();
                                tagBean.setName(groupCoverBean.getBelongCityName());
                                tagBean.setColorStart("#7C63FB");
                                tagBean.setColorEnd("#7C63FB");
                                groupCoverBean.getTag().add(tagBean);
                            }
                            groupTagAdapter.setDataList(groupCoverBean.getTag());
                        }
                        if (!groupCoverBean.getMembers().isEmpty()) {
                            groupCoverMemberAdapter.setDataList(groupCoverBean.getMembers());
                        }
                        // 控制分享显示
                        if (groupCoverBean.getIsJoin() && isFirstLoadShare) {
                            isFirstLoadShare = false;
                            getTitleBarHelper().addView(ViewFactory.createDiyColorTextView(mContext, "分享", "#1F1F1F"), true, v -> {
                                showShareGroupDialog();
                            });
                        }
                        // 按邀请人、是否已加入、申请状态设置加入按钮
                        if (!TextUtils.isEmpty(invitedUid) && groupCoverBean.getIsJoin()) {
                            joinGroupTv.setClickable(true);
                            joinGroupTv.setTextColor(Color.WHITE);
                            joinGroupTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                            joinGroupTv.setText("进群聊天");
                        }else if (!TextUtils.isEmpty(invitedUid)) {
                            joinGroupTv.setClickable(true);
                            joinGroupTv.setTextColor(Color.WHITE);
                            joinGroupTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                            joinGroupTv.setText("加入群聊");
                        }else if (groupCoverBean.getIsJoin()) {
                            joinGroupTv.setClickable(true);
                            joinGroupTv.setTextColor(Color.WHITE);
                            joinGroupTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                            joinGroupTv.setText("进群聊天");
                        } else {
                            // Any applyStatus of 0 or above is treated as an application already
                            // sent, so the button is greyed out and made unclickable.
                            if (groupCoverBean.getApplyStatus() >= 0) {
                                joinGroupTv.setClickable(false);
                                joinGroupTv.setTextColor(Color.parseColor("#4D4D4D"));
                                joinGroupTv.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
                                joinGroupTv.setText("已申请，等待群主审核");
                            } else {
                                joinGroupTv.setClickable(true);
                                joinGroupTv.setTextColor(Color.WHITE);
                                joinGroupTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                                joinGroupTv.setText("加入群");
                            }
                        }

                        // Both child views build their own sections from the same bean on every
                        // load.
                        coverInfoView.init(groupCoverBean);
                        coverDynamicView.init(groupCoverBean);
                        // 0:无;1:红旗
                        groupHonorValueTv.setText(groupCoverBean.getRankingWeekRed() == 1 ? "红旗小组" : "无");
                        groupHonorValueTv.setTextColor(groupCoverBean.getRankingWeekRed() == 1 ? Color.parseColor("#FF1919") : Color.parseColor("#4D4D4D"));
                    }
                });
        // Handles the result of joinIsland. An empty state is ignored, "true" means the join went
        // through, and "403" puts the button into the waiting-for-approval state.
        viewModel.getNewJoinIslandObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String state) {
                if (TextUtils.isEmpty(state)) {
                    return;
                }
                // After a successful join this broadcasts the island id on the ".join.island"
                // action and opens the island detail on its first tab. It needs mGroupBean to
                // supply the gid.
                if ("true".equals(state)) {
                    if (mGroupBean != null) {
                        BroadcastManager.newBuilder(mContext, ".join.island")
                                .withString("ISLAND_ID",
                                        String.valueOf(mGroupBean
                                                .getGid()))
                                .sendBroadCast();
                        ARouter.getInstance().build("/app/IslandDetailActivity")
                                .withString("GID",
                                        String.valueOf(mGroupBean.getGid()))
                                .withInt("TAB_INDEX", 0)
                                .navigation(mContext);
                    }
                } else if ("403".equals(state)) {
                    joinGroupTv.setClickable(false);
                    joinGroupTv.setTextColor(Color.parseColor("#4D4D4D"));
                    joinGroupTv.setBackgroundResource(R.drawable.shape_f5f6fa_r28);
                    joinGroupTv.setText("已申请，等待群主审核");
                }
            }
        });
    }

    /**
     * Loads the island detail on the IO scheduler and handles the result on the main thread. A
     * null bean or an empty gid ends with a toast and no dialog.
     */
    private void showShareGroupDialog() {
        RetrofitManager.getRetrofit()
                .create(IIslandApi.class)
                .getIslandDetail(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                               @Override
                               public void onSuccess(IslandBean bean) throws Exception {
                                   if (bean == null || TextUtils.isEmpty(bean.getGid())) {
                                       AppToast.makeShortToast(mContext, "群信息获取失败");
                                       return;
                                   }
                                   // Stored so that sendIslandCardMessage can build the card after
                                   // the conversation picker returns.
                                   mIslandBean = bean;
                                   // Picking share in the dialog opens the conversation picker
                                   // with an invite text and TYPE 5. Request code 100 is the one
                                   // onActivityResult checks for.
                                   DialogV8100Manage.getInstance().setOnIslandInfoShareListener(()->{
                                       Intent intent = new Intent(mContext, ConversationSelectActivity.class);
                                       intent.putExtra("CONTENT",
                                               String.format("[邀您入群] %s", bean.getName()));
                                       intent.putExtra("TYPE", 5);
                                       intent.putExtra("CONVERSATION_TYPE", 1);
                                       startActivityForResult(intent, 100);
                                   }).showShareGroupDialog(mContext, bean);
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String message) throws Exception {
                                   if (code > 0) {
                                       AppToast.makeShortToast(mContext, message);
                                   }
                                   //已打印提示
                                   return code > 0;
                               }
                           }
                );
    }

    /**
     * Toggles the introduction between a three-line collapsed form ending in "...展开" and the full
     * text ending in "收起". Both labels are clickable and call this method again with the other
     * label.
     */
    private void updateIntroduceText(TextView introduceTv, String content, String str) {
        // Usable text width excludes horizontal padding. A non-positive width means the view has
        // not been laid out, and the text is left untouched.
        int width = introduceTv.getWidth() - introduceTv.getPaddingLeft() - introduceTv.getPaddingRight();
        if (width <= 0) {
            return;
        }
        String newContent = content.trim() + str;
        TextPaint textPaint = introduceTv.getPaint();
        // Measures the trimmed text plus the toggle label with the view's own paint and width.
        // Line spacing 1.0 with no extra and no font padding keeps the line count in line with how
        // the TextView wraps.
        StaticLayout staticLayout = new StaticLayout(newContent, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

        // Collapse only when the text needs more than three lines.
        if ("展开".equals(str) && staticLayout.getLineCount() > 3) {
            // getLineEnd(2) is the character offset where the third line ends. Five characters are
            // dropped before it to leave room for "..." and the label. For example, if the third
            // line ends at offset 60, the first 55 characters are kept and followed by "...展开".
            int lineEnd = staticLayout.getLineEnd(2);
            String currentContent = content.substring(0, lineEnd - 5) + "...";
            SpannableString spannable = new SpannableString(currentContent + str);
            // The color span and the clickable span cover exactly the label, which starts right
            // after the shortened text.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D9FDE")), currentContent.length(),
                    currentContent.length() + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    updateIntroduceText(introduceTv, content, "收起");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Re-applies the link color and removes the default underline that
                    // ClickableSpan draws.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF3D9FDE"));
                    ds.setUnderlineText(false);
                }
            }, currentContent.length(), currentContent.length() + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            introduceTv.setText(spannable);
        } else if (staticLayout.getLineCount() > 3 && "收起".equals(str)) {
            SpannableString spannable = new SpannableString(content + str);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D9FDE")), content.length(),
                    content.length() + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    updateIntroduceText(introduceTv, content, "展开");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF3D9FDE"));
                    ds.setUnderlineText(false);
                }
            }, content.length(), content.length() + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            introduceTv.setText(spannable);
        } else {
            introduceTv.setText(content);
        }
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the toggle
        // labels would not respond.
        introduceTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void loadData() {
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_cover;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupHonorLl:
                MobAgentUtils.addAgent(mContext, "xqd_groupchat_qfmredflagxz_click");
                // Opens the honor page. Unlike the other branches it reads the raw gid field and
                // does not wait for the cover bean to load.
                ARouter.getInstance()
                        .build("/app/GroupHonorActivity")
                        .withInt("gid", Integer.parseInt(gid))
                        .navigation();
                break;
            case R.id.groupClassifyLl:
                // The category click is logged before the null check, so it is counted even while
                // the cover has not loaded.
                MobAgentUtils.addAgent(mContext, "xqd_group_classification", new Pair<>("gid", gid));
                if (mGroupBean == null) {
                    return;
                }
                // Opens the category listing using the category id from the cover bean, with page
                // source 2.
                ARouter.getInstance()
                        .build("/app/IslandFindDetailActivity")
                        .withString("groupName", mGroupBean.getName())
                        .withInt("pageSource", 2)
                        .withInt("categoryId", mGroupBean.getCategory())
                        .navigation();
                break;
            case R.id.joinGroupTv:
                if (mGroupBean == null) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_group_joinin", new Pair<>("gid", String.valueOf(mGroupBean.getGid())));
                // Joined users go straight to the group chat. Otherwise the join request uses the
                // inviter overload when an inviter id is present, and its result comes back
                // through the observer registered in initViews.
                if (mGroupBean.getIsJoin()){
                    ActivityConTroller.toChatGroup(mContext, String.valueOf(mGroupBean.getGid()));
                }else if (!TextUtils.isEmpty(invitedUid)) {
                    viewModel.joinIsland(mContext, String.valueOf(mGroupBean.getGid()), invitedUid, true, true);
                }else {
                    viewModel.joinIsland(mContext, String.valueOf(mGroupBean.getGid()), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cover on every resume so the join state stays current, for example after
        // returning from the chat or the detail page.
        if (!TextUtils.isEmpty(gid)) {
            foundViewModel.getGroupCoverData(mContext,
                    Integer.parseInt(gid));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a page exposure, with the gid, on every onStart.
        MobAgentUtils.addAgent(mContext, "xqd_group_exposure", new Pair<>("gid", gid));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the conversation picker started from the share dialog with request code
        // 100. The conversation type defaults to 1 when the picker does not return one.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            String id = data.getStringExtra("ID");
            String chatId = data.getStringExtra("CONVERSATION_ID");
            String chatName = data.getStringExtra("CONVERSATION_NAME");
            int conversationType = data.getIntExtra("CONVERSATION_TYPE", 1);
            // Sending requires both a conversation id and a name. The card is addressed with the
            // "ID" extra and the conversation name.
            if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(chatName)) {
                sendIslandCardMessage(conversationType, id, chatName);
            }

        }
    }

    /**
     * Builds an island card message from the fetched island detail. Chat type 1 sends it through
     * the one-to-one chat kit, and any other value sends it through the group chat kit.
     */
    public void sendIslandCardMessage(int chatType, String chatId, String chatName) {
        if (mIslandBean == null) {
            AppToast.showShortText(mContext, "分享失败");
            return;
        }
        MessageInfo msgInfo = MessageInfoUtil.buildIslandCardMsg(mIslandBean.getGid(),
                mIslandBean.getAvatar(),
                mIslandBean.getName(),mIslandBean.getIntroduction());
        if (chatType == 1) {
            C2CChatManagerKit.sendMessage(msgInfo, chatId, chatName);
        } else {
            GroupChatManagerKit.sendMessage(msgInfo, chatId, chatName);
        }

        // The success toast appears right after sendMessage is called, without waiting for any
        // delivery result.
        AppToast.showShortText(mContext, "小岛卡片分享成功");
    }
}
