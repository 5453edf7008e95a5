/*
 * Shows a list of recommendation sections, each with a title and its own vertical nested list of
 * groups drawn by the inner GroupAdapter. Tapping a group flips the selected flag stored on its
 * GroupBean, repaints the nested list, and reports the tap to the optional
 * OnChildItemClickListener as a pair of indexes: the section's position and the group's position
 * inside it. Each time a section row is bound, its nested list gets a new layout manager and
 * adapter.
 */
package com.eltaria.login.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.login.R;
import com.eltaria.login.bean.RecommendBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends ListBaseAdapter<RecommendBean> {
    /**
     * May be null; taps inside a nested list then still toggle selection but are not reported.
     */
    OnChildItemClickListener listener;

    public RecommendAdapter(Context context, OnChildItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_login_recommend;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int mPosition) {
        final RecommendBean bean = mDataList.get(mPosition);
        TextView nameTV = holder.getView(R.id.nameTV);
        RecyclerView mSearchList = holder.getView(R.id.mSearchList);
        nameTV.setText(bean.getName());
        // A fresh layout manager and GroupAdapter per bind mean a recycled row never keeps the
        // previous section's groups; the nested list is always refilled from this bean's data.
        mSearchList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new GroupAdapter(mContext);
        // mPosition is the section index captured at bind time, and position is the row inside
        // that section. For example, the third group of the second section reports onChildClick(1,
        // 2).
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onChildClick(mPosition, position);
                }
            }
        });
        mSearchList.setAdapter(adapter);
        adapter.setDataList(bean.getData());
    }

    /**
     * Holds only the GroupAdapter created by the most recent bind; each bind replaces it.
     */
    GroupAdapter adapter;

    /**
     * Binds one group row: avatar, up to three member heads, name, introduction and participant
     * count. The selected state lives on the GroupBean, so it survives the view being recycled.
     */
    public class GroupAdapter extends ListBaseAdapter<RecommendBean.GroupBean> {
        public GroupAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_adapter_login_group;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int mPosition) {
            RecommendBean.GroupBean bean = mDataList.get(mPosition);
            // Restored from the bean on every bind, because a recycled view may still show another
            // group's state.
            holder.itemView.setSelected(bean.isSelected());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's flag is flipped first so that the listener and the following full
                    // rebind both see the new state.
                    bean.setSelected(!bean.isSelected());
                    holder.itemView.setSelected(bean.isSelected());
                    // Calls the listener that the outer adapter installed on this GroupAdapter
                    // when it bound the section.
                    getOnItemClickListener().onItemClick(holder.itemView, mPosition);
                    notifyDataSetChanged();
                }
            });

            TextView titleTV = (TextView) holder.getView(R.id.titleTV);
            TextView descTV = (TextView) holder.getView(R.id.descTV);
            RoundRectImageView logoImg = (RoundRectImageView) holder.getView(R.id.logoImg);
            TextView joinCountTV = (TextView) holder.getView(R.id.joinCountTV);
            ImageLayout headersIL = (ImageLayout) holder.getView(R.id.headersIL);

            GlideUtil.loadIcon(mContext, bean.getAvatar(), logoImg, R.mipmap.icon_default_island);
            List<String> headers = new ArrayList<>();
            // Copies at most three avatar URLs. The break runs after index 2 is added, so five
            // avatars give indexes 0, 1 and 2.
            for (int i = 0; i < bean.getAvatars().length; i++) {
                headers.add(bean.getAvatars()[i]);
                if (i == 2) {
                    break;
                }
            }
            // With an empty avatar array, setDatas is not called for this row.
            if (headers.size() != 0) {
                headersIL.setDatas(headers, new ImageLoader() {
                    @Override
                    public void load(String value, ImageView view) {
                        GlideMediaUtil.loadIcon(mContext, value, R.mipmap.default_header_icon, view);
                    }
                });
            }

            titleTV.setText(bean.getName());
            descTV.setText(bean.getIntroduction());
            // Shows the participant count followed by a fixed participant label.
            joinCountTV.setText(bean.getPeopleNumber() + "人参与");

        }
    }

    public interface OnChildItemClickListener {
        /**
         * part is the section position in the outer list; pos is the group position within that
         * section's nested list.
         */
        void onChildClick(int part, int pos);
    }
}
