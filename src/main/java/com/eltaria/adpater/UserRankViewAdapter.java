/*
 * Shows a user's honor tags as icon-and-text rows. Each bind logs an exposure event and each click
 * a click event, both carrying the source screen name and the tag text, and the click then opens a
 * page. Which page opens depends on the source name and user id given to the constructor.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserRankInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class UserRankViewAdapter extends ListBaseAdapter<UserRankInfoBean> {


    /**
     * Source screen name; it is sent as "pagename" and picks where a click leads.
     */
    private String from;
    /**
     * User whose detail page opens from the group-member list.
     */
    private String uid;

    public UserRankViewAdapter(Context context, String from, String uid) {
        super(context);
        this.from = from;
        this.uid = uid;
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_user_rank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final UserRankInfoBean bean = getDataList().get(position);
        ImageView rankIv = holder.getView(R.id.rankIv);
        TextView nameTv = holder.getView(R.id.rankTv);
        GlideMediaUtil.loadIcon(mContext, bean.getImg(), rankIv);
        nameTv.setText(bean.getDesc());

        // Logged on every bind, so a row bound again is reported again.
        MobAgentUtils.addAgent(mContext, "xqd_user_list_honortag_exposure", new Pair<String, String>("pagename", from),
                new Pair<String, String>("tagname", bean.getDesc()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobAgentUtils.addAgent(mContext, "xqd_user_list_honortag_click", new Pair<String, String>("pagename", from),
                        new Pair<String, String>("tagname", bean.getDesc()));

                // From the group-member list with a user id present the click opens that user's
                // details; in every other case it opens the tag's own URL.
                if("群友列表".equals(from) && !TextUtils.isEmpty(uid)){
                    ActivityConTroller.toUserDetail(mContext, uid);
                }else{
                    ActivityConTroller.toPage(mContext, bean.getUrl());
                }
            }
        });
    }
}
