/*
 * Shows a stack of swipeable user cards in which a right swipe likes the user on top and a left
 * swipe dislikes them, reporting each choice to the server. loadData starts
 * fetchHeartMeetUserData, which appends normal users to the shared fateUserList and the adapter;
 * once eight or more have arrived since the last check, fetchHeartMeetSpecialUserData appends one
 * grouped special card. CardTouchHelperCallback, CardLayoutManager and ReItemTouchHelper are wired
 * together in initViews. Their callbacks route swipes to the chooseHeartMeet overloads, drive the
 * like/dislike overlay from the swipe offset, and request more pages. A one-time guide overlay
 * comes before the risk dialog, and onDestroy refreshes greeting data so the conversation list can
 * reload.
 */
package com.eltaria.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationHelloBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.adapter.LeftRightDataMatcherAdapter;
import com.eltaria.home.bean.LeftRightMatcherSpecialUserBean;
import com.eltaria.home.bean.LeftRightMatcherUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV7700Manage;
import com.eltaria.util.RiskControlBindWeChatDialog;
import com.eltaria.util.RiskControlBindWeChatUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.cardlib.CardLayoutManager;
import com.eltaria.widget.cardlib.CardSetting;
import com.eltaria.widget.cardlib.CardTouchHelperCallback;
import com.eltaria.widget.cardlib.OnSwipeCardListener;
import com.eltaria.widget.cardlib.utils.ReItemTouchHelper;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 左右相遇 相遇
 */
@Route(path = "/app/LeftRightDataMatcherActivity")
public class LeftRightDataMatcherActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private TextView skipTv;

    private RoundRectImageView emptyIv;
    private ImageView animationIv;
    private ImageView dislikeIv;
    private ImageView likeIv;
    private ConstraintLayout guideViewCl;
    private ImageView guideIv;
    /**
     * Holds both LeftRightMatcherUserBean and LeftRightMatcherSpecialUserBean entries, hence
     * Object; the same instance is handed to CardTouchHelperCallback and pushed into the adapter
     * through setDataList.
     */
    private List<Object> fateUserList = new ArrayList<>();

    private CardTouchHelperCallback helperCallback;
    private LeftRightDataMatcherAdapter leftRightDataMatcherAdapter;
    /**
     * The first tap on the guide overlay only swaps its image; the second tap dismisses it.
     */
    private boolean isFirstGuideClick = true;

    /**
     * Incremented by the load-more listener and otherwise read only when a fetch returns nothing,
     * to choose between the empty image (page 1) and ending further loading.
     */
    private int currentPage = 1;
    /**
     * Assigned near the end of initViews; the like and dislike click lambdas dereference it only
     * when clicked, after initViews has returned.
     */
    ReItemTouchHelper mReItemTouchHelper;
    /**
     * Read from the "uid" intent extra, defaulting to 0, and sent with every user fetch.
     */
    private int uid = 0;
    /**
     * Normal users received since the last special-user fetch; reset to 0 when it reaches
     * SPECIAL_USER_INTERVAL.
     */
    private int normalUserCount = 0;
    /**
     * Example: pages of 5 users give counts 5, then 10; 10 >= 8 triggers a special fetch and the
     * count becomes 0, so the extra 2 are not carried over.
     */
    private static final int SPECIAL_USER_INTERVAL = 8;  // 特殊用户出现间隔


    @Override
    public Object layout() {
        return R.layout.activity_left_right_matcher;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Runs before initViews and loadData, so uid is set before the first fetch.
        uid = getIntent().getIntExtra("uid", 0);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("左右相遇");
        recyclerView = findViewById(R.id.recyclerView);
        guideViewCl = findViewById(R.id.guideViewCl);
        guideIv = findViewById(R.id.guideIv);
        skipTv = findViewById(R.id.skipTv);

        emptyIv = findViewById(R.id.emptyIv);
        dislikeIv = findViewById(R.id.dislikeIv);
        likeIv = findViewById(R.id.likeIv);
        animationIv = findViewById(R.id.animationIv);

        // The buttons ask the touch helper to swipe the top card right or left instead of sending
        // a request themselves.
        likeIv.setOnClickListener(v -> {
            mReItemTouchHelper.swipeManually(ItemTouchHelper.RIGHT);
        });
        dislikeIv.setOnClickListener(v -> {
            mReItemTouchHelper.swipeManually(ItemTouchHelper.LEFT);
        });
        leftRightDataMatcherAdapter = new LeftRightDataMatcherAdapter(mContext);

        // Status 1 means the guide has not been completed; putSwipeGuide sets it to 0. The risk
        // dialog is shown here only when no guide is displayed, otherwise it waits until the guide
        // is dismissed.
        if (ConversationDressUtil.INSTANCE.getSwipeGuideStatus() == 1) {
            guideViewCl.setVisibility(View.VISIBLE);
        } else {
            guideViewCl.setVisibility(View.GONE);
            showRiskDialog();
        }
        CardSetting cardSetting = new CardSetting();
        cardSetting.setSwipeListener(new OnSwipeCardListener() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float dx, float dy, int direction) {
            }

            @Override
            public void onSwipedClear() {
                // 结束
                emptyIv.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSwipedOut(RecyclerView.ViewHolder viewHolder, Object itemObj, int direction) {
                // Direction maps to a status code: LEFT sends 1 and RIGHT sends 2, used as the
                // risk value for normal users and as the status for special groups. Either way the
                // analytics event is logged and the adapter resets the swiped holder's button
                // state.
                switch (direction) {
                    case ItemTouchHelper.LEFT: {
                        if (itemObj instanceof LeftRightMatcherUserBean) {
                            LeftRightMatcherUserBean itemBean = (LeftRightMatcherUserBean) itemObj;
                            chooseHeartMeet(itemBean, 1);
                        } else if (itemObj instanceof LeftRightMatcherSpecialUserBean) {
                            LeftRightMatcherSpecialUserBean itemBean = (LeftRightMatcherSpecialUserBean) itemObj;
                            handleSpecialUser(itemBean, 1);
                        }
                        MobAgentUtils.addAgent(mContext, "xqd_zyxy_leftslidedislike_click");
                        leftRightDataMatcherAdapter.resetButtonState((SuperViewHolder) viewHolder);
                        break;
                    }
                    case ItemTouchHelper.RIGHT: {
                        if (itemObj instanceof LeftRightMatcherUserBean) {
                            LeftRightMatcherUserBean itemBean = (LeftRightMatcherUserBean) itemObj;
                            chooseHeartMeet(itemBean, 2);
                        } else if (itemObj instanceof LeftRightMatcherSpecialUserBean) {
                            LeftRightMatcherSpecialUserBean itemBean = (LeftRightMatcherSpecialUserBean) itemObj;
                            handleSpecialUser(itemBean, 2);
                        }
                        MobAgentUtils.addAgent(mContext, "xqd_zyxy_rightswipelike_click");
                        leftRightDataMatcherAdapter.resetButtonState((SuperViewHolder) viewHolder);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Created with the same fateUserList instance that refreshAdapter later pushes into the
        // adapter.
        helperCallback = new CardTouchHelperCallback<>(recyclerView, fateUserList, cardSetting);
        helperCallback.setAdapterHelper(new CardTouchHelperCallback.CardAdapterHelper() {
            @Override
            public void onItemSwiped(int position) {
                // 通知RecyclerView更新
                leftRightDataMatcherAdapter.notifyItemRemoved(position);
                leftRightDataMatcherAdapter.notifyItemRangeChanged(position, leftRightDataMatcherAdapter.getItemCount());
            }
            @Override
            public void refreshAdapter() {
                leftRightDataMatcherAdapter.setDataList(fateUserList);
                leftRightDataMatcherAdapter.notifyDataSetChanged();
            }
        });
        // Receives the live swipe offset for the top card and ignores holders that are not normal
        // or special card holders.
        helperCallback.setOnCardItemSwipingListener((offset, viewHolder) -> {
            if (!(viewHolder instanceof LeftRightDataMatcherAdapter.NormalViewHolder) &&
                    !(viewHolder instanceof LeftRightDataMatcherAdapter.SpecialViewHolder)) {
                return;
            }

            // 计算滑动距离和动画状态
            float absoluteOffset = Math.abs(offset);
            boolean isSwipingRight = offset > 0;

            // 更新动画效果
            if (absoluteOffset < 0.1f) {
                resetViewState();
                return;
            }

            //回调可能会都是0
            if (offset == 0) {
                resetViewState();
                return;
            }

            // 更新动画背景
            if (animationIv.getVisibility() != View.VISIBLE) {
                animationIv.setVisibility(View.VISIBLE);
            }

            // The overlay drawable is chosen from the offset's sign on every callback, so
            // reversing direction mid-drag switches it.
            int bgResId = isSwipingRight ? R.drawable.bg_matcher_like : R.drawable.bg_matcher_dislike;

            GlideMediaUtil.loadIcon(mContext, bgResId, animationIv);

            // 更新按钮状态
            if (offset > 0) {
                // Only the button matching the drag direction stays visible, with its selected
                // icon.
                likeIv.setVisibility(View.VISIBLE);
                dislikeIv.setVisibility(View.INVISIBLE);
                likeIv.setImageResource(R.mipmap.icon_matcher_selected_like);
            } else {

                likeIv.setVisibility(View.INVISIBLE);
                dislikeIv.setVisibility(View.VISIBLE);
                dislikeIv.setImageResource(R.mipmap.bg_matcher_selected_dislike);
            }

            // 设置动画透明度
            float alpha = Math.min(absoluteOffset / 200.0f, 1.0f);
            animationIv.setAlpha(alpha);
        });


        // The page counter is advanced before the fetch, so an empty reply is judged against the
        // new page number.
        helperCallback.setOnLoadMoreListener(() -> {
            // 加载更多
            currentPage++;
            fetchHeartMeetUserData();
        });
        // Called by the callback when swiping is being restricted; only a toast is shown.
        helperCallback.setSlideRestrictionListener(() -> {
            // 滑动限制
            AppToast.showCustomText1(mContext, "滑动太快了,休息一下吧");
        });
        // Order matters: the touch helper wraps the callback, the layout manager takes that helper
        // and the same cardSetting, and the adapter is attached last.
        mReItemTouchHelper = new ReItemTouchHelper(helperCallback);
        CardLayoutManager cardLayoutManager = new CardLayoutManager(mReItemTouchHelper, cardSetting);
        recyclerView.setLayoutManager(cardLayoutManager);
        recyclerView.setAdapter(leftRightDataMatcherAdapter);


        // Skipping dismisses the guide at once, records it as done on the server, and then shows
        // the risk dialog.
        skipTv.setOnClickListener((v) -> {
            guideViewCl.setVisibility(View.GONE);
            putSwipeGuide();
            showRiskDialog();
        });
        // Tapping the overlay first switches to the left-swipe hint; the second tap follows the
        // same dismissal path as skip.
        guideViewCl.setOnClickListener((v) -> {
            if (isFirstGuideClick) {
                guideIv.setImageResource(R.mipmap.icon_guide_swipe_left);
                isFirstGuideClick = false;
            } else {
                guideViewCl.setVisibility(View.GONE);
                putSwipeGuide();
                showRiskDialog();
            }
        });


        mReItemTouchHelper.setAnimationStateCallback(new ReItemTouchHelper.AnimationStateCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // 重置卡片视图的缩放、位移和旋转
                if (recyclerView != null) {
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View view = recyclerView.getChildAt(i);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                        view.setRotation(0f);
                    }
                }
                resetViewState();
            }
        });
        // 设置限制回调
        mReItemTouchHelper.setRestrictionCallback(() -> {
            // 滑动限制恢复时的操作
                RecyclerView.ViewHolder topViewHolder = this.recyclerView.findViewHolderForAdapterPosition(0);
                // Runs when a swipe restriction ends. Only the holder at adapter position 0 is
                // considered, and only if it is a card holder; the button reset is posted so it
                // runs on a later pass of the view's message queue.
                if (topViewHolder != null) {
                    if ((!(topViewHolder instanceof LeftRightDataMatcherAdapter.NormalViewHolder)) && (!(topViewHolder instanceof LeftRightDataMatcherAdapter.SpecialViewHolder))) {
                        return;
                    }
                this.recyclerView.post(() -> {
                    this.leftRightDataMatcherAdapter.resetButtonState((SuperViewHolder) topViewHolder);
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requested after super.onDestroy; on success a ".refresh.conversation.list" broadcast is
        // sent, and errors go to the base handler unchanged.
        ConversationDressUtil.INSTANCE.fetchHelloUids(mContext, new JsonConsumer<ConversationHelloBean>(mContext) {
            @Override
            public void onSuccess(ConversationHelloBean helloBean) throws Exception {
                super.onSuccess(helloBean);
                BroadcastManager.newBuilder(mContext, ".refresh.conversation.list")
                        .sendBroadCast();
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg)
                    throws Exception {
                return super.onErrorAll(code, msg);
            }
        });
    }

    public void putSwipeGuide() {
        // Reports the guide as done with code 4; only on success is the local guide status set to
        // 0, so a failed call shows the guide again next time.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .doneKtvRoomGuide(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        ConversationDressUtil.INSTANCE.setSwipeGuideStatus(0);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, java.lang.String msg) {
                        // Returns code > 0 to the base consumer, as every error handler in this
                        // class does.
                        return code > 0;
                    }
                });
    }

    /**
     * 根据状态码处理特殊用户
     */
    private void handleSpecialUser(Object itemObj, int status) {
        // Collects member ids in list order, e.g. members with ids 11 and 42 become [11, 42]; with
        // a right swipe the body is {ids: [11, 42], status: 2}.
        if (!(itemObj instanceof LeftRightMatcherSpecialUserBean)) return;
        LeftRightMatcherSpecialUserBean itemBean = (LeftRightMatcherSpecialUserBean) itemObj;
        Map<String, Object> requestBody = new HashMap<>();
        List<LeftRightMatcherSpecialUserBean.UsersBean> users = itemBean.getUsers();
        int[] ids = new int[users.size()];
        for (int i = 0; i < users.size(); i++) {
            ids[i] = users.get(i).getId();
        }
        requestBody.put("ids", ids);
        requestBody.put("status", status);
        chooseHeartMeet(users, requestBody);
    }

    /**
     * 重置所有动画相关的视图状态
     */
    private void resetViewState() {
        // Restores the idle look: overlay hidden at zero alpha and both buttons visible with their
        // default icons. Called for near-zero offsets and at the end of each swipe animation.
        animationIv.setVisibility(View.GONE);
        animationIv.setAlpha(0);
        likeIv.setVisibility(View.VISIBLE);
        dislikeIv.setVisibility(View.VISIBLE);
        likeIv.setImageResource(R.mipmap.icon_special_like);
        dislikeIv.setImageResource(R.mipmap.icon_special_dislike);
    }

    @Override
    public void loadData() {
        // Starts the first page; later pages come only from the callback's load-more listener.
        fetchHeartMeetUserData();
    }

    /**
     * Sends the card's id with risk 1 (left) or 2 (right). On success, "isPop" equal to 1 shows
     * the avatar-update tip, and a right swipe also sends a greeting addressed by getUid rather
     * than the id used in the request.
     */
    private void chooseHeartMeet(LeftRightMatcherUserBean itemBean, int risk) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .chooseHeartMeet(itemBean.getId(), risk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        int isShowDialog = jsonObject.optInt("isPop");
                        if (isShowDialog == 1) {
                            DialogV7700Manage.getInstance().showAvatarUpdateTipDialog(mContext, "左滑右滑");
                        }
                        if (risk == 2) {
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg("你好，在干嘛呢", "左滑右滑打招呼 "),
                                    String.valueOf(itemBean.getUid()), itemBean.getNickname());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    private void chooseHeartMeet(List<LeftRightMatcherSpecialUserBean.UsersBean> userList, Map<String, Object> requestBody) {
         RetrofitManager.getRetrofit().create(IBaseApi.class)
         .checkSpecialHeartMeet(requestBody)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new JsonConsumer<String>(mContext) {
             @Override
             public void onSuccess(String s) throws Exception {
                 // Status is read back from the Object-valued map, so it is type-checked before
                 // unboxing; only status 2 sends a greeting to every member of the group.
                 if (requestBody.get("status") instanceof Integer && (int) requestBody.get("status") == 2) {
                     if (userList != null && !userList.isEmpty()) {
                         for (int i = 0; i < userList.size(); i++) {
                             // 喜欢了用户打招呼
                             C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg("你好，在干嘛呢", "左滑右滑打招呼 "),
                                     String.valueOf(userList.get(i).getUid()), userList.get(i).getNickname());
                         }
                     }
                 }
             }
         }, new ThrowableConsumer(mContext) {
             @Override
             public boolean onErrorAll(int code, String msg) throws Exception {
                 return code > 0;
             }
         });
    }

    /**
     * 获取特殊用户数据
     */
    private void fetchHeartMeetSpecialUserData() {
         RetrofitManager.getRetrofit().create(IBaseApi.class)
         .fetchHeartMeetSpecialUser()
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new JsonConsumer<LeftRightMatcherSpecialUserBean>(mContext) {
             @Override
             public void onSuccess(LeftRightMatcherSpecialUserBean specialUserBeans) throws Exception {
                 // A null reply or one with no members adds nothing; otherwise the group becomes
                 // one card at the end of the list and the adapter is fully refreshed.
                 if (specialUserBeans == null || specialUserBeans.getUsers().isEmpty()) {
                     return;
                 }
                 // 在列表末尾追加特殊用户
                 fateUserList.add(specialUserBeans);
                 LogUtil.d("----左滑右滑  fateUserListSpecial =  " + fateUserList.size());
                 leftRightDataMatcherAdapter.setDataList(fateUserList);
                 leftRightDataMatcherAdapter.notifyDataSetChanged();
             }
         }, new ThrowableConsumer(mContext) {
             @Override
             public boolean onErrorAll(int code, String msg) throws Exception {
                 return code > 0;
             }
         });
    }

    /**
     * 获取用户数据
     */
    private void fetchHeartMeetUserData() {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchHeartMeetUser(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LeftRightMatcherUserBean>(mContext) {
                    @Override
                    public void onSuccess(List<LeftRightMatcherUserBean> fateUserBeans) throws Exception {
                        // Non-empty pages go into both fateUserList and the adapter, and the count
                        // toward the next special card grows by the page size.
                        if (fateUserBeans != null && !fateUserBeans.isEmpty()) {
                            // 记录普通用户数量
                            normalUserCount += fateUserBeans.size();

                            // 直接添加到主数据源
                            fateUserList.addAll(fateUserBeans);
                            leftRightDataMatcherAdapter.addAll(fateUserBeans);

                            // 检查是否需要添加特殊用户
                            if (normalUserCount >= SPECIAL_USER_INTERVAL) {
                                LogUtil.d("----左滑右滑  normalUserCount =  " + normalUserCount);
                                normalUserCount = 0;
                                fetchHeartMeetSpecialUserData();
                            }
                        } else {
                            // 数据为空处理
                            if (currentPage == 1) {
                                emptyIv.setVisibility(View.VISIBLE);
                            } else {
                                if (null != helperCallback) {
                                    helperCallback.setHasMoreData(false);
                                }
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    public void showRiskDialog() {
        // Shown only when RiskControlBindWeChatUtil holds a bean. Cancelling the dialog runs
        // onBackPressed, so declining it leaves this screen. mContext must be an AppCompatActivity
        // for the cast that gets the fragment manager.
        if (RiskControlBindWeChatUtil.getRiskControlBindWeChatBean() != null) {
            RiskControlBindWeChatDialog riskControlBindWeChatDialog = new RiskControlBindWeChatDialog();
            riskControlBindWeChatDialog.setContext(mContext);
            riskControlBindWeChatDialog.setRiskControlBindWeChatBean(RiskControlBindWeChatUtil.getRiskControlBindWeChatBean());
            riskControlBindWeChatDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
            riskControlBindWeChatDialog.setOnCancelListener(new RiskControlBindWeChatDialog.onCancelListener() {
                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
        }
    }
}
