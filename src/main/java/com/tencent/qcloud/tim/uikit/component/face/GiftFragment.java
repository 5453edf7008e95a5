/*
 * Shows a paged gift picker and turns a chosen gift and quantity into a send, a buy-then-send, or
 * a prompt for VIP or coins. Gifts are split into pages of columns × rows cells, one GridView per
 * ViewPager page, and a single global index into giftList records the selection across all pages.
 * Pressing send checks VIP rules, flower stock and the coin balance. It then either forwards to
 * OnGiftClickListener or first buys the missing units through the gift API. When a pending
 * recharge order is found on resume, it is polled, with a delayed Handler message raising a
 * refresh dialog if no paid status has arrived within five seconds. setGiftLiveType must be called
 * before setDataList and before the view is created, because both read isGiftLive.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.base.BaseFragment;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommentInputManager;
import com.eltaria.util.GoldRechargeDialog;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.vipdialog.VipPayDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Shared state: selected and mGiftBean are written by grid taps and read by sendBuyGift, giftSize
 * by the quantity controls, and leftMoney by setDataList and inquireGold.
 */
public class GiftFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page size is columns × rows, so 8 gifts per page with these defaults; paging, indicator
     * count and index maths all derive from it.
     */
    private static final int COLUMNS_COUNT_DEFAULT = 4;
    private static final int ROWS_COUNT_DEFAULT = 2;
    private int columns = COLUMNS_COUNT_DEFAULT;
    private int rows = ROWS_COUNT_DEFAULT;
    private ViewPager giftViewPager;
    /**
     * One GridView per page, in page order; refreshGift looks a page up here by index and casts it
     * to GridView.
     */
    private List<View> viewPagerItems = new ArrayList<>();
    private List<Gift> giftList = new ArrayList<>();
    private LinearLayout pointLl;

    private OnGiftClickListener listener;
    /**
     * Global index into giftList of the highlighted gift, or -1 when nothing is selected;
     * sendBuyGift refuses to send while it is -1.
     */
    private int selected = -1;
    /**
     * Last unlocked gift tapped in a grid; locked taps leave it unchanged, so it stays paired with
     * selected.
     */
    private Gift mGiftBean;
    private int selectedGiftIndex = 0;
    private GiftVPAdapter mVpAdapter;
    /**
     * 1 when the private toggle is selected, otherwise 0; passed as-is to the listener on every
     * send path.
     */
    private int isPrivateGift = 0;
    /**
     * True while a buy request is in flight; grid taps are ignored until the request succeeds or
     * fails.
     */
    private boolean loading;
    private TextView giftPrivateTv;
    private TextView giftAwayTV;
    private LinearLayout giftPrivateLl;

    private RadioButton rbOneGift;
    private RadioButton rbTwentyGift;
    private RadioButton rbSixtyGift;
    private RadioButton rbNinetyNineGift;

    private List<RadioButton> giftQuantityList;
    private LinearLayout customizeGiftLl;
    private LinearLayout giftAllViewLl;

    private TextView tvCustomizeGift;
    private TextView tvObtain;
    private TextView tvClose;
    /**
     * Read from preferences in onCreateView; picks both the caption and the destination of
     * tvObtain.
     */
    private boolean isActivated=false;
    /**
     * Quantity to send, set by the preset buttons (1, 20, 66, 99) or the custom input; defaults to
     * 1.
     */
    private int giftSize=1;

    /**
     * Packages fetched by getBuyGoldData; the VIP dialog opened from the private toggle is only
     * shown once this list is non-empty.
     */
    private List<BuyGoldEntity.ListBean> buyGoldDate;
    private CircleImageView headerIv;
    private TextView tvCurrentCoin;
    /**
     * Live mode: hides the private toggle and drops flower gifts in setDataList.
     */
    private boolean isGiftLive=false;

    /**
     * Creates the fragment with an empty argument bundle; all data arrives later through
     * setDataList and the setters.
     */
    public static GiftFragment Instance() {

        GiftFragment giftFragment = new GiftFragment();
        Bundle bundle = new Bundle();
        giftFragment.setArguments(bundle);
        return giftFragment;
    }


    @Override
    public boolean initParams() {
        return false;
    }


    /**
     * Coin balance compared with price × quantity in sendBuyGift; replaced by setDataList and by
     * inquireGold after a recharge.
     */
    private int leftMoney;

    /**
     * Stores the list and balance, rebuilds the pages, then starts the avatar and package
     * requests. A null list returns before any state changes.
     */
    public void setDataList(List<Gift> giftList, int leftMoney, String userId) {
        if (giftList == null) {
            return;
        }
        // In live mode every gift whose name contains 鲜花 (flower) is skipped; for example, a list
        // of 10 with 2 flower gifts keeps 8, which fit on one page.
        if (isGiftLive) {
            List<Gift> f_list = new ArrayList<>();
            for (int i = 0; i < giftList.size(); i++) {
                if (!giftList.get(i).getName().contains("鲜花")) {
                    f_list.add(giftList.get(i));
                }
            }
            this.giftList = f_list;
        } else {
            this.giftList = giftList;
        }

        this.leftMoney = leftMoney;
        // If the view has not been inflated yet, initViewPager returns at once and onCreateView
        // builds the pages later from the stored list.
        initViewPager();
        initUserInfo(userId);
        getBuyGoldData();
    }

    @Override
    public void onAttach(Activity activity) {

        // An activity that implements the callback becomes the listener; setListener can replace
        // it later.
        if (activity instanceof OnGiftClickListener) listener = (OnGiftClickListener) activity;
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift, container, false);

        // The order here matches the four preset buttons that changeQuantityRB switches between.
        giftQuantityList=new ArrayList<>();

        headerIv=view.findViewById(R.id.headerIv);
        giftAwayTV=view.findViewById(R.id.giftAwayTV);
        giftAllViewLl = view.findViewById(R.id.giftAllViewLl);
        giftViewPager = view.findViewById(R.id.gift_viewPager);
        pointLl = view.findViewById(R.id.pointLl);
        giftPrivateLl = view.findViewById(R.id.giftPrivateLl);
        giftPrivateTv = view.findViewById(R.id.giftPrivateTv);

        rbOneGift = view.findViewById(R.id.rbOneGift);
        rbTwentyGift = view.findViewById(R.id.rbTwentyGift);
        rbSixtyGift = view.findViewById(R.id.rbSixtyGift);
        rbNinetyNineGift = view.findViewById(R.id.rbNinetyNineGift);

        tvCustomizeGift = view.findViewById(R.id.tvCustomizeGift);
        tvObtain = view.findViewById(R.id.tvObtain);
        tvClose = view.findViewById(R.id.tvClose);
        tvCurrentCoin = view.findViewById(R.id.tvCurrentCoin);
        customizeGiftLl=view.findViewById(R.id.customizeGiftLl);

        tvClose.setOnClickListener(this);
        tvObtain.setOnClickListener(this);

        giftQuantityList.add(rbOneGift);
        giftQuantityList.add(rbTwentyGift);
        giftQuantityList.add(rbSixtyGift);
        giftQuantityList.add(rbNinetyNineGift);

        rbOneGift.setOnClickListener(this);
        rbTwentyGift.setOnClickListener(this);
        rbSixtyGift.setOnClickListener(this);
        rbNinetyNineGift.setOnClickListener(this);
        customizeGiftLl.setOnClickListener(this);
        tvCustomizeGift.setOnClickListener(this);

        isActivated=SpManager.getUserInstance().getBoolean(SpContants.RECHARGE_ACTIVITY,false);
        if (isActivated) {
            tvObtain.setText("赚取金币");
        } else {
            tvObtain.setText("充值有礼");
        }
        // Shows whatever leftMoney holds at inflation time, so setDataList called earlier is
        // reflected here; later changes come from inquireGold.
        tvCurrentCoin.setText("当前金币："+leftMoney);

        // The private toggle is hidden entirely in live mode, so isPrivateGift stays 0 there.
        giftPrivateLl.setVisibility(isGiftLive?View.GONE:View.VISIBLE);

        // A non-VIP user always starts with the toggle deselected, matching isPrivateGift's
        // initial 0.
        if (!UserConfig.getInstance().getIsVip()) {
            giftPrivateTv.setSelected(false);
        }

        giftPrivateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Tracker.onClick(v);
              // VIP users flip the toggle directly, and isPrivateGift mirrors the new selected
              // state.
              if (UserConfig.getInstance().getIsVip()){
                  MobAgentUtils.addAgent(mContext, "xqd_gift_secret");
                  giftPrivateTv.setSelected(!giftPrivateTv.isSelected());
                  if (giftPrivateTv.isSelected()) {
                      isPrivateGift = 1;
                  } else {
                      isPrivateGift = 0;
                  }

              }else {
                  // Non-VIP path: nothing happens until the package list has loaded, because the
                  // dialog is fed from it.
                  if (buyGoldDate == null || buyGoldDate.size() <= 0) {
                      return;
                  }

                  VipPayDialogFragment vipPayFragment = VipPayDialogFragment.newInstance();
                  vipPayFragment.setPosition(4);
                  vipPayFragment.setData(buyGoldDate,"私密送礼", true);
                  vipPayFragment.show(getChildFragmentManager(), "confirm_fragment");
                  // After a successful payment the VIP flag is read again, and the toggle only
                  // flips if the user is now VIP.
                  vipPayFragment.setPayResultSuccessCallBack(()->{
                      if (UserConfig.getInstance().getIsVip()){
                          giftPrivateTv.setSelected(!giftPrivateTv.isSelected());
                          if (giftPrivateTv.isSelected()) {
                              isPrivateGift = 1;
                          } else {
                              isPrivateGift = 0;
                          }
                      }
                  });
              }

            }
        });


        // The send button runs the same decision chain as confirming a custom quantity.
        giftAwayTV.setOnClickListener(view1 -> sendBuyGift());
        initViews();

        return view;
    }


    private void initViews() {

        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The pager exists only after onCreateView, so early calls from setDataList stop here.
        if (giftViewPager == null) {
            return;
        }

        // Resets the dots to the page count, highlighting the first page.
        intiIndicator(giftList);

        // Clearing first keeps a repeated setDataList from appending pages to the old ones.
        viewPagerItems.clear();
        int pagerCount = getPagerCount(giftList);
        for (int i = 0; i < pagerCount; i++) {
            viewPagerItems.add(getViewPagerItem(i));
        }
        mVpAdapter = new GiftVPAdapter(viewPagerItems);
        giftViewPager.setAdapter(mVpAdapter);

        giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public int oldPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Redraws every dot so that only the newly shown page gets the wide highlighted dot.
            @Override
            public void onPageSelected(int position) {
                refreshPointView(mVpAdapter.getCount(), position);
                oldPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 获取页面
     *
     * @param position --所在页面位置
     * @return
     */
    private View getViewPagerItem(int position) {

        // Builds one page: the slice of giftList for this page index, shown in a grid with
        // `columns` columns.
        LayoutInflater layoutInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.layout_gift_grid, null);
        GridView gridView = layout.findViewById(R.id.chart_gift_gv);
        List<Gift> subGiftList = new ArrayList<>();
        // For page 1 with 8 per page, start is 8 and end is 16. With 11 gifts the end is clamped
        // to 11, so the page holds gifts 8–10.
        int subGiftListStartIndex = position * columns * rows;
        int subGiftListEndIndex = subGiftListStartIndex + columns * rows;

        if (subGiftListEndIndex > giftList.size()) {
            subGiftListEndIndex = giftList.size();
        }
        subGiftList.addAll(giftList.subList(subGiftListStartIndex, subGiftListEndIndex));

        GiftGVAdapter giftGVAdapter = new GiftGVAdapter(subGiftList, position);
        gridView.setAdapter(giftGVAdapter);
        gridView.setNumColumns(columns);
        //选择礼物
        gridView.setOnItemClickListener((parent, view, position1, id) -> {
            if (loading) return;
            Gift gift = subGiftList.get(position1);
            if (!gift.isLock()) mGiftBean = gift;

            if (gift.isLock()) {
                lockTips(gift, listener);
            } else if (this.selected != columns * rows * position + position1) {
                selectGift(position * (columns * rows) + position1);
            }
        });
        // The grid itself becomes the page view, which is what lets refreshGift cast page entries
        // to GridView.
        return gridView;
    }

    /**
     * 获取页面数
     *
     * @param giftList
     * @return
     */
    private int getPagerCount(List<Gift> giftList) {
        // Rounds up: 11 gifts give 1 full page plus a remainder, so 2 pages; 16 gives exactly 2;
        // an empty list gives 0 pages.
        int count = giftList.size();
        int pagerCount = count / (columns * rows);
        return count % (columns * rows) != 0 ? pagerCount + 1 : pagerCount;
    }

    /**
     * Locked gifts are only reported; without a listener the tap has no effect.
     */
    private void lockTips(Gift gift, OnGiftClickListener listener) {
        if (listener != null) {
            listener.onGiftLocked(gift);
        }
    }

    /**
     * Only two cells are redrawn, the previous selection and the new one, instead of rebinding
     * whole grids; -1 as the old value is skipped by refreshGift.
     */
    private void selectGift(int position) {
        int oldSelected = selected;
        selected = position;
        refreshGift(oldSelected);
        refreshGift(selected);
    }

    /**
     * Redraws one gift's cell in place when it is currently on screen in its grid.
     */
    private void refreshGift(int position) {

        if (position < 0) {
            return;
        }
        // Global index 10 maps to page 10 / 8 = 1 and cell 10 % 8 = 2.
        int preGiftListStartIndex = position / (columns * rows);
        int preViewPagerIndex = preGiftListStartIndex;
        GridView preGridView = (GridView) viewPagerItems.get(preViewPagerIndex);
        int visiblePosition1 = preGridView.getFirstVisiblePosition();
        int visiblePosition2 = preGridView.getLastVisiblePosition();

        int offset = position % (columns * rows);
        // A cell that is not laid out is skipped; getView will bind it later using the current
        // selected value.
        if (offset < visiblePosition1 || offset > visiblePosition2) {
            return;
        }
        // Child views are numbered from the first visible cell, so the offset is shifted by
        // visiblePosition1.
        View preItemView = preGridView.getChildAt(offset - visiblePosition1);
        Object preViewTag = preItemView.getTag();
        if (preViewTag == null) {
            return;
        }

        Gift originalGift = giftList.get(position);
        GiftFragment.ViewHolder preViewHolder = (GiftFragment.ViewHolder) preViewTag;
        // 不刷新整个 ListView 的 item, 只更新当前的 ViewHolder
        bindData(preViewHolder, originalGift, position);
    }


    /**
     * Chooses one of three looks by state: locked, unselected or selected. It compares the global
     * position with selected.
     */
    private void bindData(GiftFragment.ViewHolder viewHolder, Gift gift, int position) {

        if (gift == null) return;
        viewHolder.tvLocked.setVisibility(gift.isLock() ? View.VISIBLE : View.GONE);
        GlideMediaUtil.loadIcon(mContext, gift.getIcon(), R.mipmap.default_icon, viewHolder.giftImage);
        viewHolder.tvTitle.setText(gift.getName());
        viewHolder.tvLeftCount.setText(String.valueOf(gift.getNumber()));
        // A price of 0 is shown as the free label in both the normal and the selected price
        // fields.
        viewHolder.tvMoney.setText(gift.getMoney() == 0 ? "免费" : String.valueOf(gift.getMoney()));
        viewHolder.tvMoneySelected.setText(gift.getMoney() != 0 ? String.valueOf(gift.getMoney()) : "免费");
        // When upDown is 2 the charm change is shown with a minus sign, e.g. charm 5 shows as -5;
        // otherwise the charm field is hidden.
        viewHolder.tvValue.setText(String.format(gift.getUpDown() == 2 ? "对方魅力-%d" : "对方魅力%d", gift.getCharm()));
        viewHolder.tvValue.setVisibility(gift.getUpDown() == 2 ? View.VISIBLE : View.GONE);
        // Locked gifts hide the price, charm, count and send extras and return before any
        // selection styling is applied.
        if (gift.isLock()) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
            viewHolder.tvSend.setVisibility(View.GONE);
            viewHolder.tvMoneySelected.setVisibility(View.GONE);
            viewHolder.tvValue.setVisibility(View.GONE);
            viewHolder.tvLeftCount.setVisibility(View.GONE);
            viewHolder.tvLocked.setVisibility(View.VISIBLE);
            return;
        }

        viewHolder.tvLocked.setVisibility(View.GONE);
        if (selected != position) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_ffffff_r5);
            viewHolder.selectSelectedIv.setVisibility(View.GONE);
            viewHolder.tvMoneySelected.setVisibility(View.GONE);
            viewHolder.tvSend.setVisibility(View.GONE);
            // The remaining count is shown only when at least one is held.
            viewHolder.tvLeftCount.setVisibility(gift.getNumber() <= 0 ? View.GONE : View.VISIBLE);

            // Unselected cells anchor the charm label at the bottom centre; the cast assumes
            // tvValue sits in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.tvValue.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            viewHolder.tvValue.setLayoutParams(layoutParams);

        } else {
            //选中
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_stroke_send_gift_fa4013_r8);
            // The selected cell gets the stroked background and the check image.
            viewHolder.selectSelectedIv.setVisibility(View.VISIBLE);
            viewHolder.tvMoneySelected.setVisibility(View.GONE);
            viewHolder.tvSend.setVisibility(View.GONE);
        }

    }

    /**
     * Holds one cell's views; it is stored as the cell view's tag so refreshGift can rebind a cell
     * without its adapter.
     */
    public class ViewHolder {
        public View itemView;
        public ImageView giftImage;//礼物图标
        public TextView tvTitle;//礼物的描述
        public TextView tvMoney;//礼物的金额
        public TextView tvMoneySelected;//选中的金额
        public TextView tvValue;//礼物的价值
        public TextView tvLocked;//礼物的等级
        public TextView tvSend;//礼物操作按钮
        public TextView tvLeftCount;//礼物剩余的个数
        public ImageView selectSelectedIv;//礼物选中的状态,也只是显示暂时

    }


    /**
     * All sends go through the listener; with none attached, sending is silently dropped.
     */
    private void sendGift(Gift gift, int isPrivateGift, int giftSize, OnGiftClickListener listener) {
        if (listener != null) {
            listener.onGiftSend(gift, isPrivateGift, giftSize);
        }
    }

    /**
     * Host callbacks for every outcome of the picker: sending, buying, locked gifts, low balance
     * and closing.
     */
    public interface OnGiftClickListener {
        /**
         * giftCount receives the number of flowers currently held, not the quantity chosen;
         * giftSize carries the quantity.
         */
        void onFlowerSend(int giftCount, int isPrivate, int giftSize);

        void onGiftBuy(Gift gift);

        void onMoneyNotEnough();

        void onGiftLocked(Gift gift);

        void onGiftSend(Gift gift, int isPrivateGift, int giftSize);

        void onCloseDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A recharge started from GoldRechargeDialog leaves static flags behind; on return with an
        // order number, its cancel dialog is closed and polling starts.
        if (GoldRechargeDialog.isToPay && !TextUtils.isEmpty(GoldRechargeDialog.orderNo)) {
            GoldRechargeDialog.payCancelDialog.dismissDialog();
            checkPayState();
        }
    }

    /**
     * Local broadcast helper; created and registered once per fragment in onCreate.
     */
    public BroadcastManager broadcastManager;//本地广播


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the gift recharge-result action so the balance label refreshes without
        // reopening the picker.
        broadcastManager=new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The recharge broadcast refreshes the coin balance.
                if (XActions.equals(context,".gift_gold_recharge_result",intent.getAction())){
                    AppToast.makeToast(mContext,"充值成功");
                    inquireGold();
                }
            }
        },".gift_gold_recharge_result");

    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Each preset checks its button, unchecks the other three, sets giftSize and logs the
        // chosen number.
        if (v.getId() == R.id.rbOneGift) {
            changeQuantityRB(rbOneGift);
            giftSize = 1;
            MobAgentUtils.addAgent(mContext,"xqd_gift_number",new Pair<>("number","1"));
        } else if (v.getId() == R.id.rbTwentyGift) {
            changeQuantityRB(rbTwentyGift);
            giftSize = 20;
            MobAgentUtils.addAgent(mContext,"xqd_gift_number",new Pair<>("number","20"));
        } else if (v.getId() == R.id.rbSixtyGift) {
            changeQuantityRB(rbSixtyGift);
            giftSize = 66;
            MobAgentUtils.addAgent(mContext,"xqd_gift_number",new Pair<>("number","66"));
        } else if (v.getId() == R.id.rbNinetyNineGift) {
            changeQuantityRB(rbNinetyNineGift);
            giftSize = 99;
            MobAgentUtils.addAgent(mContext,"xqd_gift_number",new Pair<>("number","99"));
        } else if (v.getId() == R.id.customizeGiftLl||v.getId() == R.id.tvCustomizeGift) {

            MobAgentUtils.addAgent(mContext, "xqd_gift_number_diy");
            // The main panel is hidden while the quantity input is shown; the second callback
            // makes it visible again.
            giftAllViewLl.setVisibility(View.GONE);
            CommentInputManager.getInstance().showNoneLimited(mContext, "请输入赠送数量", true, (value) -> {
                //判断小数点
                if (TextUtils.isEmpty(value)) {
                    AppToast.showCustomText1(mContext, "请输入赠送数量");
                    return false;
                }

                if (!isNumeric(value)) {
                    AppToast.showCustomText1(mContext, "请输入正确的赠送数量");
                    return false;
                }

                try {
                    giftSize = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    AppToast.showCustomText1(mContext, "请输入正确的赠送数量");
                    return false;
                }
                MobAgentUtils.addAgent(mContext, "xqd_gift_number_diy_done", new Pair<>("number", String.valueOf(giftSize)));
                sendBuyGift();

                return true;
            }, () -> {
                giftAllViewLl.setVisibility(View.VISIBLE);
            });
        } else if (v.getId() == R.id.tvObtain) {

            // Activated users go to the grade screen; others open the fireworks H5 page.
            if (isActivated) {
               ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
            } else {
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/activity/fireworks");
            }

        } else if (v.getId() == R.id.tvClose) {
            if (listener != null) {
                listener.onCloseDialog();
            }
        }


    }


    /**
     * Compares by view id, so exactly the given button ends up checked; an empty list does
     * nothing.
     */
    public void changeQuantityRB(RadioButton radioButton) {
        if (giftQuantityList.size() <= 0) {
            return;
        }

        for (int i = 0; i < giftQuantityList.size(); i++) {
            if (radioButton.getId() == giftQuantityList.get(i).getId()) {
                radioButton.setChecked(true);
            } else {
                giftQuantityList.get(i).setChecked(false);
            }

        }
    }


    /**
     * matches() requires the whole string to be digits, so "12a", "-5" and "1.5" fail. The empty
     * string matches [0-9]*, which is why the caller tests emptiness first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Units to buy before sending, derived from giftSize and the held count.
     */
    public int newGiftSize=0;
    /**
     * Buys only the shortfall: giftSize 20 with 5 held buys 15, and with 0 held buys 20. The
     * cached POINTS balance is reduced by one gift price, or set to 0 when the balance does not
     * exceed the price. Then the full giftSize is sent.
     */
    private void buyThenSendGift(Gift gift, OnGiftClickListener listener) {
        loading = true;
        if (gift.getNumber()>0){
            newGiftSize = giftSize-gift.getNumber();
        }else {
            newGiftSize=giftSize;
        }

        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .giftBuy(gift.getId() , newGiftSize, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {

                    @Override
                    public void onSuccess(String buy) throws Exception {
                        loading = false;
                        long money = UserConfig.getInstance().getLong("POINTS");
                        if (money > gift.getMoney()) {
                            //更新金币
                            UserConfig.getInstance().setLong("POINTS" , money - gift.getMoney());
                        } else if (money != 0) {
                            //更新金币
                            UserConfig.getInstance().setLong("POINTS" , 0L);
                        }

                        // The held count and cell are updated only when a listener is present; the
                        // send below runs either way.
                        if (listener != null) {
                            //更新数量
                            gift.setNumber(gift.getNumber()+newGiftSize);
                            refreshGift(selected);
                            listener.onGiftBuy(gift);
                        }

                        sendGift(gift, isPrivateGift, giftSize, listener);
                    }
                } , new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code , String msg) throws Exception {
                        // Failure clears the loading flag so grid taps work again, and shows the
                        // server message; no send happens.
                        loading = false;
                        AppToast.showCustomText1(mContext , msg);
                        return code > 0;
                    }
                });
    }

    /*获取套餐*/
    private void getBuyGoldData() {

        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity data) throws Exception {
                        buyGoldDate = data.getList();
                    }
                } , new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code , String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext , msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**获取个人用户头像*/
    private void initUserInfo(String userIm){
        if (TextUtils.isEmpty(userIm)){
            return;
        }
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getUserInfo(userIm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(UserInfoBean data) throws Exception {
                        GlideUtil.loadIcon(mContext, data.getAvatar(), headerIv);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }
    
    
    /**
     * Decision chain: no selection → toast; VIP-only gift for a non-VIP user → VIP dialog; flower
     * gift → checked against held flowers; otherwise buy or send. For example, price 10, giftSize
     * 20, 5 held and leftMoney 200 → 200 ≥ 10 × 20, so it buys; with leftMoney 150 the listener
     * gets onMoneyNotEnough.
     */
    public void sendBuyGift() {
        if (selected == -1) {
            AppToast.makeToast(mContext , "请选择要赠送的礼物");
            return;
        }

        // The dialog is offered with whatever packages have loaded; the send stops here either
        // way.
        if (mGiftBean.getIsVip() == 1 && !UserConfig.getInstance().getIsVip()) {
            VipPayDialogFragment vipPayFragment = VipPayDialogFragment.newInstance();
            vipPayFragment.setPosition(4);
            vipPayFragment.setData(buyGoldDate , "会员专属礼物" , true);
            vipPayFragment.show(getChildFragmentManager() , "confirm_fragment");
            return;
        }

        // A gift id of "0" takes the flower path: sending 20 with 12 held shows the shortage
        // toast, and otherwise the listener receives the held count and the quantity.
        if ("0".equals(mGiftBean.getId())) {
            if (giftSize > mGiftBean.getNumber()) {
                AppToast.makeToast(mContext , "剩余鲜花不足！");
                return;
            }

            if (null != listener) {
                listener.onFlowerSend(mGiftBean.getNumber() , isPrivateGift , giftSize);
            }
            return;
        }

        if (mGiftBean != null) {
            // A purchase happens only when fewer are held than requested and the gift has a price.
            // Free gifts and fully stocked gifts go straight to sendGift.
            if (mGiftBean.getNumber() < giftSize && mGiftBean.getMoney() != 0) {
                if (leftMoney >= mGiftBean.getMoney() * giftSize) {
                    buyThenSendGift(mGiftBean, listener);
                } else {

                    if (listener != null) {
                        listener.onMoneyNotEnough();
                    }
                }
            } else {
                sendGift(mGiftBean, isPrivateGift, giftSize, listener);
            }
        }
    }

    /**
     * Adapter for one page; position is the page index, used to turn cell indices into global
     * giftList indices.
     */
    public class GiftGVAdapter extends BaseAdapter {
        private List<Gift> list;
        private int position;

        public GiftGVAdapter(List<Gift> list, int position) {
            this.list = list;
            this.position = position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Cells are inflated once and reused through the tag; every call rebinds with the
            // global index, e.g. cell 3 on page 2 is 3 + 2 × 8 = 19.
            ViewHolder viewholder = null;//优化设计，重复利用Adapter
            Gift gift = list.get(i);
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift, null);
                viewholder.itemView = convertView;
                viewholder.tvValue = convertView.findViewById(R.id.tvValue);
                viewholder.giftImage = convertView.findViewById(R.id.giftImage);
                viewholder.tvMoneySelected = convertView.findViewById(R.id.tvMoneySelected);
                viewholder.tvTitle = convertView.findViewById(R.id.tvTitle);
                viewholder.tvMoney = convertView.findViewById(R.id.tvMoney);
                viewholder.tvSend = convertView.findViewById(R.id.tvSend);
                viewholder.tvLeftCount = convertView.findViewById(R.id.tvLeftCount);
                viewholder.tvLocked = convertView.findViewById(R.id.tvLocked);
                viewholder.selectSelectedIv = convertView.findViewById(R.id.selectSelectedIv);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            bindData(viewholder, gift, i + position * (columns * rows));

            return convertView;
        }
    }

    /**
     * Serves prebuilt page views: instantiateItem adds the stored view, destroyItem removes it,
     * and identity decides ownership.
     */
    public class GiftVPAdapter extends PagerAdapter {
        private List<View> views;

        public GiftVPAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    /**
     * Draws dots for the current page count with the first page highlighted.
     */
    private void intiIndicator(List<Gift> giftList) {
        refreshPointView(getPagerCount(giftList), 0);
    }

    /**
     * 显示底部圆点
     *
     * @param count       圆点数量
     * @param showIndexAt 长条显示index
     */
    private void refreshPointView(int count, int showIndexAt) {
        // Rebuilds every dot. The current page gets a 20×6 bar and the rest get 6×6 dots, scaled
        // by scaledDensity (at 2.0 that is 40×12 versus 12×12 px). A single dot gets no right
        // margin.
        pointLl.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());

            float density = getResources().getDisplayMetrics().scaledDensity;

            LinearLayout.LayoutParams ivLayoutParams;

            if (i == showIndexAt) {
                ivLayoutParams = new LinearLayout.LayoutParams((int) (20 * density) , (int) (6 * density));

                iv.setBackgroundResource(R.drawable.radius_fa4013);
            } else {
                ivLayoutParams = new LinearLayout.LayoutParams((int) (6 * density) , (int) (6 * density));

                iv.setBackgroundResource(R.drawable.radius_eaf5ff);
            }

            ivLayoutParams.rightMargin = count == 1 ? 0 : (int) (5 * density);

            pointLl.addView(iv , ivLayoutParams);
        }
    }

    /**
     * 查询充值结果
     */
    public void checkPayState() {
        // Shows progress, schedules message 1001 for five seconds later, and queries the order
        // now. A paid result removes the message; otherwise the refresh dialog appears.
        ProgressDialog.show(mContext, true, "充值结果查询中,请稍后...");

        Message message = Message.obtain();
        message.what = 1001;

        handler.sendMessageDelayed(message, 5000);

        checkOrder();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    payStatusDialog();
                    break;
            }
        }
    };


    /**
     * Cancel clears the progress and isToPay so onResume will not poll again; Refresh restarts the
     * whole check, including a new five-second timer.
     */
    public void payStatusDialog() {
        FragDialog.newBuilder().cancelable(false).outsideTouchable(false).layoutId(R.layout.dialog_cancel_confirm).backCancelable(false)
                .viewText(R.id.titleTv, "充值结果查询中")
                .viewText(R.id.tvContent, "正在查询充值结果,请点击刷新")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "刷新")
                .viewOnClickDismissListener(R.id.tvCancel, (dialog, view) -> {
                    ProgressDialog.cancel();
                    GoldRechargeDialog.isToPay = false;
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (dialog, view) -> {
                    checkPayState();
                }).with(mContext).width(0.8f).show();
    }

    /**
     * Acts only on payStatus 2; any other status leaves the progress shown and the 1001 message
     * pending, so the refresh dialog follows.
     */
    public void checkOrder() {
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .checkOrder(GoldRechargeDialog.orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject json = new JSONObject(data);

                        if (json.optInt("payStatus") == 2) {
                            ProgressDialog.cancel();
                            handler.removeMessages(1001);
                            GoldRechargeDialog.isToPay = false;
                            // Clearing the order number and the flag stops onResume from polling
                            // the same order again.
                            GoldRechargeDialog.orderNo = "";
                            AppToast.makeToast(mContext, "充值成功");
                            inquireGold();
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

    /**
     *
     * 查询金币
     */
    public void inquireGold() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .giftList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(GiftAboutInfo entity) throws Exception {
                        leftMoney = entity.getPoints();
                        tvCurrentCoin.setText("当前金币"+String.valueOf(entity.getPoints()));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code , String msg) throws Exception {
                        return code > 0;

                    }
                });
    }

    /**
     * Replaces any listener taken from the activity in onAttach.
     */
    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before setDataList to filter out flower gifts, and before the view is created to
     * hide the private toggle.
     */
    public void setGiftLiveType(boolean type){
        this.isGiftLive=type;
    }

}
