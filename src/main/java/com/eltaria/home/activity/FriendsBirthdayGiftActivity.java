/*
 * Shows friends who have birthdays in a horizontally paged list and shows a grid of gifts. The
 * user picks up to 10 friends and a gift, and the gift is sent to each of them. loadData calls
 * fetchData, which fills both adapters from the first response; after that, scrolling to the end
 * of the user list loads further pages. Tapping a friend changes the shared selection list in
 * userAdapter, and filterGiftData then rebuilds the gift grid around the chosen user's zodiac.
 * Tapping a gift opens a preview whose send button fetches the balance and calls sendGift, which
 * runs one giftSend request per selected friend and then posts a greeting and a gift chat message
 * to each. The trailing null grid entry opens the general gift dialog instead.
 */
package com.eltaria.home.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.opensource.svgaplayer.SVGADrawable;
import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.ViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.adapter.FriendsBirthdayGiftAdapter;
import com.eltaria.home.adapter.FriendsBirthdayUserAdapter;
import com.eltaria.home.bean.BirthdayGiftBean;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ImageUtil;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * <p>
 * 好友生日赠礼
 */

@Route(path = "/home/FriendsBirthdayGiftActivity")
public class FriendsBirthdayGiftActivity extends BaseActivity {

    /**
     * Static, so every instance of the activity shares it. batchSendGift subscribes each giftSend
     * request on this single background thread, so requests for several friends are started one
     * after another, not side by side.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Page number sent to fetchBirthdayUserList. It starts at 1 and advances only after a
     * non-empty page, and page 1 is also the one that seeds the selection.
     */
    int currenPage = 1;
    /**
     * Paging mark taken from the previous response and passed with the next request. It is null
     * for the first page.
     */
    String lastMark = null;

    /**
     * Scroll callbacks can call fetchData many times while a request is in flight, and this flag
     * lets only one request run at a time.
     */
    boolean isLoading;
    /**
     * Once an empty page arrives this becomes true, and every later fetchData call returns at
     * once.
     */
    boolean isLastPage;

    FriendsBirthdayUserAdapter userAdapter;
    FriendsBirthdayGiftAdapter giftAdapter;
    /**
     * Unfiltered gift list from the first response that carried gifts. It is kept so
     * filterGiftData can rebuild the grid each time the selection changes.
     */
    List<BirthdayGiftBean.Gift> giftList;

    RecyclerView userRv;
    RecyclerView giftRv;

    /**
     * Decodes an SVGA animation from a remote URL and, once it is parsed, sets it on the view and
     * starts playing. Parse errors are ignored and a malformed URL is only printed, so in those
     * cases nothing plays.
     */
    final void playGiftSvg(Context context, SVGAImageView imageView, String url) {
        SVGAParser svgaParser = new SVGAParser(context);
        try {
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull final SVGAVideoEntity videoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(videoEntity);
                    imageView.setImageDrawable(svgaDrawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of birthday users, along with the gift list the same response carries.
     */
    private void fetchData() {
        if (isLoading || isLastPage)
            return;

        isLoading = true;
        // The request runs on an io thread and results arrive on the main thread, because both
        // callbacks touch adapters.
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchBirthdayUserList(currenPage, lastMark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BirthdayGiftBean>(mContext) {
                    @Override
                    public void onSuccess(BirthdayGiftBean birthdayGiftBean) throws Exception {
                        super.onSuccess(birthdayGiftBean);
                        // isLoading is reset here and in the error consumer, so a failed page
                        // can be requested again.
                        isLoading = false;
                        // A null body leaves currenPage and lastMark unchanged, so the next scroll
                        // asks for the same page again.
                        if (birthdayGiftBean == null)
                            return;
                        // An empty list marks the last page and does not advance currenPage or
                        // lastMark.
                        if (birthdayGiftBean.list == null || birthdayGiftBean.list.isEmpty()) {
                            isLastPage = true;   // 如果为空，按理说也不会再进来了
                        } else {
                            isLastPage = false;

                            // On the first page the first friend is added to the selection before
                            // the list is set. This means filterGiftData below already sees a
                            // selected user and places that user's zodiac gift.
                            if (currenPage == 1) {
                                userAdapter.getSelectList().add(birthdayGiftBean.list.get(0));
                                userAdapter.setDataList(birthdayGiftBean.list);
                            } else {
                                // Later pages are appended behind the users already shown.
                                userAdapter.addAll(birthdayGiftBean.list);
                            }

                            lastMark = birthdayGiftBean.mark;
                            currenPage++;
                        }

                        // Gifts are taken only while the grid is still empty, so gift lists on
                        // later pages never replace the first one. This is also the only place
                        // giftList is assigned.
                        if (birthdayGiftBean.giftList != null && !birthdayGiftBean.giftList.isEmpty() && giftAdapter.getDataList().isEmpty()) {
                            giftList = birthdayGiftBean.giftList;
                            giftAdapter.setDataList(filterGiftData(giftList));
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        isLoading = false;
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Builds the grid list from the zodiac-free gifts in their original order, plus at most one
     * gift matching the chosen user's zodiac, plus a trailing null. Example: gifts A(none),
     * B(Leo), C(none), D(Aries) with a Leo user give all=[A,C], then B is inserted to make
     * [A,B,C], and the result is [A,B,C,null]. A user without a zodiac gets [A,C,null].
     */
    private List<BirthdayGiftBean.Gift> filterGiftData(List<BirthdayGiftBean.Gift> dataList) {
        List<BirthdayGiftBean.Gift> all = new ArrayList<>();
        List<BirthdayGiftBean.Gift> zodiacs = new ArrayList<>();
        for (BirthdayGiftBean.Gift gift : dataList) {
            if (TextUtils.isEmpty(gift.zodiac)) {
                all.add(gift);
            } else {
                zodiacs.add(gift);
            }
        }

        BirthdayGiftBean.UserInfo userInfo = null;

        List<BirthdayGiftBean.UserInfo> userList = userAdapter.getSelectList();
        // With several friends selected, the one used is the first selected friend in list order,
        // not the most recently tapped. Example: selecting u3 and then u1 uses u1 if it is listed
        // earlier.
        if (userList.size() > 0) { // 如果选中了，则取选中的。
            for (BirthdayGiftBean.UserInfo info : userAdapter.getDataList()) {
                if (userList.contains(info)) {
                    userInfo = info;
                    break;
                }
            }
        } else {
            // With nothing selected, the first listed friend is the default. An empty list leaves
            // userInfo null, and then no zodiac gift is added.
            if (userAdapter.getDataList().size() > 0) {
                userInfo = userAdapter.getDataList().get(0);
            }
        }

        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.zodiac)) {
                for (BirthdayGiftBean.Gift gift : zodiacs) {
                    if (userInfo.zodiac.equals(gift.zodiac)) {
                        // Insert at index 1, just after the first zodiac-free gift. Only the first
                        // gift whose zodiac equals the user's is placed there. If every gift has a
                        // zodiac, the list is still empty and the gift goes first.
                        all.add(Math.min(1, all.size()), gift);
                        break;
                    }
                }

            }
        }

        // The null entry is what the gift click listener checks to open the GiftManager dialog
        // instead of a preview.
        all.add(null);  // 添加全部礼物
        return all;
    }

    /**
     * 送出礼物
     *
     * @param haveMoney 剩余金额
     */
    final void sendGift(final String text, final Long haveMoney) {
        // Both the gift and the recipients come from the adapters' selection state at the moment
        // of sending. setGiftNumber below uses the recipient count, so three selected friends
        // means three gifts.
        final BirthdayGiftBean.Gift selectGift = giftAdapter.getSelectGift();
        final List<UserSimple> sendUsers = BirthdayGiftBean.covertUsers(userAdapter.getSelectList());
        if (selectGift != null) {
            final Gift gift = selectGift.covertGift();
            // buyOrSendGift starts the purchase or send with the passed balance and auto-buy
            // turned on. The per-friend delivery below runs only when the listener reports
            // sendUserGiftSuccess.
            new SendGiftManager.Builder()
                    .with(mContext)
                    .setIsPrivateGift(0)
                    .setGiftNumber(sendUsers.size())
                    .setGift(gift)
                    .setPageFrom("好友生日礼物礼物列表")
                    .setAutoBuyGift(true)
                    .setHaveMoney(haveMoney)
                    .setSendGiftListener(new SendGiftListener() {
                        @Override
                        public void sendUserGiftSuccess() {
                            // The progress dialog opened here is cancelled in both the success and
                            // the error consumer of the zip below.
                            ProgressDialog.showNoCount(mContext, false, "请等待...");

                            // One giftSend observable is built per selected friend. None of them
                            // runs until the zip subscribes.
                            final List<Observable<ResponseBody>> observables = new ArrayList<>();
                            for (UserSimple op : sendUsers) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("uid", op.getUid());
                                params.put("giftId", gift.getId());
                                params.put("nickname", op.getNickname());
                                // A single friend sends isBatch 0; two or more friends send 1 in
                                // every request, so three friends give three requests each
                                // carrying 1.
                                params.put("isBatch", sendUsers.size() == 1 ? 0 : 1);
                                // Each request gets its own MessageGift from createMessageGift, so
                                // the uid and nickname set for one friend in onBatchSendGift do
                                // not overwrite another friend's.
                                observables.add(batchSendGift(mContext, params, new OnSendGiftMsgListener() {
                                    @Override
                                    public void onBatchSendGift(final MessageGift gift, int code, UserSimple userInfo) {
                                        super.onBatchSendGift(gift, code, userInfo);

                                        // Once the server accepts this friend's gift, the gift
                                        // message is addressed to them. The greeting text is sent
                                        // first and the gift message second, and only the gift
                                        // message reports failure with a toast.
                                        gift.setUid(userInfo.getUid() + "");
                                        gift.setNickname(userInfo.getNickname());
                                        gift.setIsBirthday(1);
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(text), String.valueOf(userInfo.getUid()), userInfo.getNickname());
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(gift), String.valueOf(userInfo.getUid()), userInfo.getNickname(), new IUIKitCallBack() {
                                            @Override
                                            public void onError(String module, int errCode, String errMsg) {
                                                AppToast.showCustomText1(mContext, "发送失败");
                                            }

                                            @Override
                                            public void onSuccess(Object data) {
                                            }
                                        });
                                    }
                                }, createMessageGift(gift), op));
                            }

                            // The zip emits once every request has produced a response, so the
                            // success toast appears only after all friends are done. An error in
                            // any single request goes to the error consumer instead.
                            if (!observables.isEmpty())
                                Observable.zip(observables, new Function<Object[], Object>() {
                                    @Override
                                    public Object apply(Object[] objects) throws Exception {
                                        // The combined array is not used; only the fact that all
                                        // requests finished matters.
                                        return objects;
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object object) throws Exception {
                                                LogUtil.e("acceptSubscribe");
                                                AppToast.showShortText(mContext, "生日礼物已送出");
                                                ProgressDialog.cancel();
                                            }
                                        }, new ThrowableConsumer(mContext) {
                                            @Override
                                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                                AppToast.showCustomText1(mContext, errorMsg);
                                                ProgressDialog.cancel();
                                                return code > 0;
                                            }
                                        });
                        }
                    }).buyOrSendGift();
        } else {
            // Without a selected gift nothing is bought or sent, and only a prompt is shown.
            AppToast.showCustomText1(mContext, "请选择礼物");
        }
    }

    /**
     * Wraps one giftSend call. It is subscribed on the shared single-thread executor, and in
     * doOnNext the JSON response is copied into messageGift before the listener is called. Because
     * doOnNext runs on the executor thread, the listener call is handed over to the main thread.
     */
    static private Observable<ResponseBody> batchSendGift(final Context context, HashMap<String, Object> postBody, final OnSendGiftMsgListener giftBatchListener, final MessageGift messageGift, final UserSimple userInfo) {
        return RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .giftSend(postBody)
                .subscribeOn(Schedulers.from(executor))
                .doOnNext(new JsonConsumer<String>(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        super.onSuccess(response);
                        // Stays empty unless the response carries groupActiveDesc, and is still
                        // passed to setGroupActiveDesc in either case.
                        String activeDesc = "";
                        // An empty response skips parsing, but the listener below is still called
                        // with the gift as createMessageGift built it.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Each field is copied only when its key is present, so missing
                                // keys keep the values createMessageGift set.
                                if (jsonObject.has("giftIncome")) {
                                    String countMoney = jsonObject.optString("giftIncome");
                                    messageGift.setGiftIncome(countMoney);
                                }
                                if (jsonObject.has("isVipTag")) {
                                    int isVipTag = jsonObject.optInt("isVipTag");
                                    messageGift.setIsVipTag(isVipTag);
                                }

                                if (jsonObject.has("wealthLevel")) {
                                    int wealthLevel = jsonObject.optInt("wealthLevel");
                                    messageGift.setWealthLevel(wealthLevel);
                                }
                                if (jsonObject.has("guardLevel")) {
                                    int guardLevel = jsonObject.optInt("guardLevel");
                                    messageGift.setGuardLevel(guardLevel);
                                }

                                GiftSeriesBean series = null;
                                if (jsonObject.has("series")) {
                                    // series arrives as a nested JSON string and is turned into
                                    // GiftSeriesBean with Gson. It stays null when absent, and
                                    // then setSeries is skipped.
                                    series = new Gson().fromJson(jsonObject.optString("series"), GiftSeriesBean.class);
                                }

                                if (series != null) {
                                    messageGift.setSeries(series);
                                }


                                if (jsonObject.has("groupActiveDesc")) {
                                    activeDesc = jsonObject.optString("groupActiveDesc");
                                }

                                // A non-empty taskLuckSecret is broadcast with action
                                // ".group.sign.draw" under the key luckSecret.
                                if (jsonObject.has("taskLuckSecret")) {
                                    String taskLuckSecret = jsonObject.optString("taskLuckSecret");
                                    if (!TextUtils.isEmpty(taskLuckSecret)) {
                                        BroadcastManager.newBuilder(context, ".group.sign.draw")
                                                .withString("luckSecret", taskLuckSecret)
                                                .sendBroadCast();
                                    }
                                }

                                // limit_no is stored as a string and only when it is positive;
                                // zero or a missing key leaves it unset.
                                if (jsonObject.has("limit_no")) {
                                    int limitNo = jsonObject.optInt("limit_no");
                                    if (limitNo > 0) {
                                        messageGift.setLimitNo(limitNo + "");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (giftBatchListener != null) {
                            final String finalActiveDesc = activeDesc;
                            // Posting to the main looper makes the listener's chat sends and
                            // toasts run on the UI thread rather than on the executor thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    messageGift.setGroupActiveDesc(finalActiveDesc);
                                    giftBatchListener.onBatchSendGift(messageGift, 0, userInfo);
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Copies the chosen gift into a new chat MessageGift. The title is the gift's greeting message
     * when one is set, otherwise the gift name; for example, an empty message with name "Cake"
     * gives the title "Cake".
     */
    private static MessageGift createMessageGift(Gift selectGift) {
        final MessageGift messageGift = new MessageGift(selectGift.getId(), selectGift.getMessage(),
                selectGift.getIcon(), selectGift.getMoveIcon(), selectGift.getAnimation());
        messageGift.setAnim(selectGift.getMoveIcon());
        messageGift.setTransitionsAnimation(selectGift.getTransitionsAnimation());
        // The gift count is the gift's selected number, turned into a string.
        messageGift.setGiftNum(String.valueOf(selectGift.getSelectNumber()));
        if (TextUtils.isEmpty(selectGift.getMessage())) {
            messageGift.setTitle(selectGift.getName());//选中礼物名称
        } else {
            messageGift.setTitle(selectGift.getMessage());//问候语
        }
        messageGift.setName(selectGift.getName());  //礼物名
        messageGift.setMoney(selectGift.getMoney());  //礼物金额
        messageGift.setGiftCharm(selectGift.getCharm());   //魅力值

        String v6220_title = MessageGift.formatV6220Title(messageGift.getName(), null, false);
        messageGift.setV6220Title(v6220_title);

        // buildGiftMessage is called last, after every field above has been set.
        messageGift.buildGiftMessage(selectGift);

        return messageGift;
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().setTitle("好友生日");

        userRv = contentView.findViewById(R.id.userRv);
        giftRv = contentView.findViewById(R.id.giftRv);

        // Friends scroll horizontally with 30dp spacing; gifts sit in a three-column grid with 5dp
        // gaps.
        userRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        userRv.addItemDecoration(new HorizontalItemDecoration(30, mContext));

        giftRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        giftRv.addItemDecoration(new GridItemDecoration(3, DisplayUtil.dip2px(mContext, 5)));

        // fetchData and filterGiftData dereference these adapter fields, so they must be assigned
        // before any fetch runs.
        userRv.setAdapter(userAdapter = new FriendsBirthdayUserAdapter(mContext));
        giftRv.setAdapter(giftAdapter = new FriendsBirthdayGiftAdapter(mContext));

        // Tapping a friend toggles them in the shared selection list, and the gift grid then
        // follows the new selection.
        userAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                BirthdayGiftBean.UserInfo userInfo = userAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, "xqd_hybirthday_gift_click");
                if (userAdapter.getSelectList().contains(userInfo)) {
                    userAdapter.getSelectList().remove(userInfo);
                } else {
                    // The selection is capped at 10. An eleventh tap only shows a toast and leaves
                    // the selection unchanged.
                    if (userAdapter.getSelectList().size() >= 10) {
                        AppToast.showCustomText1(mContext, "最多选择10人");
                        return;
                    }
                    userAdapter.getSelectList().add(userInfo);
                }

                // The gift grid is rebuilt because the first selected friend, and with it the
                // zodiac gift, may have changed.
                userAdapter.notifyDataSetChanged();
                if (giftList != null) {
                    giftAdapter.setDataList(filterGiftData(giftList));
                }
            }
        });

        giftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                final BirthdayGiftBean.Gift gift = giftAdapter.getDataList().get(position);
                // A real gift becomes the selected gift and opens the preview. The null sentinel
                // instead opens the general gift dialog for the selected friends.
                if (gift != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_hybirthday_gift_click");
                    giftAdapter.setSelectGift(gift);
                    giftAdapter.notifyDataSetChanged();
                    showGiftPreviewDialog(gift.covertGift(), gift.text);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_hybirthday_manygift_click");
                    final List<UserSimple> userList = BirthdayGiftBean.covertUsers(userAdapter.getSelectList());
                    new GiftManager.Builder()
                            .with(mContext)
                            .setGroupUidList(userList)
                            .setSelectGroupUser(true)
                            .setSource(0, "0", "")
                            .setGiftBatchListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onBatchSendGift(MessageGift messageGift, int code, UserSimple userInfo) {
                                    super.onBatchSendGift(messageGift, code, userInfo);
                                    // Only a non-null user with code <= 0 counts as delivered. For
                                    // each such friend, a fixed birthday greeting and the gift
                                    // message are sent and a toast is shown.
                                    if (userInfo != null && code <= 0) {
                                        messageGift.setIsBirthday(1);
                                        messageGift.setUid("" + userInfo.getUid());
                                        messageGift.setNickname(userInfo.getNickname());

                                        String v6220_title = MessageGift.formatV6220Title(messageGift.getName(), null, false);
                                        messageGift.setV6220Title(v6220_title);
                                        final MessageInfo giftMsgInfo = MessageInfoUtil.buildGiftMsg(messageGift);
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage("祝你快乐，不止今天～生日快乐呀!"), String.valueOf(userInfo.getUid()), userInfo.getNickname());
                                        C2CChatManagerKit.sendMessage(giftMsgInfo, String.valueOf(userInfo.getUid()), userInfo.getNickname());
                                        AppToast.showShortText(mContext, "生日礼物已送出");
                                    }

                                }
                            })
                            .showGiftDialog();
                }
            }
        });

        // Paging trigger: once the last item is visible, fetchData is asked for the next page, and
        // its isLoading and isLastPage flags drop repeated calls.
        userRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null)
                    return;

                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // With an empty list, findLastVisibleItemPosition returns -1 and getItemCount() -
                // 1 is also -1, so a scroll on an empty list still triggers a fetch.
                if (lastItemPosition == layoutManager.getItemCount() - 1) {
                    fetchData();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_friends_birthday_gift;
    }

    @Override
    public void loadData() {
        // Requests the first page; later pages come only from scrolling.
        fetchData();
    }


    /**
     * Gives horizontal items half the spacing on each side and a slightly smaller outer inset on
     * the first and last items.
     */
    public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int space; // 间距
        public int dip2px(float dpValue, Context context) { // 单位是dp
            return DisplayUtil.dip2px(context, dpValue);
        }

        public HorizontalItemDecoration(int space, Context context) {
            // The spacing is passed in dp and converted to pixels once, here.
            this.space = dip2px(space, context);
        }

        @Override
        public void getItemOffsets(
                @NonNull Rect outRect,
                @NonNull View view,
                @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state
        ) {
            // 得到view在adapter中的位置，从0开始计算
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            // Example: 30dp at density 2 is 60px, so the first item gets left (int)(60/2.3)=26 and
            // right 30, middle items get 30 on both sides, and the last gets left 30 and right 26.
            // A single item takes the first-item branch.
            if (position == 0) {
                // 是第一个Item左边缩进
                outRect.left = (int) ((space / 2.3f));
                outRect.right = space / 2;
            } else if (position == itemCount - 1) {
                outRect.left = space / 2;
                // 是最后一个Item右边缩进
                outRect.right = (int) ((space / 2.3f));
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        }
    }

    /**
     * Opens a full-width dialog that cannot be cancelled, showing the gift's icon, name, price and
     * animation. Its send button starts the send for the selected friends, and the close view
     * dismisses it.
     */
    public void showGiftPreviewDialog(final Gift gift, final String text) {
        ADialog.newBuilder()
                .with(mContext)
                .width(1.0f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_birthday_preview)
                .viewFetcher(new ViewFetcher() {
                    @Override
                    public void fetchView(View itemView, final DismissController dismissController) {
                        if (gift != null) {
                            ImageUtil.loadRemoteImage(gift.getIcon(), mContext, (AppCompatImageView) itemView.findViewById(R.id.icon));
                            ((TextView) itemView.findViewById(R.id.title)).setText(gift.getName());
                            ((TextView) itemView.findViewById(R.id.coin)).setText(gift.getMoney() + "币");

                            SVGAImageView giftMoveView = itemView.findViewById(R.id.giftMoveView);
                            // The animation is played only if the layout leaves the SVGA view
                            // visible.
                            if (giftMoveView.getVisibility() == View.VISIBLE) {
                                playGiftSvg(mContext, giftMoveView, gift.getAnimation());
                            }
                        }
                        itemView.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // At least one friend must be selected; otherwise only a prompt is
                                // shown and the dialog stays open.
                                if (userAdapter.getSelectList().isEmpty()) {
                                    AppToast.showCustomText1(mContext, "请选择好友");
                                    return;
                                }
                                MobAgentUtils.addAgent(mContext, "xqd_hybirthday_sgtgift_click");
                                // The current balance is fetched first and handed to sendGift,
                                // together with the greeting text of the gift that was tapped.
                                UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                                    @Override
                                    public void onSuccess(Long remainBean) throws Exception {
                                        super.onSuccess(remainBean);
                                        sendGift(text, remainBean);
                                    }
                                });
                                // The dialog is dismissed right after the balance request starts,
                                // so sendGift runs after the dialog is already gone.
                                dismissController.dismissDialog();
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.close, null)
                .show();
    }
}
