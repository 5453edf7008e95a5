/*
 * Binds each PrivacySettingBean to a row with a title, an optional tips line and a selectable
 * switcher image, and passes switcher taps to a registered listener. The adapter only mirrors the
 * bean's selected flag into the image's selected state and never changes the bean. The listener
 * receives the bean's setting tag and the row position, and it must update the data and refresh
 * the list for the switch to change.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.PrivacySettingBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class PrivacyUniversalSettingAdapter extends ListBaseAdapter<PrivacySettingBean> {
    /**
     * Optional receiver of switcher taps; while it is null, taps do nothing.
     */
    private universalSwitcherClick mUniversalSwitcherClick;

    public PrivacyUniversalSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_privacy_universal_setting;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PrivacySettingBean privacySettingBean = getDataList().get(position);
        TextView privacyUniversalTitleTv = holder.getView(R.id.privacyUniversalTitleTv);
        ImageView privacyUniversalSwitcherIv = holder.getView(R.id.privacyUniversalSwitcherIv);
        TextView privacyUniversalTipsTv = holder.getView(R.id.privacyUniversalTipsTv);
        // The image's selected state is set from the bean on every bind, so a recycled row always
        // shows this bean's value.
        privacyUniversalSwitcherIv.setSelected(privacySettingBean.isSelected());
        privacyUniversalTitleTv.setText(privacySettingBean.getPrivacyTitle());
        // Tips that are null or empty are hidden with GONE, so the row collapses instead of
        // leaving a blank line.
        if (!TextUtils.isEmpty(privacySettingBean.getPrivacyTips())) {
            privacyUniversalTipsTv.setVisibility(View.VISIBLE);
            privacyUniversalTipsTv.setText(privacySettingBean.getPrivacyTips());
        } else {
            privacyUniversalTipsTv.setVisibility(View.GONE);
        }
        privacyUniversalSwitcherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps.
                if (mUniversalSwitcherClick != null) {
                    mUniversalSwitcherClick.universalSwitcherCallBack(privacySettingBean.getPrivacySettingTag(), position);
                }
            }
        });
    }

    public void setUniversalSwitcherClick(universalSwitcherClick universalSwitcherClick) {
        mUniversalSwitcherClick = universalSwitcherClick;
    }

    public interface universalSwitcherClick {
        void universalSwitcherCallBack(int settingTag, int currentPos);
    }
}
