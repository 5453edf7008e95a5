/*
 * Shows two groups of recommended users, one from the same city and one with shared interests, and
 * lets the user greet every user in a group with one tap. loadData asks MainViewModel for
 * recommendations. The observer set up in initViews shows each non-empty group with a count title
 * and at most eight avatars, or shows the empty panel when both lists are empty. It also saves
 * each group's uids as a comma-separated string in a field, which the say-hi buttons send as a
 * BATCH request. A second observer then sends a random greeting from HelloTips to each uid
 * reported as successful.
 */
package com.eltaria.home.trunk;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.trunk.bean.ChatTrunkRecommendBean;
import com.eltaria.home.trunk.bean.TrunkSayHiBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.gallary.ImageLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Route( path = "/app/ChatTrunkExhaustActivity")
public class ChatTrunkExhaustActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews and used by loadData and onClick, so both rely on initViews having run
     * first.
     */
    private MainViewModel mainViewModel;

    private TextView blackTv;
    private TextView limitationTipTv;
    private TextView cityRecommendTitleTv;
    private ImageLayout cityRecommendUserIl;
    private TextView cityRecommendSayHiTv;
    private TextView interestRecommendTitleTv;
    private ImageLayout interestRecommendUserIl;
    private TextView interestRecommendSayHiTv;
    private Group cityUserGroup;
    private Group interestUserGroup;
    private TextView toChatTv;
    private ConstraintLayout emptyCl;

    /**
     * Holds the comma-separated uids of every city user from the last update, not only the eight
     * shown. It is empty until data arrives, so a tap before then sends an empty string.
     */
    private StringBuilder cityUserUidSb;
    /**
     * Same as cityUserUidSb, for interest users; sent by the interest say-hi button.
     */
    private StringBuilder interestUserUidSb;

    /**
     * Greeting phrases; a new random one is picked for each message sent after a successful
     * say-hi.
     */
    private String[] HelloTips = {"你好呀，岛友！", "你好，可以认识下吗？", "在忙吗？聊会天！", "希望可以认识一下你。", "你平时都有什么兴趣？可以聊聊",
            "听说有气质的都回复了。", "打个招呼，认识一下。", "今天过得怎么样？", "你好，很高兴有缘相识！", "幸会！", "今天心情怎么样，聊会儿天？"};

    /**
     * Copies the avatars of the first eight users at most, in list order. For example, 11 users
     * give 8 avatars, 3 users give 3, and an empty list gives an empty list.
     */
    private List<String> getCityHeaders(List<ChatTrunkRecommendBean.CityUsersBean> cityUsers) {
        List<String> cityHeaders = new ArrayList<>();
        if (cityUsers.size() > 0) {
            if (cityUsers.size() > 8) {
                for (int i = 0; i < 8; i++) {
                    cityHeaders.add(cityUsers.get(i).getAvatar());
                }
            } else {
                for (int i = 0; i < cityUsers.size(); i++) {
                    cityHeaders.add(cityUsers.get(i).getAvatar());
                }
            }
        }
        return cityHeaders;
    }

    /**
     * Same eight-avatar cap as getCityHeaders, applied to interest users.
     */
    private List<String> getInterestHeaders(List<ChatTrunkRecommendBean.InterestUsersBean> interestUsers) {
        List<String> interestHeaders = new ArrayList<>();
        if (interestUsers.size() > 0) {
            if (interestUsers.size() > 8) {
                for (int i = 0; i < 8; i++) {
                    interestHeaders.add(interestUsers.get(i).getAvatar());
                }
            } else {
                for (int i = 0; i < interestUsers.size(); i++) {
                    interestHeaders.add(interestUsers.get(i).getAvatar());
                }
            }
        }
        return interestHeaders;
    }

    @Override
    public void initViews(View rootView) {
        // The provider scopes the view model to this activity, so the observers below and the
        // calls in loadData and onClick share one instance.
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        // Each builder is created once here and cleared on every update instead of being replaced.
        cityUserUidSb = new StringBuilder();
        interestUserUidSb = new StringBuilder();

        blackTv = findViewById(R.id.blackTv);
        limitationTipTv = findViewById(R.id.limitationTipTv);
        cityRecommendTitleTv = findViewById(R.id.cityRecommendTitleTv);
        cityRecommendUserIl = findViewById(R.id.cityRecommendUserIl);
        cityRecommendSayHiTv = findViewById(R.id.cityRecommendSayHiTv);
        interestRecommendTitleTv = findViewById(R.id.interestRecommendTitleTv);
        interestRecommendUserIl = findViewById(R.id.interestRecommendUserIl);
        interestRecommendSayHiTv = findViewById(R.id.interestRecommendSayHiTv);
        cityUserGroup = findViewById(R.id.cityUserGroup);
        interestUserGroup = findViewById(R.id.interestUserGroup);
        toChatTv = findViewById(R.id.toChatTv);
        emptyCl = findViewById(R.id.emptyCl);

        blackTv.setOnClickListener(this);
        cityRecommendSayHiTv.setOnClickListener(this);
        interestRecommendSayHiTv.setOnClickListener(this);
        toChatTv.setOnClickListener(this);
        // Runs on each recommendation result; a null result leaves the screen unchanged.
        mainViewModel.getTrunkRecommendUser().observe(this, new Observer<ChatTrunkRecommendBean>() {
            @Override
            public void onChanged(ChatTrunkRecommendBean data) {
                if (data == null) {
                    return;
                }
                int cityUserSize = data.getCityUsers().size();
                int interestUserSize = data.getInterestUsers().size();
                // The empty panel shows only when both lists are empty; otherwise each section is
                // shown or hidden on its own.
                if (cityUserSize > 0 || interestUserSize > 0) {
                    emptyCl.setVisibility(View.GONE);
                    //城市
                    if (data.getCityUsers().size() > 0) {
                        //有数据
                        cityUserGroup.setVisibility(View.VISIBLE);
                        // The title counts all city users, while the avatar row shows at most
                        // eight. For example, 12 users give the count 12 with 8 avatars.
                        cityRecommendTitleTv.setText(String.format("同城的%d位新岛友：", data.getCityUsers().size()));
                        cityRecommendUserIl.setDatas(getCityHeaders(data.getCityUsers()), (path, imageView) -> {
                            GlideUtil.loadImage(mContext, path, imageView);
                        });
                        //拼接需要打招呼的人uid
                        cityUserUidSb.replace(0, cityUserUidSb.length(), "");
                        for (int i = 0; i < data.getCityUsers().size(); i++) {
                            if (i == 0) {
                                cityUserUidSb.append(String.valueOf(data.getCityUsers().get(i).getUid()));
                            } else {
                                cityUserUidSb.append(",").append(String.valueOf(data.getCityUsers().get(i).getUid()));
                            }
                        }
                    } else {
                        //没有数据
                        cityUserGroup.setVisibility(View.GONE);
                    }
                    //兴趣爱好
                    if (data.getInterestUsers().size() > 0) {
                        //有数据
                        interestRecommendTitleTv.setText(String.format("相同兴趣爱好的%d位新岛友：", data.getInterestUsers().size()));
                        interestUserGroup.setVisibility(View.VISIBLE);
                        interestRecommendUserIl.setDatas(getInterestHeaders(data.getInterestUsers()), (path, imageView) -> {
                            GlideUtil.loadImage(mContext, path, imageView);
                        });
                        //拼接需要打招呼的人uid
                        interestUserUidSb.replace(0, interestUserUidSb.length(), "");
                        for (int i = 0; i < data.getInterestUsers().size(); i++) {
                            if (i == 0) {
                                interestUserUidSb.append(String.valueOf(data.getInterestUsers().get(i).getUid()));
                            } else {
                                interestUserUidSb.append(",").append(String.valueOf(data.getInterestUsers().get(i).getUid()));
                            }
                        }
                    } else {
                        //没有数据
                        interestUserGroup.setVisibility(View.GONE);
                    }
                } else {
                    // This event is logged on every result where both lists are empty.
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_completedtoday_exposure");
                    emptyCl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs after a say-hi request. For every uid in the success list, one hello message with a
        // randomly picked phrase is sent through the chat kit, then a single toast is shown. A
        // null result shows nothing.
        mainViewModel.getTrunkSaiHiObservable().observe(this, new Observer<TrunkSayHiBean>() {
            @Override
            public void onChanged(TrunkSayHiBean bean) {
                if (bean != null) {
                    for (String uid : bean.getSuccessUid()) {
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(HelloTips[new Random().nextInt(HelloTips.length)], "聊天开宝箱打招呼"), uid, "");
                    }
                    AppToast.showShortText(mContext, "打招呼成功");
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_chat_trunk_exhaust;
    }

    @Override
    public void loadData() {
        mainViewModel.getTrunkRecommendData(mContext);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.blackTv:
                onBackPressed();
                break;
            case R.id.cityRecommendSayHiTv:
                MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_oneclickgreeting_city");
                // Sends the whole city uid string in BATCH mode; the outcome arrives through the
                // getTrunkSaiHiObservable observer.
                mainViewModel.trunkSayHi(mContext, cityUserUidSb.toString(), "BATCH");
                break;
            case R.id.interestRecommendSayHiTv:
                MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_oneclickgreeting_interest");
                mainViewModel.trunkSayHi(mContext, interestUserUidSb.toString(), "BATCH");
                break;
            case R.id.toChatTv:
                MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_completedtoday_chat");
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity and
                // removes the activities above it in the task.
                Postcard postcard1 = ARouter.getInstance().build("/app/ChatOpenTrunkActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                postcard1.navigation(mContext, new FinishNavigationCallback(mContext));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only when the screen is first shown.
        MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_oneclickgreeting_exposure");
    }
}
