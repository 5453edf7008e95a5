/*
 * Feeds a looping carousel of text labels and reports the first display of each label. With more
 * than one label, the item count is Integer.MAX_VALUE and positions wrap by modulo, so scrolling
 * appears endless; with zero or one label, the real count is used. A set supplied by the caller
 * records which labels have been reported. tipType chooses the state text sent with each report.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

/**
 * 我的界面 VIP标签 轮播循环适配器
 */
public class MineVipPrivilegeCarouselAdapter extends ListBaseAdapter<String> {

    public static final int POINT_ORDINARY = 0;
    public static final int POINT_VIP = 1;
    public static final int POINT_EXPIRE = 2;

    private int tipType = POINT_ORDINARY;

    private HashSet<String> vpTips;

    public MineVipPrivilegeCarouselAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if (getDataList().size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return getDataList().size();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_privilege_carousel;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, int i) {
        TextView view = (TextView) superViewHolder.getView(R.id.carouselTv);
        // Example: with 3 labels, position 7 shows label 7 % 3 = 1.
        String item = getDataList().get(i % getDataList().size());
        view.setText(item);

        // 埋点
        if (vpTips != null && !vpTips.contains(item)) {
            vpTips.add(item);
            MobAgentUtils.addAgent(mContext, "xqd_show_newmypage_membership", new Pair<>("sort", item)
                    , new Pair<>("state", pointText()));
        }
    }

    public String pointText() {
        switch (tipType) {
            case POINT_EXPIRE:
                return "会员已到期";
            case POINT_ORDINARY:
                return "未开通会员";
            case POINT_VIP:
                return "已开通会员";
        }
        // Any tipType value outside the three constants falls back to the same text as
        // POINT_ORDINARY.
        return "未开通会员";
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setVpTips(HashSet<String> vpTips) {
        this.vpTips = vpTips;
    }
}
