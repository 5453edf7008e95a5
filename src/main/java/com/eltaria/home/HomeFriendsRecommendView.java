/*
 * Shows up to four recommended users in a four-column grid on the home screen, with a link to the
 * full recommendation screen. initData fetches recommendations on an IO thread. On the main thread
 * it shows the first four, or hides the view when the result is empty or the request fails.
 * Tapping a cell opens that user's detail page, and binding a cell reports an exposure event and
 * calls unrecommend for that user.
 */
package com.eltaria.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeFriendsRecommendView extends ConstraintLayout {

    TextView moreTv;
    RecyclerView recyclerView;
    HomeFriendsAdapter adapter;

    /**
     * Inflates nothing; the grid, adapter and listeners are set up only by the AttributeSet
     * constructor.
     */
    public HomeFriendsRecommendView(@NonNull Context context) {
        super(context);
    }

    public HomeFriendsRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_home_friends_recommend, this);
        moreTv = view.findViewById(R.id.moreTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The spacing is 12 times the scaled density, in pixels; for example, 12 × 3.0 gives 36 px
        // at a scale of 3.
        recyclerView.addItemDecoration(new GridItemDecoration(4, (int) (DensityUtil.getScaledDensity(context) * 12)));
        adapter = new HomeFriendsAdapter(getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_userprofile");
                PredestinedMember bean = adapter.getDataList().get(position);

                // The uid is passed both as the target and as a tracking pair, together with a
                // pagename pair naming this home section.
                ActivityConTroller.toUserDetail(getContext(), bean.getUid(),
                        new Pair("uid", bean.getUid()),
                        new Pair("pagename", "首页交友推荐"));
            }
        });

        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_click_newhome_moreusers");
                ARouter.getInstance().build("/app/HomeFriendsActivity")
                        .navigation(getContext());
            }
        });
    }

    public void initData() {
        RetrofitManager.getRetrofit()
                .create(IMainApi.class)
                .getRecommendFriends(1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<FriendsResult>(getContext()) {
                            @Override
                            public void onSuccess(FriendsResult t) {
                                if (t != null && t.getLists() != null && t.getLists().size() > 0) {
                                    setVisibility(VISIBLE);
                                    List<PredestinedMember> list = t.getLists();
                                    // subList keeps at most four items: with six results, indexes
                                    // 0 to 3; with two results, both. The sublist is a view backed
                                    // by the response list.
                                    adapter.setDataList(list.subList(0, Math.min(4, list.size())));
                                } else {
                                    setVisibility(GONE);
                                }
                            }
                        },
                        new ThrowableConsumer(getContext()) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // Any error hides the section; the returned flag, true only for a
                                // positive code, goes back to ThrowableConsumer.
                                setVisibility(GONE);
                                return code > 0;
                            }
                        }
                );
    }

    public class HomeFriendsAdapter extends ListBaseAdapter<PredestinedMember> {
        /**
         * Scratch references overwritten on every bind; after binding they point at the last bound
         * cell.
         */
        ImageView avatarIv;
        TextView nameTv;

        public HomeFriendsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_friends_recommend;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            PredestinedMember bean = getDataList().get(position);
            avatarIv = holder.getView(R.id.avatarIv);
            nameTv = holder.getView(R.id.nameTv);
            GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), avatarIv);
            nameTv.setText(bean.getNickname());
            // Runs on every bind, so each rebind of a cell sends the exposure event and the
            // unrecommend call again for the same uid. The cast requires mContext to be an
            // Activity.
            MobAgentUtils.addAgent(HomeFriendsRecommendView.this.getContext(), "xqd_click_newhome_user_exposure",
                    new Pair<String, String>("uid", bean.getUid()));
            new MainViewModel(((Activity) mContext).getApplication()).unrecommend(mContext,
                    bean.getUid());

        }
    }
}
