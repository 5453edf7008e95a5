/*
 * Card that shows a monthly-style price for a continuous VIP plan and, on tap, opens the VIP
 * profile screen at that plan's index. initSvipCardView must run after the card's child views
 * exist, since it finds vipPriceTv and svipIntroTv by id, and it stores the context the network
 * consumers are built with. The price request sends isVipType 2 and isContinuous 1; the first
 * returned plan that is continuous with a length of 3 sets both the shown price and vipTypePos,
 * which the click handler passes as defIndex.
 */
package com.eltaria.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatingMemberIntroCardView extends ConstraintLayout {

    /**
     * Set only by initSvipCardView, not by the constructors; fetchUserVipPrice builds its
     * consumers with it, so it has to be set before that call.
     */
    private Context mContext;

    /**
     * Index into the returned plan list; it stays 0 until a matching plan arrives, so a tap before
     * the reply or with no match opens index 0.
     */
    private int vipTypePos;

    public DatingMemberIntroCardView(@NonNull Context context) {
        super(context);
    }

    public DatingMemberIntroCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DatingMemberIntroCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fetches the VIP price list and hands a non-null result to the caller's consumer; a null
     * result stops here, and errors never reach the caller's consumer.
     */
    private void fetchUserVipPrice(JsonConsumer<BuyGoldEntity> jsonConsumer) {
        Map<String, Object> params = new HashMap<>();
        params.put("isVipType", 2);
        params.put("isContinuous", 1);
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getBuyGold(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                    @Override
                    public void onSuccess(BuyGoldEntity buyGoldEntity) throws Exception {
                        super.onSuccess(buyGoldEntity);
                        if (buyGoldEntity == null) {
                            return;
                        }

                        jsonConsumer.onSuccess(buyGoldEntity);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        return errCode > 0;
                    }
                });
    }

    public void initSvipCardView(Context mContext) {
        this.mContext = mContext;


        TextView vipPriceTv = findViewById(R.id.vipPriceTv);
        TextView svipIntroTv =  findViewById(R.id.svipIntroTv);

        fetchUserVipPrice(new JsonConsumer<BuyGoldEntity>(mContext) {
            @Override
            public void onSuccess(BuyGoldEntity buyGoldEntity) throws Exception {
                super.onSuccess(buyGoldEntity);
                // An empty or missing plan list leaves the price text and vipTypePos as they were.
                if (buyGoldEntity.getList() == null || buyGoldEntity.getList().isEmpty()) {
                    return;
                }

                List<BuyGoldEntity.ListBean> list = buyGoldEntity.getList();
                for (int i = 0; i < list.size(); i++) {
                    BuyGoldEntity.ListBean listBean = list.get(i);
                    if (listBean.getIsContinuous() == 1 && listBean.getVipLength() == 3) {
                        vipTypePos = i;
                        // Divides the plan's money by its length, then by 100; for example money
                        // 8700 with vipLength 3 gives 2900, shown as 29.0.
                        float moneyStr = (listBean.getMoney() / listBean.getVipLength()) / 100f;
                        vipPriceTv.setText(String.valueOf(moneyStr));
                        // Stops at the first match, so a later plan with the same flags never
                        // overrides it.
                        break;
                    }
                }
            }
        });


        svipIntroTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/VipProfileActivity").withInt("defIndex", vipTypePos).navigation(mContext);
            }
        });
    }

}
