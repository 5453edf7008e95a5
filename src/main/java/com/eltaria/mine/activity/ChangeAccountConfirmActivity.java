/*
 * Shows the account the user chose to keep out of a set of linked accounts, and on confirm asks
 * the server to combine another account into it. initParams reads the serialized account list and
 * the chosen index from the launching Intent, and initViews depends on both: it fills the header
 * from the chosen entry and lists the other entries. Confirming calls mergeUser, which sends the
 * uid and token of the kept account and of the first listed other account. If the logged-in uid
 * already matches the kept account, the account screens just close; otherwise loadUserInfo fetches
 * the kept account's profile, stores its credentials and restarts the main screen.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChangeAccountEntity;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mine.adapter.ChangeAccountAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/app/ChangeAccountConfirmActivity")
public class ChangeAccountConfirmActivity extends BaseActivity {


    TextView selectTitleTv;
    RelativeLayout userInfoRl;

    ImageView headerBgIv;
    UserHeaderView headerIv;
    TextView nameTv;
    ImageView gradeIV;

    private BlurringView blurringView;
    RecyclerView recyclerView;
    TextView confirmTv;


    /**
     * The account being kept, taken from the list in initViews; mergeUser and both response
     * handlers read its uid and token.
     */
    private ChangeAccountEntity currentEntity;
    private ChangeAccountMainEntity changeAccountMainEntity;
    /**
     * Index into the users list of the account to keep; it is 0 when the extra is absent.
     */
    private int selectPosition;


    private TextView dynamicNumTv;
    private TextView followNumTv;
    private TextView goldNumTv;
    ChangeAccountAdapter adapter;


    @Override
    public void initParams() {
        super.initParams();
        // The launcher must pass the full account list under this key, because initViews
        // dereferences it with no null check.
        changeAccountMainEntity = ((ChangeAccountMainEntity) getIntent().getSerializableExtra("change_account_data"));
        selectPosition = getIntent().getIntExtra("selectPosition", 0);
    }

    @Override
    public void initViews(View view) {

        selectTitleTv = view.findViewById(R.id.selectTitleTv);
        userInfoRl = view.findViewById(R.id.userInfoRl);
        headerBgIv = view.findViewById(R.id.headerBgIv);
        headerIv = view.findViewById(R.id.headerIv);
        nameTv = view.findViewById(R.id.nameTv);
        gradeIV = view.findViewById(R.id.gradeIV);

        blurringView = view.findViewById(R.id.blurringView);
        recyclerView = view.findViewById(R.id.recyclerView);
        confirmTv = view.findViewById(R.id.confirmTv);

        dynamicNumTv = view.findViewById(R.id.dynamicNumTv);
        followNumTv = view.findViewById(R.id.followNumTv);
        goldNumTv = view.findViewById(R.id.goldNumTv);


        adapter = new ChangeAccountAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);


        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the request starts, so it counts every
                // tap, including ones whose request fails.
                MobAgentUtils.addAgent(mContext, "xqd_uid_selected_done");
                mergeUser();
            }
        });


        // selectPosition has to be a valid index into users, or get throws before any view is
        // filled.
        currentEntity = changeAccountMainEntity.users.get(selectPosition);
        if (currentEntity != null) {
            selectTitleTv.setText(String.format("云杉谷将保留 %s 作为您的唯一身份！", currentEntity.nickname));
            // The blurred background can only be drawn from real pixels, so the blur view is
            // pointed at headerBgIv and redrawn once the avatar bitmap has loaded into it.
            GlideUtil.loadIcon(mContext, currentEntity.avatar, headerBgIv, R.mipmap.default_img, bitmap -> {
                blurringView.setBlurredView(headerBgIv);
                blurringView.postInvalidate();
            });

            headerIv.with().setAvatar(currentEntity.avatar).setShowVip(currentEntity.isShow).setDecoration(currentEntity.avatarDecoration).setAvatarStatus(currentEntity.avatarStatus).build();
            nameTv.setText(currentEntity.nickname);
            GlideUtil.loadImage(mContext, currentEntity.level, gradeIV, R.mipmap.icon_grade_level1_1);

            dynamicNumTv.setText(String.format("动态%d", currentEntity.works));
            followNumTv.setText(String.format("粉丝%d", currentEntity.fans));
            goldNumTv.setText(String.format("金币%d", currentEntity.points));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The 10-unit gap is scaled by scaledDensity, so at a scaledDensity of 3.0 the rows are 30
        // px apart. Each call adds another decoration, and this only stays a single gap because
        // initViews runs once.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (10 * mContext.getResources().getDisplayMetrics().scaledDensity), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // The list is copied so the removal below leaves the Intent's list intact. With users [A,
        // B, C] and selectPosition 1, remove(int) drops B by index and the adapter shows [A, C].
        List<ChangeAccountEntity> copyList = new ArrayList<>(changeAccountMainEntity.users);
        copyList.remove(selectPosition);
        // Selection is turned off, so these rows are only a display of the accounts that will not
        // be kept.
        adapter.setEnableSelect(false);
        adapter.setDataList(copyList);

    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_change_account_confirm;
    }


    /**
     * Blocks the screen with a progress dialog and posts the merge request. The request runs on
     * the io scheduler and its callbacks run on the main thread.
     */
    private void mergeUser() {
        ProgressDialog.showNoCount(mContext, true, "请等待...");
        IAppApi accountApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        // Only the first remaining account (A in the [A, C] example) is sent as the other side, so
        // the list needs at least one entry besides the kept one or get(0) throws.
        accountApi.confimChangeAccount(currentEntity.token, currentEntity.uid, adapter.getDataList().get(0).uid, adapter.getDataList().get(0).token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                super.accept(responseBody);
                // When the stored session uid already equals the kept uid, no re-login is needed,
                // so the code only closes ChangeAccountActivity by class name and then this
                // screen.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(currentEntity.uid))) {
                    ProgressDialog.cancel();
                    ActivityManager.getInstance().finish(ChangeAccountActivity.class.getName());
                    ChangeAccountConfirmActivity.this.finish();
                } else {
                    // The progress dialog stays open here and is closed by loadUserInfo's
                    // callbacks.
                    loadUserInfo(currentEntity.token, String.valueOf(currentEntity.uid));
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                ProgressDialog.cancel();
                // Only positive codes are shown to the user. The boolean returned to
                // ThrowableConsumer is whether the code was positive.
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        });
    }


    /**
     * Switches the session to the kept account after a merge, when the logged-in uid was a
     * different one.
     */
    private void loadUserInfo(String newToken, String newUid) {
        ILoginApi request = RetrofitManager.getRetrofit().create(ILoginApi.class);
        request.getUserInfo(newUid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<UserInfoBean>(mContext) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                ProgressDialog.cancel();
                // The old main screen is finished by class name, and the token, uid and profile
                // are written to UserConfig before navigating, so the new main screen starts under
                // the kept account.
                ActivityManager.getInstance().finish("com.eltaria.home.MainActivity");
                UserConfig.getInstance().setString("TOKEN", newToken);
                UserConfig.getInstance().setString("UID", newUid);
                UserConfig.init(userInfoBean);
                ARouter.getInstance().build("/app/MainActivity").navigation(ChangeAccountConfirmActivity.this.mContext, new FinishNavigationCallback(ChangeAccountConfirmActivity.this.mContext));
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                ProgressDialog.cancel();
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is logged after super.onBackPressed has begun closing the screen.
        MobAgentUtils.addAgent(this.mContext, "xqd_uid_selected_back");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This enter event and the leave event in onPause share pageId, so the two can be paired.
        MobAgentUtils.addPageAgent(this.mContext, "xqd_page_uid_selected", this.pageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(this.mContext, "xqd_leftpage_uid_selected", this.pageId);
    }
}
