/*
 * Binds a user's medal list, switching between display and edit modes and between one's own
 * profile and another user's. Each medal takes its icon from the level list entry at current_level
 * minus one: grey when get_id is 0, and in colour with the earned date when get_id is positive.
 * setEdit, setSelf and setMedalOnClick set state that onBindItemHolder reads, so they apply to
 * rows bound afterwards. In edit mode a tap goes to the medalOnClick callback with the position.
 * Otherwise it reports an analytics event and opens the detail dialog variant for self or others.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.mine.dialog.MedalDetailsDialog;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人主页勋章列表
 */
public class MineUserMedalAdapter extends ListBaseAdapter<MedalHomeBean.MedalsBean> {

    /**
     * When true, the grade label stays hidden, added medals show the edit icon, and taps go to
     * mMedalOnClick instead of opening a dialog.
     */
    private boolean isEdit = false;
    private boolean mIsSelf;//是否是自己，区分个人主页和自己的个人信息主页
    private Context mContext;
    private medalOnClick mMedalOnClick;

    public MineUserMedalAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_medal_list;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MedalHomeBean.MedalsBean bean = getDataList().get(position);
        CircleImageView imageView = holder.itemView.findViewById(R.id.medalIv);
        TextView medalTitleTv = holder.itemView.findViewById(R.id.medalTitleTv);
        TextView medalTimeTv = holder.itemView.findViewById(R.id.medalTimeTv);
        TextView medalGradeTv = holder.itemView.findViewById(R.id.medalGradeTv);
        ImageView deleteIv = holder.getView(R.id.medalEditorAdd);

        TextView new_medalTv = holder.getView(R.id.newMedalTv);
        if (bean != null) {
            // An unearned medal is drawn greyed, with no date, grade or new badge.
            if (bean.getGet_id() == 0) {//未获取
                // The level index is current_level minus one, so current_level is 1-based and must
                // lie within the level list; for example, current_level 2 uses the second entry.
                GlideUtil.loadIcon(mContext, bean.getLevel().get(bean.getCurrent_level() - 1).getGray(), imageView);
                medalTimeTv.setText("");
                medalGradeTv.setVisibility(View.GONE);
                new_medalTv.setVisibility(View.GONE);
            } else if (bean.getGet_id() > 0) {//已获取勋章
                GlideUtil.loadIcon(mContext, bean.getLevel().get(bean.getCurrent_level() - 1).getIcon(), imageView);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                // created_at is a Unix time in seconds held as a decimal string. Multiplying by
                // 1000 gives the milliseconds Date expects, e.g. 1600000000 becomes 1600000000000,
                // which is then formatted as year.month.day in the default time zone.
                String date = (formatter.format(new Date(Long.parseLong(bean.getCreated_at()) * 1000L)));//created_at获取时间戳
                medalTimeTv.setText(date);
                // A new medal shows the new badge. Otherwise the grade is shown only for medals
                // with more than one level outside edit mode, for example as "3级" for level 3.
                if (bean.getIs_new() == 1) {//新获得勋章
                    new_medalTv.setVisibility(View.VISIBLE);
                } else {
                    new_medalTv.setVisibility(View.GONE);
                    if (bean.getLevel().size() > 1 && !isEdit) {
                        medalGradeTv.setVisibility(View.VISIBLE);
                        medalGradeTv.setText(bean.getCurrent_level() + "级");
                    } else {
                        medalGradeTv.setVisibility(View.GONE);
                    }
                }
                // The edit icon appears only in edit mode and only for earned medals whose add
                // flag is set.
                if (isEdit && bean.isAdd()) {
                    deleteIv.setVisibility(View.VISIBLE);
                } else {
                    deleteIv.setVisibility(View.GONE);
                }
            }
            medalTitleTv.setText(bean.getTitle());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // The position is the one captured at bind time, so it is the row's index as
                    // of its last bind.
                    mMedalOnClick.medalItemClick(position);
                } else if (bean != null) {
                    if(mIsSelf){
                        MobAgentUtils.addAgent(mContext, "xqd_mine_medallist_check_detail", new Pair<>("medalname", bean.getTitle()),new Pair<>("level", String.valueOf(bean.getCurrent_level())),
                                new Pair<>("type",bean.getGet_id()>0?"已解锁":"未解锁"));
                        //自己的勋章详情弹窗
                        MedalDetailsDialog.getInstance().showMedalDetailsDialog(mContext,bean);
                    }else{
                        MobAgentUtils.addAgent(mContext, "xqd_userprofile_medallist_check_detail", new Pair<>("medalname", bean.getTitle()),new Pair<>("level", String.valueOf(bean.getCurrent_level())) );
                        //别人的勋章详情弹窗
                        MedalDetailsDialog.getInstance().showMedalDetailsFromUserInfoDialog(mContext,bean,false);
                    }

                }
            }
        });
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setMedalOnClick(medalOnClick medalOnClick) {
        mMedalOnClick = medalOnClick;
    }


    public interface medalOnClick{
         void medalItemClick(int position);
    }

    public void setSelf(boolean self) {
        mIsSelf = self;
    }
}
