/*
 * Shows a list of recharge-page banners in two layouts, chosen per item by its banner type. An
 * item whose banner type is 0 gets an image banner that opens its activity URL. Any other value
 * gets a rank banner that shows the top-ranked avatar, the current user's avatar and the user's
 * place, and opens the rank URL. Both kinds log a click event tagged with the page name given to
 * the constructor before navigating, so the same adapter can report from several screens.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.RechargeActivityBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class RechargeActivityAdapter extends ListBaseAdapter<RechargeActivityBean> {


    //活动类型的Banner
    public static final int ACTIVITY_BANNER = 0;
    //顶部榜单类型的Banner
    public static final int RANK_BANNER = 1;

    /**
     * Page name used as the "pagename" value of every logged event; on activity banners it also
     * picks which event name is logged.
     */
    private String pageName;

    public RechargeActivityAdapter(Context context, String pageName){
        super(context);
        this.pageName = pageName;
    }


    @Override
    public int getItemViewType(int position) {
        // The item's own banner type becomes the view type, so onCreateViewHolder receives the raw
        // value of getBannerType().
        return getDataList().get(position).getBannerType();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        // The holder class, not the raw view type, decides how an item is bound; each holder class
        // is created by onCreateViewHolder for one layout.
        if(holder instanceof ActivityViewHolder){
            final RechargeActivityBean activityBean = getDataList().get(position);
            RoundRectImageView bannerView =  holder.getView(R.id.rechargeIv);
            // The banner is a single remote image; the activity URL is only read when the banner
            // is clicked.
            GlideUtil.loadIcon(mContext, activityBean.getActivityConfigImg(), bannerView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With an empty or null activity URL the click does nothing: no event is
                    // logged and no page opens.
                    if(!TextUtils.isEmpty(activityBean.getActivityUrl())){
                        // The three listed page names all log the same recharge-banner event;
                        // every other page logs by rank type instead.
                        if(pageName.equals("单聊红包") || pageName.equals("群聊红包") || pageName.equals("社区作者红包")){
                            MobAgentUtils.addAgent(mContext,"xqd_redpacket_recharge_banner",new Pair<>("pagename",pageName));
                        }
                        else{
                            // A "charm" rank type logs the champion event with whether the user is
                            // on the list (my presence above 0); any other rank type, null
                            // included, logs the gift-recharge banner event.
                            if("charm".equals(activityBean.getRankType())){
                                MobAgentUtils.addAgent(mContext, "xqd_charm_champion_click", new Pair<>("pagename", pageName ),
                                        new Pair<>("usertype",activityBean.getMyPresence() > 0 ? "自己进榜" : "自己未进榜"));
                            }
                            else{
                                MobAgentUtils.addAgent(mContext, "xqd_gift_recharge_banner", new Pair<>("pagename", pageName ));
                            }
                        }
                        ActivityConTroller.toPage(mContext, activityBean.getActivityUrl());

                    }

                }
            });

        }else if(holder instanceof TopRankViewHolder){
            final RechargeActivityBean rankBean = getDataList().get(position);
            ImageView bgView = holder.getView(R.id.bgIv);
            RoundRectImageView rankAvatarView = holder.getView(R.id.rankAvatarIv);
            ImageView frameView = holder.getView(R.id.frameIv);
            ImageView rankTextView = holder.getView(R.id.rankTextIv);
            LinearLayout toRankLayout = holder.getView(R.id.toRankLl);
            TextView presenceTextView = holder.getView(R.id.presenceTv);
            RoundRectImageView myAvatarView = holder.getView(R.id.myAvatarIv);


            // Only a non-empty rank type sets the background, frame and title images; "charm"
            // picks the charm set and any other value picks the wealth set.
            if(!TextUtils.isEmpty(rankBean.getRankType())){

                if("charm".equals(rankBean.getRankType())){//魅力榜
                    bgView.setImageResource(R.mipmap.bg_banner_rank_charm);
                    frameView.setImageResource(R.mipmap.icon_banner_charm_frame);
                    rankTextView.setImageResource(R.mipmap.icon_banner_charm_rank_top1);
                }
                else{//财富榜
                    bgView.setImageResource(R.mipmap.bg_banner_rank_wealth);
                    frameView.setImageResource(R.mipmap.icon_banner_wealth_frame);
                    rankTextView.setImageResource(R.mipmap.icon_banner_wealth_rank_top1);
                }
            }

            GlideUtil.loadImage(mContext, rankBean.getTopRankAvatar(), rankAvatarView);

            // A presence above 0 is the user's place, e.g. 3 is formatted into the "%d" slot as 3;
            // 0 or a negative value shows the not-ranked text.
            if(rankBean.getMyPresence() > 0){
                presenceTextView.setText(String.format("您排%d名", rankBean.getMyPresence()));
            }else{
                presenceTextView.setText("您未上榜");
            }

            // The second avatar comes from the signed-in user's stored config, not from the item.
            GlideUtil.loadImage(mContext, UserConfig.getInstance().getAvatar(), myAvatarView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!TextUtils.isEmpty(rankBean.getRankUrl())){
                        // The event records the page name and whether the user is ranked, then the
                        // rank URL is opened; an empty rank URL makes the click do nothing.
                        MobAgentUtils.addAgent(mContext, "xqd_wealth_champion_click", new Pair<>("pagename", pageName ),
                                new Pair<>("usertype",rankBean.getMyPresence() > 0 ? "自己进榜" : "自己未进榜"));

                        ActivityConTroller.toPage(mContext, rankBean.getRankUrl());
                    }
                }
            });

        }

    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only view type 0 gets the activity layout; 1 and any other value get the rank layout.
        if(viewType == ACTIVITY_BANNER){
            return new ActivityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banneer_activity_type, parent, false));
        }else{
            return new TopRankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banneer_rank_type, parent, false));
        }
    }


    /**
     * Marker holder type; it adds nothing to the base holder and exists so onBindItemHolder can
     * tell the layouts apart with instanceof.
     */
    public class ActivityViewHolder extends SuperViewHolder{

        public ActivityViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Marker holder for the rank layout, matched by instanceof in onBindItemHolder.
     */
    public class TopRankViewHolder extends SuperViewHolder{


        public TopRankViewHolder(View view) {
            super(view);
        }
    }
}
