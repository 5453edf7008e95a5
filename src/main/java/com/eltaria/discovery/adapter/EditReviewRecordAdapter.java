/*
 * Lists edit review records. Every row shows the same header user, then the review time, a tag
 * icon, the review text and a preview of the reviewed work. The header user comes from
 * setTopUserinfoBean, which must be called before the first bind. Each record's work and
 * attachment are copied into a ForwardEntity and AnnexEntity, wrapped in a DiscoveryDynamicEntity,
 * and handed to the forward container.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.container.DynamicForwardContainer;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.EditReviewRecordBean;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class EditReviewRecordAdapter extends ListBaseAdapter<EditReviewRecordBean.ListBean> {

    /**
     * Shared by all rows and dereferenced in bind without a null check, so it must be set before
     * any data is shown.
     */
    private  EditReviewRecordBean.UserBean topUserinfoBean ;

    public EditReviewRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_edit_review_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        EditReviewRecordBean.ListBean bean=getDataList().get(position);
        UserHeaderView headIv=holder.getView(R.id.headIv);
        VipNickTextView userNameTv=holder.getView(R.id.userNameTv);
        ImageView gradeIv=holder.getView(R.id.gradeIv);

        TextView reviewTimeTv=holder.getView(R.id.reviewTimeTv);
        ImageView reviewTagIv=holder.getView(R.id.reviewTagIv);
        TextView reviewContentTv=holder.getView(R.id.reviewContentTv);
        DynamicForwardContainer forwardRl=holder.getView(R.id.forwardRl);
        holder.getView(R.id.divisionView);
        TextView limitTipTv=holder.getView(R.id.limitTipTv);

        headIv.with()
                .setAvatar(topUserinfoBean.getAvatar())
                .build();
        userNameTv.build().setText(topUserinfoBean.getNickName());
        GlideMediaUtil.loadIcon(mContext,topUserinfoBean.getLevelIcon(),gradeIv);
        reviewTimeTv.setText(bean.getCheckTime());
        // Tags 1 to 4 each select one fixed editor icon; for any other value this code loads
        // nothing into the tag view.
        if(bean.getTag()==1){
            GlideMediaUtil.loadIcon(mContext,R.mipmap.icon_editor_jinghua,reviewTagIv);
        }else if(bean.getTag()==2){
            GlideMediaUtil.loadIcon(mContext,R.mipmap.icon_editor_youxiu,reviewTagIv);
        }else if(bean.getTag()==3){
            GlideMediaUtil.loadIcon(mContext,R.mipmap.icon_editor_lihai,reviewTagIv);
        }else if(bean.getTag()==4){
            GlideMediaUtil.loadIcon(mContext,R.mipmap.icon_editor_jieli,reviewTagIv);
        }
        reviewContentTv.setText(bean.getDesc());

        // The limit tip appears only under the last row and is hidden on the others because
        // holders are recycled; with five records, only position 4 shows it.
        if(position==getDataList().size()-1){
            limitTipTv.setVisibility(View.VISIBLE);
        }else {
            limitTipTv.setVisibility(View.GONE);
        }


        DiscoveryDynamicEntity dynamicEntity = new DiscoveryDynamicEntity();
        ForwardEntity entity = new ForwardEntity();
        // The forward entity is marked with status true for every record, with or without a work.
        entity.status = true;
        // Without a work, the entity gets no works bean and the dynamic entity gets no forward id;
        // the attachment step below is skipped too.
        if(bean.getWork()!=null){
            EditReviewRecordBean.ListBean.WorkBean  workBean=bean.getWork();
            ForwardEntity.WorksBean worksBean = new ForwardEntity.WorksBean();
            worksBean.id = workBean.getId();
            worksBean.title = workBean.getTitle();

            worksBean.content = workBean.getContent();
            worksBean.uid = String.valueOf(workBean.getUid());
            worksBean.nickname = workBean.getNickname();
            dynamicEntity. setForwardId(workBean.getId());
            entity.works = worksBean;
        }
        if(bean.getWork()!=null && bean.getWork().getAttachment()!=null){
            EditReviewRecordBean.ListBean.WorkBean.AttachmentBean attachmentBean=bean.getWork().getAttachment();
            AnnexEntity annexEntity = new AnnexEntity();
            annexEntity.setBaseUrl(attachmentBean.getBaseUrl()) ;
            annexEntity. setAnnexType(attachmentBean.getAnnexType()) ;
            annexEntity.  setCoverUrl( attachmentBean.getCoverUrl()) ;
            annexEntity. setAnnexTitle( attachmentBean.getAnnexTitle()) ;
            annexEntity. setAnnexContent(attachmentBean.getAnnexContent()) ;
            annexEntity. setDuration(attachmentBean.getDuration()) ;
            annexEntity. setAuthor(attachmentBean.getAuthor()) ;
            // The attachment id is numeric here and stored as text on the annex entity.
            annexEntity. setAnnexId(String.valueOf(attachmentBean.getAnnexId())) ;

            entity.annex = annexEntity;
        }
        dynamicEntity. setForward (entity) ;

        forwardRl.init(dynamicEntity);

        // A listener with an empty body still makes the whole row clickable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 条目点击不做任何处理
            }
        });
    }

    /**
     * Replaces the header user for every row but does not refresh rows already bound, so call it
     * before setting data or follow it with a refresh.
     */
    public  void setTopUserinfoBean(EditReviewRecordBean.UserBean topUserinfoBean){
        this.topUserinfoBean=topUserinfoBean;
    }
}
