/*
 * Shows decoration items in one of three page modes, set by pageType, which decides both the row's
 * detail text and its action button. In the two "all" modes the detail is price per duration; in
 * the owned mode it is the time left before the item expires. updateBtnText gives the button a
 * label and a string tag, and the click passes the bean and that tag to OnAdapterListener, so the
 * caller acts on the tag rather than the label.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.concurrent.TimeUnit;

public class LiveDecorationAdapter extends ListBaseAdapter<DressDetailsBean> {

    public static final int PAGE_ANCHOR_ALL = 1;//主播-全部装扮界面
    public static final int PAGE_ANCHOR_OWER = 2;
    public static final int PAGE_AUDIENCE_ALL = 3;
    /**
     * Stays 0 when the one-argument constructor is used; 0 matches no case in the switch, so the
     * detail text is left as it was, and the button falls to the owned-item branch.
     */
    private int pageType;

    public LiveDecorationAdapter(Context context) {
        super(context);
    }

    public LiveDecorationAdapter(Context context, int pageType) {
        super(context);
        this.pageType = pageType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_decoration;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView coverIv = (ImageView) holder.getView(R.id.coverIv);
        TextView nameTv = (TextView) holder.getView(R.id.nameTv);
        TextView contentTv = (TextView) holder.getView(R.id.contentTv);
        TextView btnTv = (TextView) holder.getView(R.id.btnTv);

        DressDetailsBean bean = getDataList().get(position);
        GlideUtil.loadIcon(mContext, bean.getShopping_cover(), coverIv);
        nameTv.setText(bean.getName());
        switch (pageType) {
            case PAGE_ANCHOR_ALL:
                contentTv.setText(String.format("%s金币/%s天", ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints()), bean.getExpire_day()));
                break;
            case PAGE_ANCHOR_OWER:
                // stop_time is in seconds, so it is scaled to milliseconds before subtracting the
                // current time; an item that has already expired gives a negative difference.
                long ts = bean.getStop_time() * 1000L - System.currentTimeMillis();

                // Hours and minutes are taken modulo 24 and 60 so each part holds only what is
                // left after the larger unit.
                long days = TimeUnit.MILLISECONDS.toDays(ts),
                        hours = TimeUnit.MILLISECONDS.toHours(ts) % 24,
                        minutes = TimeUnit.MILLISECONDS.toMinutes(ts) % 60;

                StringBuilder diff = new StringBuilder();
                // A remaining time of 1 day 3 hours 20 minutes shows "1天3小时后到期"; minutes appear
                // only when both days and hours are 0, so 45 minutes left gives "45分钟后到期" and 2
                // days 0 hours gives "2天后到期".
                if (days > 0) {
                    diff.append(days);
                    diff.append("天");
                }
                if (hours > 0) {
                    diff.append(hours);
                    diff.append("小时");
                } else if (days <= 0 && minutes > 0) {
                    diff.append(minutes);
                    diff.append("分钟");
                }
                // When nothing was added (under a minute left, or already past the stop time,
                // where every part is 0 or negative), the text reads "即将到期" (expiring soon).
                if (diff.length() == 0) {
                    diff.append("即将到期");
                } else {
                    diff.append("后到期");
                }

                contentTv.setText(diff.toString());
                break;
            case PAGE_AUDIENCE_ALL:
                contentTv.setText(String.format("%s金币/%s天", ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints()), bean.getExpire_day()));
                break;
        }

        updateBtnText(bean, btnTv);
    }

    private void updateBtnText(DressDetailsBean bean, TextView btnTv) {
        // Default look is reset on every bind, since only the cancel state changes it and rows are
        // recycled.
        btnTv.setBackgroundResource(R.drawable.shape_7644fd_c66ef0_r);
        btnTv.setTextColor(Color.parseColor("#FFFFFF"));
        if (pageType == PAGE_AUDIENCE_ALL) {
            // The tag codes sent to the listener are "1" send to host, "2" apply now, "3" buy and
            // "4" cancel the decoration.
            btnTv.setTag("1");
            btnTv.setText("送给主播");
        } else {
            if (pageType == PAGE_ANCHOR_ALL) {
                btnTv.setText("购买");
                btnTv.setTag("3");
            } else {
                // In the owned mode (and when pageType is unset), a positive get_id counts as
                // purchased; then is_use == 1 means it is currently worn, giving the cancel
                // action.
                if (bean.getGet_id() > 0) {//表示已购买
                    if (bean.getIs_use() == 1) {//取消装扮
                        btnTv.setText("取消装扮");
                        btnTv.setTag("4");
                        btnTv.setTextColor(Color.parseColor("#C2A0FF"));
                        btnTv.setBackgroundResource(R.drawable.border_c2a0ff_r);
                    } else {//立即装扮
                        btnTv.setText("立即装扮");
                        btnTv.setTag("2");
                    }
                } else {
                    btnTv.setText("购买");
                    btnTv.setTag("3");
                }
            }
        }

        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the tag at click time, so the event matches the button's current
                    // state.
                    listener.onBtnClick(bean, btnTv.getTag().toString());
                }
            }
        });
    }

    public void setListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    private OnAdapterListener listener;

    public interface OnAdapterListener {
        void onBtnClick(DressDetailsBean bean, String event);
    }
}
