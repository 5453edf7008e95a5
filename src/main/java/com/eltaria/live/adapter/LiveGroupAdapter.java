/*
 * Shows a mixed list in which String entries are section titles and IslandBean entries are groups,
 * each with a cover, a name, a member count and a join button. Tapping a group row opens that
 * group's detail screen. Tapping join sends a join request tagged with source 2 and the current
 * live id. The reply then either shows a level-limit dialog, or marks the bean joined and redraws
 * only the button through a partial-update payload. setStrLiveTitle supplies the live id and title
 * read at tap time; without it, the request sends "0" as the live id and the event records an
 * empty title.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class LiveGroupAdapter extends ListBaseAdapter<Object> {

    /**
     * View type for String entries, which are drawn as section titles.
     */
    private static final int TYPE_TITLE = 1;
    /**
     * View type for every entry that is not a String; such entries are cast to IslandBean when
     * bound.
     */
    private static final int TYPE_ISLAND = 2;
    /**
     * Payload passed to notifyItemChanged so that the partial bind redraws only the join button.
     */
    private static final String REFRESH_JOIN_BTN = "REFRESH_JOIN_BTN";
    /**
     * Live id sent with join requests. A null or empty value is sent as "0".
     */
    private String mLiveId;
    /**
     * Live title recorded with the join event. It starts as empty rather than null.
     */
    private String mLiveTitle = "";

    public LiveGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Object data = mDataList.get(position);
        // The list is expected to hold only String and IslandBean entries, since every object that
        // is not a String is typed as an island here and cast to IslandBean when bound.
        return (data instanceof String) ? TYPE_TITLE : TYPE_ISLAND;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == TYPE_TITLE ? R.layout.item_live_group_title : R.layout.item_live_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = mDataList.get(position);
        if (data instanceof String) {
            TextView titleTv = holder.getView(R.id.titleTV);
            titleTv.setText((String) data);
            // Title rows return at this point, so they get neither a click listener nor a join
            // button.
            return;
        }
        IslandBean bean = (IslandBean) data;
        RoundRectImageView ivLogo = holder.getView(R.id.ivGroupCover);
        TextView tvName = holder.getView(R.id.tvGroupName);
        TextView tvNum = holder.getView(R.id.tvGroupNUm);
        TextView tvJoin = holder.getView(R.id.tvGroupJoin);

       GlideUtil.loadImage(mContext, bean.getAvatar(), ivLogo,R.mipmap.icon_default_island);
        // A null name is shown as empty. The people count is formatted into the "N people joined"
        // text.
        tvName.setText(bean.getName() == null ? "" : bean.getName());
        tvNum.setText(String.format("%d人加入", bean.getPeopleNumber()));

        holder.itemView.setOnClickListener(v -> {
            // Tapping a row whose bean has no gid does nothing.
            if (bean == null || bean.getGid() == null) return;
            ARouter.getInstance()
                    .build("/app/IslandDetailActivity")
                    .withString("GID", bean.getGid())
                    .withInt("TAB_INDEX", 0)
                    .navigation(mContext);
        });

        updateJoinBtn(tvJoin, bean, position);
    }

    private void updateJoinBtn(TextView tvJoin, IslandBean bean, int position) {
        // An isJoin of zero or less counts as not joined, so the button is enabled and reads "join
        // now". Any positive value disables the button and shows "joined".
        tvJoin.setEnabled(bean.getIsJoin() <= 0);
        tvJoin.setText(bean.getIsJoin() <= 0 ? "立即加入" : "已加入");
        tvJoin.setOnClickListener(v -> {
            // The join analytics event is logged right after subscribe, so it fires on every tap
            // before any reply arrives.
            ProgressDialog.show(mContext, false);
            // The request carries the group id, an empty second argument, source 2 and the live
            // id. It runs on IO, and its callbacks run on the main thread.
            RetrofitManager.getRetrofit()
                    .create(IIslandApi.class)
                    .joinIsland(bean.getGid(), "", 2, TextUtils.isEmpty(mLiveId) ? "0" : mLiveId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String s) throws Exception {
                                    ProgressDialog.cancel();
                                    JSONObject jObj = new JSONObject(s);
                                    boolean joinStatus = jObj.optBoolean("joinStatus");
                                    String level = jObj.optString("level");
                                    // A failed join that names a level is treated as a level
                                    // restriction. The limit dialog and its event are shown, and
                                    // the method returns before the bean is marked joined, so the
                                    // button stays enabled.
                                    if (!joinStatus && !TextUtils.isEmpty(level)) {
                                        IslandViewModel.showLevelLimitDialog(mContext, level);
                                        MobAgentUtils.addAgent(mContext, "xqd_community_level_exposure",
                                                new Pair<>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                                                new Pair<>("restrictedname", bean.getLevelName()));
                                        return;
                                    }

                                    // A non-empty chatRoomMsg from the reply is shown in addition
                                    // to the fixed success toast.
                                    String msg = jObj.optString("chatRoomMsg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        AppToast.showCustomText1(mContext, msg);
                                    }
                                    AppToast.makeShortToast(mContext, "加入群组成功");
                                    // The bean is set to joined before notifyItemChanged, so the
                                    // payload bind reads isJoin 1 and disables the button.
                                    bean.setIsJoin(1);
                                    notifyItemChanged(position, REFRESH_JOIN_BTN);

                                    BroadcastManager
                                            .newBuilder(mContext, ".join.island")
                                            .withString("ISLAND_ID", bean.getGid())
                                            .sendBroadCast();
                                }
                            },
                            new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int errCode, String error) throws Exception {
                                    ProgressDialog.cancel();
                                    // Only positive error codes show the message and report the
                                    // error as handled. Zero or negative codes produce no toast
                                    // and return false.
                                    if (errCode > 0) {
                                        AppToast.makeShortToast(mContext, error);
                                    }
                                    return errCode > 0;
                                }
                            }
                    );

            //统计加入群聊
            MobAgentUtils.addAgent(mContext, "xqd_livedetails_pack_jionin_group",
                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                    new Pair<>("livename", mLiveTitle));
        });
    }

    /**
     * Stores the title and live id together. Both are read when join is tapped, so a later call
     * also affects rows that are already bound.
     */
    public void setStrLiveTitle(String strLiveTitle, String liveId) {
        this.mLiveTitle = strLiveTitle;
        this.mLiveId = liveId;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The base class runs its bind first. A REFRESH_JOIN_BTN payload then rebinds the join
        // button from the bean's current state.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            Object payload = payloads.get(0);
            // Only the first payload is examined, and it is compared by its string form.
            if (REFRESH_JOIN_BTN.equals(payload.toString())) {
                TextView tvJoin = holder.getView(R.id.tvGroupJoin);
                IslandBean bean = (IslandBean) mDataList.get(position);
                updateJoinBtn(tvJoin, bean, position);
            }
        }
    }
}
