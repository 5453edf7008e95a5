/*
 * Banner that steers non-members toward membership and, once they pay, asks the server to hide ads
 * for them. A host must call initAdGuideOpenVipView, which hides the view for members and
 * otherwise shows it, logs an impression and sets a click handler. A click logs the tap and opens
 * the VipPayManager dialog, whose payment-success callback calls setVipFreeAd to send the setting
 * and, on success, store SHOW_VIP_AD as 1.
 */
package com.eltaria.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 引导非会员开通会员以隐藏广告的横幅
 */
public class AdGuideOpenVipView extends ConstraintLayout {
    private TextView openVipTv;

    public AdGuideOpenVipView(@NonNull Context context) {
        super(context);
    }

    public AdGuideOpenVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGuideOpenVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The request runs on the io scheduler and its callbacks arrive on the main thread, so the
     * UserConfig write and the toast happen on the UI thread.
     */
    private void setVipFreeAd() {
        Map<String, Object> params = new HashMap<>();
        params.put("invisibleAd", "1");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setVipSettingInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String jsonString) {
                        UserConfig.getInstance().setInt("SHOW_VIP_AD", 1);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) {
                        // Only a positive code produces a toast and a true return; a zero or
                        // negative code returns false and shows nothing.
                        if (code > 0) {
                            AppToast.showCustomText1(AdGuideOpenVipView.this.getContext(), errorMsg);
                        }
                        return code > 0;
                    }
                });
    }


    public void initAdGuideOpenVipView(String pageFrom) {
        if (UserConfig.getInstance().getIsVip()) {
            setVisibility(GONE);
        } else {
            // The impression event is logged on every call for a non-member, with pageFrom as its
            // from value; the click event below uses the same value.
            MobAgentUtils.addAgent(getContext(), "xqd_show_ad_vip_banner", new Pair<>("from", pageFrom));
            setVisibility(VISIBLE);
            openVipTv = findViewById(R.id.openVipTv);
            // setOnClickListener replaces any earlier listener, so calling this method again does
            // not stack handlers.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_ad_vip_banner", new Pair<>("from", pageFrom));
                    VipPayManager.Builder builder = new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(7)
                            .setMainOpenMember(true)
                            .setPageFromName("信息流广告");
                    // The view's context must be an AppCompatActivity, since its support fragment
                    // manager is handed to the payment dialog.
                    builder.setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
                    builder.addPaymentSuccessListener(() -> setVipFreeAd());
                    builder.showVipDialog();
                }
            });
        }
    }
}
