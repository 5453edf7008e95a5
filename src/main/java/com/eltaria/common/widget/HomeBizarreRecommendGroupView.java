/*
 * Shows a horizontal strip of recommended groups and lets the user open or join each one. The host
 * calls initView once the child views exist; it wires the list, its spacing and the item click,
 * then calls fetchRecommendData. The fetch runs on the io scheduler and handles the reply on the
 * main thread, either filling the adapter or collapsing the whole view. The inner adapter binds
 * each card and sends its own join request. After a successful join, the adapter updates the row's
 * data and button, sends a broadcast and opens the group chat.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeBizarreRecommendGroupView extends ConstraintLayout {

    public HomeBizarreRecommendGroupView(@NonNull Context context) {
        super(context);
    }

    public HomeBizarreRecommendGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBizarreRecommendGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assigned in initView, so it is null until initView has run.
     */
    RecyclerView recyclerView;

    /**
     * Set in initView, which must run before fetchRecommendData or any callback because the
     * success handler writes to it.
     */
    HomeBizarreRecommendGroupAdapter adapter;

    /**
     * Kept so that a repeated initView can remove the previous decoration before adding a new one.
     */
    private RecyclerViewSpacesItemDecoration itemDecoration;
    /**
     * Requests the group list with fixed arguments and applies the result on the main thread. A
     * non-empty list fills the adapter and logs an exposure event. A null or empty list collapses
     * the view instead.
     */
    public void fetchRecommendData(){
        RetrofitManager.getRetrofit().create(IIslandApi.class).
                fetchHomeGroupList(1, 6, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<HomeGroupBean>(getContext()) {
                    @Override
                    public void onSuccess(HomeGroupBean s) throws Exception {
                        if (s.list != null && !s.list.isEmpty()){
                            adapter.setDataList(s.list);
                            MobAgentUtils.addAgent(HomeBizarreRecommendGroupView.this.getContext(), "xqd_show_homepage_newstab_interestedgroup");
                        }else {
                            // Setting the height to 0 and also marking the view GONE makes the
                            // strip take no space in its parent.
                            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            layoutParams.height =0;
                            setLayoutParams(layoutParams);
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Returns true only for positive error codes, and nothing is shown to the
                        // user here.
                        return code > 0;
                    }
                });
    }

    /**
     * Must be called after inflation, since it looks up R.id.recyclerView among this view's
     * children, and it ends by starting the fetch.
     */
    public void initView(){
        this.recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        HashMap<String, Integer> configMap = new HashMap<>();
        configMap.put("right_decoration", 12);
        // Without this removal, each extra call would add another decoration and stack the right
        // spacing.
        if (itemDecoration != null){
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerViewSpacesItemDecoration(configMap, getContext());
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new HomeBizarreRecommendGroupAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Tapping a card opens the group chat when isJoin is exactly 1 and the group cover page
        // otherwise. A successful join through the button sets isJoin to 1, so later taps on that
        // card go to the chat.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_homepage_newstab_interestedgroup");
                IslandBean bean = adapter.getDataList().get(position);
                if (bean.getIsJoin() == 1){
                    ActivityConTroller.toChatGroup(getContext(), bean.getGid());
                }else {
                    ActivityConTroller.toGroupCover(getContext(), bean.getGid());
                }
            }
        });
        fetchRecommendData();
    }


    /**
     * Response shape for the recommend call; only its list field is read.
     */
    public static class HomeGroupBean{
        public List<IslandBean> list;
    }

    /**
     * Inner class, so its callbacks can reach the enclosing view's context for analytics.
     */
    public class HomeBizarreRecommendGroupAdapter extends ListBaseAdapter<IslandBean> {

        public HomeBizarreRecommendGroupAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_bizarre_group;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final IslandBean bean = getDataList().get(position);
            ViewGroup rootView = (ViewGroup)holder.getView(R.id.rootView);
            RoundRectImageView headIv = (RoundRectImageView) holder.getView(R.id.headIv);
            TextView groupTitleTv = (TextView)holder.getView(R.id.groupTitleTv);
            TextView groupTagTv = (TextView)holder.getView(R.id.groupTagTv);
            TextView joinTv = (TextView) holder.getView(R.id.joinTv);
            MediumTextView topGroupTv = (MediumTextView) holder.getView(R.id.topGroupTv);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Each card is sized so that about two and a half cards fit across the screen after a
            // 40-unit inset scaled by the scaled density. For example, a width of 1080 px with a
            // scaled density of 3 gives (1080 − 120) / 2.5 = 384 px.
            float padding = DensityUtil.getScreenWidth(mContext) - DensityUtil.getScaledDensity(mContext) * 40f;
            float width = padding / 2.5f;
            // Rows inflated without layout params get new FrameLayout params; otherwise only the
            // width is changed and the existing type is kept.
            if (layoutParams == null){
                layoutParams = new FrameLayout.LayoutParams(
                        (int) width,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
            }else{
                layoutParams.width = (int) width;
            }
            rootView.setLayoutParams(layoutParams);
            GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), headIv);
            groupTitleTv.setText(bean.getName());

            // An authType of 5 shows a fixed tag; any other value shows the group's interest type.
            if (bean.getAuthType() == 5){
                groupTagTv.setText("官方");
            }else{
                groupTagTv.setText(bean.getInterestType());
            }


            if (bean.getFlowGroup() == 1){
                topGroupTv.setText("招募迎新");
            }else {
                topGroupTv.setText("群");
            }
            updateJoinBtn(joinTv, bean);
        }

        /**
         * The button is enabled and shows the join label only while isJoin is 0 or less. Each bind
         * replaces the click listener, so a recycled row always acts on the bean it currently
         * shows.
         */
        private void updateJoinBtn(TextView view, IslandBean bean){
            view.setEnabled(bean.getIsJoin()<=0);
            view.setText(bean.getIsJoin()<=0?"加入":"已加入");
            view.setOnClickListener(v -> {
                // The progress dialog is cancelled first in both the success and the error
                // callback, so it never outlives the request.
                ProgressDialog.show(mContext, false);
                MobAgentUtils.addAgent(HomeBizarreRecommendGroupView.this.getContext(), "xqd_click_homepage_newstab_interestedpeople_join");
                RetrofitManager.getRetrofit().create(IIslandApi.class).
                        joinIsland(bean.getGid(), "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String str) throws Exception {
                                ProgressDialog.cancel();
                                JSONObject dataObject = new JSONObject(str);
                                boolean joinStatus = dataObject.optBoolean("joinStatus");
                                String level = dataObject.optString("level");
                                // A failed join that carries a level goes to the level-limit
                                // dialog and returns early. In that case isJoin is unchanged and
                                // the button stays enabled.
                                if (!joinStatus && !TextUtils.isEmpty(level)) {
                                    IslandViewModel.showLevelLimitDialog(HomeBizarreRecommendGroupAdapter.this.mContext, level);
                                    return;
                                }
                                String chatRoomMsg = dataObject.optString("chatRoomMsg");
                                if (!TextUtils.isEmpty(chatRoomMsg)){
                                    AppToast.showCustomText1(HomeBizarreRecommendGroupAdapter.this.mContext, chatRoomMsg);
                                }
                                AppToast.makeShortToast(HomeBizarreRecommendGroupAdapter.this.mContext, "加入群组成功");
                                // The bean is updated in place, so the adapter's item click also
                                // sees the joined state. The button is then refreshed directly
                                // without rebinding the row.
                                bean.setIsJoin(1);
                                view.setEnabled(bean.getIsJoin()<=0);
                                view.setText(bean.getIsJoin()<=0?"加入":"已加入");

                                // Other receivers learn the joined group id through the ISLAND_ID
                                // extra of this broadcast before the chat screen opens.
                                BroadcastManager.newBuilder(HomeBizarreRecommendGroupAdapter.this.mContext,
                                        ".join.island")
                                        .withString(
                                                "ISLAND_ID",
                                                bean.getGid())
                                        .sendBroadCast();
                                ActivityConTroller.toChatGroup(HomeBizarreRecommendGroupAdapter.this.mContext, bean.getGid());
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                ProgressDialog.cancel();
                                // A toast with the server message appears only for positive codes,
                                // and the same test decides the return value.
                                if (code > 0){
                                    AppToast.makeShortToast(HomeBizarreRecommendGroupAdapter.this.mContext, msg);
                                }
                                return code > 0;
                            }
                        });
            });
        }

    }



}
