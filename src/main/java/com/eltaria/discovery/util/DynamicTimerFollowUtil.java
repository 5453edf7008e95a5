/*
 * Counts how long the user stays on a discovery page. Once a threshold is reached, it shows a
 * bottom dialog asking the user to follow the author or, if the author is already followed, to
 * send a gift. A caller configures an instance with with, setDynamicData or setUserInfo, and
 * setListener, then calls showDialog, which starts a one-second tick on a static Handler. The
 * tick, its count and the page type are static, so all instances share one timer. The detail page
 * keeps its count in memory and needs 15 ticks; the own-feed page persists its count in SpManager
 * and needs 60. After a dialog is triggered, a last-shown time is stored, and showDialog starts no
 * tick for that page until 30 minutes have passed since that time.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.UserHeaderView;

import java.util.concurrent.atomic.AtomicInteger;

public class DynamicTimerFollowUtil {

    /**
     * Receives the uid of the author to follow, as a string, when the follow button is tapped; the
     * dialogs themselves only log the tap and update their own views.
     */
    public interface TimerFollowListener {

        void onFollow(String toUid);
    }

    /**
     * Page types passed to showDialog; they select where the tick count is kept, the threshold,
     * the last-shown key and which dialog appears.
     */
    public static final int PAGE_DISCOVERY_DETAIL = 1;
    public static final int PAGE_DISCOVERY_FEED_MINE = 2;
    /**
     * Static although it is written from the instance method showDialog, so the latest showDialog
     * call on any instance decides how resetTimer, the tick and the dialogs branch.
     */
    private static int pageFrom;

    Context context;
    /**
     * Author shown in the dialogs; set by setUserInfo or, if still null, copied from the post in
     * setDynamicData.
     */
    UserInfoBean userInfoBean;
    TimerFollowListener listener;
    /**
     * Post being viewed; on the detail page, a gift is tied to it and its title becomes part of
     * the gift source.
     */
    DiscoveryDynamicEntity dynamicEntity;

    /**
     * SpManager key for the own-feed tick count, so that count survives leaving the page and is
     * zeroed only through resetTimer.
     */
    private static final String FOLLOW_TIMER_COUNT = "follow_timer_count";
    /**
     * In-memory tick count for the detail page. resetTimer swaps in a new instance rather than
     * clearing this one; the tick reads the field on every run, so it picks up the fresh zero.
     */
    private static AtomicInteger atomicInteger = new AtomicInteger(0);
    /**
     * The pending tick; each qualifying showDialog call replaces it, and cancleTimer can remove
     * only the instance currently stored here.
     */
    private static Runnable runnable;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * first initialises this class, and every tick runs on that thread.
     */
    private final static Handler handler = new Handler();
    private static String TAG = "DynamicTimerFollowUtil";

    /**
     * Stops further ticks without touching the count, so a later showDialog for the same page
     * continues counting from where it stopped.
     */
    public static void cancleTimer() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Cancels the tick and zeroes only the count of the page type set by the last showDialog; the
     * other page's count is left as it is.
     */
    public static void resetTimer() {

        LogUtil.d(TAG + " resetTimer pageFrom: " + pageFrom);

        cancleTimer();

        if (pageFrom == PAGE_DISCOVERY_DETAIL) {
            atomicInteger = new AtomicInteger(0);
        } else if (pageFrom == PAGE_DISCOVERY_FEED_MINE) {
            SpManager.getUserInstance().putInt(FOLLOW_TIMER_COUNT, 0);
        }
    }

    /**
     * Setters return this for chaining; the context must be set before a dialog is triggered,
     * because both dialogs and every analytics call use it.
     */
    public DynamicTimerFollowUtil with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The entity and its user must be non-null here. Author details are copied only when no
     * UserInfoBean is set yet, so a setUserInfo call made earlier takes precedence, while a later
     * call replaces the copy.
     */
    public DynamicTimerFollowUtil setDynamicData(DiscoveryDynamicEntity dynamicEntity) {
        this.dynamicEntity = dynamicEntity;

        if (this.userInfoBean == null) {
            this.userInfoBean = new UserInfoBean();
            userInfoBean.setUid(dynamicEntity.getUser().uid);
            userInfoBean.setNickname(dynamicEntity.getUser().nickName);
            userInfoBean.setAvatar(dynamicEntity.getUser().avatar);
            userInfoBean.setAvatarDecoration(dynamicEntity.getUser().avatarDecoration);
            userInfoBean.setIsShow(dynamicEntity.getUser().showVip);
            // Follow state is stored as 1 or 0; the dialogs treat exactly 1 as already following.
            userInfoBean.setIsFollow(dynamicEntity.isFollow() ? 1 : 0);
        }
        return this;
    }

    public DynamicTimerFollowUtil setListener(TimerFollowListener listener) {
        this.listener = listener;
        return this;
    }

    public DynamicTimerFollowUtil setUserInfo(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        return this;
    }

    public void showDialog(int pageFrom) {

        LogUtil.d(TAG + " showDialog pageFrom: " + pageFrom);

        // Assigns the static field, so this page type applies to every instance and to a tick that
        // is already running.
        this.pageFrom = pageFrom;
        long followTimerLong = 0;
        long maxStayTimer = 0;
        // Each page has its own last-shown key and threshold: 15 ticks for the detail page and 60
        // for the own feed.
        if (pageFrom == PAGE_DISCOVERY_DETAIL) {
            followTimerLong = SpManager.getUserInstance().getLong("DISCOVERY_FOLLOW_TIMER");
            maxStayTimer = 15;
        } else if (pageFrom == PAGE_DISCOVERY_FEED_MINE) {
            followTimerLong = SpManager.getUserInstance().getLong("DISCOVERY_MINE_FOLLOW_TIMER");
            maxStayTimer = 60;
        }

        long time = System.currentTimeMillis();
        // Example: a last-shown time of 0 always passes, while a dialog shown 20 minutes ago gives
        // 1,200,000 ms, which is under the 1,800,000 ms limit, so no tick is started.
        if (time - followTimerLong > 30 * 60 * 1000) {
            // 从未展示过或者超过30分钟没有展示过
            long finalMaxStayTimer = maxStayTimer;
            // Each run reads the count, adds one, and then either triggers the dialog or stores
            // the new count and posts the runnable held in the static field again after 1000 ms,
            // so the count tracks roughly the seconds spent on the page.
            runnable = new Runnable() {
                @Override
                public void run() {
                    int value;
                    // Any page type other than the detail page reads the persisted count, which
                    // carries over between visits.
                    if (pageFrom == PAGE_DISCOVERY_DETAIL) {
                        value = atomicInteger.get();
                    } else {
                        value = SpManager.getUserInstance().getInt(FOLLOW_TIMER_COUNT);
                    }

                    LogUtil.d(TAG + " FOLLOW_TIMER_COUNT value: " + value);

                    value++;

                    // Example on the detail page starting from 0: the first tick, after 1 s, gives
                    // 1, and the fifteenth, about 15 s in, gives 15 and triggers. The own feed
                    // needs 60 ticks in total, which can be spread over several visits because its
                    // count is persisted.
                    if (value == finalMaxStayTimer) {
                        // 达到计数条件
                        resetTimer();

                        // resetTimer has already stopped the tick and zeroed the count. The stored
                        // time is the moment showDialog was called, not when the threshold was
                        // reached, so the 30-minute quiet period runs from when counting began.
                        if (pageFrom == PAGE_DISCOVERY_DETAIL) {
                            SpManager.getUserInstance().putLong("DISCOVERY_FOLLOW_TIMER", time);
                        } else if (pageFrom == PAGE_DISCOVERY_FEED_MINE) {
                            SpManager.getUserInstance().putLong("DISCOVERY_MINE_FOLLOW_TIMER", time);
                        }

                        // The detail page gets the interact dialog; every other page type gets
                        // showRealDialog.
                        if (pageFrom == PAGE_DISCOVERY_DETAIL) {
                            // 打赏弹窗
                            showDynamicInteractDialog();
                        } else {
                            // 我的动态列表弹窗
                            showRealDialog();
                        }
                    } else {
                        // 数字+1
                        if (pageFrom == PAGE_DISCOVERY_FEED_MINE) {
                            SpManager.getUserInstance().putInt(FOLLOW_TIMER_COUNT, value);
                        } else if (pageFrom == PAGE_DISCOVERY_DETAIL) {
                            atomicInteger.set(value);
                        }
                        // Not reached once the threshold fires, so the tick stops after triggering
                        // a dialog.
                        handler.postDelayed(runnable, 1000);
                    }
                }
            };
            // The first tick runs one second after showDialog; nothing is posted while the quiet
            // period lasts.
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 打赏/关注弹窗
     */
    private void showDynamicInteractDialog() {
        // Built at full width at the bottom, with cancelable, outside touch and back cancel all
        // turned off; besides tvCancel, the dialog is closed by the gift tap or by the delayed
        // close after a follow.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_dynamic_userinfo_interact)
                .width(1f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View root, DismissController controller) {
                        final UserHeaderView headView = root.findViewById(R.id.headIv);
                        final MediumTextView nickTv = root.findViewById(R.id.userNickTv);
                        final TextView statusTv = root.findViewById(R.id.statusTv);
                        final LinearLayout confirmLl = root.findViewById(R.id.confirmLl);
                        final ImageView giftIconIv = root.findViewById(R.id.giftIconIv);
                        final MediumTextView btnTextTv = root.findViewById(R.id.btnTextTv);

                        // Without author info, the views keep their layout defaults and the button
                        // gets no click listener.
                        if (userInfoBean != null) {
                            headView.with()
                                    .setAvatar(userInfoBean.getAvatar())
                                    .setUid(String.valueOf(userInfoBean.getUid()))
                                    .setDecoration(userInfoBean.getAvatarDecoration())
                                    .setAvatarStatus(userInfoBean.getAvatarStatus())
                                    .setShowVip(userInfoBean.getIsShow())
                                    .build();
                            nickTv.setText(userInfoBean.getNickname());

                            // Exactly 1 means the author is already followed, so the button offers
                            // a gift with the gift icon shown; any other value shows the follow
                            // variant.
                            if (userInfoBean.getIsFollow() == 1) {
                                // 打赏
                                MobAgentUtils.addAgent(context, "xqd_community_notice_gift_exposure");
                                giftIconIv.setVisibility(View.VISIBLE);
                                btnTextTv.setText("打赏");
                                statusTv.setText("作品不错, 送个礼物打赏一下作者");
                                confirmLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        MobAgentUtils.addAgent(context, "xqd_community_notice_gift_send");

                                        // The dialog is closed before the gift dialog opens.
                                        controller.dismissDialog();

                                        // On the detail page with a post set, the gift is linked
                                        // to that post; otherwise the gift dialog only targets the
                                        // author from userInfoBean.
                                        if (pageFrom == PAGE_DISCOVERY_DETAIL) {
                                            if (dynamicEntity != null) {
                                                // Records a heat behaviour for the post, with code
                                                // 12, before the gift dialog opens.
                                                RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 12);
                                                // The title falls back to the content and then to a
                                                // fixed label; TextUtils.isEmpty treats null as
                                                // empty, so a null title also falls through.
                                                String dynamicTitle = !TextUtils.isEmpty(dynamicEntity.getTitle()) ? dynamicEntity.getTitle() : !TextUtils.isEmpty(dynamicEntity.getContent()) ? dynamicEntity.getContent() : "社区动态";
                                                MessageDynamic messageDynamic = DynamicParamsHelper.createMessageDynamic(dynamicEntity);
                                                // The recipient here is the post's own user rather
                                                // than userInfoBean. With a MessageDynamic, the
                                                // source is type 2 with its dynamic id; without one,
                                                // it falls back to type 0 and id "0", with the
                                                // chosen title in both cases.
                                                new GiftManager.Builder().with(context)
                                                        .setUid(String.valueOf(dynamicEntity.getUser().uid))
                                                        .setNickName(dynamicEntity.getUser().nickName)
                                                        .setMessageDynamic(messageDynamic)
                                                        .setSource(messageDynamic != null ? 2 : 0,
                                                                (messageDynamic != null ? messageDynamic.getDynamicId() : "0"),
                                                                dynamicTitle)
                                                        .setDiscoveryBonusSendListener(new OnSendGiftMsgListener() {
                                                            // A gift sent from this flow opens the bonus info
                                                            // dialog for the returned service order number.
                                                            @Override
                                                            public void onSendGiftFromDiscovery(String serviceOrderNo) {
                                                                DynamicBonusUtil.showDynamicBonusInfoDialog(context, serviceOrderNo);
                                                            }
                                                        })
                                                        .showGiftDialog();
                                            } else {
                                                // Without a post, the recipient comes from
                                                // userInfoBean alone, with no source or bonus
                                                // callback.
                                                new GiftManager.Builder().with(context)
                                                        .setUid(String.valueOf(userInfoBean.getUid()))
                                                        .setNickName(userInfoBean.getNickname())
                                                        .showGiftDialog();
                                            }
                                        } else if (pageFrom == PAGE_DISCOVERY_FEED_MINE) {
                                            new GiftManager.Builder().with(context)
                                                    .setUid(String.valueOf(userInfoBean.getUid()))
                                                    .setNickName(userInfoBean.getNickname())
                                                    .showGiftDialog();
                                        }
                                    }
                                });
                            } else {
                                // 关注
                                MobAgentUtils.addAgent(context, "xqd_community_notice_follow_exposure");
                                giftIconIv.setVisibility(View.GONE);
                                btnTextTv.setText("关注");
                                // The prompt's pronoun comes from getGenderHe on userInfoBean.
                                statusTv.setText(String.format("关注对方后，可获得%s的更新提醒", userInfoBean.getGenderHe()));
                                confirmLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MobAgentUtils.addAgent(context, "xqd_community_notice_follow_follow");

                                        // Following is left to the listener; without one, a tap
                                        // only logs the event and closes the dialog.
                                        if (listener != null) {
                                            listener.onFollow(String.valueOf(userInfoBean.getUid()));
                                        }

                                        // A new Handler on the clicking thread closes the dialog
                                        // one second after the tap; nothing waits for the outcome
                                        // of the follow.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (controller != null) {
                                                    controller.dismissDialog();
                                                }
                                            }
                                        }, 1000);
                                    }
                                });
                            }
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * 打赏/关注弹窗
     */
    private void showRealDialog() {
        // Closed by cancelTv and, with outside touch turned on, differs from the detail-page
        // dialog; this is the dialog triggered for the own-feed page.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_base_userinfo_interact)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .outsideTouchable(true)
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(final View root, final DismissController controller) {
                        final UserHeaderView headView = root.findViewById(R.id.headIv);
                        final TextView nickTv = root.findViewById(R.id.userNickTv);
                        final ImageView interactIv = root.findViewById(R.id.interactIv);
                        final TextView statusTv = root.findViewById(R.id.statusTv);
                        final ImageView statusStyleTv = root.findViewById(R.id.statusStyleTv);

                        // Header and nickname are filled from userInfoBean the same way as in the
                        // detail-page dialog.
                        if (userInfoBean != null) {
                            headView.with()
                                    .setAvatar(userInfoBean.getAvatar())
                                    .setUid(String.valueOf(userInfoBean.getUid()))
                                    .setDecoration(userInfoBean.getAvatarDecoration())
                                    .setAvatarStatus(userInfoBean.getAvatarStatus())
                                    .setShowVip(userInfoBean.getIsShow())
                                    .build();
                            nickTv.setText(userInfoBean.getNickname());
                        }

                        // As in the other dialog, exactly 1 selects the gift variant with the
                        // reward icon, and any other value selects the follow variant.
                        if (userInfoBean.getIsFollow() == 1) {
                            // 打赏
                            MobAgentUtils.addAgent(context, "xqd_community_notice_gift_exposure");
                            interactIv.setImageResource(R.mipmap.icon_interact_reward);
                            statusTv.setText("这个作品不错\n是否送个礼物打赏下作者？");
                            interactIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    MobAgentUtils.addAgent(context, "xqd_community_notice_gift_send");

                                    // The dialog closes first, then the same page branching as in
                                    // the other dialog applies; on the own-feed page, the gift
                                    // goes to userInfoBean's user.
                                    controller.dismissDialog();

                                    if (pageFrom == PAGE_DISCOVERY_DETAIL) {
                                        if (dynamicEntity != null) {
                                            RecAgentUtils.pushHeatBhv(String.valueOf(dynamicEntity.getId()), 12);
                                            String dynamicTitle = !TextUtils.isEmpty(dynamicEntity.getTitle()) ? dynamicEntity.getTitle() : !TextUtils.isEmpty(dynamicEntity.getContent()) ? dynamicEntity.getContent() : "社区动态";
                                            MessageDynamic messageDynamic = DynamicParamsHelper.createMessageDynamic(dynamicEntity);
                                            new GiftManager.Builder().with(context)
                                                    .setUid(String.valueOf(dynamicEntity.getUser().uid))
                                                    .setNickName(dynamicEntity.getUser().nickName)
                                                    .setMessageDynamic(messageDynamic)
                                                    .setSource(messageDynamic != null ? 2 : 0,
                                                            (messageDynamic != null ? messageDynamic.getDynamicId() : "0"),
                                                            dynamicTitle)
                                                    .setDiscoveryBonusSendListener(new OnSendGiftMsgListener() {
                                                        @Override
                                                        public void onSendGiftFromDiscovery(String serviceOrderNo) {
                                                            DynamicBonusUtil.showDynamicBonusInfoDialog(context, serviceOrderNo);
                                                        }
                                                    })
                                                    .showGiftDialog();
                                        } else {
                                            new GiftManager.Builder().with(context)
                                                    .setUid(String.valueOf(userInfoBean.getUid()))
                                                    .setNickName(userInfoBean.getNickname())
                                                    .showGiftDialog();
                                        }
                                    } else if (pageFrom == PAGE_DISCOVERY_FEED_MINE) {
                                        new GiftManager.Builder().with(context)
                                                .setUid(String.valueOf(userInfoBean.getUid()))
                                                .setNickName(userInfoBean.getNickname())
                                                .showGiftDialog();
                                    }
                                }
                            });
                        } else {
                            // 关注
                            MobAgentUtils.addAgent(context, "xqd_community_notice_follow_exposure");
                            interactIv.setImageResource(R.mipmap.icon_interact_follow);
                            // The success tag stays hidden and the prompt stays orange until the
                            // follow button is tapped.
                            statusStyleTv.setVisibility(View.GONE);
                            statusTv.setTextColor(Color.parseColor("#ff7011"));
                            statusTv.setText("关注对方后，可获得他的更新提醒");
                            interactIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    MobAgentUtils.addAgent(context, "xqd_community_notice_follow_follow");

                                    // The success state below is shown right after the listener is
                                    // called; onFollow returns nothing, so no result is awaited.
                                    if (listener != null) {
                                        listener.onFollow(String.valueOf(userInfoBean.getUid()));
                                    }
                                    statusTv.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
                                    statusTv.setText("关注成功");
                                    statusStyleTv.setVisibility(View.VISIBLE);
                                    interactIv.setImageResource(R.mipmap.icon_interact_followed);
                                    statusStyleTv.setImageResource(R.mipmap.icon_follow_success_tag);

                                    // The one-second delay keeps the success state visible before
                                    // the dialog closes; the check guards the controller captured
                                    // from the fetcher.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (controller != null) {
                                                controller.dismissDialog();
                                            }
                                        }
                                    }, 1000);
                                }
                            });
                        }
                    }
                })
                .show();
    }
}
