/*
 * Shows a horizontal strip of recommended users fetched from the discovery API, each card with an
 * avatar, gender tag, age, name and a follow button. initView must run first: it builds the
 * RecyclerView, its spacing decoration and the inner adapter, then calls fetchRecommendData. That
 * call's main-thread callback fills the adapter, or collapses the whole view when nothing comes
 * back. The inner adapter keeps per-row follow state: a button tap sends a follow or unfollow
 * request, and after the server answers it flips the bean's isFollow locally and rebinds the rows.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.RecommendUserMainEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.island.bean.RecommendUserBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HomeBizarreRecommendFollowerView extends ConstraintLayout {

    RecyclerView recyclerView;

    HomeBizarreRecommendFollowAdapter mMemberListAdapter;

    private RecyclerViewSpacesItemDecoration itemDecoration;

    public HomeBizarreRecommendFollowerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Needs mMemberListAdapter to be set by initView, because the success callback writes the
     * returned list straight into it.
     */
    public void fetchRecommendData(){
        IDiscoveryApi discoveryApi = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        discoveryApi.fetchHomeBizarrRecommendUser().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendUserMainEntity>(getContext()) {
                    @Override
                    public void onSuccess(RecommendUserMainEntity value) throws Exception {
                        // A null response or an empty list zeroes the layout height and also sets
                        // GONE, then returns before the impression event. That event is sent only
                        // when there is data to show.
                        if(value == null || value.list.isEmpty()) {
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            layoutParams.height = 0;
                            setLayoutParams(layoutParams);
                            setVisibility(GONE);
                            return;
                        }
                        mMemberListAdapter.setDataList(value.list);
                        MobAgentUtils.addAgent(HomeBizarreRecommendFollowerView.this.getContext(), "xqd_show_homepage_newstab_interestedpeople");
                    }

                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Apart from this, failures change nothing in the view. The value given
                        // back to ThrowableConsumer is true only for positive codes.
                        return code > 0;
                    }
                });
    }

    public HomeBizarreRecommendFollowerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBizarreRecommendFollowerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Calling this again first removes the previous decoration so that the spacing does not stack.
     * Each call still creates a new adapter and starts a new fetch. The decoration receives the
     * value 12 under the key right_decoration.
     */
    public void initView(){
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayout.HORIZONTAL,false));
        HashMap<String,Integer> map = new HashMap<>();
        map.put("right_decoration",12);
        if(itemDecoration != null){
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerViewSpacesItemDecoration(map, getContext());
        recyclerView.addItemDecoration(itemDecoration);
        mMemberListAdapter = new HomeBizarreRecommendFollowAdapter(getContext());
        recyclerView.setAdapter(mMemberListAdapter);
        mMemberListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_newstab_interestedpeople");
                // A tap logs a click event and opens the detail page for the uid at that position
                // in the adapter's current list.
                ActivityConTroller.toUserDetail(getContext(),mMemberListAdapter.getDataList().get(position).uid);
            }
        });
        fetchRecommendData();
    }

    /**
     * Declared as an inner class so that its callbacks can reach the outer view's context for
     * toasts. It uses mContext and the data list provided by ListBaseAdapter.
     */
    public class HomeBizarreRecommendFollowAdapter extends ListBaseAdapter<RecommendUserBean> {

        public HomeBizarreRecommendFollowAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_bizarre_follow_user;
        }
        /**
         * Maps isFollow to the button's look: 2 gives the grey mutual-follow style, 1 gives the
         * grey followed style, and any other value gives the dark outlined follow style.
         */
        private void initFollowView(TextView followTv, RecommendUserBean userBean) {
            if (userBean.isFollow == 2) {
                //相互关注
                followTv.setTextColor(Color.parseColor("#969799"));
                followTv.setBackgroundResource(R.drawable.shape_stroke_969799_r);
                followTv.setText("相互关注");
            } else if (userBean.isFollow == 1) {
                //已关注
                followTv.setTextColor(Color.parseColor("#969799"));
                followTv.setBackgroundResource(R.drawable.shape_stroke_969799_r);
                followTv.setText("已关注");
            } else {
                followTv.setTextColor(Color.parseColor("#1E1E1E"));
                followTv.setBackgroundResource(R.drawable.shape_ffffff_r_stroke_1e1e1e);
                followTv.setText("关注");
            }

        }

        public void follow(RecommendUserBean userBean) {
            IDiscoveryApi discoveryApi = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
            // Sends action 1 when isFollow is 0 and action 2 otherwise, so the followed and mutual
            // states both issue the same request.
            discoveryApi.followAddOrCancel(userBean.uid,userBean.isFollow == 0?1:2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String value) {
                            ProgressDialog.cancel();
                            // On success the local state is flipped without refetching: any
                            // nonzero isFollow becomes 0, and 0 becomes 1. For example, a mutual
                            // user with value 2 becomes 0 and then shows the follow style. The
                            // toast is picked from the new value.
                            if (userBean.isFollow != 0) userBean.isFollow = 0;
                            else userBean.isFollow = 1;
                            // notifyDataSetChanged rebinds every row, which runs initFollowView
                            // again for the changed bean.
                            notifyDataSetChanged();
                            if (userBean.isFollow == 1) {
                                AppToast.showCustomText1(HomeBizarreRecommendFollowerView.this.getContext(), "关注成功");
                            } else {
                                AppToast.showCustomText1(HomeBizarreRecommendFollowerView.this.getContext(), "取消关注");
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            // A failure leaves isFollow unchanged. The server message is shown as
                            // a toast only when the code is positive.
                            if (code > 0) {
                                AppToast.showShortText(HomeBizarreRecommendFollowAdapter.this.mContext, msg);
                            }
                            return code > 0;
                        }
                    });
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            RecommendUserBean homeMemberBean = getDataList().get(position);
            ViewGroup rootView = (ViewGroup) holder.getView(R.id.rootView);
            UserHeaderView headIV = (UserHeaderView) holder.getView(R.id.headIV);
            ImageView genderIv = (ImageView) holder.getView(R.id.genderIv);
            TextView ageTv = (TextView) holder.getView(R.id.ageTv);
            TextView nameTv = (TextView) holder.getView(R.id.nameTv);
            TextView followTv = (TextView) holder.getView(R.id.followTv);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Sizes each card so that two and a half fit across: the screen width minus 40
            // scaled-density units, divided by 2.5. For a 1080-pixel screen at scaledDensity 3
            // that is (1080 - 120) / 2.5 = 384 pixels.
            float itemWidth = (DensityUtil.getScreenWidth(mContext)-DensityUtil.getScaledDensity(mContext)*40)/2.5f;
            if(layoutParams == null) {
                // The FrameLayout params are only a fallback for an item root that has no params
                // yet.
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams((int) itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams = layoutParams1;
            } else {
                layoutParams.width = (int) itemWidth;
            }
            rootView.setLayoutParams(layoutParams);
            headIV.with()
                    .setType(homeMemberBean.type)
                    .setAvatar(homeMemberBean.avatar)
                    .setIsLive(homeMemberBean.isLive)
                    .setLiveUrl(homeMemberBean.liveId)
                    .setUid(String.valueOf(homeMemberBean.uid))
                    .setShowVip(homeMemberBean.isShow)
                    .setDecoration(homeMemberBean.avatarDecoration)
                    .setAvatarStatus(homeMemberBean.avatarStatus)
                    .setShowDefaultDecoration(true)
                    .build();
            nameTv.setText(homeMemberBean.nickname);
            initFollowView(followTv,homeMemberBean);
            // Gender 2 selects the woman tag, and any other value, including 0, shows the male
            // tag.
            genderIv.setImageResource(homeMemberBean.gender == 2 ? R.mipmap.icon_gender_tag_woman : R.mipmap.icon_gender_tag_male);
            ageTv.setText(String.format("%d岁", homeMemberBean.age));
            // The avatar and follow-button listeners are reassigned on every bind, so a recycled
            // holder always acts on the bean at its current position.
            headIV.setOnClickListener(v -> ActivityConTroller.toUserDetail(mContext,String.valueOf(homeMemberBean.uid)));
            followTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(homeMemberBean);
                }
            });
        }
    }
}
