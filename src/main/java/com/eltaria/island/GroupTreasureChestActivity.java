/*
 * Runs the group treasure chest screen for the group whose id arrives in the GID extra. Each
 * onResume restarts the box's pulse animation and fetches the group's box home info. That info is
 * cached in mGroupBoxHomeInfoBean and drives the box image, whether the box button is enabled, the
 * prize grid and the gift hint text. Tapping the box, or confirming the dialog shown when the
 * fetched status is 0, calls openGroupBox, whose prize dialog then routes to a screen chosen by
 * the reward type. The gift button sends a broadcast and closes the screen, and onPause cancels
 * the animation.
 */
package com.eltaria.island;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.GroupBoxPrizeInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.adapter.GroupTreasureChestBoxAdapter;
import com.eltaria.island.bean.GroupBoxHomeInfoBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV7800Manage;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 群组开宝箱
 */
@Route(path = "/app/GroupTreasureChestActivity")
public class GroupTreasureChestActivity extends BaseActivity implements View.OnClickListener {
    private ImageView boxOpenIv, boxRuleIv;
    private TextView sendGiftTv, sendGiftNumberTv;
    private RecyclerView recyclerView;
    private GroupTreasureChestBoxAdapter groupTreasureChestBoxAdapter;
    /**
     * Pulse on the open-box image, built in initViews, started in onResume and cancelled in
     * onPause.
     */
    private AnimatorSet boxOpenAnimator;
    private String gid;
    /**
     * Latest box home info, which is null until the first fetch answers and is read by the box
     * click handler.
     */
    private GroupBoxHomeInfoBean mGroupBoxHomeInfoBean;

    @Override
    public void initParams() {
        super.initParams();
        gid = getIntent().getStringExtra("GID");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("群组开宝箱");
        getTitleBarHelper().addView(ViewFactory.create282828TextView(mContext, "我的奖品"), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/app/GroupTreasureMyPrizeActivity").navigation();
            }
        });
        boxOpenIv = findViewById(R.id.boxOpenIv);
        boxRuleIv = findViewById(R.id.boxRuleIv);
        sendGiftTv = findViewById(R.id.sendGiftTv);
        boxOpenIv.setOnClickListener(this);
        boxRuleIv.setOnClickListener(this);
        sendGiftTv.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        sendGiftNumberTv = findViewById(R.id.sendGiftNumberTv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        groupTreasureChestBoxAdapter = new GroupTreasureChestBoxAdapter(mContext);
        recyclerView.setAdapter(groupTreasureChestBoxAdapter);
        // Each axis goes from 1.0 to 1.2 and back. With a duration of 1000 on the set, each cycle
        // takes one second, and the infinite repeat on both children keeps it pulsing until it is
        // cancelled.
        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(boxOpenIv, "scaleX", 1.0f, 1.2f, 1.0f);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(boxOpenIv, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnim.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnim.setRepeatMode(ValueAnimator.RESTART);
        boxOpenAnimator = new AnimatorSet();
        boxOpenAnimator.playTogether(scaleXAnim, scaleYAnim);
        boxOpenAnimator.setDuration(1000);
        boxOpenAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_treasure_chest;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boxOpenIv:
                // Status 2 with power above 0 shows the dialog from
                // showGroupTreasureChestToOpenTomorrow instead of sending a request. Status 2 with
                // power 0 does not reach here, because that case disables the button. If no info
                // has arrived yet, the click goes straight to openGroupBox.
                if (mGroupBoxHomeInfoBean != null && mGroupBoxHomeInfoBean.getStatus() == 2 && mGroupBoxHomeInfoBean.getPower() > 0) {
                    DialogV7800Manage.getInstance().showGroupTreasureChestToOpenTomorrow(mContext);
                    return;
                }
                openGroupBox();
                break;
            case R.id.boxRuleIv:
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/activity/notice?id=566");
                break;
            case R.id.sendGiftTv:
                MobAgentUtils.addAgent(mContext, "xqd_opentreasurechest_gift_click");
                // Sends the .send.treasure.gift broadcast and closes this screen, leaving the gift
                // sending to whatever receives it.
                BroadcastManager.newBuilder(mContext, ".send.treasure.gift").sendBroadCast();
                onBackPressed();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (boxOpenAnimator != null && boxOpenAnimator.isStarted()) {
            boxOpenAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isStarted check prevents a second start, and the cancel in onPause clears it so each
        // resume restarts the pulse.
        if (boxOpenAnimator != null && !boxOpenAnimator.isStarted()) {
            boxOpenAnimator.start();
        }
        // The info is refetched on every resume, so returning from a prize screen shows fresh
        // status, power and prizes.
        getGroupBoxHomeInfo();
    }

    private void getGroupBoxHomeInfo() {
        RetrofitManager.getRetrofit().create(IIslandApi.class).groupBoxInfo(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupBoxHomeInfoBean>(mContext) {
                    @Override
                    public void onSuccess(GroupBoxHomeInfoBean data) throws Exception {
                        mGroupBoxHomeInfoBean = data;
                        // Status 0 shows the open-box dialog. Its listener is set on the shared
                        // DialogV7800Manage instance before the dialog is shown, and confirming
                        // calls openGroupBox.
                        if (data.getStatus() == 0) {
                            DialogV7800Manage.getInstance().addOnClickOpenBoxListener(new DialogV7800Manage.OnClickOpenBoxListener() {
                                @Override
                                public void OnClickGroupBoxSuccess() {
                                    openGroupBox();
                                }
                            }).showOpenGroupBoxDialog(mContext);
                        }
                        // Only status 2 with power 0 gets the forbid image and a disabled button.
                        // Every other case re-enables the button, undoing an earlier disable.
                        if (data.getStatus() == 2 && data.getPower() == 0) {
                            boxOpenIv.setImageResource(R.mipmap.icon_group_box_open_forbid);
                            boxOpenIv.setEnabled(false);
                        } else {
                            boxOpenIv.setImageResource(R.mipmap.icon_group_box_open);
                            boxOpenIv.setEnabled(true);
                        }
                        // An empty list leaves the grid showing what it already had.
                        if (!data.getList().isEmpty()) {
                            groupTreasureChestBoxAdapter.setDataList(data.getList());
                        }
                        // Hint text by power: 0 asks for one gift to open the box, 1 and 2 say how
                        // many more gifts (2 or 1) unlock all boxes, and above 2 says more gifts
                        // raise the chance of winning. Negative power leaves the text unchanged.
                        if (data.getPower() == 0) {
                            sendGiftNumberTv.setText("送出1个即可开宝箱");
                        } else if (data.getPower() == 1) {
                            sendGiftNumberTv.setText("再送2个,解锁所有宝箱");
                        } else if (data.getPower() == 2) {
                            sendGiftNumberTv.setText("再送1个,解锁所有宝箱");
                        } else if (data.getPower() > 2) {
                            sendGiftNumberTv.setText("送的越多，中奖概率越大");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 开启宝箱
     */
    private void openGroupBox() {
        // Asks the server to open the box for gid. A non-null prize registers the prize listener
        // on the shared dialog manager and then shows the won dialog.
        RetrofitManager.getRetrofit().create(IIslandApi.class).openGroupBox(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupBoxPrizeInfoBean>(mContext) {
                    @Override
                    public void onSuccess(GroupBoxPrizeInfoBean data) throws Exception {
                        if (data != null) {
                            DialogV7800Manage.getInstance().setOnClickGroupBoxPrizeListener(new DialogV7800Manage.OnClickGroupBoxPrizeListener() {
                                @Override
                                public void OnClickGroupBoxPrizeSuccess(GroupBoxPrizeInfoBean data) {
                                    // Routes on the reward passed back by the dialog: type 1 opens
                                    // orderPath if it is non-empty, 2 opens the island detail for
                                    // this gid, 3 opens the gold page with isGoldInsufficient
                                    // false, 4 opens the personality dress page and 5 runs
                                    // GroupCarDialogUtil.init. Any other type does nothing.
                                    GroupBoxPrizeInfoBean.RewardBean rewardBean = data.getReward();
                                    if (rewardBean.getType() == 1) {
                                        if (!TextUtils.isEmpty(data.getOrderPath())) {
                                            ActivityConTroller.toPage(mContext, data.getOrderPath());
                                        }
                                    } else if (rewardBean.getType() == 2) {
                                        ARouter.getInstance().build("/app/IslandDetailActivity")
                                                .withString("GID", gid).navigation(mContext);
                                    } else if (rewardBean.getType() == 3) {
                                        ARouter.getInstance().build("/app/MyGoldV2Activity").withBoolean("isGoldInsufficient", false).navigation(mContext);
                                    } else if (rewardBean.getType() == 4) {
                                        ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").navigation(mContext);
                                    } else if (rewardBean.getType() == 5) {
                                        GroupCarDialogUtil.INSTANCE.init(mContext, null);
                                    }
                                }
                            }).showGroupChestPrizeWonDialog(mContext, data);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes are toasted, and that same test is the value
                        // handed back to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
}
