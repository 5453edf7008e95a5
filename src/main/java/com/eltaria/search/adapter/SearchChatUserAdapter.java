/*
 * Binds SearchFollowUserBean.ListBean rows. Each row shows the user's avatar, with its decoration
 * and status, and the nickname rendered as HTML.
 */
package com.eltaria.search.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.trumpet.entity.SearchFollowUserBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class SearchChatUserAdapter extends ListBaseAdapter<SearchFollowUserBean.ListBean> {

    public SearchChatUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chat_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserHeaderView headerNumTv = holder.getView(R.id.headerNumTv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        SearchFollowUserBean.ListBean data = getDataList().get(position);

        // The builder collects avatar, decoration and status, and build applies them to the header
        // view in one step.
        headerNumTv.with().setAvatar(data.getAvatar())
                .setDecoration(data.getAvatarDecoration())
                .setAvatarStatus(data.getAvatarStatus())
                .build();
        Log.d("SearchChatUserAdapter", "nickName: " + data.getNickname());
        // The nickname is parsed as HTML, so any markup it carries is rendered as styling rather
        // than shown as literal text.
        nickNameTv.setText(Html.fromHtml(data.getNickname()));
    }
}
