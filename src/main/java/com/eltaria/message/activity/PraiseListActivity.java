/*
 * Lists praise notifications in pages and lets the user send a thank-you or open a chat for one
 * row. loadData clears the stored praise count, broadcasts it as zero, creates the
 * MessageViewModel and observes two results. The first is the page list, which replaces or appends
 * rows and advances currentPage. The second is the thank result, which toggles the row's thank
 * flag and sends chat messages to the praising user. A row click stores the entity and index in
 * clickTidingEntity and clickIndex so the thank observer knows which row answered, and isLoading
 * keeps a single page request in flight.
 */
package com.eltaria.message.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.RecentInteractionBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.message.adapter.PraiseDynamicAdapter;
import com.eltaria.message.adapter.TidingAdapter;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.message.viewmodel.MessageViewModel;
import com.eltaria.util.AppToast;

import java.util.List;

@Route(path = "/app/PraiseListActivity")
public class PraiseListActivity extends BaseActivity {

    private LRecyclerView mRv;
    private PraiseDynamicAdapter praiseDynamicAdapter;
    private MessageViewModel viewModel;
    /**
     * The next page to request; it is reset to PAGE_START on pull-to-refresh and advanced only
     * when a full page arrives.
     */
    private int currentPage = PAGE_START;
    private static final int PAGE_START = 1;
    private static final int PAGE_SIZE = 15;
    /**
     * Set in loadList and cleared when any list result arrives, so a refresh or load-more
     * triggered mid-request is ignored.
     */
    private boolean isLoading;
    private TextView postDynamicTv;
    private TidingAdapter tidingAdapter;
    private TidingEntity clickTidingEntity;
    /**
     * -1 means no thank request is pending, and the thank observer ignores results while it is -1.
     */
    private int clickIndex = -1;

    @Override
    public Object layout() {
        return R.layout.acitivity_list_container;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("点赞");
        postDynamicTv = findViewById(R.id.postDynamicTv);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        praiseDynamicAdapter = new PraiseDynamicAdapter(mContext);
        mRv.setAdapter(new LRecyclerViewAdapter(praiseDynamicAdapter));
        mRv.setPullRefreshEnabled(true);
        mRv.setLoadMoreEnabled(true);
        mRv.setEmptyView(findViewById(R.id.emptyLl));
        mRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page makes loadList pass 0 as the last id and makes the result
                // replace the rows; setNoMore(false) re-enables load-more after a short page ended
                // it.
                currentPage = PAGE_START;
                mRv.setNoMore(false);
                loadList(false);
            }
        });
        mRv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(false);
            }
        });
        postDynamicTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_mine_release");
            DiscoveryPublishActivity.startSelf(mContext, true, null);
        });
        praiseDynamicAdapter.setOnPraiseDynamicClickListener(new PraiseDynamicAdapter.OnPraiseDynamicClickListener() {
            @Override
            public void onPraiseDynamicClick(int type, int position) {
                TidingEntity dateBean = praiseDynamicAdapter.getDataList().get(position);
                if (dateBean == null)
                    return;
                clickTidingEntity = dateBean;
                clickIndex = position;
                // Type 1 sends a thank through the view model, whose result is handled by the
                // thank observer below; type 2 opens a chat with the praising user.
                if (type == 1) {
                    viewModel.praiseThank(mContext, dateBean.getTradingId());
                    AppToast.showCustomText1(mContext, "您的感谢已送出");
                    MobAgentUtils.addAgent(mContext, "xqd_like_lmhx_click");
                } else if (type == 2) {
                    MobAgentUtils.addAgent(mContext, "xqd_like_chat_click");
                    ActivityConTroller.toChatUser(mContext, String.valueOf(dateBean.getUid()), dateBean.getUid_nickname());
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Viewing this screen clears the stored praise count and broadcasts the zero.
        SpManager.getUserInstance().putInt("PRAISE_COUNT", 0);
        BroadcastManager.newBuilder(mContext, ".refresh.message.praise").withInt("PRAISE", 0).sendBroadCast();
        viewModel = new ViewModelProvider(this, new MessageViewModel.Factory(getApplication())).get(MessageViewModel.class);
        viewModel.getTidingListObservable().observe(this, new Observer<List<TidingEntity>>() {
            @Override
            public void onChanged(List<TidingEntity> dateBeans) {
                isLoading = false;
                // Called before the null check so the refresh or load-more indicator always stops,
                // even when no list arrives.
                mRv.refreshComplete(PAGE_SIZE);
                if (dateBeans == null)
                    return;
                if (currentPage == PAGE_START) {
                    praiseDynamicAdapter.setDataList(dateBeans);
                } else {
                    praiseDynamicAdapter.addAll(dateBeans);
                }
                // A page shorter than PAGE_SIZE ends paging, and a full page advances currentPage.
                // Example: 15 rows on page 1 move to page 2, while 8 rows mark no more and keep
                // page 1.
                if (dateBeans.size() < PAGE_SIZE) {
                    mRv.setNoMore(true);
                } else {
                    currentPage++;
                }
            }
        });
        // loadList dereferences viewModel, so it can run only after the view model is created
        // above.
        loadList(true);
        viewModel.getPraiseThankObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String content) {
                if (TextUtils.isEmpty(content)) return;
                if (clickTidingEntity == null || clickIndex == -1)
                    return;
                // The row is found again by trading id because the list may have been refreshed
                // since the click; if it is gone, the stored entity is toggled instead and no row
                // is redrawn.
                int rowIndex = findRowIndex(clickTidingEntity.getTradingId());
                TidingEntity entity = rowIndex != -1 ? praiseDynamicAdapter.getDataList().get(rowIndex) : clickTidingEntity;
                entity.setThank(!entity.isThank());
                if (rowIndex != -1) {
                    praiseDynamicAdapter.notifyItemChanged(rowIndex);
                }
                RecentInteractionBean bean = new RecentInteractionBean();
                // The card type is 2 for an entity with comment JSON and 1 otherwise; the cover,
                // content and id come from the work JSON when present, with an empty cover and a
                // fixed default text as fallbacks.
                if (entity.getCommentJson() != null) {
                    bean.setType(2);
                } else {
                    bean.setType(1);
                }
                bean.setGender(entity.getGender());
                if (entity.getWorkJson() != null && entity.getWorkJson().getAttachment() != null && !TextUtils.isEmpty(entity.getWorkJson().getAttachment().getCoverUrl())) {
                    bean.setCoverUrl(entity.getWorkJson().getAttachment().getCoverUrl());
                } else {
                    bean.setCoverUrl("");
                }
                if (entity.getWorkJson() != null && !TextUtils.isEmpty(entity.getWorkJson().getContent())) {
                    bean.setContent(entity.getWorkJson().getContent());
                } else {
                    bean.setContent("想和大家分享的");
                }
                if (entity.getWorkJson() != null) {
                    bean.setId(entity.getWorkJson().getId());
                }
                bean.setFromGender(UserConfig.getInstance().getGender());
                bean.setFromUid(UserConfig.getInstance().getUid());
                // The plain text content goes out only after the card message succeeds; both
                // outcomes reset clickIndex, so a later result without a new click is ignored.
                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildDynamicInteractionCardMsg(bean), String.valueOf(clickTidingEntity.getUid()), clickTidingEntity.getUid_nickname(), new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(content), String.valueOf(clickTidingEntity.getUid()), clickTidingEntity.getUid_nickname());
                        clickIndex = -1;
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        clickIndex = -1;
                    }
                });
            }
        });
    }

    /**
     * A linear search that returns the first non-null row with the given trading id, or -1.
     */
    private int findRowIndex(int tradingId) {
        List<TidingEntity> list = praiseDynamicAdapter.getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getTradingId() == tradingId) {
                return i;
            }
        }
        return -1;
    }

    public void loadList(boolean dialog) {
        if (isLoading)
            return;
        isLoading = true;
        // The last row's trading id is sent as the cursor for later pages, while the first page
        // always sends 0. Example: currentPage 2 with a last row id of 530 passes 530.
        int lastTradingID = 0;
        if (praiseDynamicAdapter != null && !praiseDynamicAdapter.getDataList().isEmpty()) {
            lastTradingID = praiseDynamicAdapter.getDataList().get(praiseDynamicAdapter.getDataList().size() - 1).getTradingId();
        }
        viewModel.getPraiseList(mContext, dialog, PAGE_SIZE, currentPage, currentPage == PAGE_START ? 0 : lastTradingID);
    }

    @Override
    public void onStop() {
        // Stopping the screen pauses the shared sound player.
        SoundPlayerManager.getInstance().pausePlay();
        super.onStop();
    }
}
