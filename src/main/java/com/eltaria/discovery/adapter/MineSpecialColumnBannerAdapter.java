/*
 * Pages through albums, each page showing cover, title and article count and opening the album
 * screen when tapped. The adapter copies every list it receives into its own list. pageTag and
 * userInfoBean decide which analytics events a tap records before navigation.
 */
package com.eltaria.discovery.adapter;

import android.Manifest;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.entity.DiscoveryAlbumEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class MineSpecialColumnBannerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Owned by the adapter. The constructor and setDataList copy elements in, so later changes to
     * the caller's list are not seen until setDataList runs again.
     */
    private List<DiscoveryAlbumEntity> dataList = new ArrayList<>();
    /**
     * 0 by default; any value above 0 makes a tap record one single event instead of the uid event
     * and its companion.
     */
    private int pageTag = 0;
    /**
     * Read only on taps when pageTag is 0 or less, so it must be non-null in that case.
     */
    private UserInfoBean userInfoBean;

    public MineSpecialColumnBannerAdapter(Context context, List<DiscoveryAlbumEntity> dataList,UserInfoBean userInfoBean) {
        mContext = context;
        this.dataList.addAll(dataList);
        this.userInfoBean=userInfoBean;
    }

    public void setPageTag(int pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the item view itself, as instantiateItem returns it, so it can be
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 默认值为 POSITION_UNCHANGED，表示数据没有发生改变。
        // 当数据集合发生改变的时候, 调用 notifyDataSetChanged() 方法, 同时让这个方法返回 POSITION_NONE 来达到刷新数据的作用
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final DiscoveryAlbumEntity bean = dataList.get(position);
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_mine_special_column, null);
        RoundRectImageView albumBgIv = itemView.findViewById(R.id.albumBgIv);
        TextView albumTitleTv = itemView.findViewById(R.id.albumTitleTv);
        TextView albumNumberTv = itemView.findViewById(R.id.albumNumberTv);
        GlideMediaUtil.loadIcon(mContext, bean.coverImg, albumBgIv);
        // 展示专辑名称
        if(UserConfig.getInstance().getUid().equals(bean.uid)){
            albumTitleTv.setText("我的专栏");
        }else {
            albumTitleTv.setText(bean.title);
        }
        albumNumberTv.setText(bean.articleNum+"篇");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageTag > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_profile_portfolio_check_b");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_profile_column", new Pair<String, String>("uid", String.valueOf(userInfoBean.getUid())));
                    MobAgentUtils.addAgent(mContext, "xqd_mine_profile_portfolio_check");
                }
                if (bean != null) {
                    // Albums of type 1 open only after both storage permissions are granted,
                    // requested through the last activity in ActivityManager; a refusal ends the
                    // tap with nothing shown. Other types open at once.
                    if(bean.type == 1){
                        PermissionRequest.requestPermissions(new CompletionListener() {
                            @Override
                            public void onComplete(boolean granted, String permission) {
                                if (!granted) {
                                    return;
                                }
                                // Both paths pass the same albumId and albumType extras, so the
                                // target screen gets identical input either way.
                                ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity")
                                        .withInt("albumId",bean.id)
                                        .withInt("albumType",bean.type)
                                        .navigation(mContext);
                            }
                        }, ActivityManager.getInstance().getLast(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    }else {
                        ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity")
                                .withInt("albumId",bean.id)
                                .withInt("albumType",bean.type)
                                .navigation(mContext);
                    }

                }
            }
        });
        // Added here and removed in destroyItem, which keeps the container's children matched to
        // the live pages.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }


    public void setDataList(List<DiscoveryAlbumEntity> list){
        dataList.clear();
        // A null or empty list leaves zero pages rather than failing.
        if(list != null && !list.isEmpty()){
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
