/*
 * Shows recommended chat-treasure users and lets the viewer greet one. initViews binds the views,
 * takes the MainViewModel shared through the host activity, and hooks the adapter's greet
 * callback, which stores the tapped user in selectedBean and requests a greeting. loadData watches
 * the greeting result; when it reports greetings remaining, a random line from HelloTips goes out
 * as a chat message and the chat page opens afterwards. refreshLoadData decides what to show for a
 * user list, whether initViews or the activity supplies it.
 */
package com.eltaria.home.trunk.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.adapter.ChatOpenTrunkAdapter;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.trunk.ChatOpenTrunkActivity;
import com.eltaria.home.trunk.bean.ChatTrunkUserBean;
import com.eltaria.home.trunk.bean.TrunkSayHiBean;
import com.eltaria.net.http.base.ProgressDialog;

import java.util.Random;

/**
 * 聊天开宝箱用户（新人）
 */
public class ChatTrunkUserFragment extends BaseFragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private MainViewModel mainViewModel;
    private ChatOpenTrunkAdapter chatOpenTrunkAdapter;
    private ConstraintLayout emptyTrunkUserCl;
    private ConstraintLayout recommendEmptyCl;
    private TextView toChatTv;
    private TextView upgradationTv;
    private TextView emptyTipTv;
    private TextView emptyBackTv;
    /**
     * Pool of opening lines; one is picked at random for each successful greeting and sent as the
     * first message text.
     */
    private String [] HelloTips = {"你好呀，岛友！", "你好，可以认识下吗？", "在忙吗？聊会天！", "希望可以认识一下你。", "你平时都有什么兴趣？可以聊聊", "听说有气质的都回复了。", "打个招呼，认识一下。", "今天过得怎么样？", "你好，很高兴有缘相识！","幸会！","今天心情怎么样，聊会儿天？"};
    /**
     * Written on each greet tap and read when the greeting result arrives, so only the latest tap
     * counts; it stays null until the first tap, and a result that arrives while it is null sends
     * nothing.
     */
    private ChatTrunkUserBean.ListBean selectedBean;//被选中对象的用户信息
    private int emptyStatus = 1;

    public static ChatTrunkUserFragment newInstance() {
        ChatTrunkUserFragment fragment = new ChatTrunkUserFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // Scoping the provider to the activity gives every fragment of that activity the same
        // MainViewModel, so data loaded elsewhere is visible here.
        mainViewModel = new ViewModelProvider(getActivity(), new MainViewModel.Factory(
                getActivity().getApplication())).get(MainViewModel.class);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyTrunkUserCl = view.findViewById(R.id.emptyTrunkUserCl);
        toChatTv = view.findViewById(R.id.toChatTv);
        upgradationTv = view.findViewById(R.id.upgradationTv);
        emptyTipTv = view.findViewById(R.id.emptyTipTv);
        recommendEmptyCl = view.findViewById(R.id.recommendEmptyCl);
        emptyBackTv = view.findViewById(R.id.emptyBackTv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        chatOpenTrunkAdapter = new ChatOpenTrunkAdapter(mContext);
        recyclerView.setAdapter(chatOpenTrunkAdapter);
        toChatTv.setOnClickListener(this);
        upgradationTv.setOnClickListener(this);
        emptyBackTv.setOnClickListener(this);

        chatOpenTrunkAdapter.setCallback(new ChatOpenTrunkAdapter.sayHiCallback() {
            @Override
            public void sayHi(ChatTrunkUserBean.ListBean bean) {
                // Stored before the request because the observer in loadData has no other way to
                // know who was greeted.
                selectedBean = bean;
                //打招呼
                mainViewModel.trunkSayHi(mContext, String.valueOf(bean.getUid()), "CTC");
            }
        });
        // A result that came before this page was attached is shown now; later ones the activity hands on.
        if (mainViewModel.getChatTrunkUserObservable().getValue() != null) {
            refreshLoadData(mainViewModel.getChatTrunkUserObservable().getValue());
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_chat_trunk_user;
    }

    @Override
    public void loadData() {
        //监听打招呼数据
        mainViewModel.getGetTrunkCTCSaiHiObservable().observe(this, new Observer<TrunkSayHiBean>() {
            // Bound to this fragment's lifecycle, so results arrive only while the fragment is
            // active, and the observer is dropped when the fragment is destroyed.
            @Override
            public void onChanged(TrunkSayHiBean trunkSayHiBean) {
                // Example: leftNum 3 sends the message; leftNum 0 or a null result does nothing,
                // not even the progress dialog.
                if (trunkSayHiBean != null && trunkSayHiBean.getLeftNum() > 0){
                    //打招呼成功，则自动条登录聊天页面
                    if (selectedBean != null){
                        //直接发一条普通的消息
                        ProgressDialog.show(mContext, true);
                        // The progress dialog shown just above is cancelled in both callbacks, so
                        // it ends whether or not the send succeeds.
                        String HelloTip = HelloTips[new Random().nextInt(HelloTips.length - 1)];
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(HelloTip, "聊天开宝箱打招呼"), String.valueOf(selectedBean.getUid()), selectedBean.getNickname(), new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                ProgressDialog.cancel();
                                ActivityConTroller.toChatUser(mContext, String.valueOf(selectedBean.getUid()), selectedBean.getNickname());
                            }

                            // A failed send still opens the chat page, so the viewer reaches the
                            // conversation either way.
                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                ProgressDialog.cancel();
                                ActivityConTroller.toChatUser(mContext, String.valueOf(selectedBean.getUid()), selectedBean.getNickname());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each navigation step runs only when the host is a ChatOpenTrunkActivity; in any other
        // host, toChatTv and emptyBackTv do nothing beyond the logged event.
        if (id == R.id.toChatTv) {
            //去聊天
            MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty_chat");
            if (getActivity() instanceof ChatOpenTrunkActivity) {
                ChatOpenTrunkActivity activity = (ChatOpenTrunkActivity) getActivity();
                if (activity != null) {
                    // Switches to tab 1 of the host's pager; MyTrunkFriendsFragment's button goes
                    // to tab 0 instead.
                    activity.viewPageToTab(1);
                }
            }
        } else if (id == R.id.emptyBackTv) {
            //返回
            if (getActivity() instanceof ChatOpenTrunkActivity) {
                BaseActivity activity = (ChatOpenTrunkActivity) getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        } else if (id == R.id.upgradationTv) {
            //去升级
            MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty_upgrade");
            ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
        }
    }

    /*
    刷新页面
 */
    public void refreshLoadData(ChatTrunkUserBean data){
        // A null result shows emptyTrunkUserCl and leaves recommendEmptyCl and the list as they
        // were. For an empty list, the outcome follows user_type and leftNumber: type 0 shows
        // emptyTrunkUserCl with the newcomer-period tip; type 1 with 0 left shows
        // emptyTrunkUserCl; type 1 with 3 left shows recommendEmptyCl; type 2 shows
        // recommendEmptyCl. Any other empty case, such as type 3 or type 1 with -1 left, falls
        // through to the final else.
        if (data == null) {
            emptyTrunkUserCl.setVisibility(View.VISIBLE);
            return;
        }

        if (data.getList().size() <= 0 && data.getUser_type() == 0) {//老用户
            emptyTrunkUserCl.setVisibility(View.VISIBLE);
            recommendEmptyCl.setVisibility(View.GONE);
            // Only this branch writes emptyTipTv, so the other paths keep whatever text it already
            // holds.
            emptyTipTv.setText("恭喜您，已经渡过了7天岛友新手期。");

            //数据统计
            MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty2_exposure");
            return;

        } else if (data.getList().size() <= 0 && data.getUser_type() != 0) {

            if (data.getUser_type() == 1 && data.getLeftNumber()==0){
                //新户没有打招呼次数了
                MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty1_exposure");
                emptyTrunkUserCl.setVisibility(View.VISIBLE);
                recommendEmptyCl.setVisibility(View.GONE);
                return;
            }else if (data.getUser_type() == 1 && data.getLeftNumber() > 0){
                //新用户还有打招呼次数,但没有分了类条件的推荐好友
                MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty3_exposure");
                emptyTrunkUserCl.setVisibility(View.GONE);
                recommendEmptyCl.setVisibility(View.VISIBLE);
                return;
            }else if (data.getUser_type() == 2){
                //老用户没有分了类条件的推荐好友
                MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty3_exposure");
                emptyTrunkUserCl.setVisibility(View.GONE);
                recommendEmptyCl.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Both empty layouts are hidden first, so an earlier empty state does not stay over a new
        // list.
        recommendEmptyCl.setVisibility(View.GONE);
        emptyTrunkUserCl.setVisibility(View.GONE);
        if (data.getList().size() > 0){
            // Replaces the adapter's items; page source 1 marks this page, while
            // MyTrunkFriendsFragment uses 2.
            chatOpenTrunkAdapter.setDataList(data.getList());
            chatOpenTrunkAdapter.setUserType(data.getUser_type());
            chatOpenTrunkAdapter.setPageSource(1);
        }else{
            //在可打招呼次数的情况下，没有推荐的好友
            MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty_exposure", new Pair<>("type",data.getUser_type()==1?"新用户":"老用户"));
            // Reached only by the fall-through empty cases; the logged type is the new-user label
            // for user_type 1 and the old-user label for any other value.
            emptyTrunkUserCl.setVisibility(View.VISIBLE);
        }
    }
}
