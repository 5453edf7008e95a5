/*
 * Shows a horizontal strip of ranked avatars and an online-count label inside a live room.
 * fetchData loads the online-user summary through LiveViewModel, and on success init stores the
 * current user's role and writes the total into the label. refreshRankUser separately fills the
 * adapter with avatar URLs taken from a ranking list. Tapping the count opens LiveOnlineUserDialog
 * and tapping an avatar opens the gift-list web page, and both read liveId, which one of those
 * calls must have stored first. Only the two-argument constructor inflates the layout and creates
 * the adapter, and the other methods use those fields.
 */
package com.eltaria.live.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.StopScoredEntity;
import com.eltaria.ktv.protocol.IRoomBaseCallback;
import com.eltaria.live.bean.OnlineUserMainBean;
import com.eltaria.live.dialog.LiveOnlineUserDialog;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descroption 在线用户
 */
public class LiveRoomOnlineUserView extends LinearLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView onlineNumTv;
    /**
     * Role handed to LiveOnlineUserDialog; it stays 0 until init or refreshTextNum assigns it.
     */
    private int role = 0;
    private int liveId;
    private String liveTitle;
    private boolean isAnchor;
    OnlineUserAdapter adapter;
    /**
     * The last list passed to refreshRankUser, which may be null or empty.
     */
    List<StopScoredEntity> list;
    /**
     * Snapshot of the last non-empty ranking list, replayed by setShowTwoCountWhenFollow to
     * rebuild the strip after showTwoCount changes.
     */
    List<StopScoredEntity> copyList;
    /**
     * When true and the viewer is not the anchor, the avatar strip is capped at two entries
     * instead of three.
     */
    boolean showTwoCount = false;

    public LiveRoomOnlineUserView(Context context) {
        super(context);
    }

    /**
     * 数据初始化
     */
    private void init(OnlineUserMainBean bean) {
        // A successful load with a null bean leaves the previous role and count in place.
        if (bean == null) return;

        role = bean.currentUserRole;
        onlineNumTv.setText(String.valueOf(bean.total));
    }

    public void fetchData(int liveId, String liveTitle, boolean isAnchor) {
        this.liveId = liveId;
        this.isAnchor = isAnchor;
        this.liveTitle = liveTitle;
        // The context must be an Activity, because its Application builds a fresh view model on
        // each call. loadFailed does nothing, so on failure the label keeps its old value.
        new LiveViewModel(((Activity) getContext()).getApplication()).getOlineUserFromLive(getContext(), liveId, 1, new IRoomBaseCallback<OnlineUserMainBean>() {
            @Override
            public void loadFailed(int errorCode, String errorMsg) {
            }

            @Override
            public void loadSuccess(OnlineUserMainBean bean) {
                init(bean);

            }

        });
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();

        if (vId == R.id.onlineNumTv) {
            MobAgentUtils.addAgent(getContext(), "xqd_live_gift_list_head", new Pair<>("type", isAnchor ? "主播端" : "观众端"));
            // The tap is always logged, but the dialog opens only once a positive liveId and a
            // non-empty title are stored. The context must be an AppCompatActivity to supply the
            // fragment manager.
            if (liveId > 0 && !TextUtils.isEmpty(liveTitle)) {
                LiveOnlineUserDialog.Companion.newInstance(role, liveId, liveTitle, isAnchor).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "onlineUser");

            }
        }
    }

    /**
     * 在线用户
     */
    public class OnlineUserAdapter extends ListBaseAdapter<String> {
        /**
         * Badge drawables indexed by list position: 0 is first place, 1 second, 2 third.
         */
        private int[] rankDecoration = new int[]{R.mipmap.icon_live_rank_1, R.mipmap.icon_live_rank_2, R.mipmap.icon_live_rank_3};

        public OnlineUserAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_online_user;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            String entity = getDataList().get(position);

            ImageView avatarIv = holder.getView(R.id.avatarIv);
            ImageView rankIv = holder.getView(R.id.rankIv);

            // The bound item is an avatar URL string, not an entity; refreshRankUser does the
            // mapping.
            GlideMediaUtil.loadIcon(mContext, entity, avatarIv);

            // Only positions 0 to 2 get a badge. refreshRankUser never supplies more than three
            // avatars, so every bound row receives one.
            if (position < rankDecoration.length) {
                rankIv.setImageResource(rankDecoration[position]);
            }
        }
    }

    public void refreshRankUser(int liveId, String liveTitle, boolean isAnchor, List<StopScoredEntity> list) {
        this.liveId = liveId;
        this.liveTitle = liveTitle;
        this.isAnchor = isAnchor;
        this.list = list;

        // The fields are assigned before this check, so an empty or null list still records
        // liveId, title and anchor flag. It leaves the strip and copyList unchanged.
        if (null == list || list.size() <= 0) {
            return;
        }

        // The copy is taken so that a later replay uses the entries as they were at this call.
        copyList = new ArrayList<>(list);
        List<String> avatarList = new ArrayList<>();
        // Example with five entries: an anchor gets 3 avatars. A viewer gets 3 avatars, or 2 when
        // showTwoCount is set.
        for (StopScoredEntity scoredEntity : list) {
            avatarList.add(scoredEntity.getAvatar());
            if (!isAnchor) {
                if (showTwoCount && avatarList.size() == 2) break;
            }
            if (avatarList.size() == 3) break;
        }

        adapter.setDataList(avatarList);
    }

    public void refreshTextNum(int role, int num) {
        this.role = role;
        // The null check lets this be called even when the label was never bound.
        if ( onlineNumTv != null ) onlineNumTv.setText(String.valueOf(num));
    }

    public LiveRoomOnlineUserView setShowTwoCountWhenFollow(boolean isTwo, boolean isReShowFollow) {
        this.showTwoCount = isTwo;
        // Replays the cached copyList with the new cap. If no non-empty list has been given yet,
        // copyList is null and the replay returns early. Returns this so calls can be chained.
        if (isReShowFollow) {
            refreshRankUser(liveId, liveTitle, isAnchor, copyList);
        }
        return this;
    }

    public LiveRoomOnlineUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated layout's children directly into this
        // LinearLayout.
        View root = View.inflate(context, R.layout.layout_room_online_user, this);
        recyclerView = root.findViewById(R.id.recyclerView);
        onlineNumTv = root.findViewById(R.id.onlineNumTv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new OnlineUserAdapter(getContext()));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_live_giftlist", new Pair<>("type", isAnchor ? "主播端" : "观众端"));
                // The URL is built at tap time, so it uses the most recently stored liveId.
                String url = NetContants.getH5URL() + "/album/pages/giftlist/index?liveId=" + liveId;
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", url)
                        .navigation(getContext());
            }
        });
        onlineNumTv.setOnClickListener(this);
    }
}
