/*
 * Shows a course offer card for a live room. init wires the back button to the listener and
 * requests the room's goods list with RxJava on an io thread, observing on the main thread. On
 * success it fills cover, name and price from the first item, binds the buy button to an H5 shop
 * page, logs an exposure event and makes itself visible. An empty list leaves the card as it was,
 * and errors with a positive code show a toast.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolNumberFormatBigNum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LiveRoomAllowedView extends ConstraintLayout {

    View allowedBackTv;
    ImageView courseCoverIv;
    TextView courseNameTv;
    TextView coursePointsTv;
    TextView buyCourseTv;

    public LiveRoomAllowedView(@NonNull Context context) {
        super(context);
    }

    public LiveRoomAllowedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_live_room_allowed, this);
        allowedBackTv = view.findViewById(R.id.allowedBackTv);
        courseCoverIv = view.findViewById(R.id.courseCoverIv);
        courseNameTv = view.findViewById(R.id.courseNameTv);
        coursePointsTv = view.findViewById(R.id.coursePointsTv);
        buyCourseTv = view.findViewById(R.id.buyCourseTv);
    }

    /**
     * Child views are found only in the attrs constructor, so init relies on this view coming from
     * layout XML.
     */
    public void init(LiveListBean.ListsBean liveDetailBean, OnLiveRoomAllowedListener listener) {
        allowedBackTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        //读取直播间课程列表
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLiveGoodsList(liveDetailBean.getId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveGoodsMainBean>(getContext()) {
                    @Override
                    public void onSuccess(LiveGoodsMainBean data) throws Exception {
                        super.onSuccess(data);
                        // Returns before setVisibility, so with no goods the card keeps its
                        // current visibility.
                        if (data.lists == null || data.lists.isEmpty()) return;
                        LiveGoodsBean liveGoodsBean = data.lists.get(0);
                        //显示到界面上
                        GlideUtil.loadIcon(getContext(), liveGoodsBean.icon, courseCoverIv);
                        // Points below go through ToolNumberFormatBigNum with the 万 unit label,
                        // and 金币 is appended.
                        courseNameTv.setText(liveGoodsBean.name);
                        //金币
                        coursePointsTv.setText(ToolNumberFormatBigNum.getMorningTenThousandOfANumber(liveGoodsBean.points, "万") + "金币");
                        //购买
                        buyCourseTv.setOnClickListener(view -> {
                            //跳转到商品页面
                            MobAgentUtils.addAgent(getContext(), V8600Agent.XQD_LIVECOURSE_SKJSGMKC_CLICK);
                            // H5 base URL plus the shop detail path, with the goods id and the
                            // live room id as shop_source_id.
                            String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2",liveGoodsBean.id, String.valueOf(liveDetailBean.getId()));
                            ActivityConTroller.toPage(getContext(), url, false);
                        });
                        MobAgentUtils.addAgent(getContext(), V8600Agent.XQD_LIVECOURSE_SKJSGMKC_EXPOSURE);
                        // The card becomes visible only after a goods item has been bound.
                        setVisibility(VISIBLE);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(getContext(), error);
                        }
                        return code > 0;
                    }
                });
    }

    public interface OnLiveRoomAllowedListener {
        void onBackClick();
    }
}
