/*
 * Binds mall goods cards with an icon and a name, and on tap opens the goods detail page in the
 * web container. The detail URL is built from the H5 base, the goods id, a fixed app flag and the
 * current app version. The page therefore receives the id, app=1 and the installed version as
 * query parameters.
 */
package com.eltaria.found.v5900.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.v5900.bean.ParkHomeBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ParkMallAdapter extends ListBaseAdapter<ParkHomeBean.GoodsBean.ListBean> {

    public ParkMallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_mall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkHomeBean.GoodsBean.ListBean bean = getDataList().get(position);
        ImageView coverIv = (ImageView) holder.getView(R.id.mallIv);
        TextView titleTv = (TextView) holder.getView(R.id.mallNameTv);
        GlideUtil.loadIcon(mContext, bean.getIcon(), coverIv);
        titleTv.setText(bean.getName());
        // With ellipsize cleared, a long name is cut off at the view edge without an ellipsis.
        titleTv.setEllipsize(null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is skipped when the name is null or empty, but the
                // navigation below still happens.
                if(!TextUtils.isEmpty(bean.getName())){
                    MobAgentUtils.addAgent(mContext,"xqd_park_coinmarket_click",new Pair<>("name",bean.getName()));
                }
                // For example, id 42 with version X gives base +
                // "/album/pages/shop/shopDetail?id=42&app=1&version=X". The parts are joined by
                // plain concatenation, with no URL encoding.
                ARouter.getInstance().build("/app/WebActivity").withString("Web",
                        NetContants.getH5URL()
                                + "/album/pages/shop/shopDetail?id="
                                + bean.getId()
                                +"&app=1"
                                + "&version="
                                + APPConfigs.getInstance().getAppVersion()
                ).navigation(mContext);
            }
        });
    }
}
