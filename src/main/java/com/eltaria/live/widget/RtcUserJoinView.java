/*
 * Displays users entering a live room as rows in a horizontal RecyclerView. addUser wraps each
 * arriving user in a one-item list and hands it, together with the adapter, to the
 * LiveJoinScrollListController that initView bound to the same RecyclerView. JoinAdapter binds
 * each row in one of two ways: as a vehicle arrival when the user has car info, or otherwise as an
 * avatar, a name and an optional enter-effect background. Users with tycoon identity 1 are shown
 * with a fixed name and a stock avatar instead of their own.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RtcUserJoinView extends FrameLayout {
    RecyclerView recyclerView;
    JoinAdapter adapter;
    LiveJoinScrollListController scrollListController;

    public RtcUserJoinView(@NonNull Context context) {
        super(context);
        initView(context);

    }

    /**
     * Both constructors call this, so the view is set up the same way whether it is created in
     * code or inflated from XML.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_rtc_user_join, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new JoinAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The controller shares this RecyclerView; addUser passes it the adapter on every call.
        scrollListController = new LiveJoinScrollListController<>(recyclerView);
    }

    /**
     * Each call passes a fresh one-element list, so the controller receives users one at a time
     * rather than a growing history.
     */
    public void addUser(MessageLiveGenderBean bean) {
        List<MessageLiveGenderBean> list = new ArrayList<>();
        list.add(bean);
        scrollListController.init(list, adapter);
    }

    public RtcUserJoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public class JoinAdapter extends ListBaseAdapter<MessageLiveGenderBean> {

        public JoinAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rtc_user_join;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            MessageLiveGenderBean userBean = getDataList().get(position);
            // Identity value 1 hides the real user: the name becomes a fixed label and the avatar
            // URL is left empty.
            boolean isShenMi = userBean.getTycoonIdentity() == 1;
            String name = isShenMi ? "神秘人" : userBean.getName();
            String headUrl = isShenMi ? "" : userBean.getAvatar();
            ViewGroup wealthCl = holder.getView(R.id.wealthCl);
            ViewGroup carInfoCl = holder.getView(R.id.carInfoCl);
            // Both containers are set on every bind because holders are recycled; setting only one
            // would leave the other row type's content showing.
            if (userBean.getCarInfo() != null) {
                carInfoCl.setVisibility(View.VISIBLE);
                wealthCl.setVisibility(View.GONE);
                ImageView carIv = holder.getView(R.id.carIv);
                TextView cardNameTv = holder.getView(R.id.cardNameTv);
                GlideMediaUtil.loadIcon(mContext, userBean.getCarInfo().getIcon(), carIv);
                // The caption is wrapped in a font tag so that Html.fromHtml colors it, while the
                // leading name keeps the default text color.
                String cardName = "<font color='#FFF634'>乘着" + userBean.getCarInfo().getName() + "来了</font>";
                cardNameTv.setText(Html.fromHtml(name + " " + cardName));
            } else {
                wealthCl.setVisibility(View.VISIBLE);
                carInfoCl.setVisibility(View.GONE);
                ImageView bgIv = holder.getView(R.id.bgIv);
                UserHeaderView headerView = holder.getView(R.id.headerView);
                TextView nameTv = holder.getView(R.id.nameTv);
                // The hidden-identity case uses a bundled mipmap avatar rather than a URL.
                if (isShenMi) {
                    headerView.with()
                            .setAvatar(R.mipmap.icon_live_mystery)
                            .setType(0)
                            .setDecoration(null)
                            .setAvatarStatus(null)
                            .build();
                } else {
                    headerView.with()
                            .setAvatar(headUrl)
                            .setType(0)
                            .setDecoration(null)
                            .setAvatarStatus(null)
                            .build();
                }
                // Names longer than six chars are cut, so "abcdefgh" shows as "abcdef...", while a
                // name of exactly six chars is kept whole.
                String trueName = name.length() > 6 ? name.substring(0, 6) + "..." : name;
                nameTv.setText(trueName + "来了");
                String bgUrl = userBean.getEnterEffect();
                // With no enter effect, bgIv is cleared so a recycled holder does not keep
                // the previous user's background.
                if (!TextUtils.isEmpty(bgUrl)) {
                    GlideUtil.loadIcon(mContext, bgUrl, bgIv);
                } else {
                    bgIv.setImageDrawable(null);
                }
            }
        }
    }
}
