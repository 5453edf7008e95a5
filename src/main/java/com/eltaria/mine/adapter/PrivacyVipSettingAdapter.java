/*
 * Binds each PrivacySettingBean to a row with a title, an optional tips line and a switch button,
 * and gates switch changes on the user's VIP status. When the switch reports a change, a non-VIP
 * user gets a short toast and the listener is skipped. A VIP user's change is passed to the
 * listener as the bean's setting tag and the row position. The adapter never writes the new state
 * back into the bean, so the listener must update the data and rebind.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.widget.switchview.VipSettingSwitchButton;
import com.eltaria.mine.entity.PrivacySettingBean;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class PrivacyVipSettingAdapter extends ListBaseAdapter<PrivacySettingBean> {
    private vipSwitcherClick mVipSwitcherClick;


    public PrivacyVipSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_privacy_vip_setting;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PrivacySettingBean privacySettingBean = getDataList().get(position);
        TextView privacyVipTitleTv = holder.getView(R.id.privacyVipTitleTv);
        TextView privacyVipTipsTv = holder.getView(R.id.privacyVipTipsTv);
        VipSettingSwitchButton privacyVipSwitch = holder.getView(R.id.privacyVipSwitch);
        // The checked state comes from the bean on every bind, so a recycled switch shows this
        // row's value.
        privacyVipSwitch.setChecked(privacySettingBean.isSelected());
        privacyVipTitleTv.setText(privacySettingBean.getPrivacyTitle());
        // Empty or null tips hide the tips view with GONE, so the row collapses.
        if (!TextUtils.isEmpty(privacySettingBean.getPrivacyTips())) {
            privacyVipTipsTv.setVisibility(View.VISIBLE);
            privacyVipTipsTv.setText(privacySettingBean.getPrivacyTips());
        } else {
            privacyVipTipsTv.setVisibility(View.GONE);
        }
        privacyVipSwitch.setOnSwitchListner((view, isOpen, isChecked1) -> {
            // VIP status is read at the moment of the change, not at bind time, so a status change
            // applies without rebinding.
            if (!UserConfig.getInstance().getIsVip()) {
                AppToast.showShortText(mContext, "会员专属功能，请先开通会员");
            } else {
                if (mVipSwitcherClick != null) {
                    mVipSwitcherClick.vipSwitcherCallBack(privacySettingBean.getPrivacySettingTag(), position);
                }
            }

        });
    }

    public void setVipSwitcherClick(vipSwitcherClick vipSwitcherClick) {
        mVipSwitcherClick = vipSwitcherClick;
    }

    public interface vipSwitcherClick {
        void vipSwitcherCallBack(int settingTag, int currentPos);
    }
}
