/*
 * Shows a bottom sheet that hosts two gift-market tabs (all treasures on sale, and the user's own
 * sales), the user's gold balance, a recharge entry, a sell entry and an anonymity switch.
 * onAttach keeps the host context, and onCreateDialog reads the serialized GiftTreasureBundleBean
 * from the arguments, then builds and shows an ADialog. That dialog's view fetcher registers the
 * broadcast receiver and wires the views in initTreasureView. The gold label and
 * giftTreasureBundleBean are shared state: the initial bundle, a purchase broadcast and a finished
 * recharge all write the balance. Server calls go through Retrofit with RxJava, work on the io
 * scheduler and deliver results on the main thread.
 */
package com.eltaria.tim.treasure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.GiftTreasureBundleBean;
import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.NoScrollViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GiftTreasureHuntDialog extends DialogFragment {

    /**
     * Passed as the pixel offset when a title tap snaps the indicator to a tab.
     */
    public static final int DEFAULT_ZERO = 0;
    /**
     * Gold balance label, written on init, after a purchase broadcast and after a recharge.
     */
    private MediumTextView giftGoldSize;
    private BroadcastManager broadcastManager;
    private Context mContext;
    /**
     * The selected state mirrors the anonymous flag: selected means the name is hidden (flag 1).
     */
    private ImageView anonymousSwitcherIv;
    /**
     * Argument bundle carrying the user's gold and the page name; its gold value is kept in step
     * with giftGoldSize.
     */
    private GiftTreasureBundleBean giftTreasureBundleBean;
    /**
     * The dialog built in onCreateDialog, kept so the close broadcast can dismiss it.
     */
    private ADialog aDialog;

    /**
     * Fetches the treasure home data. Every success refreshes the anonymous flag in user
     * preferences and on the switch, and only when isSellTreasure is true does it also open the
     * sell list dialog.
     */
    private void getTreasureHomeData(Context mContext, boolean isSellTreasure) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchTreasureHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TreasureHomeBean>(mContext) {
                               @Override
                               public void onSuccess(TreasureHomeBean treasureHomeBean) throws Exception {
                                   // The server value is cached in the user preference store
                                   // before the switch is updated; only 1 counts as hidden.
                                   SpManager.getUserInstance().putInt("TREASURE_HIDE_USER", treasureHomeBean.getIs_hide());
                                   anonymousSwitcherIv.setSelected(treasureHomeBean.getIs_hide() == 1);
                                   if (isSellTreasure) {
                                       // Only gifts with a positive number are passed on, so the
                                       // chooser lists only what can be sold. An empty server list
                                       // still opens the chooser, with an empty list. Example:
                                       // counts 3, 0, 1 give a two-item list.
                                       if (treasureHomeBean.getGifts().size() > 0) {
                                           List<TreasureHomeBean.GiftsBean> treasureList = new ArrayList<>();
                                           for (int i = 0; i < treasureHomeBean.getGifts().size(); i++) {
                                               if (treasureHomeBean.getGifts().get(i).getNumber() > 0) {
                                                   treasureList.add(treasureHomeBean.getGifts().get(i));
                                               }
                                           }
                                           TreasureHuntDialogManage.getInstance().chooseTreasureListDialog(mContext, treasureList);
                                       } else {
                                           TreasureHuntDialogManage.getInstance().chooseTreasureListDialog(mContext, new ArrayList<TreasureHomeBean.GiftsBean>());
                                       }
                                   }
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showShortText(mContext, msg);
                                return code > 0;
                            }
                        });
    }

    /**
     * Sends the requested hide flag (1 hides, 0 shows) to the server. On success it sends two
     * refresh broadcasts, flips the switch and stores the new state as 1 or 0.
     */
    public void hideUserName(Context mContext, int hide) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .hideUserName(hide)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String s) throws Exception {
                                   BroadcastManager.newBuilder(mContext, ".treasure.open.hide.user.update").sendBroadCast();
                                   //通知更新宝库列表
                                   BroadcastManager.newBuilder(mContext, ".treasure.sells.success.refresh").sendBroadCast();
                                   // The switch is flipped from its own current state rather than
                                   // set from hide, which matches only because the click listener
                                   // builds hide from that same state.
                                   anonymousSwitcherIv.setSelected(!anonymousSwitcherIv.isSelected());
                                   SpManager.getUserInstance().putInt("TREASURE_HIDE_USER", anonymousSwitcherIv.isSelected() ? 1 : 0);
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                AppToast.showShortText(mContext, msg);
                                return code > 0;
                            }
                        });
    }

    /**
     * Registers one receiver for two action suffixes; mContext must already be set by onAttach.
     * Incoming actions are compared with the package name followed by each suffix.
     */
    public void initBroadcast() {
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String key = mContext.getPackageName() + ".close.treasure.dialog";
                if (key.equals(action)) {
                    if (aDialog != null) {
                        aDialog.dismissDialog();
                    }
                } else if ((mContext.getPackageName() + ".treasure.buy.success.update.gold").equals(action)) {
                    long giftCoin = intent.getLongExtra("giftCoin", 0);
                    // The spent amount is deducted only when the balance is strictly greater.
                    // Example: gold 500 and giftCoin 200 leave 300 shown, while gold 200 and
                    // giftCoin 200 leave the label unchanged. A missing extra reads as 0.
                    if (giftTreasureBundleBean != null && giftTreasureBundleBean.getUserGold() > giftCoin) {
                        long value = giftTreasureBundleBean.getUserGold() - giftCoin;
                        giftTreasureBundleBean.setUserGold(value);
                        giftGoldSize.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(value));
                    }
                }
            }
        }, ".close.treasure.dialog", ".treasure.buy.success.update.gold");
    }

    /**
     * Builds the two tabs, binds the indicator to the pager, loads the anonymous flag without
     * opening the sell list, and wires the sell, recharge and anonymity controls.
     */
    public void initTreasureView(View rootView) {
        List<String> titlesList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        anonymousSwitcherIv = rootView.findViewById(R.id.anonymousSwitcherIv);
        MagicIndicator magicIndicator = rootView.findViewById(R.id.magicIndicator);
        final NoScrollViewPager dialogVvp = rootView.findViewById(R.id.dialogVvp);
        giftGoldSize = rootView.findViewById(R.id.giftGoldSize);
        TextView goldRechargeTv = rootView.findViewById(R.id.goldRechargeTv);
        MediumTextView sellTv = rootView.findViewById(R.id.sellTv);
        // A null bundle or a zero balance leaves the layout's default text in place.
        if (giftTreasureBundleBean != null && giftTreasureBundleBean.getUserGold() > 0) {
            giftGoldSize.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(giftTreasureBundleBean.getUserGold()));
        }
        titlesList.add("在售全部宝物");
        titlesList.add("我出售的宝物");
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // size.
        fragmentList.add(TreasureStockFragment.newInstance(1, giftTreasureBundleBean));
        fragmentList.add(TreasureMySellFragment.newInstance());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlesList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The line is 38 scaled units tall with half that as its corner radius. For
                // example, a scaledDensity of 3 gives a height of 114 px and a radius of 57 px.
                // ClipPagerTitleView paints its text in the clip colour, white, wherever the
                // indicator covers it.
                float indicatorHeight = getResources().getDisplayMetrics().scaledDensity * 38;
                linePagerIndicator.setLineHeight(indicatorHeight);
                linePagerIndicator.setRoundRadius(indicatorHeight / 2);
                linePagerIndicator.setColors(ColorUtil.getInstance().getColor(R.color.color_7C63FB));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titlesList.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#4D4D4D"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setTextSize(DensityUtil.getScaledDensity(context) * 18);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Besides switching the page, the indicator is told directly that this
                        // index is selected and has settled at offset zero.
                        dialogVvp.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0.0f, DEFAULT_ZERO);
                    }
                });
                return clipPagerTitleView;
            }
        });
        // The factory hands back the same prebuilt fragment instances by position.
        dialogVvp.setAdapter(new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragmentList.get(position);
            }
        }));

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, dialogVvp);
        // Passing false refreshes only the anonymous switch; the sell tap below passes true so the
        // sell list also opens.
        getTreasureHomeData(getContext(), false);

        sellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_gift_market_control_sold", new Pair<>("pagename", giftTreasureBundleBean.getPageName()));
                getTreasureHomeData(getContext(), true);
            }
        });

        goldRechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_gift_market_control_recharge", new Pair<>("pagename", giftTreasureBundleBean.getPageName()));
                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                baseGoldRechargeDialog.setPagename("礼物市集-寻宝充值");
                // mContext is cast to AppCompatActivity, so the dialog must be attached to one for
                // the recharge dialog to show.
                baseGoldRechargeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                    AppToast.makeToast(mContext, "充值成功");
                    // After a successful payment the balance is fetched again and written to both
                    // the bundle and the label, replacing any earlier local deduction.
                    UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                        @Override
                        public void onSuccess(Long points) throws Exception {
                            super.onSuccess(points);
                            giftTreasureBundleBean.setUserGold(points);
                            giftGoldSize.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(points));
                        }
                    });
                });
            }
        });

        anonymousSwitcherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current state: a selected switch sends 0 to show
                // the name, and an unselected one sends 1 to hide it.
                hideUserName(mContext, anonymousSwitcherIv.isSelected() ? 0 : 1);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the broadcasts, toasts, analytics and recharge dialog, which all run after
        // attach.
        this.mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments giftTreasureBundleBean stays null; the balance check in
        // initTreasureView allows for that.
        if (getArguments() != null) {
            this.giftTreasureBundleBean = (GiftTreasureBundleBean) getArguments().getSerializable("giftTreasureBundleBean");
        }
        // Width and height are given as fractions of the screen, here full width and 80% height
        // anchored to the bottom. The close icon is wired as a dismiss button with no extra
        // listener.
        aDialog = ADialog.newBuilder()
                .with(getContext())
                .width(1f)
                .cancelable(false)
                .outsideTouchable(true)
                .backCancelable(false)
                .height(0.8f)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_gift_treasure_hunt)
                .viewFetcher((View view, DismissController dismissController) -> {
                    //统计页面渲染
                    MobAgentUtils.addAgent(mContext, "xqd_gift_market_control_exposure", new Pair<>("pagename", giftTreasureBundleBean.getPageName()));
                    // initBroadcast runs before initTreasureView, and both run only once ADialog
                    // supplies the inflated view.
                    initBroadcast();
                    initTreasureView(view);
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .create();
        // The ADialog is shown here and also returned to DialogFragment as its dialog.
        aDialog.show();
        return aDialog;
    }
}
