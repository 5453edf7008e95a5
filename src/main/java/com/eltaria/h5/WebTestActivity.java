/*
 * A test screen that opens a typed URL in WebActivity and exercises LiveChatManager. initViews
 * wires five clickable views to onClick, binds the chat to a list and a button, calls joinLiveChat
 * with "1" and loads the current user's profile into a card. loadData fills the URL field with a
 * sample address. onClick routes by view id to going back, opening the URL, sending typed text,
 * sending a random mock message or sending a praise, and onDestroy quits the chat.
 */
package com.eltaria.h5;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommentInputManager;
import com.eltaria.widget.UserinfoCardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

/**
 * Registered under this path with ARouter, so it can be opened by its route string instead of by
 * class.
 */
@Route(path = "/app/WebTestActivity")
public class WebTestActivity extends BaseActivity implements View.OnClickListener {


    private EditText urlET;
    private UserinfoCardView userinfoCardView;

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // Every listener set here is this activity, so each of the five ids needs a branch in
        // onClick.
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn2).setOnClickListener(this);
        findViewById(R.id.confirmBtn3).setOnClickListener(this);
        findViewById(R.id.confirmBtn4).setOnClickListener(this);
        urlET = findViewById(R.id.urlET);
        userinfoCardView = findViewById(R.id.userinfoCardView);

        RecyclerView mRecyclerView = findViewById(R.id.rvList);

        // The singleton receives this activity, the confirmBtn2 view and the list before
        // joinLiveChat runs; the send and praise calls in onClick go to the same instance.
        LiveChatManager.getInstance().initView(this, view.findViewById(R.id.confirmBtn2), mRecyclerView, null);
        LiveChatManager.getInstance().joinLiveChat("1",false);


        loadUserinfo();
    }

    @Override
    public Object layout() {
        return R.layout.activity_web_test;
    }

    @Override
    public void loadData() {
        // Relies on urlET having been assigned in initViews; the text is only a default that the
        // user can edit before pressing confirmBtn.
        urlET.setText("https://h5.example/dev/album/pages/activity/top-up?id=67");
    }

    public void loadUserinfo() {
        // The request runs on an io thread and its result is delivered on the main thread, where
        // onSuccess updates userinfoCardView.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        userinfoCardView.init(mContext, userInfoBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String err) throws Exception {
                        // Only positive codes are handled here: the progress dialog is cancelled,
                        // the message is shown as a toast and true is returned. A code of zero or
                        // below returns false with no toast.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, err);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.backIV) {
            onBackPressed();
        } else if (id == R.id.confirmBtn) {
            if (TextUtils.isEmpty(urlET.getText().toString())) {
                return;
            }
            WebActivity.newInstance(mContext, urlET.getText().toString(), true, false);
        } else if (id == R.id.confirmBtn3) {
            CommentInputManager.getInstance().showNoneLimited(mContext
                    , "请输入内容", new CommentInputManager.OnTextFetcher() {
                        @Override
                        public boolean onFetch(String text) {
                            // Empty input shows a toast and returns false; otherwise the text goes
                            // to the LiveChatManager joined in initViews and true is returned.
                            if (TextUtils.isEmpty(text)) {
                                AppToast.showCustomText1(mContext, "请输入内容");
                                return false;
                            }
                            LiveChatManager.getInstance().sendTextLiveMessage(text);
                            return true;
                        }
                    });
        }else if(id==R.id.confirmBtn4){
            // 随机选一条模拟消息，仅文本类型会发送
            String mockCode[]={"text","live_forbidden","live_praise","Live_msg_tips","live_follow","live_change"};
            String mockMsg[]={"大家好！","马六被禁言","李四给主播点赞","温馨提示：严禁黄赌毒！","王五关注了主播","王五进入直播间"};
            // nextInt(6) yields 0 to 5, so both arrays need at least six entries and must stay
            // index-aligned. Only index 0 is "text", so about one click in six sends the first
            // message; for example, index 3 (Live_msg_tips) sends nothing.
            int index = new Random( System.currentTimeMillis()).nextInt(6);
            if(TextUtils.equals(mockCode[index],"text")){
                LiveChatManager.getInstance().sendTextLiveMessage(mockMsg[index]);
            }
        } else if (id == R.id.confirmBtn2) {
            LiveChatManager.getInstance().praise();
        }
    }


    @Override
    public void onDestroy() {
        // Quitting before super.onDestroy ends the chat joined in initViews while this activity
        // and the views handed to the singleton still exist.
        LiveChatManager.getInstance().quitLiveChat();
        super.onDestroy();
    }
}
