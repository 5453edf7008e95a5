/*
 * Shows a user's medals as circular icons and makes each cell open either the viewer's own
 * achievement page or a detail dialog. The setSelf flag, set by the caller, picks the mode. On
 * your own profile, a null entry is an empty slot that gets a placeholder icon. On another user's
 * profile, tapping a medal logs an analytics event before the dialog opens.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.mine.dialog.MedalDetailsDialog;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class UserInfoMedalAdapter extends ListBaseAdapter<MedalHomeBean.MedalsBean> {
    /**
     * When true, cells show the placeholder for null entries and open the achievement page on
     * click. When false, clicks open the medal detail dialog.
     */
    private boolean isSelf;
    private Context mContext;

    public UserInfoMedalAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_info_medal;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        MedalHomeBean.MedalsBean medalsBean = getDataList().get(position);
        CircleImageView imgIv = (CircleImageView) holder.itemView.findViewById(R.id.medalIv);

        // An empty slot on the owner's profile shows the "no medal" icon and returns before any
        // click listener is attached.
        if (isSelf&& medalsBean==null) {
            GlideUtil.loadIcon(mContext,R.mipmap.icon_medal_none,imgIv);
            return;
        }else {
            // Only an earned medal (get_id > 0) gets an icon. Its level list is indexed from zero
            // while current_level counts from one, so level 3 reads entry 2.
            if (medalsBean != null && medalsBean.getGet_id() > 0) {
                GlideUtil.loadIcon(mContext,medalsBean.getLevel().get(medalsBean.getCurrent_level() - 1).getIcon(),imgIv);
            } else {
                // Cleared through Glide too, so a load still running for an earlier medal cannot
                // land here.
                GlideUtil.clear(mContext, imgIv);
                imgIv.setImageDrawable(null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On your own profile every tapped cell opens the achievement page, whatever medal
                // it holds. On another profile a null entry does nothing.
                if (isSelf){
                    ARouter.getInstance().build("/app/AchievementMedalActivity").navigation(mContext);
                }else {
                    if (medalsBean!=null){
                        MobAgentUtils.addAgent(
                                mContext,
                                "xqd_userprofile_medal_show_detail",
                                new Pair<String, String>("medalname", medalsBean.getTitle()),
                                new Pair<String, String>("pagename", "他人勋章列表")
                        );

                        MedalDetailsDialog.getInstance().showMedalDetailsFromUserInfoDialog(mContext,medalsBean,true);
                    }
                }
            }
        });
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }
}
