/*
 * Shows a bottom dialog that recommends users to follow, throttled by a timestamp kept in the
 * user-scoped SpManager store. showFollowListDialog checks that timestamp, requests page 1 of up
 * to 10 recommended users and, on a non-empty result, hands the list to showDialog and records the
 * time. showDialog fills a horizontal list through DiscoveryFollowListAdapter and wires the
 * follow, find-more and close actions. The follow action sends a toggle request through
 * followAddCancel for the first user in the list and dismisses the dialog once a result arrives.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.InterestingBean;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.entity.RecommendFollowerEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class FollowUserListDialogUtils {

    /**
     * Returns a cold Observable, so nothing is sent until a caller subscribes; the request runs on
     * the io scheduler and results arrive on the main thread, which lets subscribers touch views
     * and dialogs directly.
     */
    private static Observable<ResponseBody> followAddCancel(Context context, String uid) {
        return RetrofitManager.getRetrofit().create(IDiscoveryApi.class).followAddOrCancel(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Binds each recommended user into one card of the dialog's horizontal list, reading positions
     * from the list given to setDataList.
     */
    public static class DiscoveryFollowListAdapter extends ListBaseAdapter<RecommendFollowerEntity> {
        /**
         * Holds a single listener; addAdapterListener overwrites it rather than adding to a
         * collection.
         */
        private DiscoveryFollowListAdapter.OnAdapterListener mListener;

        public interface OnAdapterListener {
            void onFollow(int position);
        }

        public DiscoveryFollowListAdapter(Context context) {
            super(context);
        }

        public void addAdapterListener(DiscoveryFollowListAdapter.OnAdapterListener listener) {
            mListener = listener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dialog_recommend_follower;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Views are looked up on every bind, so each field below is reassigned for the user at
            // this position.
            RecommendFollowerEntity bean = getDataList().get(position);
            UserHeaderView avatarIv = (UserHeaderView) holder.getView(R.id.headIV);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView infoTv = holder.getView(R.id.infoTv);
            RecyclerView tagRv = holder.getView(R.id.tags);
            TextView contentTv = holder.getView(R.id.contentTv);
            TextView followTv = holder.getView(R.id.followTv);
            ArrayList<InterestingBean> botList = bean.interests;
            // At most three interest tags are passed on; with five interests, subList(0, 3) gives
            // indices 0, 1 and 2, while three or fewer go through whole.
            if (botList != null) {
                ViewFactory.bindRvTags(tagRv, botList.size() > 3 ? bean.interests.subList(0, 3) : bean.interests, 5, 6);
            }
            // The empty-text branch is needed because holders are reused, and without it a
            // previous user's introduction would stay visible.
            if (!TextUtils.isEmpty(bean.introduction)) {
                contentTv.setText(bean.introduction);
            } else {
                contentTv.setText("");
            }
            // The builder chain only collects settings; build() applies them to the avatar view,
            // and the numeric uid is turned into a string for it.
            avatarIv.with().setType(bean.type).setAvatar(bean.avatar).setIsLive(bean.isLive).setLiveUrl(bean.liveId).setUid(String.valueOf(bean.uid)).setShowVip(bean.isShow).setDecoration(bean.avatarDecoration).setAvatarStatus(bean.avatarStatus).setShowDefaultDecoration(true).build();
            nameTv.setText(bean.nickname);
            infoTv.setText(getInfoSsb(bean));
            // The lambda captures this position's bean, so tapping the avatar opens the detail
            // page of the user shown in this card.
            avatarIv.setOnClickListener(v -> ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.uid)));
        }

        /**
         * Joins gender name, age tag and zodiac in that order, skipping empty ones, and adds " | "
         * only when something already precedes; with an empty gender, age "A" and zodiac "B" the
         * result is "A | B", and with all three empty it is an empty builder.
         */
        private CharSequence getInfoSsb(RecommendFollowerEntity bean) {
            SpannableStringBuilder infoSsb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(bean.getGenderName())) {
                infoSsb.append(bean.getGenderName());
            }
            if (!TextUtils.isEmpty(bean.ageTag)) {
                if (!TextUtils.isEmpty(infoSsb)) {
                    infoSsb.append(" | ");
                }
                infoSsb.append(bean.ageTag);
            }
            if (!TextUtils.isEmpty(bean.zodiac)) {
                if (!TextUtils.isEmpty(infoSsb)) {
                    infoSsb.append(" | ");
                }
                infoSsb.append(bean.zodiac);
            }
            return infoSsb;
        }
    }

    /**
     * Expects a non-empty list, since the title and follow action both read element 0;
     * showFollowListDialog only calls this after checking size() > 0.
     */
    private static void showDialog(Context context, List<RecommendFollowerEntity> dataList) {
        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_follow_user_list)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {

                        // Reported each time the dialog's view is fetched, which happens as the
                        // dialog is shown.
                        MobAgentUtils.addAgent(context, "xqd_community_follow_recommend_exposure");

                        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        TextView followTv = view.findViewById(R.id.followTv);
                        TextView findMoreTv = view.findViewById(R.id.findMoreTv);

                        DiscoveryFollowListAdapter discoveryFollowListAdapter = new DiscoveryFollowListAdapter(context);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(discoveryFollowListAdapter);
                        // The list must be set before the title is built, because the title reads
                        // from the adapter's list rather than the parameter.
                        discoveryFollowListAdapter.setDataList(dataList);

                        // get(0) throws on an empty list; the null check only covers a null first
                        // element, in which case the title keeps its layout text.
                        RecommendFollowerEntity firstItem = discoveryFollowListAdapter.getDataList().get(0);
                        if (firstItem != null) {
                            // A gender value of 2 selects the first pronoun; every other value,
                            // including unknown ones, selects the second.
                            titleTv.setText(String.format("猜你对%s感兴趣", firstItem.gender == 2 ? "她" : "他"));
                        }

                        // The single follow button acts only on the first recommended user, not on
                        // every card in the list.
                        followTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RecommendFollowerEntity recommendFollowerEntity = discoveryFollowListAdapter.getDataList().get(0);
                                // The progress dialog stays up until either the success or the
                                // error callback below cancels it.
                                ProgressDialog.showNoCount(context, false, "请等待...");
                                // The endpoint toggles, so the same call follows or unfollows
                                // depending on current state, and the result's status says which
                                // happened.
                                followAddCancel(context, String.valueOf(recommendFollowerEntity.uid))
                                        .subscribe(new JsonConsumer<FollowResultEntity>(context) {
                                                       @Override
                                                       public void onSuccess(FollowResultEntity followResultEntity) throws Exception {
                                                           super.onSuccess(followResultEntity);
                                                           ProgressDialog.cancel();
                                                           if (followResultEntity != null) {
                                                               // Status 0 is treated as unfollowed and any other
                                                               // value as followed; only the followed branch
                                                               // reports the follow event.
                                                               if (followResultEntity.status == 0) {
                                                                   AppToast.showCustomText1(context, "取消关注成功");
                                                               } else {
                                                                   MobAgentUtils.addAgent(context, "xqd_community_follow_recommend_follow");
                                                                   AppToast.showCustomText1(context, "关注成功");
                                                               }
                                                               // Dismissal happens only for a non-null result, so a
                                                               // null result leaves the dialog open with the
                                                               // progress already cancelled.
                                                               controller.dismissDialog();
                                                           }
                                                       }
                                                   }
                                                , new ThrowableConsumer(context) {
                                                    @Override
                                                    public boolean onErrorAll(final int httpCode, final String message) throws Exception {
                                                        ProgressDialog.cancel();
                                                        // An HTTP 423 response cancels the progress without
                                                        // a toast; every other code shows the server
                                                        // message, and true is returned in all cases.
                                                        if (httpCode != 423)
                                                            AppToast.showCustomText1(context, message);
                                                        return true;
                                                    }
                                                }
                                        );

                            }
                        });

                        findMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports the event before routing, so it is sent even if
                                // navigation to the route path fails.
                                MobAgentUtils.addAgent(context, "xqd_interest_attention_recommend_more");

                                ARouter.getInstance().build("/app/IntelligentActivity").navigation();
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View clickView) {
                        // The close icon is wired through viewOnClickDismissListener, so this
                        // callback only reports the event while the dialog builder handles the
                        // dismissal.
                        MobAgentUtils.addAgent(context, "xqd_community_follow_recommend_close");
                    }
                })
                .show();
    }

    /**
     * Safe to call often: within the throttle window it returns without a request, and outside it
     * the dialog appears only if the server returns users.
     */
    public static void showFollowListDialog(Context context) {
        // Stored in milliseconds, the same unit as System.currentTimeMillis, so the two can be
        // subtracted directly.
        long lastShowTime = SpManager.getUserInstance().getLong("recommend_follow_timestamp");
        long currentTime = System.currentTimeMillis();
        // Show the recommendation dialog at most once every 30 minutes
        if (currentTime - lastShowTime > 30 * 60 * 1000) {
            // The window is 30 × 60 × 1000 = 1,800,000 ms and the test is strict, so a gap of
            // exactly 1,800,000 ms does not yet fetch again.
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                    .fetchRecommendUsers(1, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<RecommendFollowerEntity>(context) {
                                   @Override
                                   public void onSuccess(final List<RecommendFollowerEntity> result) {
                                       // The timestamp is written only after a dialog is shown, so
                                       // a null or empty result leaves the window open and the
                                       // next call retries.
                                       if (result != null && result.size() > 0) {
                                           showDialog(context, result);
                                           // currentTime was captured before the request, so the
                                           // stored value is when the check passed, not when the
                                           // response arrived.
                                           SpManager.getUserInstance().putLong("recommend_follow_timestamp", currentTime);
                                       }
                                   }
                               }
                            , new ThrowableConsumer(context) {
                                @Override
                                public boolean onErrorAll(final int httpCode, final String message) throws Exception {
                                    // Only positive HTTP codes show a toast, and the same test
                                    // decides the return value, so codes of zero or below are
                                    // silent and return false.
                                    if (httpCode > 0)
                                        AppToast.showShortText(context, message);
                                    return httpCode > 0;
                                }
                            }
                    );
        }
    }
}
