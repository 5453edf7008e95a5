/*
 * Lists received comments in pages with pull-to-refresh, and lets the user thank, chat with or
 * greet each commenter. loadData resets the stored comment count, observes the tiding list and the
 * praise-thank result of MessageViewModel, and requests page one. loadList and the list observer
 * share currentPage and isLoading to step through pages. A row action records clickTidingEntity
 * and clickIndex. Action 1 calls praiseThank directly, while action 3 first calls getFlowerNum,
 * which either opens a chat or calls praiseThank. When praiseThank emits non-empty text, the thank
 * observer flips the row's thank flag, sends a dynamic interaction card and then that text to the
 * commenter, and clears clickIndex.
 */
package com.eltaria.message.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.message.adapter.PraiseDynamicAdapter;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.message.viewmodel.MessageViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/app/DynamicCommentActivity")
public class DynamicCommentActivity extends BaseActivity {

    private static final int PAGE_SIZE = 15;
    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;

    private LRecyclerView mRv;
    private PraiseDynamicAdapter praiseDynamicAdapter;
    private TextView postDynamicTv;
    private TextView emptyTextTv;

    private MessageViewModel viewModel;

    private boolean isLoading;

    /**
     * Entry of the row last acted on. It is read later by getFlowerNum and by the thank observer
     * once the async result arrives.
     */
    private TidingEntity clickTidingEntity;
    /**
     * Index of the row last tapped. -1 means no thank is pending; the thank observer acts only
     * when it is not -1, and it is reset after the card send succeeds or fails.
     */
    private int clickIndex = -1;

    /**
     * Requests the remaining count for the clicked row's uid on the io scheduler and handles the
     * reply on the main thread. Without a recorded click it does nothing.
     */
    private void getFlowerNum() {
        if (clickTidingEntity == null) return;
        RetrofitManager.getRetrofit().create(IMainApi.class).getFlowerNum(String.valueOf(clickTidingEntity.getUid()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String result) throws Exception {
                JSONObject json = new JSONObject(result);
                int surplusNum = json.optInt("surplusNum");
                int blockHelloStatus = json.optInt("blockHelloStatus");
                // A negative surplusNum is stored as 0, so for example -3 becomes 0 in
                // FLOWER_LEFT_COUNT.
                if (surplusNum < 0) {
                    surplusNum = 0;
                }
                UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", surplusNum);
                // When blockHelloStatus is 1, a chat with the commenter opens after 500 ms on the
                // main looper instead of a thank being sent. Any other value sends praiseThank for
                // the clicked row.
                if (blockHelloStatus == 1) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        ActivityConTroller.toChatUser(DynamicCommentActivity.this.mContext, String.valueOf(clickTidingEntity.getUid()), clickTidingEntity.getUid_nickname(), "", true);
                    }, 500);
                } else {
                    viewModel.praiseThank(DynamicCommentActivity.this.mContext, clickTidingEntity.getTradingId());
                }

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Only positive error codes show the server message as a toast, and the method
                // returns true for exactly those codes.
                if (code > 0) {
                    AppToast.makeShortToast(DynamicCommentActivity.this.mContext, msg);
                }
                return code > 0;
            }
        });
    }


    @Override
    public void initViews(View view) {

        getTitleBarHelper().setTitle("评论");
        postDynamicTv = findViewById(R.id.postDynamicTv);
        emptyTextTv = findViewById(R.id.emptyTextTv);
        emptyTextTv.setText("还没有收到评论哦，多多发布动态，\n可获得更多评论哦~");
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        praiseDynamicAdapter = new PraiseDynamicAdapter(mContext);
        praiseDynamicAdapter.setAdapterType(1);
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(praiseDynamicAdapter);
        mRv.setAdapter(recyclerViewAdapter);
        mRv.setPullRefreshEnabled(true);
        mRv.setLoadMoreEnabled(true);
        mRv.setEmptyView(findViewById(R.id.emptyLl));
        mRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page one and turns load-more back on, so the observer
                // replaces the rows.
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

        postDynamicTv.setOnClickListener(view1 -> {
            // 发动态埋点
            MobAgentUtils.addAgent(mContext, "xqd_mine_release");
            DiscoveryPublishActivity.startSelf(mContext, true, null);
        });

        praiseDynamicAdapter.setOnPraiseDynamicClickListener((action, position) -> {
            // Taps that isFastDoubleClick(1000) reports as repeats are dropped, so a single tap
            // does not send the thank or greeting twice.
            if (FastlyDotsClickUtils.isFastDoubleClick(1000)) return;
            // position indexes the adapter's data list directly, and a null entry ends handling
            // before any state is recorded.
            TidingEntity tidingEntity = praiseDynamicAdapter.getDataList().get(position);
            if (tidingEntity==null){
                return;
            }
            clickTidingEntity = tidingEntity;
            clickIndex = position;
            // Action 1 sends the thank and shows its toast before the result returns. Action 2
            // opens a chat. Action 3 goes through getFlowerNum. Any other value only records the
            // click.
            if (action == 1) {
                viewModel.praiseThank(mContext, tidingEntity.getTradingId());
                AppToast.showCustomText1(mContext, "您的感谢已发送");
            } else if (action == 2) {
                ActivityConTroller.toChatUser(mContext, String.valueOf(tidingEntity.getUid()), tidingEntity.getUid_nickname());
                MobAgentUtils.addAgent(mContext, "xqd_comment_chat_click");
            } else if (action == 3) {
                getFlowerNum();
                MobAgentUtils.addAgent(mContext, "xqd_comment_shhx_click");
            }

        });
    }

    @Override
    public Object layout() {

        return R.layout.acitivity_list_container;
    }

    @Override
    public void loadData() {
        // Opening the screen zeroes the saved comment count and broadcasts COMMENT=0 on the
        // comment refresh action.
        SpManager.getUserInstance().putInt("COMMENT_COUNT", 0);
        BroadcastManager.newBuilder(mContext, ".refresh.message.comment")
                .withInt("COMMENT", 0)
                .sendBroadCast();
        viewModel = new ViewModelProvider(this, new MessageViewModel.Factory(getApplication())).get(MessageViewModel.class);
        viewModel.getTidingListObservable().observe(this, new Observer<List<TidingEntity>>() {
            @Override
            public void onChanged(List<TidingEntity> tidingEntities) {
                // isLoading is cleared and the indicator stopped for every result, null included,
                // so later loads are not blocked.
                isLoading = false;
                mRv.refreshComplete(PAGE_SIZE);
                if (tidingEntities == null) {
                    return;
                }
                if (currentPage == PAGE_START) {
                    praiseDynamicAdapter.setDataList(tidingEntities);
                } else {
                    praiseDynamicAdapter.addAll(tidingEntities);
                }
                // Example: a full page of 15 advances currentPage; a page of 7 ends paging and
                // leaves currentPage unchanged.
                if (tidingEntities.size() < PAGE_SIZE) {
                    mRv.setNoMore(true);
                } else {
                    currentPage++;
                }
            }
        });
        loadList(true);

        viewModel.getPraiseThankObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String thankText) {
                // Requires non-empty thank text, a recorded entity and a pending clickIndex;
                // otherwise the emission is ignored.
                if (!TextUtils.isEmpty(thankText) && clickTidingEntity != null && clickIndex != -1) {
                    // The row is found by trading id rather than by clickIndex because the list
                    // may have been refreshed or extended since the tap. If the row is gone, the
                    // stored entity is updated instead and nothing is redrawn.
                    int rowIndex = findRowIndex(clickTidingEntity.getTradingId());
                    TidingEntity tidingEntity = rowIndex != -1 ? praiseDynamicAdapter.getDataList().get(rowIndex) : clickTidingEntity;
                    // Toggles the flag rather than setting it, so the same row thanked twice ends
                    // up false.
                    tidingEntity.setThank(!tidingEntity.isThank());
                    if (rowIndex != -1) {
                        praiseDynamicAdapter.notifyItemChanged(rowIndex);
                    }
                    RecentInteractionBean recentInteractionBean = new RecentInteractionBean();
                    // The card type is 4 when the entry carries comment JSON, otherwise 3.
                    if (tidingEntity.getCommentJson()!=null){
                        recentInteractionBean.setType(4);
                    }else {
                        recentInteractionBean.setType(3);
                    }
                    recentInteractionBean.setGender(tidingEntity.getGender());
                    // The cover URL is set to an empty string whenever the work JSON, its
                    // attachment or the cover URL is missing.
                    if (tidingEntity.getWorkJson()!=null&&tidingEntity.getWorkJson().getAttachment()!=null&&!TextUtils.isEmpty(tidingEntity.getWorkJson().getAttachment().getCoverUrl())){
                        recentInteractionBean.setCoverUrl(tidingEntity.getWorkJson().getAttachment().getCoverUrl());
                    }else {
                        recentInteractionBean.setCoverUrl("");
                    }

                    // Falls back to a fixed default text when the work JSON is missing or its
                    // content is empty.
                    if (tidingEntity.getWorkJson()!=null&&!TextUtils.isEmpty(tidingEntity.getWorkJson().getContent())){
                        recentInteractionBean.setContent(tidingEntity.getWorkJson().getContent());
                    }else {
                        recentInteractionBean.setContent("想和大家分享的");
                    }
                    // The card id stays unset when there is no work JSON.
                    if (tidingEntity.getWorkJson() != null) {
                        recentInteractionBean.setId(tidingEntity.getWorkJson().getId());
                    }

                    recentInteractionBean.setFromGender(UserConfig.getInstance().getGender());
                    recentInteractionBean.setFromUid(UserConfig.getInstance().getUid());

                    // The thank text is sent only from onSuccess, so it always follows the card,
                    // and nothing more is sent if the card fails. Both callbacks reset clickIndex,
                    // so further thank emissions are ignored until the next tap.
                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildDynamicInteractionCardMsg(recentInteractionBean),
                            String.valueOf(clickTidingEntity.getUid()), clickTidingEntity.getUid_nickname(), new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(thankText), String.valueOf(clickTidingEntity.getUid()),
                                            clickTidingEntity.getUid_nickname());
                                    clickIndex = -1;
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    clickIndex = -1;
                                }
                            });

                }
            }
        });

    }

    /**
     * Scans linearly and returns the first index whose non-null entry has the given trading id, or
     * -1 if none does. Example: ids [9, 7, 7] with 7 gives 1.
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

    public void loadList(boolean isShowDialog) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        int lastPrimary;
        // lastPrimary is the trading id of the last shown row, used as the cursor for later pages.
        // Page one sends 0 instead.
        if (praiseDynamicAdapter != null && !praiseDynamicAdapter.getDataList().isEmpty()) {
            lastPrimary = praiseDynamicAdapter.getDataList().get(praiseDynamicAdapter.getDataList().size() - 1).getTradingId();
        } else {
            lastPrimary = 0;
        }
        viewModel.getCommentList(mContext, isShowDialog, PAGE_SIZE, currentPage, currentPage == PAGE_START ? 0 : lastPrimary);
    }

    @Override
    public void onStop() {
        // Pauses audio from SoundPlayerManager when the screen stops, before the base class
        // handles onStop.
        SoundPlayerManager.getInstance().pausePlay();
        super.onStop();
    }
}
