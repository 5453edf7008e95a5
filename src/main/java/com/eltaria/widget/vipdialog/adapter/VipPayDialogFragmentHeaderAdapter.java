/*
 * Supplies a ViewPager with one page per privilege, built from three parallel arrays of titles,
 * descriptions and image resources that share an index. Pages are inflated on demand, added to the
 * container and removed again on destroy, with the page view itself as the key. Because every page
 * reports POSITION_NONE, calling setRefresh makes the pager discard and rebuild all of its pages.
 */
package com.eltaria.widget.vipdialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltaria.base.R;
import com.eltaria.widget.listener.OnItemClickListener;

/**
 * 会员特权头部轮播
 */
public class VipPayDialogFragmentHeaderAdapter extends PagerAdapter {
    private   Context  mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * The page count comes from this array, so the description and image arrays must keep the same
     * 13-entry length and order for each index to match.
     */
    private String[]  mVipPayTitles = {
            "会员标识",
            "升级加速",
            "交友特权",
            "社区特权",
            "隐私保护",
            "访客隐身",
            "我看过谁",
            "私密礼物",
            "语音畅聊",
            "相亲特权",
            "视频聊天",
            "小喇叭",
            "关注人数特权"
    };

    private String[]    mVipPayContents = {
            "闪闪发光 与众不同",
            "专享等级加速特权每天登录送2000经验值",
            "尊享社区更多曝光作品被更多导友看到",
            "您会得到更多曝光让更多人发现您",
            "关注、粉丝、群组魅力可对他人隐藏",
            "访问他人主页不留痕迹",
            "记录我看过谁不错过心仪的人",
            "只有你和收到礼物的人能看到",
            "每月1000分钟语音通话想跟谁聊就跟谁聊",
            "快速查看互相送花的人",
            "每月100分钟视频聊天想和谁视频就和谁视频",
            "每月免费3次小喇叭",
            "关注人数上限比非会员多3000人"
    };
    private  int[] mVipPayImgs = {
            R.mipmap.icon_vip_pay_header_1,
            R.mipmap.icon_vip_tag_accelerate,
            R.mipmap.icon_vip_pay_header_13,
            R.mipmap.icon_vip_pay_header_14,
            R.mipmap.icon_vip_pay_header_2,
            R.mipmap.icon_vip_pay_header_3,
            R.mipmap.icon_vip_pay_header_4,
            R.mipmap.icon_vip_pay_header_5,
            R.mipmap.icon_vip_pay_header_6,
            R.mipmap.icon_vip_pay_header_7,
            R.mipmap.icon_vip_pay_header_8,
            R.mipmap.icon_vip_trumpet,
            R.mipmap.icon_vip_focus,
    };

    public VipPayDialogFragmentHeaderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mVipPayTitles.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This comparison works because instantiateItem returns the inflated view itself as the
        // page key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged recreates all pages instead of
        // keeping cached ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView mImage;
        TextView mTitle,mContent;
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_vip_pay_fragmnet_header_item, null);
        mImage = view.findViewById(R.id.iv_vipPay_header_image);
        mTitle = view.findViewById(R.id.tv_vipPay_header_titile);
        mContent = view.findViewById(R.id.tv_vipPay_header_content);
        // Position is always below getCount, and with all arrays at 13 entries the modulo leaves
        // it unchanged, e.g. 12 % 13 = 12; a shorter array would wrap back to its start.
        mImage.setImageResource(mVipPayImgs[position%mVipPayImgs.length]);
        mTitle.setText(mVipPayTitles[position%mVipPayTitles.length]);
        mContent.setText(mVipPayContents[position%mVipPayContents.length]);
        // The pager expects instantiateItem to attach the page itself; destroyItem later removes
        // this same view.
        container.addView(view);
        return view;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setRefresh(){
        this.notifyDataSetChanged();
    }
}
