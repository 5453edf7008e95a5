/*
 * Binds a list of accounts from which the user keeps one, while the others are labelled as going
 * to be cancelled. In selectable mode the row at selectPosition is drawn as chosen and every other
 * row offers a select button. Tapping a row calls setSelect, which stores the position and rebinds
 * every row. setEnableSelect switches all rows to the fixed "cancelled" look, and
 * getSelectPosition lets the caller read the final choice.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.ChangeAccountEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ChangeAccountAdapter extends ListBaseAdapter<ChangeAccountEntity> {

    /**
     * These view fields are reassigned on every bind, so they refer only to the most recently
     * bound row and hold no per-row state.
     */
    FrameLayout selectFl;
    RelativeLayout infoRl;
    TextView titleTv;
    UserHeaderView headerIv;
    TextView nameTv;
    ImageView gradeIV;
    TextView dynamicNumTv;
    TextView followNumTv;
    TextView goldNumTv;
    TextView noSelectTv;
    /**
     * Starts at 0, so the first row shows as chosen until setSelect is called.
     */
    private int selectPosition;
    private boolean isSelect = true;

    public ChangeAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_change_account;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Reads the entity through getDataList(), so position must be within the current data
        // list.
        ChangeAccountEntity changeAccountEntity = getDataList().get(position);
        selectFl = holder.getView(R.id.selectFl);
        infoRl = holder.getView(R.id.infoRl);
        titleTv = holder.getView(R.id.titleTv);
        headerIv = holder.getView(R.id.headerIv);
        nameTv = holder.getView(R.id.nameTv);
        gradeIV = holder.getView(R.id.gradeIV);
        dynamicNumTv = holder.getView(R.id.dynamicNumTv);
        followNumTv = holder.getView(R.id.followNumTv);
        noSelectTv = holder.getView(R.id.noSelectTv);
        goldNumTv = holder.getView(R.id.goldNumTv);
        nameTv.setText(changeAccountEntity.nickname);
        headerIv.with()
                .setAvatar(changeAccountEntity.avatar)
                .setShowVip(changeAccountEntity.isShow)
                .setDecoration(changeAccountEntity.avatarDecoration)
                .setAvatarStatus(changeAccountEntity.avatarStatus)
                .build();
        // The level value is used as the image source for the grade icon, and the resource is the
        // placeholder.
        GlideUtil.loadImage(mContext, changeAccountEntity.level, gradeIV, R.mipmap.icon_grade_level1_1);
        dynamicNumTv.setText(String.format("动态%d", changeAccountEntity.works));
        followNumTv.setText(String.format("粉丝%d", changeAccountEntity.fans));
        goldNumTv.setText(String.format("金币%d", changeAccountEntity.points));
        // Selectable mode gives every row the highlighted title and decides per row between the
        // chosen and unchosen styles by comparing with selectPosition.
        if (isSelect) {
            selectFl.setBackgroundResource(R.drawable.shape_1896ff_r8);
            titleTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            titleTv.setText("—— 我想保留这个账号 ——");
            // Only the chosen row shows the selectFl frame, and its button reads as already
            // selected; the else branch hides the frame so a recycled row does not keep the mark.
            if (selectPosition == position) {
                selectFl.setVisibility(View.VISIBLE);
                noSelectTv.setBackgroundResource(R.drawable.shape_f5f6fa_r6);
                noSelectTv.setText("已选择");
                noSelectTv.setTextColor(Color.parseColor("#454545"));
                infoRl.setBackgroundResource(R.drawable.shape_ffffff_r8);
            } else {
                selectFl.setVisibility(View.GONE);
                noSelectTv.setBackgroundResource(R.drawable.shape_head_4bb3f8_1d8ff6_r6);
                noSelectTv.setText("选择");
                noSelectTv.setTextColor(Color.parseColor("#FFFFFF"));
                infoRl.setBackgroundResource(R.drawable.shape_f5f6fa_r8);
            }
            // The click listener is attached only in selectable mode; rows bound earlier keep
            // it after selection is disabled, so it selects only while selection is enabled.
            holder.itemView.setOnClickListener(v -> {
                if (isSelect) {
                    setSelect(position);
                }
            });
        } else {
            // This branch does not set selectFl's visibility, so the frame keeps whatever state
            // the row had when it was last bound in selectable mode.
            selectFl.setBackgroundResource(R.drawable.shape_f5f6fa_r8);
            titleTv.setTextColor(mContext.getResources().getColor(R.color.color_4d4d4d));
            titleTv.setText("—— 这个账号将会被注销 ——");
            noSelectTv.setBackgroundResource(R.drawable.shape_f5f6fa_r6);
            noSelectTv.setText("被注销");
            noSelectTv.setTextColor(Color.parseColor("#454545"));
            infoRl.setBackgroundResource(R.drawable.shape_ffffff_r8);
        }
    }

    /**
     * Only stores the flag without notifying, so rows change look the next time they are bound,
     * for example after setSelect or a notify call by the caller.
     */
    public void setEnableSelect(boolean select) {
        isSelect = select;

    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * notifyDataSetChanged is used because the previous position is not stored, so both the old
     * and the new chosen rows can only be redrawn by rebinding everything.
     */
    public void setSelect(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }
}
