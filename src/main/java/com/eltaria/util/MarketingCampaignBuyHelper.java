/*
 * Sends marketing-campaign purchase requests for dress skins, gifts and group mounts through
 * Retrofit, running each call on the IO scheduler and handling results on the main thread. The
 * single shared instance holds one success listener, which is set through setListener before a
 * purchase and notified after a successful purchase of any of the three kinds. It stays in place
 * until it is replaced. A successful dress purchase opens the dress page and then calls
 * synchronizationChatDressInfo, which reloads the current user's info and writes the points and
 * the matching decoration into local storage. Errors with a positive code are shown as a toast,
 * except gift code 20002, which opens a coin recharge dialog instead.
 */
package com.eltaria.util;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MarketingCampaignBuyHelper {

    /**
     * Created eagerly when the class loads, so every caller of getInstance gets this object and
     * shares its buySuccessListener.
     */
    private static MarketingCampaignBuyHelper instance = new MarketingCampaignBuyHelper();

    public static MarketingCampaignBuyHelper getInstance() {
        return instance;
    }

    /**
     * Only one listener is held: a later setListener call replaces the earlier one, so purchases
     * started from different screens all notify whichever listener was set last.
     */
    private OnBuySuccessListener buySuccessListener;

    /**
     * 营销活动购买皮肤
     *
     * @param id 商品id
     * @param dressType 皮肤类型 1:头像挂件, 2:消息气泡皮肤
     * @param marketingLogId 营销活动记录id
     */
    public void buyDress(final Context mContext, final int dressType, final int id, final int marketingLogId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("marketingLogId", marketingLogId);
        // The callbacks below navigate and show toasts, which is why observeOn moves them back to
        // the main thread after the request runs on an IO thread.
        RetrofitManager.getRetrofit().create(IBaseApi.class).buyDecoration(map)
                //开子线程
                .subscribeOn(Schedulers.io())
                // 回调到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅并回调观察者
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String t) throws Exception {
                        // Only dressType 1 selects tab 1; every other value, including 2 and an
                        // unexpected value such as 3, opens tab 2, and defaultOptId carries the
                        // bought id in both cases.
                        if (dressType == 1) {
                            ARouter.getInstance().build("/app/ObtainPersonalityDressActivity")
                                    .withInt("jumpTab", 1)
                                    .withInt("defaultOptId", id)
                                    .navigation(mContext);
                        } else {
                            ARouter.getInstance().build("/app/ObtainPersonalityDressActivity")
                                    .withInt("jumpTab", 2)
                                    .withInt("defaultOptId", id)
                                    .navigation(mContext);
                        }
                        // The listener runs after the navigation request and before the user info
                        // refresh is started.
                        if (buySuccessListener != null) {
                            buySuccessListener.onBuySuccess();
                        }
                        // Passes dressType on so the refresh stores the matching decoration; a
                        // type other than 1 or 2 still refreshes the stored points but saves no
                        // decoration.
                        synchronizationChatDressInfo(mContext, dressType);
                    }

                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive codes show the message as a toast and return true; zero or
                        // negative codes show nothing and return false.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 营销活动购买礼物
     *
     * @param id 礼物id
     * @param marketingLogId 营销活动记录id
     */
    public void buyGift(final Context mContext, final int id, final int marketingLogId) {
        // The gift request sends the id under "giftId", not under "id" as the dress request does.
        Map<String, Object> map = new HashMap<>();
        map.put("giftId", id);
        map.put("marketingLogId", marketingLogId);
        RetrofitManager.getRetrofit().create(IBaseApi.class).giftBuy(map)
                //开子线程
                .subscribeOn(Schedulers.io())
                // 回调到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅并回调观察者
                .subscribe(new JsonConsumer<String>(mContext) {

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(String t) throws Exception {
                        // optInt yields 0 when "wealth" is missing or not numeric, which leads to
                        // the plain success text; for example, wealth 50 fills %d and produces the
                        // message ending in 50财富值.
                        JSONObject result = new JSONObject(t);
                        int wealth = result.optInt("wealth");
                        if (wealth > 0) {
                            AppToast.showCustomText1(mContext, String.format("购买成功，恭喜您，获得%d财富值", wealth));
                        } else {
                            AppToast.showCustomText1(mContext, "购买成功");
                        }
                        // The listener fires after the toast and before the switch to the gift
                        // page with the bought id.
                        if (buySuccessListener != null) {
                            buySuccessListener.onBuySuccess();
                        }
                        ActivityConTroller.goGiftPage(mContext, 2, id);
                    }

                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Code 20002 opens the recharge dialog instead of a toast, which requires
                        // mContext to be an AppCompatActivity: the dialog needs its support
                        // fragment manager, and the cast fails for any other Context.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(mContext)
                                    .setPageName("营销活动-金币不足")
                                    .setManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else {
                            // Unlike the other error handlers, this one shows the message for
                            // every remaining code, including zero or negative ones, while still
                            // returning true only for positive codes.
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 营销活动购买群坐骑
     *
     * @param typeId  坐骑类型id
     * @param marketingLogId 营销活动记录id
     */
    public void buyGroupCar(final Context mContext, final int typeId, final int marketingLogId) {
        // The type is fixed at 3 for this payGroupDress call, and the mount's type id is sent
        // under "typeId".
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("type", 3);
        map.put("marketingLogId", marketingLogId);
        RetrofitManager.getRetrofit().create(IBaseApi.class).payGroupDress(map)
                //开子线程
                .subscribeOn(Schedulers.io())
                // 回调到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅并回调观察者
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String t) throws Exception {
                        JSONObject result = new JSONObject(t);
                        // optString returns an empty string when "toastDesc" is absent, so no
                        // toast appears in that case, but the listener is still notified.
                        String toastDesc = result.optString("toastDesc");
                        if (!TextUtils.isEmpty(toastDesc)) {
                            AppToast.showCustomText1(mContext, toastDesc);
                        }
                        if (buySuccessListener != null) {
                            buySuccessListener.onBuySuccess();
                        }
                    }

                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Returns the shared instance so that calls can be chained, e.g.
     * getInstance().setListener(l).buyGift(...); passing null stops notifications.
     */
    public MarketingCampaignBuyHelper setListener(OnBuySuccessListener listener) {
        this.buySuccessListener = listener;
        return instance;
    }

    public interface OnBuySuccessListener {

        void onBuySuccess();
    }

    /**
     * 同步购买皮肤后的用户信息
     * 1:头像挂件
     * 2:消息皮肤
     */
    public void synchronizationChatDressInfo(final Context mContext, final int type) {
        // Looks up the profile for the uid currently held in UserConfig.
        RetrofitManager.getRetrofit().create(IBaseApi.class).getUserInfo(UserConfig.getInstance().getUid())
                //开子线程
                .subscribeOn(Schedulers.io())
                // 回调到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅并回调观察者
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean bean) throws Exception {
                        // A null bean leaves every stored value unchanged, including the points.
                        if (bean == null) {
                            return;
                        }
                        // Points are stored for every type, before the type-specific branch runs.
                        UserConfig.getInstance().setLong("POINTS", bean.getPoints());
                        if (type == 1) {
                            // Copies only icon, png9 and vip_status into a fresh object before
                            // saving it. getAvatarDecoration must be non-null here, just as
                            // getMessageDecoration must be in the type 2 branch.
                            AvatarDecoration avatarDecoration = new AvatarDecoration();
                            avatarDecoration.icon = bean.getAvatarDecoration().icon;
                            avatarDecoration.png9 = bean.getAvatarDecoration().png9;
                            avatarDecoration.vip_status = bean.getAvatarDecoration().vip_status;
                            UserConfig.getInstance().setAvatarDecoration(avatarDecoration);
                        } else if (type == 2) {
                            // Saves the left and right bubble icons, their iOS variants and the
                            // bubble font colour under separate keys in the user preferences.
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_LEFT, bean.getMessageDecoration().getLeft_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_RIGHT, bean.getMessageDecoration().getRight_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_IOS_LEFT, bean.getMessageDecoration().getIos_left_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_IOS_RIGHT, bean.getMessageDecoration().getIos_right_icon());
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_FONT_COLOR, bean.getMessageDecoration().getBubble_font_color());
                        }
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
