/*
 * Shows a pull-to-refresh list of users loaded from the getPersons endpoint, with a header image,
 * and offers two batch actions on that list: follow everyone not yet followed, and send a gift to
 * every listed user. Each successful load rebuilds two shared snapshots from the response:
 * strings, holding the uids to follow, and userSimpleList, holding the gift recipients. The two
 * buttons read only these snapshots. A successful batch follow triggers a refresh, so the
 * snapshots are rebuilt from fresh server data. Page enter and leave events are reported to
 * analytics in onResume and onPause.
 */
package com.eltaria.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.home.bean.FateBirthdayBean;
import com.eltaria.mine.adapter.FollowAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/FateBirthdayActivity")
public class FateBirthdayActivity extends BaseActivity implements View.OnClickListener, ItemBtnClickListener {

    /**
     * Count passed in by the caller through the intent; it is used only in the title, not taken
     * from the loaded list.
     */
    private int total = 0;
    private RoundRectImageView birthdayIv;
    private RecyclerView destinyUserRv;
    private FollowAdapter followAdapter;
    private TextView followTv;
    private TextView sendGiftTv;
    private SmartRefreshLayout refreshLayout;

    /**
     * Scratch list of uid strings rebuilt on each load and converted into strings.
     */
    private List<String> users = new ArrayList<>();
    /**
     * Snapshot of uids to follow; it stays null until the first load that returns a non-empty
     * list.
     */
    private String[] strings;

    /**
     * Gift recipients built from the same response rows, in list order.
     */
    private List<UserSimple> userSimpleList = new ArrayList<>();


    /**
     * Also used as the pull-to-refresh handler, so both callbacks must call finishRefresh or the
     * header keeps spinning.
     */
    public void getFateBirthdayData() {

        IAppApi appApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        appApi.getPersons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FateBirthdayBean>(mContext) {
                    @Override
                    public void onSuccess(FateBirthdayBean result) {
                        refreshLayout.finishRefresh();
                        if (result != null) {
                            // An empty list changes nothing, so the adapter rows, strings and
                            // userSimpleList keep their values from the previous load.
                            if (result.list.size() > 0) {
                                followAdapter.setDatas(result.list);

                                if (!TextUtils.isEmpty(result.birthdayImg))
                                    GlideMediaUtil.loadIcon(mContext, result.birthdayImg, birthdayIv);

                                // Both lists are cleared before refilling, so repeated refreshes
                                // do not pile up duplicate uids or recipients.
                                userSimpleList.clear();
                                users.clear();
                                for (int i = 0; i < result.list.size(); i++) {
                                    // Only rows whose isFollow is 0 go into the follow batch, but
                                    // every row becomes a gift recipient.
                                    if (result.list.get(i).getIsFollow() == 0)
                                        users.add(String.valueOf(result.list.get(i).getUid()));

                                    UserSimple userSimple = new UserSimple();
                                    userSimple.setUid(result.list.get(i).getUid());
                                    userSimple.setAvatar(result.list.get(i).getAvatar());
                                    userSimple.setNickname(result.list.get(i).getNickname());
                                    userSimple.setGender(result.list.get(i).getGender());
                                    userSimpleList.add(userSimple);
                                }

                                // For example, rows with uids 12 and 34 where only 34 has isFollow
                                // 0 give strings = ["34"].
                                strings = users.toArray(new String[users.size()]);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // The error path dismisses the progress dialog and stops the refresh
                        // header, so a failed pull-to-refresh does not keep spinning.
                        ProgressDialog.cancel();
                        refreshLayout.finishRefresh();
                        // A toast is shown only for positive codes, and the same test is the value
                        // returned to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Defaults to 0 when the extra is missing, and the title then shows zero.
        total = getIntent().getIntExtra("total", 0);
    }

    @Override
    public void initViews(View view) {
        // The title is built from the passed count, so it can differ from the number of rows
        // actually loaded.
        getTitleBarHelper().setTitle(String.format("有缘寿星%d位", total));
        birthdayIv = findViewById(R.id.birthdayIv);
        destinyUserRv = findViewById(R.id.destinyUserRv);
        followTv = findViewById(R.id.followTv);
        sendGiftTv = findViewById(R.id.sendGiftTv);
        refreshLayout = findViewById(R.id.refreshLayout);

        destinyUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        followAdapter = new FollowAdapter(mContext);
        followAdapter.setItemListener(this);
        followAdapter.setBirthdaySource(true);
        destinyUserRv.setAdapter(followAdapter);

        followTv.setOnClickListener(this);
        sendGiftTv.setOnClickListener(this);

        // Only pull-to-refresh is enabled, since the whole list comes from one request with no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getFateBirthdayData();
            }
        });


    }

    @Override
    public Object layout() {
        return R.layout.activity_fate_birthday;
    }

    @Override
    public void loadData() {
        getFateBirthdayData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.followTv:
                // Covers both cases: nothing loaded yet (null), and every loaded user already
                // followed (empty array).
                if (strings == null || strings.length == 0) {
                    AppToast.showCustomText1(mContext, "您已经关注了");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_spread_birthday_recommend_list_followall");
                oneKeyFollowUsers(strings);
                break;
            // The gift dialog is opened only when the last load produced recipients; otherwise the
            // tap does nothing.
            case R.id.sendGiftTv:
                if (userSimpleList.size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_spread_birthday_recommend_list_sendgift");

                    new GiftManager.Builder()
                            .with(mContext)
                            .setGroupUidList(userSimpleList)
                            .setSource(0, "0", "")
                            .setGiftBatchListener(new OnSendGiftMsgListener() {
                                @Override
                                public void onBatchSendGift(MessageGift gift, int total, UserSimple currentUser) {
                                    super.onBatchSendGift(gift, total, currentUser);
                                    //批量发送礼物处理
                                    if (currentUser != null && total <= 0) {
                                        gift.setUid(currentUser.getUid() + "");
                                        gift.setNickname(currentUser.getNickname());
                                        gift.setTitle(gift.getTitle());
                                        gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), null, false));
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(gift), String.valueOf(currentUser.getUid()), currentUser.getNickname());
                                    }
                                }
                            })
                            .setOnSendGiftWallMessageGiftSuccess(new OnSendGiftMsgListener() {
                                @Override
                                public void onSendGiftWallMessageGiftSuccess(MessageGift messageGift) {
                                    super.onSendGiftWallMessageGiftSuccess(messageGift);

                                }
                            })
                            .showGiftDialog();
                }

                break;
        }
    }

    @Override
    public void onBtnClick(View v, int menuItem, int viewType, Object obj) {
        //个人详情
        ActivityConTroller.toUserDetail(mContext, String.valueOf(((UserInfoBean) obj).getUid()));
    }

    /**
     * The uid array is serialized with fastjson and parsed back into a JSONArray, so the request
     * map carries uids as a JSON array, e.g. ["34","56"], with each uid as a string.
     */
    public void oneKeyFollowUsers(Object[] objects) {

        Map<String, Object> parmas = new HashMap<>();

        String json = JSON.toJSONString(objects);
        JSONArray jSONArray = JSON.parseArray(json);
        parmas.put("uids", jSONArray);

        IAppApi appApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        appApi.destinyOnekeyFollow(parmas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        AppToast.showCustomText1(mContext, "关注成功");
                        // The refresh goes through the refresh listener, which reloads the list
                        // and rebuilds strings, so a second tap sends only users the server still
                        // reports as unfollowed.
                        refreshLayout.autoRefresh();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Unlike the load error path, no refresh header is active here, so only
                        // the dialog is cancelled.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave event uses a different key from the enter event in onResume, and both send the
        // same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_spread_birthday_recommend_list", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_spread_birthday_recommend_list", pageId);
    }
}
