/*
 * Decides whether to show one of two paid-gift prompt dialogs in a live room and, when the user
 * taps send, buys and sends the chosen gift. showGiftDialog asks the server whether to pop a
 * dialog of type 1 or type 2, then hands the returned gift list to show60SecDialog or
 * show3MinDialog. Each of those checks close counts and close timestamps kept in SpManager's user
 * instance, and each dialog's dismiss listener updates them. A send tap fetches the user's points,
 * then sendGift buys or sends a discounted copy of the gift, reports it to the chat API, and posts
 * a gift message to the live chat. The static show60Sec flag, once set by the 60-second dialog,
 * blocks the 3-minute dialog until clearData resets it.
 */
package com.eltaria.live.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.live.adapter.Live3MinGiftAdapter;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * V8000 直播间弹礼物弹窗工具类
 */
public class V8000LiveGiftDialogUtil {

    /**
     * Process-wide flag set once the 60-second dialog has built its view; while true,
     * show3MinDialog returns at once, so both prompts never appear in one session.
     */
    public static boolean show60Sec = false;

    /**
     * Resets the session flag so that the 3-minute dialog can be shown again; the stored counts
     * and timestamps are left as they are.
     */
    public static void clearData() {
        show60Sec = false;
    }

    /**
     * Type selects the dialog (1 for the 60-second one, 2 for the 3-minute one) and is also sent
     * to fetchLiveStayPop with the room id. The result is delivered on the main thread, so the
     * dialog code below runs on the UI thread.
     */
    public static void showGiftDialog(final Context context, final LiveListBean.ListsBean bean, final SeatUserBean seatUserBean, final int type) {
        //type 1-60秒 2-3分钟
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLiveStayPop(bean.getId(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TimerGiftBean>(context) {
                    @Override
                    public void onSuccess(TimerGiftBean obj) throws Exception {
                        super.onSuccess(obj);
                        // No dialog appears when the server response is empty, isPop is 0, or
                        // there are no gifts, because both dialogs read gifts.get(0).
                        if (obj == null || obj.isPop == 0 || obj.gifts == null || obj.gifts.isEmpty()) {
                            return;
                        }
                        // A type other than 1 or 2 gets a valid response and shows nothing.
                        if (type == 1) {
                            show60SecDialog(context, bean, seatUserBean, type, obj);
                        } else if (type == 2) {
                            show3MinDialog(context, bean, seatUserBean, type, obj);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    //在规则内展示60秒
    private static void show60SecDialog(final Context context, final LiveListBean.ListsBean bean, final SeatUserBean seatUserBean, int type, TimerGiftBean timerGiftBean) {
        // Stored as a close time despite the local name; 0 when the dialog has never been closed,
        // which isSameDay treats as a day long past.
        long lastShowTime = SpManager.getUserInstance().getLong(KEY_60SEC_DIALOG_LAST_CLOSE_DATE, 0);
        boolean canShow = false;
        // Count 0 always shows; count 1 shows on any later calendar day; count 2 shows only once
        // 15 whole days have passed since the last close; count 3 or more never shows. For
        // example, a second close on day 1 means the third showing waits until day 16.
        if (get60SecDialogCloseCount(context) == 1 && !isSameDay(lastShowTime, System.currentTimeMillis())) {
            canShow = true;
        } else if (get60SecDialogCloseCount(context) == 2 && !isWithin15Days(lastShowTime, System.currentTimeMillis())) {
            canShow = true;
        } else if (get60SecDialogCloseCount(context) == 0) {
            //首次进入直播间，展示60s弹窗
            canShow = true;
        }
        if (!canShow) {
            return;
        }

        // Not cancelable and not closable by touching outside, so the dialog leaves the screen
        // only through its close view or a successful send.
        ADialog.newBuilder()
                .with(context)
                .width(1.0f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_live_1min_gift)
                .onDismissListener(new OnDismissListener() {
                    // Each dismissal, whatever its cause, raises the close count by one and
                    // records the time, which drives the rules in show60SecDialog on the next
                    // call.
                    @Override
                    public void onDismiss(View contentView) {
                        int count = get60SecDialogCloseCount(context) + 1;
                        set60SecDialogCloseCount(context, count);
                        //记录上一次关闭弹窗时间
                        SpManager.getUserInstance().putLong(KEY_60SEC_DIALOG_LAST_CLOSE_DATE, System.currentTimeMillis());
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController controller) {
                        MobAgentUtils.addAgent(context, "xqd_live_firstrechargetc_exposure");

                        // Set when the view is built rather than on the decision above, so the
                        // flag records a dialog that actually appeared.
                        show60Sec = true;
                        TextView sendTv = contentView.findViewById(R.id.sendTv);
                        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
                        TextView discountTv = contentView.findViewById(R.id.discountTv);
                        TextView priceTv = contentView.findViewById(R.id.priceTv);
                        // Three-column grid; the spacing is 10 scaled by the scaled density.
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        recyclerView.addItemDecoration(new GridItemDecoration(3, (int)(DensityUtil.getScaledDensity(context)*10)));
                        final Live3MinGiftAdapter adapter = new Live3MinGiftAdapter(context);
                        recyclerView.setAdapter(adapter);
                        // The first gift is preselected, so sending works even if the user never
                        // taps an item.
                        adapter.setSelectValue(timerGiftBean.gifts.get(0));
                        adapter.setDataList(timerGiftBean.gifts);

                        // The span ranges below are fixed offsets into this text: the prefix takes
                        // indices 0 to 8, the three characters of "0.2" take 8 to 11, and " 折"
                        // takes 11 to 13. A discount value with a different string length moves
                        // those boundaries, so the offsets must change with it.
                        float gotDiscount = 0.2f;
                        StringBuilder textNormal = new StringBuilder();
                        textNormal.append("首次送礼，限时 ");
                        textNormal.append(gotDiscount);
                        textNormal.append(" 折");
                        SpannableString largeSpanR = new SpannableString(textNormal.toString());
                        largeSpanR.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 17)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        largeSpanR.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 34)), 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Added to the 34dp digits so that their baseline moves by a fraction of
                        // the font ascent; see BaselineAdjustedSpan.
                        largeSpanR.setSpan(new BaselineAdjustedSpan(-0.2f), 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 控制y轴偏移
                        largeSpanR.setSpan(new ForegroundColorSpan(Color.parseColor("#FF243A")),8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        largeSpanR.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 17)), 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        discountTv.setText(largeSpanR);

                        // The spans assume a one-character sale price at index 4 and a
                        // three-character price at indices 10 to 13: "最高实付" is 0 to 4, "2" is 4 to
                        // 5, "元， 解锁" is 5 to 10, "100" is 10 to 13, and the rest runs to the end.
                        // Values with other digit counts shift these ranges.
                        int salePrice = 2;
                        int moviePrice = 100;
                        StringBuilder textNormal2 = new StringBuilder();
                        textNormal2.append("最高实付");
                        textNormal2.append(salePrice);
                        textNormal2.append("元， 解锁");
                        textNormal2.append(moviePrice);
                        textNormal2.append("元礼物动画");

                        SpannableString largeSpan = new SpannableString(textNormal2.toString());
                        largeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 13)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        largeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context,18)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        largeSpan.setSpan(new StyleSpan(Typeface.BOLD), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 加粗
                        largeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context,13)), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        largeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context,18)), 10, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        largeSpan.setSpan(new StyleSpan(Typeface.BOLD), 10, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 加粗
                        largeSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context,13)), 13, textNormal2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceTv.setText(largeSpan);


                        // Tapping an item only changes the selection; the send button reads it
                        // later through getSelectObj.
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                adapter.setSelectValue(adapter.getDataList().get(position));
                            }
                        });

                        sendTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports the click event, then fetches the user's current points;
                                // the gift is sent with that balance only when the fetch succeeds.
                                MobAgentUtils.addAgent(context, "xqd_live_firstrechargetc_click");
                                /* 获取用户积分*/
                                UserPointsUtil.fetchUserPoints(context, false, new JsonConsumer<Long>(context) {
                                    @Override
                                    public void onSuccess(Long integer) throws Exception {
                                        super.onSuccess(integer);
                                        // Sends whatever item is selected at the moment the points
                                        // arrive, together with the controller so that sendGift
                                        // can close this dialog.
                                        sendGift(context, bean, adapter.getSelectObj(), integer, seatUserBean, controller);
                                    }
                                });
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.close, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {

                    }
                }).show();
    }

    //在规则内展示3分钟
    private static void show3MinDialog(final Context context, final LiveListBean.ListsBean bean, final SeatUserBean seatUserBean, int type, TimerGiftBean timerGiftBean) {
        // Returns early if the 60-second dialog has already appeared in this process.
        if (show60Sec) {
            return;
        }
        //是否达到最大次数 3次
        int closeCount = get3MinDialogCloseCount(context);
        // After three closes the 3-minute dialog is never shown again, because the count only
        // grows.
        if (closeCount >= 3) {
            return;
        }
        long lastShowTime = SpManager.getUserInstance().getLong(KEY_3MIN_DIALOG_LAST_CLOSE_DATE, 0);
        // At most one showing per calendar day: a close earlier today blocks it, and a stored
        // value of 0 or any earlier day allows it.
        boolean canShow = !isSameDay(lastShowTime, System.currentTimeMillis());
        if (!canShow) {
            return;
        }

        // Built like the 60-second dialog but with a single fixed gift, and it uses its own count
        // and timestamp keys.
        ADialog.newBuilder()
                .with(context)
                .width(1.0f)
                .gravity(Gravity.CENTER)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_live_3min_gift)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View contentView) {
                        // Same bookkeeping as the 60-second dialog: every dismissal counts towards
                        // the limit of three and starts the one-day wait.
                        int count = get3MinDialogCloseCount(context) + 1;
                        set3MinDialogCloseCount(context, count);
                        //记录上一次关闭弹窗时间
                        SpManager.getUserInstance().putLong(KEY_3MIN_DIALOG_LAST_CLOSE_DATE, System.currentTimeMillis());
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController controller) {
                        MobAgentUtils.addAgent(context,"xqd_live_threeminutestc_exposure");
                        ImageView iconIv = contentView.findViewById(R.id.giftIv);
                        TextView coinsTv = contentView.findViewById(R.id.coinsTv);
                        TextView priceTv = contentView.findViewById(R.id.priceTv);
                        TextView sendTv = contentView.findViewById(R.id.sendTv);
                        // Only the first returned gift is used; any other gifts in the list are
                        // ignored.
                        Gift gift = timerGiftBean.gifts.get(0);
                        // Prefers the animated icon and falls back to the static icon when the
                        // animated one is null or empty.
                        GlideUtil.loadIcon(context, !TextUtils.isEmpty(gift.getMoveIcon())?gift.getMoveIcon():gift.getIcon(), iconIv);
                        coinsTv.setText(gift.getMoney() + "金币");
                        // The price is the gift's money divided by 10000 with one decimal place;
                        // for example, 20000 gives "2.0" and 15000 gives "1.5". Html.fromHtml
                        // applies the font color; the size attribute may not be honored by every
                        // Android version.
                        priceTv.setText(Html.fromHtml("限时体验 仅需<font color='#FFE500' size='14px'>" + String.format("%.1f", ((float)gift.getMoney())/10000.0f) + "</font>元"));
                        sendTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context,"xqd_live_threeminutestc_click");
                                /* 获取用户积分*/
                                UserPointsUtil.fetchUserPoints(context, false, new JsonConsumer<Long>(context) {
                                    @Override
                                    public void onSuccess(Long integer) throws Exception {
                                        super.onSuccess(integer);
                                        // Sends the gift shown in the dialog, captured when the
                                        // view was built.
                                        sendGift(context, bean, gift, integer, seatUserBean, controller);
                                    }
                                });
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.close, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {

                    }
                }).show();
    }

    private static final String PREF_NAME = "live_gift_dialog_prefs";
    private static final String KEY_3MIN_DIALOG_CLOSE_COUNT = "3min_dialog_close_count";
    private static final String KEY_3MIN_DIALOG_LAST_CLOSE_DATE = "3min_dialog_last_close_date";
    private static final String KEY_60SEC_DIALOG_CLOSE_COUNT = "60sec_dialog_close_count";
    private static final String KEY_60SEC_DIALOG_LAST_CLOSE_DATE = "60sec_dialog_last_close_date";

    /**
     * Each of these helpers reads or writes a single integer in SpManager's user instance, with 0
     * as the default; the context parameter is not used.
     */
    private static int get3MinDialogCloseCount(Context context) {
        return SpManager.getUserInstance().getInt(KEY_3MIN_DIALOG_CLOSE_COUNT, 0);
    }
    private static void set3MinDialogCloseCount(Context context, int count) {
         SpManager.getUserInstance().putInt(KEY_3MIN_DIALOG_CLOSE_COUNT, count);
    }
    private static int get60SecDialogCloseCount(Context context) {
        return SpManager.getUserInstance().getInt(KEY_60SEC_DIALOG_CLOSE_COUNT, 0);
    }
    private static void set60SecDialogCloseCount(Context context, int count) {
        SpManager.getUserInstance().putInt(KEY_60SEC_DIALOG_CLOSE_COUNT, count);
    }
    /**
     * Compares year, month and day of month in the default time zone, so two times a few minutes
     * apart across midnight count as different days.
     */
    private static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timestamp2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * Counts whole days by integer division, so a gap of 14 days and 23 hours gives 14 and the
     * result is true. A negative gap, as after the clock is moved back, also gives true.
     */
    private static boolean isWithin15Days(long timestamp1, long timestamp2) {
        long diff = timestamp2 - timestamp1;
        long days = diff / (24 * 60 * 60 * 1000);
        return days < 15;
    }

    /**
     * The shape of the fetchLiveStayPop response; gifts must hold at least one entry for either
     * dialog to show.
     */
    public static class TimerGiftBean {
        public List<Gift> gifts;
        public int isPop;//控制是否弹窗(0-否 1-是)
        public long points;
    }

    // 这个类用于调整基线偏移
    public static class BaselineAdjustedSpan extends MetricAffectingSpan {
        /**
         * Fraction of the paint's ascent added to baselineShift; it is negative in the call from
         * show60SecDialog.
         */
        private final float ratio;

        /**
         * The ratio is fixed for the life of the span.
         */
        public BaselineAdjustedSpan(float ratio) {
            this.ratio = ratio;
        }

        /**
         * Ascent is negative, so a ratio of -0.2 adds a positive shift equal to a fifth of the
         * ascent. Because it is cast to int, a very small font can round the shift to zero.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            // 调整文本绘制位置
            tp.baselineShift += (int) (tp.ascent() * ratio);
        }

        /**
         * Applies the same shift while measuring, so the line layout matches the position the text
         * is drawn at.
         */
        @Override
        public void updateMeasureState(TextPaint tp) {
            // 调整文本测量位置
            tp.baselineShift += (int) (tp.ascent() * ratio);
        }
    }

    /**
     * Purchases or sends one discounted copy of the gift through SendGiftManager. Only after that
     * step reports success does it call giftSend on the chat API, then close the dialog and
     * broadcast the gift to the live room. The haveMoney argument is the points balance fetched
     * just before the call.
     */
    static void sendGift(final Context context,
                         final LiveListBean.ListsBean bean, final Gift gift,
                         long haveMoney, final SeatUserBean seatUserBean, final DismissController controller) {
        try {
            // A clone is used so that replacing its money with the discount price leaves the
            // caller's gift object, and the adapter item it came from, unchanged. If cloning
            // fails, the exception is printed and nothing is sent.
            final Gift newGift = gift.clone();
            newGift.setMoney(gift.getDiscountMoney());
            // One public gift with auto-buy enabled; the page-from label identifies this flow to
            // SendGiftManager.
            SendGiftManager.Builder builder = new SendGiftManager.Builder()
                    .with(context)
                    .setIsPrivateGift(0)
                    .setGiftNumber(1)
                    .setGift(newGift)
                    .setPageFrom("直播间付费引导礼物")
                    .setAutoBuyGift(true)
                    .setHaveMoney(haveMoney)
                    .setSendGiftListener(new SendGiftListener() {
                        @Override
                        public void sendUserGiftSuccess() {
                            // The progress dialog stays up until giftSend returns, and each
                            // callback below cancels it.
                            ProgressDialog.showNoCount(context, false, "请等待...");
                            HashMap<String, Object> map = new HashMap<>();
                            // The recipient uid and nickname come from the seat user, while
                            // sourceId and sourceTitle come from the live room bean.
                            map.put("uid", seatUserBean.getUid());
                            map.put("giftId", gift.getId());
                            map.put("nickname", seatUserBean.getNickname());
                            map.put("isPrivate", 0);
                            map.put("number", 1);//礼物数量
                            map.put("source", 3);//礼物赠送来源
                            map.put("sourceId", String.valueOf(bean.getId()));
                            String title = "";
                            if (!TextUtils.isEmpty(bean.getTitle())) {
                                // Titles longer than 100 characters are cut to their first 90;
                                // titles of 100 characters or fewer are sent whole, and an empty
                                // or null title becomes "".
                                if (bean.getTitle().length() > 100) {
                                    title = bean.getTitle().substring(0, 90);
                                } else {
                                    title = bean.getTitle();
                                }
                            }
                            map.put("sourceTitle", title);//来源名字，如直播间标题

                            //礼物内容
                            map.put("giftMessage", !TextUtils.isEmpty(gift.getMessage()) ? gift.getMessage(): gift.getName());

                            // Reports the gift under the original gift's id, not the id of the
                            // discounted clone.
                            RetrofitManager.getRetrofit().create(IChatApi.class)
                                    .giftSend(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(context) {
                                        @Override
                                        public void onSuccess(String str) throws Exception {
                                            super.onSuccess(str);
                                            ProgressDialog.cancel();
                                            // The dialog closes only after the server accepts the
                                            // gift, so a failed send leaves it open for another
                                            // try.
                                            controller.dismissDialog();
                                            /* 发送直播间礼物消息 */
                                            MessageGift obj = new MessageGift();
                                            // Sender fields come from the logged-in user's
                                            // UserConfig; the receiver fields come from the room
                                            // bean, and the price and charm come from the original
                                            // gift rather than the discounted clone.
                                            obj.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                                            obj.setIsvip(UserConfig.getInstance().getShowVip());
                                            obj.setVipLevel(UserConfig.getInstance().getVipLevel());
                                            obj.setNickname(UserConfig.getInstance().getNickName());
                                            obj.setAvatar(UserConfig.getInstance().getAvatar());
                                            obj.setGiftId(gift.getId());
                                            obj.setGiftNum("1");
                                            obj.setTitle(gift.getName());
                                            obj.setToAvatar(bean.getAvatar());
                                            obj.setTonickname(bean.getNickname());
                                            obj.setTouid(String.valueOf(bean.getUid()));
                                            obj.setGiftPrice(String.valueOf(gift.getMoney()));
                                            obj.setGiftSurplusNumBer(gift.getNumber());
                                            obj.setIcon(gift.getIcon());
                                            obj.setAnim(gift.getMoveIcon());
                                            obj.setAnimation(gift.getAnimation());
                                            obj.setMp4Cartoon(gift.getMp4Cartoon());
                                            obj.setGender(UserConfig.getInstance().getGender());
                                            obj.setRole(bean.getCurrentUserRole());
                                            obj.setIsVip(UserConfig.getInstance().getIsVip() ? 1:0);
                                            obj.setOpenComBo(false);
                                            obj.setMoney(gift.getMoney());
                                            obj.setGiftCharm(gift.getCharm());

                                            obj.buildGiftMessage(gift);
                                            // Posts the message to the live chat under the "gift"
                                            // type, which makes the gift appear in the room for
                                            // the other viewers.
                                            LiveChatManager.getInstance().sendCustomLiveMessage("gift", obj, true);
                                        }

                                        // A list response only clears the progress dialog; the
                                        // chat dialog stays open and no room message is sent.
                                        @Override
                                        public void onSuccess(List<String> obj) throws Exception {
                                            super.onSuccess(obj);
                                            ProgressDialog.cancel();
                                        }
                                    }, new ThrowableConsumer(context) {
                                        @Override
                                        public boolean onErrorAll(int code, String message) throws Exception {
                                            ProgressDialog.cancel();
                                            // A toast appears only for positive codes, and the
                                            // method returns whether the code was positive.
                                            if (code > 0) {
                                                AppToast.makeShortToast(context, message);
                                            }
                                            return code > 0;
                                        }
                                    });
                        }
                    });
            // Starts the buy-or-send step; sendUserGiftSuccess runs only if that step reports
            // success.
            builder.buyOrSendGift();
        } catch (CloneNotSupportedException e) {
            // The exception is only printed, so the user gets no feedback when the gift cannot be
            // cloned.
            e.printStackTrace();
        }
    }
}
