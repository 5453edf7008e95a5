/*
 * Lists the profile items that affect popularity, each with a background image, a title and a
 * status. A status of 未上传, 未完善 or 未发布 is drawn in red and any other status in dark grey. Tapping a
 * row logs an analytics event tagged with the item's kind. It then opens the editing screen that
 * matches the item's numeric type.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.mine.bean.PopularityBean;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * @des 受欢迎程度详情
 */
public class PopularityDetailAdapter extends ListBaseAdapter<PopularityBean> {

    public PopularityDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_popularity_detail;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PopularityBean item = getDataList().get(position);
        ImageView ivBg = holder.getView(R.id.popularBgIv);
        TextView tvTitle = holder.getView(R.id.popularTitleTv);
        TextView tvStatus = holder.getView(R.id.popularStatusTv);
        // Text sizes come from FontUtil on every bind and override whatever the layout sets.
        tvTitle.setTextSize(FontUtil.getFontSize(2));
        tvStatus.setTextSize(FontUtil.getFontSize(10));
        // TextUtils.equals accepts null, so a null status simply gets the grey colour.
        if(TextUtils.equals("未上传",item.getStatus()) || TextUtils.equals("未完善",item.getStatus()) || TextUtils.equals("未发布",item.getStatus())) {
            tvStatus.setTextColor(Color.parseColor("#FF5F4A"));
        }else {
            tvStatus.setTextColor(Color.parseColor("#4D4D4D"));
        }
        ivBg.setImageResource(item.getBgResId());
        tvTitle.setText(item.getTitle());
        tvStatus.setText(item.getStatus());
        // The bound item is captured, so the tap dispatches on the entry shown in this view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(item);
            }
        });
    }

    /**
     * Each case sends XQD_MINE_ZJPOPULARITY_CLICK with its own label before navigating, so a new
     * case needs both steps. Types outside 1 to 6 do nothing.
     */
    private void handleItemClick(PopularityBean item) {
        switch (item.getType()){
            case 1:
                //头像
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_ZJPOPULARITY_CLICK, new Pair<>("type", "头像"));
                // Passes the current avatar URL and uid as string extras; String.valueOf keeps the
                // uid extra a string.
                ARouter.getInstance()
                        .build("/app/ShowAvatarActivity")
                        .withString("headUrl", UserConfig.getInstance().getAvatar())
                        .withString("uid", String.valueOf(UserConfig.getInstance().getUid()))
                        .navigation(mContext);
                break;
            case 2:
                //相册
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_ZJPOPULARITY_CLICK, new Pair<>("type", "相册"));
                ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
                break;
            case 3:
                //兴趣
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_ZJPOPULARITY_CLICK, new Pair<>("type", "兴趣"));
                // The screen receives 编辑兴趣 as its TITLE extra.
                ARouter.getInstance().build("/app/InterestingTypeActivity").withString("TITLE", "编辑兴趣").navigation(mContext);
                break;
            case 4:
                //发布动态
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_ZJPOPULARITY_CLICK, new Pair<>("type", "动态"));
                DiscoveryPublishActivity.startSelf(mContext, true, null);
                break;
            case 5:
                //修改生日
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_ZJPOPULARITY_CLICK, new Pair<>("type", "生日"));
                // userInfoEdit is passed as the string "1", not as a number or boolean.
                ARouter.getInstance().build("/app/UpdateAgeActivity").withString("userInfoEdit","1").navigation(mContext);
                break;
            case 6:
                //家乡
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_ZJPOPULARITY_CLICK, new Pair<>("type", "家乡"));
                // Both isUploadModifi and isHometownParam are passed as true for the hometown
                // choice.
                ARouter.getInstance().build("/login/LoginCityChooseActivity").withBoolean("isUploadModifi",true).withBoolean("isHometownParam",true).navigation(mContext);
                break;
            default:
        }
    }
}
