package com.eltaria.login.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.login.R;
import com.eltaria.login.bean.LoginGuidePraiseUserBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * The users' praise pages of the sign-up guide (LoginGuidePraiseXqdFragment), shown in a
 * ViewPager2: every page holds two users, so there are half as many pages as users, rounded up
 * (a last page with one user hides its second card). The fragment tells the page shown with
 * setPageIndex.
 */
public class LoginGuidePraiseAdapter extends ListBaseAdapter<LoginGuidePraiseUserBean.ListBean> {

    private int pageIndex;

    public LoginGuidePraiseAdapter(Context context) {
        super(context);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getItemCount() {
        return Math.round(mDataList.size() / 2f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_login_guide_praise;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        bindUser(holder.getView(R.id.firstUserCl), holder.getView(R.id.ivFirstHead), holder.getView(R.id.tvFirstName),
                holder.getView(R.id.tvFirstContent), position * 2);
        bindUser(holder.getView(R.id.secondUserCl), holder.getView(R.id.ivSecondHead), holder.getView(R.id.tvSecondName),
                holder.getView(R.id.tvSecondContent), position * 2 + 1);
    }

    private void bindUser(View cardView, ImageView avatarIv, TextView nameTv, TextView contentTv, int index) {
        if (index >= mDataList.size()) {
            cardView.setVisibility(View.INVISIBLE);
            return;
        }
        cardView.setVisibility(View.VISIBLE);
        LoginGuidePraiseUserBean.ListBean user = mDataList.get(index);
        nameTv.setText(user.getNickname());
        contentTv.setText(user.getContent());
        GlideUtil.loadImage(mContext, user.getAvatar(), avatarIv, R.mipmap.default_header_icon);
    }
}
