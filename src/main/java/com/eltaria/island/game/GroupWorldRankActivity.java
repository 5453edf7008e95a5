/*
 * Rank screen for one group-world map. initParams reads gid, gName and currentMapId from the
 * intent; these must be set before loadData, which sends them with the rank request. updateUI then
 * fills the top view, the first-place reward line and the caller group's pinned row, and it keeps
 * the response so the rule button can open its link. Tapping a ranked group uses a banana prop
 * against that group through useGameProps.
 */
package com.eltaria.island.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.game.adapter.GameWorldRankGroupAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群水世界-排行榜
 */
@Route(path = "/app/GroupWorldRankActivity")
public class GroupWorldRankActivity extends BaseActivity {

    private ConstraintLayout rankUserCl;
    private RoundRectImageView rankAvatarIv;
    private TextView rankNumTv;
    private TextView userNickNameTv;
    private TextView groupNameTv;
    private TextView expValueTv;
    private RecyclerView rankRv;

    private GameWorldRankGroupAdapter gameWorldRankGroupAdapter;
    String gid;
    String gName;
    int currentMapId;
    GroupWorldTopView groupWorldTopView;
    private TextView rewardTitleTv;
    GroupWorldMainBean groupWorldMainBean;
    @Override
    public void initParams() {
        super.initParams();
        gid = getIntent().getStringExtra("gid");
        gName = getIntent().getStringExtra("gName");
        // Falls back to map id 0 when the extra is missing.
        currentMapId = getIntent().getIntExtra("currentMapId", 0);
    }

    @Override
    public void initViews(View mRootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, 0);
        gameWorldRankGroupAdapter = new GameWorldRankGroupAdapter(mContext);
        groupWorldTopView = (GroupWorldTopView) mRootView.findViewById(R.id.groupWordTopView);
        rankUserCl = (ConstraintLayout) mRootView.findViewById(R.id.rankUserCl);
        rankAvatarIv = (RoundRectImageView) mRootView.findViewById(R.id.rankAvatarIv);
        rankNumTv = (TextView) mRootView.findViewById(R.id.rankNumTv);
        userNickNameTv = (TextView) mRootView.findViewById(R.id.userNickNameTv);
        groupNameTv = (TextView) mRootView.findViewById(R.id.groupNameTv);
        expValueTv = (TextView) mRootView.findViewById(R.id.expValueTv);
        // These two views are looked up on the activity rather than on mRootView.
        rankRv = (RecyclerView) findViewById(R.id.rankRv);
        rewardTitleTv = (TextView) findViewById(R.id.rewardTitleTv);
        rankRv.setLayoutManager(new LinearLayoutManager(mContext));
        rankRv.setAdapter(gameWorldRankGroupAdapter);

        mRootView.findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRootView.findViewById(R.id.ruleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until data has loaded and the response carries a non-empty rule
                // link.
                if(groupWorldMainBean != null && !TextUtils.isEmpty(groupWorldMainBean.ruleLink)) {
                    ActivityConTroller.toPage(mContext, groupWorldMainBean.ruleLink);
                }
            }
        });
        // Builds the prop-use request: mapId is this map, sourceGid is the caller's group, type is
        // the banana code, and gid is the tapped group.
        gameWorldRankGroupAdapter.setOnRankItemClickListener(bean -> {
            MobAgentUtils.addAgent(mContext, "xqd_groupqysj_bananarepel_click");
            Map<String, Object> param = new HashMap<>();
            param.put("mapId", currentMapId);
            param.put("sourceGid", gid);
            param.put("type", GameWorldPurchasePropsDialog.SHOW_DIALOG_TYPE_BANANA);
            param.put("gid", bean.gid);
            useGameProps(param);
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_world_rank;
    }


    @Override
    public void loadData() {
        RetrofitManager.getRetrofit().create(IWorldApi.class)
                .getGroupWorldRankList(gid, currentMapId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupWorldMainBean>(mContext) {

                    @Override
                    public void onSuccess(GroupWorldMainBean groupWorldMainBean) throws Exception {
                        super.onSuccess(groupWorldMainBean);
                        // UI is updated before the list, so the rule link and header are set even
                        // when the list is empty.
                        updateUI(groupWorldMainBean);
                        // An empty list leaves the adapter's current rows in place rather than
                        // clearing them.
                        if (!groupWorldMainBean.list.isEmpty()) {
                            gameWorldRankGroupAdapter.setDataList(groupWorldMainBean.list);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errStr) throws Exception {
                        return super.onErrorAll(code, errStr);
                    }
                });
    }

    private void updateUI(GroupWorldMainBean groupWorldMainBean) {
        if (groupWorldMainBean == null) {
            return;
        }
        // The response is stored for the rule button click handler.
        this.groupWorldMainBean = groupWorldMainBean;
        // Passes the rank-page type so the top view lays itself out for this screen; the last
        // argument is null here.
        groupWorldTopView.updateMapView(gid, gName, groupWorldMainBean, GroupWorldMapView.PAGE_TYPE_WORLD_RANK, null);
        // Shown only when a positive prize exists; for example, total_coin 500 is formatted into
        // the line as 500 coins for first place.
        if(groupWorldMainBean.map != null &&  groupWorldMainBean.map.total_coin > 0) {
            rewardTitleTv.setText(String.format("* 活动结束时，排名第一的群赢%d金币", groupWorldMainBean.map.total_coin));
        }
        GroupWorldMainBean.CurrentGroup currentGroup = groupWorldMainBean.currentGroup;
        // A rank of -1 or below means the caller's group is unranked, so the pinned row is hidden.
        if (currentGroup != null && currentGroup.rank > -1) {
            rankUserCl.setVisibility(View.VISIBLE);
            rankNumTv.setText(String.valueOf(groupWorldMainBean.currentGroup.rank));
            GlideMediaUtil.loadIcon(mContext, currentGroup.avatar, rankAvatarIv);
            userNickNameTv.setText(currentGroup.name);
            groupNameTv.setText(String.format("群主：%s", currentGroup.ownerName));
            // exp is a long, which %d formats as is.
            expValueTv.setText(String.format("探索值：%d", currentGroup.exp));
        } else {
            rankUserCl.setVisibility(View.GONE);
        }
    }

    public void useGameProps(Map<String, Object> param) {
        // The request sends the map built by the item click handler; on success it reads taskExp,
        // decr and propNumber with optInt, which gives 0 for a missing key, and shows a success
        // toast.
        RetrofitManager.getRetrofit().create(IWorldApi.class)
                .gameUseProps(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        JSONObject jsonObject = new JSONObject(s);
                        int exp = jsonObject.optInt("taskExp");
                        int decr = jsonObject.optInt("decr");
                        int propNumber = jsonObject.optInt("propNumber");
                        AppToast.showCustomText1(mContext, "击退成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errStr) throws Exception {
                        return super.onErrorAll(code, errStr);
                    }
                });
    }
}
