package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.PopularityCompleteAdapter;
import com.eltaria.mine.entity.PopularityCompleteBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气-完善资料：五个步骤（头像、昵称、照片墙、交友目的、兴趣爱好）各自是否已完善，未完善的点"去完善"
 * 进入对应的编辑页；回到本页时重新读取资料刷新状态。
 */
@Route(path = "/app/PopularityCompleteActivity")
public class PopularityCompleteActivity extends BaseActivity {

    private PopularityCompleteAdapter adapter;
    private UserInfoBean mUserInfoBean;

    @Override
    public Object layout() {
        return R.layout.activity_popularity_complete;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("完善资料");
        RecyclerView stepRv = findViewById(R.id.stepRv);
        adapter = new PopularityCompleteAdapter(mContext);
        stepRv.setLayoutManager(new LinearLayoutManager(mContext));
        stepRv.setAdapter(adapter);
        adapter.setOnUpdateClickListener(position -> {
            PopularityCompleteBean item = adapter.getDataList().get(position);
            MobAgentUtils.addAgent(mContext, "xqd_click_popularity_complete_" + item.getType());
            if ("photo".equals(item.getType())) {
                ARouter.getInstance().build("/app/UserPhotoWallActivity")
                        .withString("uid", UserConfig.getInstance().getUid())
                        .withInt("lock", 0)
                        .navigation(mContext);
            } else if (mUserInfoBean != null) {
                ARouter.getInstance().build("/app/UserInfoEditActivity")
                        .withParcelable("userinfo", mUserInfoBean)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/app/UserInfoEditActivity").navigation(mContext);
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    private void loadUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        mUserInfoBean = bean;
                        adapter.setDataList(buildSteps(bean));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /** The adapter has step icons for exactly these five steps, in this order. */
    private static List<PopularityCompleteBean> buildSteps(UserInfoBean bean) {
        List<PopularityCompleteBean> steps = new ArrayList<>();
        // An official (default) avatar does not count as set, as in the profile progress check.
        steps.add(step("avatar", "上传真实头像", "真实头像更容易获得好友关注",
                !TextUtils.isEmpty(bean.getAvatar()) && bean.getIsDefaultAvatar() != 1));
        String nickname = bean.getNickname();
        steps.add(step("nickname", "设置个性昵称", "换一个独特的昵称让大家记住你",
                !TextUtils.isEmpty(nickname) && !nickname.startsWith("岛友")));
        steps.add(step("photo", "上传照片墙", "展示生活照，让大家更了解你",
                bean.getPhotoWall() != null && !bean.getPhotoWall().isEmpty()));
        steps.add(step("intention", "选择交友目的", "找到志同道合的朋友",
                bean.getIntention() != null && !TextUtils.isEmpty(bean.getIntention().getIntention())));
        steps.add(step("interest", "添加兴趣爱好", "有共同爱好更容易聊得来",
                bean.getInterestTags() != null && !bean.getInterestTags().isEmpty()));
        return steps;
    }

    private static PopularityCompleteBean step(String type, String title, String desc, boolean perfect) {
        PopularityCompleteBean bean = new PopularityCompleteBean();
        bean.setType(type);
        bean.setTitle(title);
        bean.setDesc(perfect ? "已完善" : desc);
        bean.setPerfect(perfect);
        return bean;
    }
}
