/*
 * Shows one user's group list by hosting OtherGroupFragment in containerFl, titled for the owner
 * or for the nickname passed in. initParams reads uid, nickName, gender and pageType from the
 * intent, and initViews and the lifecycle hooks rely on those fields. On the user's own page a
 * "create group" button in the title bar asks IslandViewModel to check permission, and a value
 * posted to the check observable opens CreateIslandActivity. A hide-group flow (dialog, dialog
 * text, server call) uses the button's selected state as the hidden flag and stores the confirmed
 * state in UserConfig. onStart and onStop log page enter and leave events only on the user's own
 * page.
 */
package com.eltaria.mine.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.mine.fragment.OtherGroupFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 用户群组页面
 */
@Route(path = "/app/UserGroupActivity")
public class UserGroupActivity extends BaseActivity {
    /**
     * Defaults to 0 when the extra is absent, and is compared as a string with the logged-in uid
     * to decide whether this is the user's own page.
     */
    int uid;
    String nickName;
    String gender;
    /**
     * Only created on the user's own page and otherwise stays null, which is why getHideText and
     * the confirm handler check it. Its selected state is used as the "my groups are hidden" flag.
     */
    private TextView rightOper;
    private IslandViewModel viewModel;
    /**
     * A value of 1 labels the analytics events "个人中心", and any other value labels them "个人主页".
     */
    private int mPageType = 0;

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getIntExtra("uid", 0);
        nickName = getIntent().getStringExtra("nickName");
        gender = getIntent().getStringExtra("gender");
        mPageType = getIntent().getIntExtra("pageType", 0);
    }


    private void changeHideGroupState() {
        ProgressDialog.show(mContext, true);
        // Sends the opposite of the current state: selected (hidden) sends 0, unselected sends 1.
        RetrofitManager.getRetrofit().create(IChatApi.class).changeInvisiableGroup(
                rightOper.isSelected() ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ResponseBody>(mContext) {
                               // Both success callbacks do the same work, so a change in one must
                               // be mirrored in the other.
                               @Override
                               public void onSuccess(ResponseBody responseBody) throws Exception {
                                   super.onSuccess(responseBody);
                                   ProgressDialog.cancel();
                                   AppToast.showShortText(mContext, "设置成功");
                                   // The flag flips only after the server accepts the change, so
                                   // the selection follows the server. Example: unselected sends
                                   // 1, then becomes selected, stores 1 and reads "不再隐藏".
                                   rightOper.setSelected(!rightOper.isSelected());
                                   UserConfig.getInstance().setHideMyGroup(rightOper.isSelected() ? 1 : 0);
                                   // The label is read back from UserConfig, not from the local
                                   // flag, so it shows what was stored.
                                   rightOper.setText(UserConfig.getInstance().getHideMyGroup() == 1 ? "不再隐藏" : "隐藏");
                               }

                               @Override
                               public void onSuccess(List<ResponseBody> value) throws Exception {
                                   super.onSuccess(value);
                                   ProgressDialog.cancel();
                                   AppToast.showShortText(mContext, "设置成功");
                                   rightOper.setSelected(!rightOper.isSelected());
                                   UserConfig.getInstance().setHideMyGroup(rightOper.isSelected() ? 1 : 0);
                                   rightOper.setText(UserConfig.getInstance().getHideMyGroup() == 1 ? "不再隐藏" : "隐藏");
                               }
                           }, new ThrowableConsumer(mContext) {
                               // Closes the progress dialog on any failure; a toast appears only
                               // for a positive error code, and the returned flag is true in
                               // exactly that case.
                               @Override
                               public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                   ProgressDialog.cancel();
                                   if (errorCode > 0) {
                                       AppToast.showShortText(mContext, errorMsg);
                                   }
                                   return errorCode > 0;
                               }
                           }

                );
    }


    private SpannableStringBuilder getHideText() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // With no button (someone else's page) the dialog text is empty.
        if (null == rightOper) {
            return spannable;
        }
        // Hidden state shows only the hide_my_group text; otherwise show_my_group text is followed
        // by a tappable VIP link that opens the VIP explanation route.
        if (rightOper.isSelected()) {
            spannable.append(getResources().getString(R.string.hide_my_group));
        } else {
            spannable.append(getResources().getString(R.string.show_my_group));
            SpannableString vipText = new SpannableString("开通会员服务");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ActivityConTroller.toVipExplainRoute(mContext);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link without an underline, in the color_1896FF color resource.
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.color_1896FF));
                    //设置文本颜色
                }
            };
            // The span covers the whole link text, from 0 to its length.
            vipText.setSpan(clickableSpan, 0, vipText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.append(vipText);
        }
        return spannable;
    }

    /*开关隐藏dialog*/
    private void showHideDialog() {
        // The layout is picked from the same selected state that getHideText uses, so the layout
        // and the text always match.
        ADialog.newBuilder().with(mContext)
                .layoutId(rightOper.isSelected() ? R.layout.dialog_hide_my_group : R.layout.dialog_show_my_group)
                .width(0.8f)
                .viewText(R.id.tvContent, getHideText())
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        // Without LinkMovementMethod the ClickableSpan in tvContent would not
                        // receive taps.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        // The event name depends on the state before any change, so it records
                        // which prompt was declined.
                        MobAgentUtils.addAgent(mContext, rightOper.isSelected() ? "xqd_group_mygroup_nohide" : "xqd_group_mygroup_hide", new Pair<>("option", "我再想想"));
                    }
                })
                .viewOnClickListener(R.id.tvSure, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Logged before changeHideGroupState, so the option reflects the state the
                        // user is leaving.
                        MobAgentUtils.addAgent(mContext, rightOper.isSelected() ? "xqd_group_mygroup_nohide" : "xqd_group_mygroup_hide", new Pair<>("option", rightOper.isSelected() ? "不再隐藏" : "确定隐藏"));
                        controller.dismissDialog();
                        if (null != rightOper) {
                            changeHideGroupState();
                        }
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }

    @Override
    public void initViews(View rootView) {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        // Compares the logged-in uid string with the uid extra; a missing extra (0) matches only a
        // stored uid of "0".
        if (UserConfig.getInstance().getUid().equals(String.valueOf(uid))) {
            getTitleBarHelper().setTitle("我的群组");
            rightOper = ViewFactory.createStroke4d4d4dTextView(mContext, "创建群组");
            getTitleBarHelper().addView(rightOper, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "new_wode_qunzu_jianqun");
                    // Navigation does not happen here; it waits for the view model to post a
                    // result to the observer below.
                    viewModel.checkCanCreateGroup(mContext);
                }
            });
        } else {
            getTitleBarHelper().setTitle(nickName + "的群组");
        }

        // commitAllowingStateLoss lets the fragment be added even if the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFl, OtherGroupFragment.newInstance(uid, gender, nickName))
                .commitAllowingStateLoss();

        // The posted Boolean is not read, so every value posted opens the create page.
        viewModel.getCheckCanCreateGroupObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
            }
        });
    }


    @Override
    public Object layout() {
        return R.layout.activity_user_group;
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Events are logged only on the user's own page, and the page name depends on mPageType.
        if (UserConfig.getInstance().getUid().equals(String.valueOf(uid))) {
            if (mPageType == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_page_group", new Pair<String, String>("pagename", "个人中心"));
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_mine_page_group", new Pair<String, String>("pagename", "个人主页"));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (UserConfig.getInstance().getUid().equals(String.valueOf(uid))) {
            if (mPageType == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_group", new Pair<String, String>("pagename", "个人中心"));
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_group", new Pair<String, String>("pagename", "个人主页"));
            }
        }
    }
}
