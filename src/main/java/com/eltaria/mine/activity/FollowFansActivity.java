/*
 * Hosts one follow, fans or received-flowers list in the fl_content container, chosen by the type
 * extra, and sets a matching title. The static start methods put the extras that initParams reads
 * back, and initViews picks the title and fragment from type. onStart and onStop record an
 * analytics event each time the screen is shown or hidden, but only for the current user's own
 * follow and fans lists. For those, mPagetype 1 labels the event 个人中心 and any other value 个人主页.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.FlowersFragment;
import com.eltaria.mine.fragment.FollowFragment;
import com.eltaria.mine.fragment.OtherFollowFragment;

/**
 * 关注列表
 */

@Route(path = "/app/FollowFansActivity")
public class FollowFansActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the type extra: 1 and 2 show the current user's lists, 3 and 4 another user's, and
     * 5 received flowers. Any other value leaves the content area empty.
     */
    public static final int OTHER_FOLLOW = 3;
    public static final int OTHER_FANS = 4;
    public static final int MINE_FLOWERS = 5;//收到的鲜花
    public static final String TAG = "FollowFansActivity";
    public static final int MINE_FOLLOW = 1;
    public static final int MINE_FANS = 2;


    private int type;
    private int uid;
    private int mPagetype;
    private String nickname;
    private String gender;

    /**
     * Only this overload sets pageType, and it leaves uid out, so uid falls back to the current
     * user's id.
     */
    public static void start(Context context, int type,int pageType) {
        Intent intent = new Intent(context, FollowFansActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pageType", pageType);
        context.startActivity(intent);
    }

    /**
     * Without pageType, mPagetype reads 0 and the events use 个人主页; no nickName is put, so nickname
     * is null.
     */
    public static void start(Context context, int type, int uid, String gender) {
        Intent intent = new Intent(context, FollowFansActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, int uid, String gender, String nickName) {
        Intent intent = new Intent(context, FollowFansActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("gender", gender);
        intent.putExtra("nickName", nickName);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        super.initParams();
        type = getIntent().getIntExtra("type", 0);
        // The default argument is evaluated on every launch, even when uid is passed, so the
        // stored user id is parsed each time; parseInt throws if it is not numeric.
        uid = getIntent().getIntExtra("uid", Integer.parseInt(UserConfig.getInstance().getUid()));
        gender = getIntent().getStringExtra("gender");
        mPagetype = getIntent().getIntExtra("pageType", 0);
        nickname = getIntent().getStringExtra("nickName");
    }

    @Override
    public void initViews(View view) {

        switch (type) {
            case MINE_FOLLOW:
                // 关注界面
                getTitleBarHelper().setTitle("我的关注");
                // The first argument is 0 here and 1 in the fans case. The uid goes to
                // FollowFragment as a string but to OtherFollowFragment as an int.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FollowFragment.newInstance(0, mPagetype,nickname,String.valueOf(uid))).commit();
                break;
            case MINE_FANS:
                // 粉丝界面
                getTitleBarHelper().setTitle("我的粉丝");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FollowFragment.newInstance(1, mPagetype,nickname,String.valueOf(uid))).commit();
                break;
            case OTHER_FOLLOW:
                // 别人的关注界面
                getTitleBarHelper().setTitle(gender + "的关注");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, OtherFollowFragment.newInstance(0, uid,nickname)).commit();
                break;
            case OTHER_FANS:
                // 别人的粉丝界面
                getTitleBarHelper().setTitle(gender + "的粉丝");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, OtherFollowFragment.newInstance(1, uid,nickname)).commit();
                break;
            case MINE_FLOWERS:
                // 收到的鲜花
                getTitleBarHelper().setTitle("收到鲜花");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, FlowersFragment.newInstance(0)).commit();
            default:
                break;


        }
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_follower;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, including on return from another
        // screen, so the event can be logged more than once per launch; types 3 to 5 log nothing.
        switch (type) {
            case MINE_FOLLOW:
                if(mPagetype==1){
                    MobAgentUtils.addAgent(mContext, "xqd_mine_page_follow", new Pair<String, String>("pagename", "个人中心"));
                }else{
                    MobAgentUtils.addAgent(mContext, "xqd_mine_page_follow", new Pair<String, String>("pagename", "个人主页"));
                }
                break;
            case MINE_FANS:
                if(mPagetype==1){
                    MobAgentUtils.addAgent(mContext, "xqd_mine_page_fans", new Pair<String, String>("pagename", "个人中心"));
                }else{
                    MobAgentUtils.addAgent(mContext, "xqd_mine_page_fans", new Pair<String, String>("pagename", "个人主页"));
                }
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The leave events mirror the ones in onStart, with the same pagename rule.
        switch (type) {
            case MINE_FOLLOW:
                if(mPagetype==1){
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_follow", new Pair<String, String>("pagename", "个人中心"));
                }else{
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_follow", new Pair<String, String>("pagename", "个人主页"));
                }
                break;
            case MINE_FANS:
                if(mPagetype==1){
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_fans", new Pair<String, String>("pagename", "个人中心"));
                }else{
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_fans", new Pair<String, String>("pagename", "个人主页"));
                }
                break;

        }
    }
}
