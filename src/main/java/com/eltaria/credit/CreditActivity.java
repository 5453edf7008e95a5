/*
 * Credit screen. loadData sets up a vertical task list and calls getCreditInfo, which fetches the
 * points, invite code and link, rule link and two task groups. It flattens these into one list in
 * which String headers sit between CreditTaskEntity rows. The adapter reports row taps through
 * clickTask, which dispatches on the task id to sign-in, the invite dialog or other screens.
 * Confirm starts CashOutActivity with request code 1, and onActivityResult refetches on that code
 * so the points shown reflect any withdrawal.
 */
package com.eltaria.credit;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.credit.adapter.CreditTaskAdapter;
import com.eltaria.credit.bean.CreditInfoEntity;
import com.eltaria.credit.bean.CreditTaskEntity;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的信用
 */
@Route(path = "/app/CreditActivity")
public class CreditActivity extends BaseActivity implements View.OnClickListener, CreditTaskAdapter.OnTaskClickListener {
    public TextView creditCountTV;
    public RecyclerView mList;
    public CreditTaskAdapter adapter;
    /**
     * Filled by getCreditInfo along with invitedUrl and ruleUrl; all three stay null until the
     * first success, and the dialog and rule link use whatever is held at that moment.
     */
    public String invitedCode;
    public String invitedUrl;
    public String ruleUrl;

    public TextView creditMoneyTV;

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        creditCountTV = findViewById(R.id.creditCountTV);
        creditMoneyTV = findViewById(R.id.creditMoneyTV);
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.creditRecordTV).setOnClickListener(this);
        findViewById(R.id.ruleTV).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        mList = findViewById(R.id.mList);
    }

    @Override
    public Object layout() {
        return R.layout.activity_credit;
    }

    @Override
    public void loadData() {
        // Passing this makes the activity the adapter's tap listener, so taps arrive in clickTask.
        adapter = new CreditTaskAdapter(mContext, this);
        mList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mList.setAdapter(adapter);
        getCreditInfo();
    }

    /**
     * Reloads the whole screen. It runs on first load, after sign-in and when returning from the
     * withdrawal screen, and each success replaces the entire task list.
     */
    private void getCreditInfo() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class).getCreditInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CreditInfoEntity>(mContext) {
                    @Override
                    public void onSuccess(CreditInfoEntity creditInfoEntity) throws Exception {
                        // Raw List because it mixes String section titles with CreditTaskEntity
                        // rows; clickTask relies on instanceof to tell them apart.
                        List taskList = new ArrayList();
                        // A null body returns before any view is touched, so the previous values
                        // stay on screen.
                        if (null == creditInfoEntity) return;
                        creditCountTV.setText(creditInfoEntity.getPoints());

                        try {
                            // 积分按 10000:1 折算为元
                            double val = Double.parseDouble(creditInfoEntity.getPoints());
                            // Example: points "25000" gives 2.5, formatted as "2.50" and shown as
                            // "相当于2.50元". String.format uses the default locale, so the decimal
                            // separator follows the device.
                            val = val / (double) 10000;
                            String formattedDouble = String.format("%.2f", val);
                            creditMoneyTV.setText("相当于" + formattedDouble + "元");
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                            // Points that are null or non-numeric make the parse throw, and the
                            // fallback shows zero.
                            creditMoneyTV.setText("相当于0.00元");
                        }

                        invitedCode = creditInfoEntity.getInvitedCode();
                        invitedUrl = creditInfoEntity.getInvitedUrl();
                        ruleUrl = creditInfoEntity.getRuleUrl();
                        // A group gets its header only when it is non-empty, and new tasks come
                        // first. For example, 2 new tasks and 3 point tasks give 7 rows: header, 2
                        // tasks, header, 3 tasks.
                        if (creditInfoEntity.getNewTasks() != null && creditInfoEntity.getNewTasks().size() > 0) {
                            taskList.add("新手任务");
                            taskList.addAll(creditInfoEntity.getNewTasks());
                        }
                        if (creditInfoEntity.getTasks() != null && creditInfoEntity.getTasks().size() > 0) {
                            taskList.add("积分任务");
                            taskList.addAll(creditInfoEntity.getTasks());
                        }
                        // Always replaces the list, so with both groups empty the adapter is left
                        // with no rows.
                        adapter.setDataList(taskList);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void clickTask(int position) {
        // Taps on section-title rows are ignored.
        if (!(adapter.getDataList().get(position) instanceof CreditTaskEntity)) return;
        int id = ((CreditTaskEntity) adapter.getDataList().get(position)).getId();
        // Ids not listed here fall through and do nothing.
        switch (id) {
            case 100:
                //签到
                RetrofitManager.getRetrofit()
                        .create(IAppApi.class).signIn()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String integerResponseInfo) throws Exception {
                                ((CreditTaskEntity) adapter.getDataList().get(position)).setDone(1);
                                adapter.notifyDataSetChanged();
                                getCreditInfo();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return code > 0;
                            }
                        });
                break;
            case 101:
                // 邀请好友
                showInvitedDialog();
                break;
            case 301:
            case 302:
            case 303:
                // Task ids 301 to 303 all open the main screen with the same argument.
                ActivityConTroller.toMain(this, 0);
                break;
            case 304:
            case 305:
                ARouter.getInstance()
                        .build("/app/IslandFindActivity")
                        .navigation(mContext);
                break;
        }
    }

    /**
     * Builds the invite dialog showing invitedCode. The copy button puts the code on the clipboard
     * and keeps the dialog open. Confirm dismisses it and shares invitedUrl to WeChat, titled with
     * the current user's nickname. Both buttons use the field values held when they are tapped.
     */
    private void showInvitedDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_invited)
                .viewText(R.id.invitedTV, invitedCode)
                .viewOnClickListener(R.id.copyTV, (view, controller) -> {
                    ClipBoardUtil.copyTextToClipboard(mContext, "invitedCode", invitedCode);
                    AppToast.showShortText(mContext, "邀请码已复制到剪切板");
                })
                .viewOnClickDismissListener(R.id.confirmBtn, (view, controller) -> {
                    ShareUtils.shareUrlToWechat(mContext, invitedUrl, R.mipmap.icon_login_sqrt,
                            UserConfig.getInstance().getNickName() + " 邀请你加入闲趣岛", "有闲生活，有趣人生。有闲一族的兴趣社区", null);
                }).width(.8f)
                .height(-2)
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the withdrawal screen) triggers a reload. The result code is not
        // checked, though CashOutActivity sets RESULT_OK on back anyway.
        if (1 == requestCode) {
            getCreditInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.creditRecordTV:
                ARouter.getInstance()
                        .build("/app/CreditRecordActivity")
                        .withTransition(0, 0)
                        .navigation(mContext);
                break;
            case R.id.ruleTV:
                MessageUtils.openMessageDetail(mContext, "", ruleUrl);
                break;
            case R.id.confirmBtn:

                ARouter.getInstance()
                        .build("/app/CashOutActivity")
                        .navigation(this, 1);
                break;

            case R.id.backIV:
                // The back icon takes the same path as the hardware back button.
                onBackPressed();
                break;
        }
    }
}
