/*
 * Drives the treasure trading flows from one shared instance. It sends the buy, sell, mix and
 * blind-box requests on an IO thread and handles their results on the main thread, and it builds
 * the dialogs that lead into those requests. The dialogs chain together: choosing a treasure opens
 * the sell editor, which calls sellTreasure, and the mix and blind-box sheets open confirmation
 * dialogs whose confirm buttons call boxMix or lotteryBindBox. Both of those end in
 * showTreasureBoxResultDialog. Outcomes leave this class as toasts and as app-wide broadcasts
 * keyed by action strings, and the instance keeps the last filter choice and the blind-box
 * carousel state in fields that outlive any single dialog.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.GiftConfigBean;
import com.eltaria.bean.StockTreasureBean;
import com.eltaria.bean.TreasureFilterBean;
import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.util.AppToast;
import com.eltaria.util.DecimalDigitsInputFilter;
import com.eltaria.util.SmoothScrollerLinearLayoutManager;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.edit.NestEditText;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 宝物侠期间数据dialog管理
 */

public class TreasureHuntDialogManage {

    /**
     * Created eagerly, once. Every dialog and request shares its fields, so the filter choice and
     * the carousel state below belong to whichever dialog last set them.
     */
    public static final TreasureHuntDialogManage instance = new TreasureHuntDialogManage();
    //当前选中的筛选宝物类型，默认-1
    private int filterGiftTypeId = -1;
    //宝物盲盒随机子项开启
    private RecyclerView luckyBoxRv;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates this
     * instance. It drives mScrollRunnable for the blind-box carousel, and that dialog's dismiss
     * listener removes the pending posts.
     */
    private Handler mHandler = new Handler();
    /**
     * Target position for the next carousel scroll. It only grows, being incremented before each
     * scroll, and no shown code resets it, so a later blind-box dialog continues from the earlier
     * count.
     */
    private int mCurrentItem = 0;
    /**
     * Reassigned each time showTreasureBlindBoxDialog builds its view. mScrollRunnable reads it,
     * so it must be set before the runnable is first posted.
     */
    private SmoothScrollerLinearLayoutManager scrollerLinearLayoutManager;
    /**
     * Adapter of the carousel. mScrollRunnable checks its item count to decide whether to keep
     * scrolling.
     */
    private TreasureLuckyBoxAdapter luckyBoxAdapter;


    /**
     * Click-type values passed through showBuyTreasureConfirmDialog to buyTreasure. Only
     * CLICK_DEFAULT is ever compared, so any other value, CLICK_SEND_USER_GIFT included, takes the
     * gift-sending branch.
     */
    public static final int CLICK_DEFAULT = 1;
    public static final int CLICK_SEND_USER_GIFT = 2;


    /**
     * Returns the same object as the public instance field.
     */
    public static TreasureHuntDialogManage getInstance() {
        return instance;
    }

    /**
     * 购买宝物
     *
     * @param mContext
     * @param giftId
     */
    public void buyTreasure(Context mContext, int giftId, int clickType) {
        // The request runs on an IO thread and both callbacks run on the main thread, so toasts
        // and broadcasts can be issued directly from them.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .buyTreasure(giftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonObject) throws Exception {
                        // With CLICK_DEFAULT the user gets a success toast and listeners of the
                        // update action receive the giftId. Any other click type sends only the
                        // send-gift action, with no toast, and leaves the next step to its
                        // receiver.
                        if (clickType == CLICK_DEFAULT) {
                            AppToast.showCustomText1(mContext, "购买成功");
                            BroadcastManager.newBuilder(TUIKit.getAppContext(), ".treasure.buy.success.update")
                                    .withInt("giftId", giftId)
                                    .sendBroadCast();
                        } else {
                            BroadcastManager.newBuilder(TUIKit.getAppContext(), ".treasure.buy.success.send.gift")
                                    .withInt("giftId", giftId)
                                    .sendBroadCast();

                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorNo, String msg) throws Exception {
                        // Positive error numbers are toasted here and reported as handled by
                        // returning true. Zero or negative numbers return false without a toast.
                        if (errorNo > 0) {
                            AppToast.showShortText(mContext, msg);
                            // Code 20002 also fires the same update action that a successful
                            // purchase sends, but it carries an errorId string instead of a giftId
                            // int, so receivers can tell the two cases apart by the extra.
                            if (errorNo == 20002) {
                                BroadcastManager.newBuilder(TUIKit.getAppContext(), ".treasure.buy.success.update")
                                        .withString("errorId", "20002")
                                        .sendBroadCast();
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * 出售宝物
     *
     * @param mContext
     * @param params
     */
    public void sellTreasure(Context mContext, HashMap<String, Object> params) {
        // params is the map built in showEditTreasureInfoDialog with giftId, number and points.
        // The success path reads giftId and number back out of it as strings.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .sellGift(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonObject) throws Exception {
                        // Success sends two broadcasts in turn. The first carries giftId and
                        // number for the purchase list.
                        AppToast.showCustomText1(mContext, "宝物出售发布成功");
                        //刷新购买列表
                        BroadcastManager.newBuilder(TUIKit.getAppContext(), ".treasure.sell.success.update")
                                .withString("giftId", params.get("giftId").toString())
                                .withString("number", params.get("number").toString())
                                .sendBroadCast();

                        // This second broadcast has no extras and only asks the sell lists to
                        // reload.
                        BroadcastManager.newBuilder(TUIKit.getAppContext(), ".treasure.sells.success.refresh")
                                .sendBroadCast();

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorNo, String msg) throws Exception {
                        // Same rule as in buyTreasure: positive error numbers are toasted and
                        // return true, others return false. There is no special code here.
                        if (errorNo > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 宝物合成
     *
     * @param mContext
     * @param mixGiftBean
     */
    public void boxMix(Context mContext, TreasureHomeBean.MixConfigGiftBean mixGiftBean) {
        //宝物合成操作
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .boxMix(mixGiftBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonObject) throws Exception {
                        // The same analytics event name covers success and failure, and the type
                        // value is the only thing that distinguishes them.
                        MobAgentUtils.addAgent(mContext, "xqd_treasurenative_synthesis", new Pair<>("type", "合成成功"));
                        // The response body is not read. The result dialog is filled from the
                        // MixConfigGiftBean the user confirmed, so it shows the recipe's target
                        // gift.
                        TreasureDialogInfoBean treasureDialogInfoBean = new TreasureDialogInfoBean();
                        treasureDialogInfoBean.setId(mixGiftBean.getId());
                        treasureDialogInfoBean.setGiftUrl(mixGiftBean.getGift_icon());
                        treasureDialogInfoBean.setGiftName(mixGiftBean.getGift_name());
                        treasureDialogInfoBean.setGiftMoney(mixGiftBean.getGift_money());
                        // false marks the mix source, which selects the title in the result
                        // dialog.
                        showTreasureBoxResultDialog(mContext, treasureDialogInfoBean, false);
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorNo, String msg) throws Exception {
                        // Every positive error number is logged to analytics as insufficient
                        // material, whatever msg says. Zero or negative numbers return false and
                        // show nothing here.
                        if (errorNo > 0) {
                            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_synthesis", new Pair<>("type", "物料不足"));
                            // This bean gets only the message. Its gift name stays empty, so the
                            // result dialog switches to its error layout.
                            TreasureDialogInfoBean treasureDialogInfoBean = new TreasureDialogInfoBean();
                            treasureDialogInfoBean.setErrorMessage(msg);
                            showTreasureBoxResultDialog(mContext, treasureDialogInfoBean, false);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 宝物盲盒抽取
     *
     * @param mContext
     * @param id
     */
    public void lotteryBindBox(Context mContext, int id) {
        // Unlike boxMix, the drawn gift comes from the response: the LotteryBindBoxBean supplies
        // the id, icon, name and value shown to the user.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .lotteryBox(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LotteryBindBoxBean>(mContext) {
                    @Override
                    public void onSuccess(LotteryBindBoxBean bean) throws Exception {

                        MobAgentUtils.addAgent(mContext, "xqd_treasurenative_blindbox", new Pair<>("type", "开盲盒成功"));

                        TreasureDialogInfoBean treasureDialogInfoBean = new TreasureDialogInfoBean();
                        treasureDialogInfoBean.setId(bean.getGid());
                        treasureDialogInfoBean.setGiftUrl(bean.getIcon());
                        treasureDialogInfoBean.setGiftName(bean.getName());
                        treasureDialogInfoBean.setGiftMoney(bean.getMoney());

                        // true marks the blind-box source, so the result dialog uses the blind-box
                        // title.
                        showTreasureBoxResultDialog(mContext, treasureDialogInfoBean,
                                true);
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorNo, String msg) throws Exception {
                        if (errorNo > 0) {
                            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_blindbox", new Pair<>("type", "物料不足"));
                            TreasureDialogInfoBean treasureDialogInfoBean = new TreasureDialogInfoBean();
                            treasureDialogInfoBean.setErrorMessage(msg);
                            // Same error path as boxMix. Only the source flag differs, so the
                            // failure sheet carries the blind-box title.
                            showTreasureBoxResultDialog(mContext, treasureDialogInfoBean, true);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 宝物取消出售
     *
     * @param mContext
     * @param callback
     */
    public void cancelOrderDialog(Context mContext, cancelGiftOrderListener callback) {
        // Centered confirmation at 80% of the width. The cancel button only closes the dialog, the
        // confirm button runs the callback, and a null callback is skipped.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "确定要取消出售宝物吗？")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确认")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View clickView) {
                        if (callback != null) {
                            callback.cancelOrderCallback();
                        }
                    }
                })
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 筛选弹窗
     *
     * @param mContext
     */
    public void filterDialog(Context mContext, List<Object> filtersData, filterGiftIdListener callback) {
        // Bottom sheet listing filtersData, a mixed list in which header entries and selectable
        // ListsBean entries share one adapter.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_treasure_filter)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        TextView filterTv = rootView.findViewById(R.id.filterTv);
                        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                        TreasureFilterAdapter treasureFilterAdapter = new TreasureFilterAdapter(mContext);
                        //取上一次的筛选条件
                        for (int i = 0; i < filtersData.size(); i++) {

                            // Pre-selects the first ListsBean already flagged as selected. The
                            // break means only the first match counts, and if none is flagged the
                            // adapter's temp index is not touched.
                            if (filtersData.get(i) instanceof TreasureFilterBean.GiftsBean.ListsBean) {
                                if ((((TreasureFilterBean.GiftsBean.ListsBean) filtersData.get(i)).isSelected())) {
                                    treasureFilterAdapter.setTempIndex(i);
                                    break;
                                }
                            }
                        }
                        treasureFilterAdapter.setDataList(filtersData);
                        // Two columns. TreasureFilterBean and String entries span both columns and
                        // form full-width rows, while any other entry takes one cell. For example,
                        // [String, item, item, item] lays out as a header row, a pair, then a
                        // single item.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                if (treasureFilterAdapter.getDataList().get(position) instanceof TreasureFilterBean) {
                                    return 2;
                                } else if (treasureFilterAdapter.getDataList().get(position) instanceof String) {
                                    return 2;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(treasureFilterAdapter);
                        // Each pick in the adapter writes the type id into the shared field, not a
                        // local, so the value outlives this dialog.
                        treasureFilterAdapter.setCallback(typeId -> TreasureHuntDialogManage.this.filterGiftTypeId = typeId);
                        // Confirm reports whatever the field holds. That is -1 if no type was ever
                        // picked, or an id picked in an earlier filter dialog if none was picked
                        // in this one.
                        filterTv.setOnClickListener(view -> {
                            if (callback != null) {
                                callback.filterGiftIdCallback(filterGiftTypeId);
                            }
                            // The callback runs before the sheet is dismissed.
                            dismissController.dismissDialog();
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .width(1f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .create()
                .show();
    }

    /**
     * 合成宝物dialog弹窗
     *
     * @param mContext
     */
    public void showTreasureSynthesisDialog(Context mContext, TreasureHomeBean.MixConfigGiftBean giftBean) {
        // Shows one mix target, with its icon, name and value, and the material list taken from
        // gift_config.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_treasure_synthesis)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((rootView, dismissController) -> {
                    TextView titleTv = rootView.findViewById(R.id.titleTv);
                    RoundRectImageView giftIconIv = rootView.findViewById(R.id.giftIconIv);
                    TextView giftNameTv = rootView.findViewById(R.id.giftNameTv);
                    TextView goldNumberTv = rootView.findViewById(R.id.goldNumberTv);
                    RecyclerView materialsRv = rootView.findViewById(R.id.materialsRv);
                    materialsRv.setLayoutManager(new LinearLayoutManager(mContext));
                    ListBaseAdapter<GiftConfigBean> mixGiftAdapter = new TreasureMaterialsAdapter(mContext);
                    materialsRv.setAdapter(mixGiftAdapter);
                    // An empty config list leaves the adapter without data instead of setting an
                    // empty list.
                    if (giftBean.getGift_config().size() > 0) {
                        mixGiftAdapter.setDataList(giftBean.getGift_config());
                    }

                    GlideUtil.loadIcon(mContext, giftBean.getGift_icon(), giftIconIv);
                    giftNameTv.setText(giftBean.getGift_name());
                    // The value is scaled by getTenThousandOfANumber with the unit 万 and placed in
                    // the 'worth %s coins' text.
                    goldNumberTv.setText(String.format("价值%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getGift_money(), "万")));
                })
                .viewOnClickDismissListener(R.id.cancelTv, new OnClickDismissListener() {
                    // The handler on cancelTv opens the confirmation step. The mix request itself
                    // starts only from that next dialog.
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        //点击立即合成操作
                        showSynthesisTreasureConfirmDialog(mContext, giftBean);
                    }
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * 合成宝物确认弹窗
     *
     * @param mContext
     */
    public void showSynthesisTreasureConfirmDialog(Context mContext, TreasureHomeBean.MixConfigGiftBean giftBean) {
        // Reuses the blind-box confirmation layout and overwrites its title, button and tip texts
        // for mixing, so one layout serves both flows.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_confirm_treasure_blindbox)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((rootView, dismissController) -> {
                    TextView titleTv = rootView.findViewById(R.id.titleTv);
                    RecyclerView materialsRv = rootView.findViewById(R.id.materialsRv);
                    ImageView boxIv = rootView.findViewById(R.id.boxIv);
                    TextView targetNameTv = rootView.findViewById(R.id.targetNameTv);
                    TextView confirmTv = rootView.findViewById(R.id.tvConfirm);
                    TextView tipTv = rootView.findViewById(R.id.tipTv);

                    materialsRv.setLayoutManager(new LinearLayoutManager(mContext));
                    ListBaseAdapter<GiftConfigBean> mixGiftAdapter = new TreasureMaterialsAdapter(mContext);
                    materialsRv.setAdapter(mixGiftAdapter);
                    if (giftBean.getGift_config().size() > 0) {
                        mixGiftAdapter.setDataList(giftBean.getGift_config());
                    }
                    targetNameTv.setText(giftBean.getGift_name());
                    titleTv.setText("宝物合成");
                    confirmTv.setText("确定合成");
                    tipTv.setText("温馨提示：宝物一旦合成，无法再还原为珍珠，合成的宝物可以赠送或者转卖。");
                    GlideUtil.loadIcon(mContext, giftBean.getGift_icon(), boxIv);
                    // Sends the mix request and closes at once. The outcome appears later as a new
                    // result dialog opened by boxMix.
                    confirmTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //确认合成
                            boxMix(mContext, giftBean);
                            dismissController.dismissDialog();
                        }
                    });
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * 开盲盒确认弹窗
     *
     * @param mContext
     */
    public void showTreasureBlindBoxConfirmDialog(Context mContext, TreasureHomeBean.BindBoxBean bindBoxBean) {
        // Same layout as the mix confirmation, filled from a BindBoxBean. Unlike the mix version,
        // it loads no image into boxIv and keeps that layout's default.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_confirm_treasure_blindbox)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((rootView, dismissController) -> {
                    TextView titleTv = rootView.findViewById(R.id.titleTv);
                    RecyclerView materialsRv = rootView.findViewById(R.id.materialsRv);
                    ImageView boxIv = rootView.findViewById(R.id.boxIv);
                    TextView targetNameTv = rootView.findViewById(R.id.targetNameTv);
                    TextView confirmTv = rootView.findViewById(R.id.tvConfirm);
                    TextView tipTv = rootView.findViewById(R.id.tipTv);


                    materialsRv.setLayoutManager(new LinearLayoutManager(mContext));
                    ListBaseAdapter<GiftConfigBean> mixGiftAdapter = new TreasureMaterialsAdapter(mContext);
                    materialsRv.setAdapter(mixGiftAdapter);
                    if (bindBoxBean.getGift_config().size() > 0) {
                        mixGiftAdapter.setDataList(bindBoxBean.getGift_config());
                    }
                    targetNameTv.setText(bindBoxBean.getName());
                    titleTv.setText("宝物盲盒");
                    confirmTv.setText("确定");
                    tipTv.setText("温馨提示：盲盒拆开获得宝物，无法再还原为珍珠合成的宝物可以赠送或转卖。");

                    // Starts the draw with the box id and closes. lotteryBindBox opens the result
                    // dialog when the response arrives.
                    confirmTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //确认开盲盒
                            lotteryBindBox(mContext, bindBoxBean.getId());
                            dismissController.dismissDialog();
                        }
                    });
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * 开盲盒 选中宝物dialog
     *
     * @param mContext
     * @param bindBoxBean
     */
    public void showTreasureBlindBoxDialog(Context mContext, TreasureHomeBean.BindBoxBean bindBoxBean) {
        // Blind-box preview: the required materials, the box's content text and a horizontal
        // carousel of the possible prizes from luck_gift_config.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_treasure_blind_box)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((rootView, dismissController) -> {
                    RecyclerView materialsRv = rootView.findViewById(R.id.materialsRv);
                    // Kept in fields rather than locals because mScrollRunnable, which runs
                    // outside this lambda, needs the view, its layout manager and its adapter.
                    luckyBoxRv = rootView.findViewById(R.id.luckyBoxRv);
                    TextView openBoxTv = rootView.findViewById(R.id.openBoxTv);
                    TextView randomTipTv = rootView.findViewById(R.id.randomTipTv);

                    materialsRv.setLayoutManager(new LinearLayoutManager(mContext));
                    // Horizontal and not reversed. Scrolling is switched on below only when there
                    // are more than three prizes.
                    scrollerLinearLayoutManager = new SmoothScrollerLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    ListBaseAdapter<GiftConfigBean> mixGiftAdapter = new TreasureMaterialsAdapter(mContext);
                    luckyBoxAdapter = new TreasureLuckyBoxAdapter(mContext);
                    luckyBoxRv.setLayoutManager(scrollerLinearLayoutManager);
                    luckyBoxRv.setAdapter(luckyBoxAdapter);
                    randomTipTv.setText(bindBoxBean.getContent());
                    materialsRv.setAdapter(mixGiftAdapter);
                    if (bindBoxBean.getGift_config().size() > 0) {
                        mixGiftAdapter.setDataList(bindBoxBean.getGift_config());
                    }
                    //如果孩子项数量大于3，则自动滚动，否则，不可以滚动
                    if (bindBoxBean.getLuck_gift_config().size() > 0) {
                        luckyBoxAdapter.setDataList(bindBoxBean.getLuck_gift_config());
                        if (bindBoxBean.getLuck_gift_config().size() > 3) {
                            scrollerLinearLayoutManager.setScrollEnabled(true);
                            // Posted with no delay, after which the runnable re-posts itself. With
                            // three or fewer prizes nothing is posted and the row stays still.
                            mHandler.postDelayed(mScrollRunnable, 0);
                        }
                    }

                    openBoxTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The preview closes before the confirmation opens, so the two are
                            // never shown together.
                            dismissController.dismissDialog();
                            //点击弹出确认开盲盒弹窗dialog
                            showTreasureBlindBoxConfirmDialog(mContext, bindBoxBean);
                        }
                    });
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .onDismissListener(new OnDismissListener() {
                    // Removing the callbacks here is the only shown way to stop the self-posting
                    // loop once the sheet is gone.
                    @Override
                    public void onDismiss(View rootView) {
                        //移除Handler消息队列
                        mHandler.removeCallbacks(mScrollRunnable);
                    }
                })
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * One step of the carousel loop: while the adapter holds more than three items, it scrolls
     * toward the next position and re-posts itself with zero delay. When the count is three or
     * fewer, nothing is re-posted and the loop ends.
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (luckyBoxAdapter.getItemCount() > 3) {
                // Pre-increment, so starting from 0 the first pass targets position 1, then 2, 3
                // and so on.
                scrollerLinearLayoutManager.smoothScrollToPosition(luckyBoxRv, new RecyclerView.State(), ++mCurrentItem);
                mHandler.postDelayed(this, 0);
            }
        }
    };

    /**
     * 出售宝物dialog弹窗
     *
     * @param mContext
     */
    public void showEditTreasureInfoDialog(Context mContext, TreasureHomeBean.GiftsBean giftBean) {
        // Two-stage sell form. The first confirm press validates the input and shows a summary,
        // and the second press sends the order.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_edit_treasure_info)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((rootView, dismissController) -> {
                    ImageView giftIconIv = rootView.findViewById(R.id.giftIconIv);
                    TextView giftNameTv = rootView.findViewById(R.id.giftNameTv);
                    TextView giftPriceTv = rootView.findViewById(R.id.giftPriceTv);
                    TextView giftNumTv = rootView.findViewById(R.id.giftNumTv);
                    ConstraintLayout editStateCl = rootView.findViewById(R.id.giftEditStateCl);
                    NestEditText numberEt = rootView.findViewById(R.id.giftEditNumEt);
                    NestEditText priceEt = rootView.findViewById(R.id.giftEditPriceEt);
                    // The price is typed in units of ten thousand coins, as the 万 summary text
                    // shows. The filter is built with the argument 4.
                    priceEt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(4)});
                    ConstraintLayout confirmStateCl = rootView.findViewById(R.id.giftConfirmStateCl);
                    TextView confirmNumTv = rootView.findViewById(R.id.confirmNumTv);
                    TextView confirmPriceTv = rootView.findViewById(R.id.confirmPriceTv);
                    TextView cancelTv = rootView.findViewById(R.id.tvCancel);
                    TextView confirmTv = rootView.findViewById(R.id.tvConfirm);

                    GlideUtil.loadIcon(mContext, giftBean.getIcon(), giftIconIv);
                    giftNameTv.setText(giftBean.getName());
                    giftPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getMoney(), "万"));
                    giftNumTv.setText(String.format("剩余%d个", giftBean.getNumber()));
                    cancelTv.setOnClickListener(view -> {
                        dismissController.dismissDialog();
                    });
                    confirmTv.setOnClickListener(view -> {
                        // Both fields must be filled. The first empty one is reported and the
                        // click ends there, so the stage does not change.
                        if (TextUtils.isEmpty(numberEt.getText().toString())) {
                            AppToast.showCustomText1(mContext, "请填写出售的数量");
                            return;
                        }
                        if (TextUtils.isEmpty(priceEt.getText().toString())) {
                            AppToast.showCustomText1(mContext, "请填写出售的总价格");
                            return;
                        }
                        //判断售卖的数量是否大于现有的数量
                        if (Integer.parseInt(numberEt.getText().toString()) > giftBean.getNumber()) {
                            // Reached when the typed count exceeds the stock: with 5 owned, 6
                            // lands here and 5 passes. These checks run on both presses.
                            AppToast.showCustomText1(mContext, "您没有那么多宝物可出售，请重新填写数量");
                            return;
                        }
                        // First press: the edit panel is hidden and the confirm panel shows the
                        // entered count and price. The panels' visibility is the only record of
                        // which stage the form is in.
                        if (editStateCl.getVisibility() == View.VISIBLE) {
                            editStateCl.setVisibility(View.GONE);
                            confirmStateCl.setVisibility(View.VISIBLE);
                            confirmNumTv.setText(String.format("%s个", numberEt.getText().toString()));
                            confirmPriceTv.setText(String.format("%s万金币", priceEt.getText().toString()));
                        } else if (confirmStateCl.getVisibility() == View.VISIBLE) {
                            // Second press: logs the sale, builds the params map and hands it to
                            // sellTreasure.
                            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_sell");
                            //组装出售参数
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("giftId", giftBean.getId());
                            // number is stored as the raw typed text, while points below is stored
                            // as an int.
                            hashMap.put("number", numberEt.getText().toString());
                            //points=金币数量*10000
                            int points = (int) Math.round(Double.parseDouble(priceEt.getText().toString()) * 10000);
                            hashMap.put("points", points);
                            sellTreasure(mContext, hashMap);
                            // Closes right after starting the request. sellTreasure reports the
                            // outcome through its toasts and broadcasts.
                            dismissController.dismissDialog();
                        }
                    });
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * 根据宝物选择列表获取选择的宝物
     *
     * @param mContext
     */
    public void chooseTreasureListDialog(Context mContext, List<TreasureHomeBean.GiftsBean> giftsList) {
        // Lists the user's treasures for sale, or an empty panel when there are none. Both cancel
        // and emptyCancelTv close it.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_choose_treasure_list)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        RecyclerView sellTreasureRv = rootView.findViewById(R.id.sellTreasureRv);
                        ConstraintLayout emptyCl = rootView.findViewById(R.id.emptyCl);
                        ChooseTreasureListDialogAdapter chooseTreasureListDialogAdapter = new ChooseTreasureListDialogAdapter(mContext);
                        sellTreasureRv.setLayoutManager(new LinearLayoutManager(mContext));
                        sellTreasureRv.setAdapter(chooseTreasureListDialogAdapter);
                        // A non-empty list shows the recycler. An empty list shows emptyCl and
                        // never gives the adapter any data.
                        if (giftsList.size() > 0) {
                            sellTreasureRv.setVisibility(View.VISIBLE);
                            emptyCl.setVisibility(View.GONE);
                            chooseTreasureListDialogAdapter.setDataList(giftsList);
                        } else {
                            sellTreasureRv.setVisibility(View.GONE);
                            emptyCl.setVisibility(View.VISIBLE);
                        }
                        //选中某件宝物出售点击事件
                        chooseTreasureListDialogAdapter.setCallback(bean -> {
                            // The list closes before the sell editor opens, so only one sheet is
                            // visible. The chosen bean goes straight into
                            // showEditTreasureInfoDialog.
                            dismissController.dismissDialog();
                            showEditTreasureInfoDialog(mContext, bean);
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .viewOnClickDismissListener(R.id.emptyCancelTv, null)
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * 购买宝物确认弹窗
     *
     * @param mContext
     */
    public void showBuyTreasureConfirmDialog(Context mContext, StockTreasureBean.ListsBean giftBean, int clickType) {
        // Read-only purchase summary for one stock listing. The stock-count view is hidden, and
        // the same scaled points value is shown both as the price and as the confirm total.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_buy_treasure_confirm)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        ImageView giftIconIv = rootView.findViewById(R.id.giftIconIv);
                        TextView giftNameTv = rootView.findViewById(R.id.giftNameTv);
                        TextView giftPriceTv = rootView.findViewById(R.id.giftPriceTv);
                        TextView giftNumTv = rootView.findViewById(R.id.giftNumTv);
                        TextView confirmNumTv = rootView.findViewById(R.id.confirmNumTv);
                        TextView confirmPriceTv = rootView.findViewById(R.id.confirmPriceTv);

                        giftNumTv.setVisibility(View.GONE);
                        GlideUtil.loadIcon(mContext, giftBean.getGift_icon(), giftIconIv);
                        giftNameTv.setText(giftBean.getGift_name());
                        giftPriceTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getPoints(), "万")));
                        // The number and the unit are concatenated before valueOf, so this works
                        // for any numeric type of getNumber.
                        confirmNumTv.setText(String.valueOf(giftBean.getNumber() + "个"));
                        confirmPriceTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getPoints(), "万")));

                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.cancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    // Only sends the request. Feedback comes from buyTreasure, and clickType is
                    // passed through to choose its broadcast.
                    @Override
                    public void onClick(View view, View clickView) {
                        //点击确定购买操作
                        buyTreasure(mContext, giftBean.getId(), clickType);
                    }
                })
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * 宝物合成/盲盒抽取结果
     *
     * @param mContext
     */
    public void showTreasureBoxResultDialog(Context mContext, TreasureDialogInfoBean treasureDialogInfoBean, boolean isBlindBoxSource) {
        // Shared result sheet for mixing and blind boxes. isBlindBoxSource changes only the title.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_treasure_box_result)
                .backCancelable(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dismissController) {
                        TextView titleTv = rootView.findViewById(R.id.titleTv);
                        ConstraintLayout successCl = rootView.findViewById(R.id.successCl);
                        RoundRectImageView giftIconIv = rootView.findViewById(R.id.giftIconIv);
                        TextView successTipTv = rootView.findViewById(R.id.successTipTv);
                        TextView goldNumberTv = rootView.findViewById(R.id.goldNumberTv);
                        ConstraintLayout emptyCl = rootView.findViewById(R.id.emptyCl);
                        TextView emptyTextTv = rootView.findViewById(R.id.emptyTextTv);

                        titleTv.setText(isBlindBoxSource ? "宝物盲盒" : "宝物合成");
                        // An empty gift name selects the failure layout. This is how the
                        // error-only beans built in boxMix and lotteryBindBox are told apart from
                        // successes.
                        if (TextUtils.isEmpty(treasureDialogInfoBean.getGiftName())) {
                            successCl.setVisibility(View.GONE);
                            emptyCl.setVisibility(View.VISIBLE);
                            emptyTextTv.setText(treasureDialogInfoBean.getErrorMessage());
                        } else {
                            successCl.setVisibility(View.VISIBLE);
                            emptyCl.setVisibility(View.GONE);
                            GlideUtil.loadIcon(mContext, treasureDialogInfoBean.getGiftUrl(), giftIconIv);
                            successTipTv.setText(String.format("恭喜您，获得了%s宝物", treasureDialogInfoBean.getGiftName()));
                            // After the success texts, a .treasure.mix.success broadcast follows
                            // for every success from either source. It uses the dialog's context
                            // rather than the app context used elsewhere.
                            goldNumberTv.setText(String.format("价值%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(treasureDialogInfoBean.getGiftMoney(), "万")));
                            //通知刷新库存数据
                            BroadcastManager.newBuilder(mContext, ".treasure.mix.success").sendBroadCast();
                        }

                    }
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .with(mContext)
                .width(1f)
                .show();
    }

    /**
     * Receives the value of filterGiftTypeId when the filter sheet is confirmed, which is -1 if no
     * type has been chosen yet.
     */
    public interface filterGiftIdListener {
        void filterGiftIdCallback(int filterGiftTypeId);
    }

    /**
     * Fired by the confirm button of cancelOrderDialog. It carries no data, so the caller must
     * already know which order is meant.
     */
    public interface cancelGiftOrderListener {
        void cancelOrderCallback();
    }
}
