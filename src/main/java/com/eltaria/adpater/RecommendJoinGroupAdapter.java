/*
 * Shows recommended groups, each with its avatar, name, level icon, tag row, member count and
 * introduction, plus a join button. A press on join passes the group id to the callback set
 * through setCallback, if one is set. Each bind also reports the group as shown, once through
 * RecAgentUtils and once as an exposure event whose name is picked by the new-user flag.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.RecommendGroupBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class RecommendJoinGroupAdapter extends ListBaseAdapter<RecommendGroupBean.ListBean> {

    private RecommendJoinGroupAdapter.joinGroupInterface callback;
    /**
     * Picks which exposure event is logged; it is read at bind time, so a change only affects rows
     * bound after it.
     */
    private boolean isNewUserSource = false;

    public RecommendJoinGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommend_join_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final RecommendGroupBean.ListBean bean = getDataList().get(position);
        RoundRectImageView groupAvatarIv = holder.getView(R.id.groupAvatarIv);
        TextView groupNameTv = holder.getView(R.id.groupNameTv);
        ImageView groupLevelIv = holder.getView(R.id.groupLevelIv);
        RecyclerView groupTypeRv = holder.getView(R.id.groupTypeRv);
        TextView groupNumberTv = holder.getView(R.id.groupNumberTv);
        TextView groupDescTv = holder.getView(R.id.groupDescTv);
        TextView joinGroupTv = holder.getView(R.id.joinGroupTv);

        GlideUtil.loadImage(mContext, bean.getAvatar(), groupAvatarIv);
        groupNameTv.setText(bean.getName());
        // A new horizontal layout manager and tag adapter are made on every bind, so a reused row
        // never keeps the previous group's tags.
        groupTypeRv.setLayoutManager(new LinearLayoutManager( mContext, RecyclerView.HORIZONTAL,false));
        ListBaseAdapter<RecommendGroupBean.ListBean.TagBean> itemTagAdapter = new GroupItemTagAdapter(mContext);
        groupTypeRv.setAdapter(itemTagAdapter);
        itemTagAdapter.setDataList(bean.getTag());
        // The count is shown with the "人" suffix, e.g. 25 becomes "25人".
        groupNumberTv.setText(bean.getPeopleNumber()+"人");
        groupDescTv.setText(bean.getIntroduction());
        GlideUtil.loadImage(mContext, bean.getLevelIcon(), groupLevelIv);

        joinGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set the join press is ignored.
                if(callback != null){
                    callback.joinGroupCallBack(bean.getGid());
                }
            }
        });


        // Runs on every bind, so a row that scrolls off and back is reported again.
        RecAgentUtils.blockRecommendGroup(mContext,String.valueOf(bean.getGid()),RecAgentUtils.GROUP_JOIN_GROUP_RECOMMEND);


        // True logs the new-user recommendation exposure; false, the default, logs the
        // similar-group one. Both carry the gid as a string.
        if(isNewUserSource){
            MobAgentUtils.addAgent(mContext,"xqd_group_newrecommend_exposure",new Pair<>("gid",String.valueOf(bean.getGid())));
        }
        else {
            MobAgentUtils.addAgent(mContext,"xqd_group_similarrecommend_exposure",new Pair<>("gid",String.valueOf(bean.getGid())));
        }

    }

    public void setCallback(RecommendJoinGroupAdapter.joinGroupInterface callback) {
        this.callback = callback;
    }

    public void setNewUserSource(boolean b){
        isNewUserSource = b;
    }

    public interface joinGroupInterface{
        void joinGroupCallBack(int gid);
    }
}
