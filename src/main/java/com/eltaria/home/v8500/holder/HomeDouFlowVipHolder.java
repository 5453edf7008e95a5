/*
 * Renders one VIP-benefit card inside a home-feed list item. bindData clears the item's frame,
 * inflates the layout chosen by the benefit id, and fills it through one of four private binders
 * before attaching it. Taps on each card go through openVip, which logs an analytics event with
 * the benefit id and then opens the VIP explanation route with a source label. Only the
 * stealth-visit card loads data over the network: fetchUserVipPrice requests VIP prices off the
 * main thread and delivers them back on it. A per-holder set records a successful price load so
 * that later binds of the same holder skip the request.
 */
package com.eltaria.home.v8500.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.adapter.HomeVipWhoViewedMeAdapter;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.home.v8500.entity.HomeVipBenefitsEntity;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 用于 HomeDouFlowAdapter 加载 VipBenefits数据
 * 根据数据中的 id 区分 具体是哪一个 VIP 功能
 */
public class HomeDouFlowVipHolder extends SuperViewHolder {

    /**
     * vip 功能 : 谁看过我
     */
    public final static int VIP_WHO_VIEWED_ME = 1;
    /**
     * vip 功能 : 隐身访问
     */
    public final static int VIP_STEALTH_VISIT = 2;
    /**
     * vip 功能 : 每日免费礼物
     */
    public final static int VIP_DAILY_FREE_GIFT = 3;

    /**
     * Voice/video call benefit; an id of 4 selects the call layout in bindData.
     */
    public final static int VIP_AUDIO_VIDEO = 4;

    /**
     * Container that holds exactly the one card inflated by the latest bindData call; it is looked
     * up once in the constructor.
     */
    private FrameLayout vipRootFl;
    /**
     * Per-holder flags, not shared between holders, so each new holder instance requests prices
     * again; the only key used is "loadUserVip", added when a price response reaches the stealth
     * binder.
     */
    private HashSet<String> hashSet = new HashSet<>();

    public HomeDouFlowVipHolder(View itemView) {
        super(itemView);
        vipRootFl = getView(R.id.vipRootFl);
    }

    //用于绑定数据 id : 代表是那种vip功能
    public void bindData(HomeDouFlowAdapter adapter, HomeDouFlowEntity entity) {
        // An entity whose obj is null or not a HomeVipBenefitsEntity is ignored, and the frame
        // keeps whatever children it already has.
        if (entity.obj != null) {
            if (entity.obj instanceof HomeVipBenefitsEntity) {
                HomeVipBenefitsEntity vipEntity = (HomeVipBenefitsEntity) entity.obj;
                int id = vipEntity.id;
                // The holder is recycled for different items, so the previous card is removed
                // first; without this, cards from earlier binds would pile up in the frame.
                vipRootFl.removeAllViews();
                View inflate = null;
                switch (id) {
                    case VIP_AUDIO_VIDEO:
                        //语音视频
                        inflate = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_home_douflow_call, vipRootFl, false);
                        bindAudioVideoData(inflate, vipEntity);
                        break;
                    case VIP_DAILY_FREE_GIFT:
                        //每日免费礼物
                        inflate = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_home_douflow_freegift, vipRootFl, false);
                        bindFreeGiftData(inflate, vipEntity);
                        break;
                    case VIP_STEALTH_VISIT:
                        //隐身访问
                        inflate = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_home_douflow_stealth, vipRootFl, false);
                        bindStealthVisitData(inflate, vipEntity);
                        break;
                    case VIP_WHO_VIEWED_ME:
                        //谁看过我
                    case 0:
                    // Ids 1 and 0, and any unknown id such as 7, all fall through to the
                    // who-viewed-me layout.
                    default:
                        //数据出错的id 使用默认谁看过我
                        inflate = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_home_douflow_seeyou, vipRootFl, false);
                        bindWhoViewedMeData(inflate, vipEntity);
                        break;

                }
                if (inflate != null) {
                    vipRootFl.addView(inflate);
                }
            }
        }
    }

    //绑定 谁看过我 功能数据
    private void bindWhoViewedMeData(View inflate, final HomeVipBenefitsEntity item) {
        TextView numberTv = inflate.findViewById(R.id.numberTv);
        ConstraintLayout conTipCl = inflate.findViewById(R.id.tipCl);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        TextView openVipTv = inflate.findViewById(R.id.openVipTv);

        // Viewer entries are laid out in a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        HomeVipWhoViewedMeAdapter adapter = new HomeVipWhoViewedMeAdapter(itemView.getContext());
        // The adapter gets the benefit id as a string, the same value openVip logs.
        adapter.setId(String.valueOf(item.id));
        recyclerView.setAdapter(adapter);
        // With null data, the count keeps the layout's default text and the grid stays empty; an
        // empty or null list also leaves the grid empty.
        if (item.data != null) {
            numberTv.setText(String.valueOf(item.data.number));
            if (item.data.list != null && !item.data.list.isEmpty()) {
                adapter.setDataList(item.data.list);
            }
        }
        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path label tells the VIP page which card sent the user there; the stealth,
                // gift and call cards pass their own labels.
                openVip("首页推荐-被动访问", String.valueOf(item.id));
            }
        });
    }

    //绑定 隐身访问 功能数据
    private void bindStealthVisitData(View inflate, final HomeVipBenefitsEntity item) {
        Context context = itemView.getContext();
        ImageView backgroundIv = inflate.findViewById(R.id.homeVipBgIv);
        TextView titleTv = inflate.findViewById(R.id.titleTv);
        TextView genderTipTv = inflate.findViewById(R.id.genderTipTv);
        ImageView vipUserTipIv = inflate.findViewById(R.id.vipUserTipIv);
        TextView vipDiscountTv = inflate.findViewById(R.id.vipDiscountTv);
        TextView vipPriceTv = inflate.findViewById(R.id.vipPriceTv);
        TextView vipPrivilegeCountTv = inflate.findViewById(R.id.vipPrivilegeCountTv);
        TextView vipOriginalPriceTv = inflate.findViewById(R.id.vipOriginalPriceTv);
        TextView openVipTv = inflate.findViewById(R.id.openVipTv);

        // A gender value of 1 selects the _male background and user icon, the "她" pronoun and the
        // first color of each pair; any other value selects the _female images, "他" and the second
        // colors.
        int gender = UserConfig.getInstance().getGender();
        GlideMediaUtil.loadIcon(context, gender == 1 ? R.mipmap.bg_home_vip_stealth_privilege_male : R.mipmap.bg_home_vip_stealth_privilege_female, backgroundIv);
        GlideMediaUtil.loadIcon(context, gender == 1 ? R.mipmap.icon_home_vip_user_male : R.mipmap.icon_home_vip_user_female, vipUserTipIv);
        titleTv.setText(String.format("隐身访问%s的主页", UserConfig.getInstance().getGender() == 1 ? "她" : "他"));
        genderTipTv.setText(String.format("想了解%s，又不想被发现", UserConfig.getInstance().getGender() == 1 ? "她" : "他"));
        titleTv.setTextColor(Color.parseColor(gender == 1 ? "#4762CC" : "#CC4783"));
        genderTipTv.setTextColor(Color.parseColor(gender == 1 ? "#6B79C4" : "#C6759D"));

        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVip("首页推荐-主动访问", String.valueOf(item.id));
            }
        });
        // Tapping the user tip icon does the same as the open-VIP button.
        vipUserTipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVip("首页推荐-主动访问", String.valueOf(item.id));
            }
        });
        // The request runs only while the flag is absent; failed requests never set it, so the
        // next bind of this holder tries again.
        if (!hashSet.contains("loadUserVip")) {
            fetchUserVipPrice(new JsonConsumer<BuyGoldEntity>(context) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(BuyGoldEntity result) throws Exception {
                    // The flag is set before the list is checked, so even a successful response
                    // with no packages stops further requests from this holder.
                    hashSet.add("loadUserVip");
                    super.onSuccess(result);
                    if (result.getList() == null || result.getList().size() <= 0) {
                        return;
                    }
                    // Only the first package in the response is shown.
                    BuyGoldEntity.ListBean listBean = result.getList().get(0);
                    if (listBean.getIsFirst() == 1) {
                        //新用户
                        int discount = listBean.getMoney() / listBean.getDiscount() - listBean.getMoney() / 100;
                        vipDiscountTv.setText(String.format("新用户首充立减%d元", discount));
                    } else {
                        float discount_m = (float) listBean.getDiscount();
                        // money/vipLength is integer division done before dividing by 100f. For
                        // example, 9800/3 = 3266, which gives 32.66; a vipLength of 0 throws.
                        float price_m = listBean.getMoney() / listBean.getVipLength() / 100f;
                        // The percentage is shown in tenths, so a discount of 85 reads "限时8.5折".
                        vipDiscountTv.setText("限时" + discount_m / 10f + "折");
                        vipOriginalPriceTv.setText(String.format("￥%s", ToolNumberFormatBigNum.vipPrice(price_m)));
                    }
                    // A length of 1 shows the whole price, so 3000 becomes 30.0 before vipPrice
                    // formats it; longer lengths show the per-unit price, computed as in the
                    // branch above.
                    if (listBean.getVipLength() == 1) {
                        vipPriceTv.setText(ToolNumberFormatBigNum.vipPrice((float) listBean.getMoney() / 100));
                    } else {
                        float price_m = listBean.getMoney() / listBean.getVipLength() / 100f;
                        vipPriceTv.setText(ToolNumberFormatBigNum.vipPrice(price_m));
                    }
                    // The original price is shown in whole yuan with truncation, so 4999 cents
                    // shows as "￥49".
                    vipOriginalPriceTv.setText(String.format("￥%d", listBean.getOriginalMoney() / 100));
                    /*给价格中间加一根删除线*/
                    vipOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            });
        }
    }

    //绑定 每日免费礼物 功能数据
    private void bindFreeGiftData(View inflate, final HomeVipBenefitsEntity item) {
        Context context = itemView.getContext();
        ConstraintLayout conTipCl = inflate.findViewById(R.id.tipCl);
        RoundRectImageView userAvIv = inflate.findViewById(R.id.userAvatarIv);
        RoundRectImageView tarAvIv = inflate.findViewById(R.id.targetAvatarIv);
        TextView tarNickTv = inflate.findViewById(R.id.targetNickNameTv);
        ImageView giftIv = inflate.findViewById(R.id.gifIv);
        TextView openVipTv = inflate.findViewById(R.id.openVipTv);
        // The current user's avatar comes from the stored config; the other avatar is a fixed
        // image picked by the user's gender value.
        GlideMediaUtil.loadIcon(context, UserConfig.getInstance().getAvatar(), userAvIv);
        GlideMediaUtil.loadIcon(context, UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_home_target_avatar_female : R.mipmap.icon_home_target_avatar_male, tarAvIv);
        GlideMediaUtil.loadIcon(context, R.drawable.icon_home_feed_flower, giftIv);

        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVip("首页推荐-鲜花礼物", String.valueOf(item.id));
            }
        });
        // The whole tip area is tappable as well as the button, and both open the same VIP page.
        conTipCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVip("首页推荐-鲜花礼物", String.valueOf(item.id));
            }
        });
    }

    //绑定 语音视频 功能数据
    private void bindAudioVideoData(View inflate, final HomeVipBenefitsEntity item) {
        Context context = itemView.getContext();
        ConstraintLayout conTipCl = inflate.findViewById(R.id.tipCl);
        CircleImageView userAvIv = inflate.findViewById(R.id.userAvatarIv);
        TextView openVipTv = inflate.findViewById(R.id.openVipTv);
        CircleImageView tarAvIv = inflate.findViewById(R.id.callAvatarIv);
        ImageView giftIv = inflate.findViewById(R.id.gifIv);
        GlideMediaUtil.loadIcon(context, UserConfig.getInstance().getAvatar(), userAvIv);
        GlideMediaUtil.loadIcon(context, R.drawable.icon_home_feed_call_guide, giftIv);
        GlideMediaUtil.loadIcon(context, UserConfig.getInstance().getGender() == 1 ? R.mipmap.icon_feed_video_call_woman : R.mipmap.icon_feed_video_call_man, tarAvIv);

        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVip("首页推荐-语音视频", String.valueOf(item.id));
            }
        });
        conTipCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVip("首页推荐-语音视频", String.valueOf(item.id));
            }
        });
    }

    /**
     * Posts isVipType=1 and isContinuous=1 to getBuyGold, runs the call on the io scheduler and
     * observes it on the main thread, so callers may touch views in onSuccess. A null result is
     * dropped here, and any other result is forwarded to the caller's consumer after this
     * consumer's own super.onSuccess has run.
     */
    public void fetchUserVipPrice(JsonConsumer<BuyGoldEntity> jsonConsumer) {
        Map<String, Object> map = new HashMap<>();
        map.put("isVipType", 1);
        map.put("isContinuous", 1);
        RetrofitManager.getRetrofit()
                .create(BaseVipApi.class)
                .getBuyGold(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(itemView.getContext()) {
                    @Override
                    public void onSuccess(BuyGoldEntity buyGoldEntity) throws Exception {
                        super.onSuccess(buyGoldEntity);
                        if (buyGoldEntity == null) {
                            return;
                        }
                        jsonConsumer.onSuccess(buyGoldEntity);
                    }
                }, new ThrowableConsumer(itemView.getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only positive error codes show the server message as a toast; for zero
                        // or negative codes the method returns false without a toast.
                        if (code > 0) {
                            AppToast.showShortText(itemView.getContext(), message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * The click is logged before navigation, with type "vip_recommend" and the benefit id, so
     * every card tap is recorded under the same event name.
     */
    private void openVip(String path, String id) {
        MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,
                new Pair<>("type", "vip_recommend"),
                new Pair<>("id", id)
        );
        ActivityConTroller.toVipExplainRoute(itemView.getContext(), path);
    }
}
