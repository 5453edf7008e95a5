/*
 * Lists users who can be invited into the group given by the islandBean extra, filtered by gender,
 * age and interest and paged ten per request. Requests go through
 * IslandViewModel.fetchInviteGroupUsers. Pages come back through a LiveData observer that uses the
 * shared page field to replace or append rows and to finish the right spinner. Tapping a row opens
 * a confirmation dialog; sending asks the view model to add the invite, marks the row invited and
 * records the target user. When the add result arrives, the activity sends that user a chat card
 * for the group. onResume, not loadData, starts the list, so it reloads from page 1 each time the
 * screen comes to the front.
 */
package com.eltaria.island;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.adapter.InviteGroupUserAdapter;
import com.eltaria.island.bean.InviteGroupUserBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.utlis.FilterDialogManage;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.HashMap;

/**
 * 邀请用户入群页面
 */
@Route(path = "/app/InviteGroupUserActivity")
public class InviteGroupUserActivity extends BaseActivity implements View.OnClickListener {

    private TextView backTv;
    private TextView friendFilterTv;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView inviteUserRv;
    private LinearLayout mEmptyView;

    private IslandBean islandBean;

    private InviteGroupUserAdapter inviteGroupUserAdapter;

    private IslandViewModel viewModel;

    private int page = 1;
    /**
     * Filter values sent with every list request; each starts as "0" and is replaced by the filter
     * dialog's choice.
     */
    private String filterGender = "0", filterAge = "0", filterInterest = "0";
    /**
     * Uid and nickname of the user whose invite was last confirmed, read when the add-invite
     * result arrives.
     */
    private String chatId, chatNickName;

    @Override
    public void initParams() {
        super.initParams();
        // When this is null, loadInviteData returns without sending a request.
        islandBean = (IslandBean) getIntent().getSerializableExtra("islandBean");
    }

    @Override
    public Object layout() {
        return R.layout.activity_invite_group_user;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        // Created before the observers below subscribe to its LiveData.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        backTv = findViewById(R.id.backTv);
        friendFilterTv = findViewById(R.id.friendFilterTv);
        smartRefresh = findViewById(R.id.smartRefresh);
        inviteUserRv = findViewById(R.id.inviteUserRv);
        mEmptyView = findViewById(R.id.mEmptyView);

        inviteGroupUserAdapter = new InviteGroupUserAdapter(mContext);
        inviteUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        inviteUserRv.setAdapter(inviteGroupUserAdapter);

        backTv.setOnClickListener(this);
        friendFilterTv.setOnClickListener(this);
        // Pull-down resets to page 1, so the response replaces the rows.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadInviteData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is raised before the request, so after page 2 the next call asks for
                // page 3.
                page++;
                loadInviteData();
            }
        });

        // A null result changes no rows. An empty first page shows the empty view and logs the
        // empty-list event, while an empty later page keeps the rows already shown.
        viewModel.getInviteGroupUserObservable().observe(this, bean -> {
            if (bean != null) {
                if (bean.getList().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    smartRefresh.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        inviteGroupUserAdapter.setDataList(bean.getList());
                    } else {
                        inviteGroupUserAdapter.addAll(bean.getList());
                    }
                } else {
                    if (page == 1) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_empty_exposure");
                        mEmptyView.setVisibility(View.VISIBLE);
                        smartRefresh.setVisibility(View.GONE);
                    }
                }
            }
            // The spinner is finished whether or not a result arrived, chosen by the same page
            // test.
            if (page == 1) {
                smartRefresh.finishRefresh();
            } else {
                smartRefresh.finishLoadMore();
            }
        });
        viewModel.getInviteGroupUserAddObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A non-empty string means the invite was added. The toast shows, and if a target
                // user was recorded, the group's gid, avatar, name and introduction go to that
                // user as a C2C card message.
                if (!TextUtils.isEmpty(s)) {
                    AppToast.showShortText(mContext, "邀请成功");
                    if (!TextUtils.isEmpty(chatId)
                            && !TextUtils.isEmpty(chatNickName)) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_messagesend");
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildIslandCardMsg(islandBean.getGid(), islandBean.getAvatar(),
                                islandBean.getName(), islandBean.getIntroduction()), chatId, chatNickName);
                    }
                }
            }
        });

        // Each row's callback passes its ListBean to the send dialog.
        inviteGroupUserAdapter.setCallBack(this::showSendRecommendUserDialog);
    }

    @Override
    public void loadData() {

    }

    public void loadInviteData() {
        if (islandBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // page goes as an int while number is sent as the string "10".
        params.put("number", "10");
        params.put("gender", filterGender);
        params.put("age", filterAge);
        params.put("interest", filterInterest);
        params.put("gid", islandBean.getGid());

        viewModel.fetchInviteGroupUsers(mContext, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.friendFilterTv:
                MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_filter");
                // Confirming the filter stores the three choices and resets to page 1, so the
                // filtered results replace the list.
                FilterDialogManage.getInstance().showNewFilterDialog(mContext, (selectSex, selectAge, selectLabel) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_filterconfirm");
                    this.filterGender = selectSex;
                    this.filterAge = selectAge;
                    this.filterInterest = selectLabel;
                    this.page = 1;
                    loadInviteData();
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the page here makes every return to the screen rebuild the list from its first
        // page.
        page = 1;
        loadInviteData();
        MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_exposure");
    }

    public void showSendRecommendUserDialog(InviteGroupUserBean.ListBean sendBean) {
        MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_message_exposure");
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .layoutId(R.layout.dialog_send_recommend_c2c)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        CircleImageView ivHead = view.findViewById(R.id.ivHead);
                        GlideMediaUtil.loadIcon(mContext, sendBean.getAvatar(), ivHead);
                        TextView nicknameTv = view.findViewById(R.id.tvNick);
                        nicknameTv.setText(sendBean.getNickname());
                        TextView introductionTv = view.findViewById(R.id.tvDes);
                        // The dialog body shows 【邀您入群】 followed by the group name.
                        introductionTv.setText("【邀您入群】" + islandBean.getName());
                    }
                })
                .viewOnClickDismissListener(R.id.tvSend, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("uid", sendBean.getUid());
                        params.put("gid", islandBean.getGid());

                        // The target is stored before the request, so the add-result observer can
                        // read it when the response arrives.
                        chatId = String.valueOf(sendBean.getUid());
                        chatNickName = sendBean.getNickname();

                        viewModel.addInviteGroupUser(mContext, params);
                        // The row is marked invited at once, without waiting for the add result,
                        // and redrawn at the position indexOf finds in the adapter list.
                        sendBean.setInviteStatus(1);
                        inviteGroupUserAdapter.notifyItemChanged(inviteGroupUserAdapter.getDataList().indexOf(sendBean));
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View v) {
                        // Cancel only logs an event; no invite is sent.
                        MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_messagecancel");
                    }
                })
                .show();
    }
}
