/*
 * Renders the ad-free promotion row: a remote GIF and a button that logs a click and opens the VIP
 * explanation page. Each bind also sends a guide-completion request with argument 5. When that
 * request succeeds, the swipe guide status is set to 0.
 */
package com.eltaria.home.v8500.holder;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeDouFlowAdFreeHolder extends SuperViewHolder {

    private ImageView gifIv;
    private TextView openVipTv;

    public HomeDouFlowAdFreeHolder(View itemView) {
        super(itemView);
        gifIv = getView(R.id.gifIv);
        openVipTv = getView(R.id.openVipTv);
    }


    /**
     * The request runs on the io scheduler and delivers its result on the main thread.
     */
    private void putSwipeGuide() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .doneKtvRoomGuide(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                    @Override
                    public void onSuccess(String data) {
                        ConversationDressUtil.INSTANCE.setSwipeGuideStatus(0);
                    }
                }, new ThrowableConsumer(itemView.getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) {
                        // Returns true for positive error codes and false for zero or negative
                        // ones.
                        return errorCode > 0;
                    }
                });
    }

    public void bindData(HomeDouFlowAdapter adapter, HomeDouFlowEntity data) {

        // 加载gif
        GlideMediaUtil.loadIcon(itemView.getContext(), NetContants.getRemoteFileUrl() + itemView.getContext().getString(R.string.v8500HomeFeedAdFree), gifIv);

        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking id for this row is fixed at 5.
                MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK, new Pair<>("type", "vip_recommend"), new Pair<>("id", "5"));
                ActivityConTroller.toVipExplainRoute(itemView.getContext());
            }
        });

        // Runs on every bind, so the request goes out again each time the row is rebound, such as
        // after scrolling back to it.
        putSwipeGuide();
    }
}
