/*
 * Binds daily sign-in entries to rows that show the reward icon and a done overlay; a click on any
 * row logs the same event and opens the grade page.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.TaskSignEveryEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineSignAdapter extends ListBaseAdapter<TaskSignEveryEntity.SignEntity> {

    public MineSignAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_clock;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ConstraintLayout singClockCl = holder.getView(R.id.singClockCl);
        ImageView singGoldIv = holder.getView(R.id.singGoldIv);
        FrameLayout singSuccessFl = holder.getView(R.id.singSuccessFl);
        TextView singStatusTv = holder.getView(R.id.singStatusTv);


        // Loads the icon through Glide with default_icon as the fallback; a done value of 1 shows
        // the success overlay, and any other value hides it.
        TaskSignEveryEntity.SignEntity entity = mDataList.get(position);
        GlideMediaUtil.loadIcon(mContext, entity.icon, R.mipmap.default_icon, singGoldIv);
        singSuccessFl.setVisibility( entity.done == 1 ? View.VISIBLE : View.GONE);

        // The click ignores which entry was tapped, so all rows lead to the same page.
        holder.itemView.setOnClickListener(view -> {
            MobAgentUtils.addAgent(mContext, "xqd_mine_Signin");
            ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
        });

    }

}
