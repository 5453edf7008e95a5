/*
 * Screen for configuring the chat assistant. It loads the saved settings, hands them to the filter
 * and greeting panels, and lets the user enable, update or disable the assistant with a single
 * button. loadData fetches the settings and must succeed before the button does anything. The
 * panels then report edits through listeners, which the activity folds into change flags. The
 * button's label and action depend on the saved status and those flags, and openAssistant sends
 * either the full settings or just a disable status to the server.
 */
package com.eltaria.chatAssistant;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/ChatAssistantSettingActivity")
public class ChatAssistantSettingActivity extends BaseActivity {
    ChatAssistantFilterView filterView;
    ChatAssistantHelloView helloView;
    TextView defaultNumTv, vipNumTv, openVipTv, openTv;
    ChatAssistantBean mAssistantBean;
    /**
     * One shared flag. It combines the latest state reported by the filter and hello panels.
     */
    private boolean hasModifications = false;
    /**
     * Holds the latest state reported by each panel, kept apart so that one panel returning to its
     * saved state does not clear the other panel's pending change.
     */
    private boolean filterModified = false;
    private boolean helloModified = false;

    /**
     * Only the enabled state shows different buttons for edited and unedited settings, so a
     * refresh is needed only then. When disabled, the button shows the enable label either way.
     */
    private void onSettingsChanged() {
        if (mAssistantBean != null && mAssistantBean.getStatus() == 1) {
            updateOpenStatusUI(mAssistantBean.getStatus());
        }
    }


    /**
     * Enabling needs a non-empty greeting, so a custom input that is empty or only spaces stops
     * here with a toast before any request. Disabling skips this check.
     */
    private void openAssistant(int openStatus) {
        if (openStatus == 1) {
            if (TextUtils.isEmpty(helloView.getHelloText())) {
                AppToast.showCustomText1(mContext, "请选择问候语");
                return;
            }
        }
        ProgressDialog.show(mContext, false);
        Map<String, Object> param = new HashMap<>();
        // Filter and greeting values are sent only when enabling, and a disable request carries
        // just the status. City code, city name and message are left out when empty, while gender
        // and age range are always included.
        if (openStatus == 1) {
            param.put("gender", filterView.getGenderValue());
            if (!TextUtils.isEmpty(filterView.getCityAdcode())) {
                param.put("cityCode", filterView.getCityAdcode());
            }
            if (!TextUtils.isEmpty(filterView.getCityName())) {
                param.put("cityName", filterView.getCityName());
            }
            param.put("ageRegion", filterView.getAgeValue());

            if (!TextUtils.isEmpty(helloView.getHelloText())) {
                param.put("message", helloView.getHelloText());
            }
        }
        param.put("status", openStatus);
        // The request runs on the io scheduler and its callbacks run on the main thread, where
        // views and the progress dialog are touched.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .updateAssistantInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                        // The local status is updated only after the server accepts it, and the
                        // button is redrawn from it. Enabling also closes the screen, while
                        // disabling leaves it open with the enable label. The change flags are not
                        // reset here.
                        mAssistantBean.setStatus(openStatus);
                        updateOpenStatusUI(mAssistantBean.getStatus());
                        if (openStatus == 1) {
                            AppToast.showCustomText1(mContext, "小助手已开启");
                            finish();
                        } else {
                            AppToast.showCustomText1(mContext, "小助手已关闭");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The progress dialog is closed on every failure so the screen is not left
                        // blocked. The return value is true only for positive codes.
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * There are three states. Enabled with edits shows the confirm-and-enable label in the enable
     * style, enabled without edits shows the close label in a grey style, and disabled shows the
     * enable label. These match the branches in the button's click handler.
     */
    private void updateOpenStatusUI(int openStatus) {
        if (openStatus == 1) {
            if (hasModifications) {
                openTv.setText("确认修改并启用");
                openTv.setTextColor(getResources().getColor(R.color.colorWhite));
                openTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            } else {
                openTv.setText("关闭小助手");
                openTv.setTextColor(getResources().getColor(R.color.color_1e1e1e));
                openTv.setBackgroundResource(R.drawable.shape_ededed_r);
            }

        } else {
            openTv.setText("启用小助手");
            openTv.setTextColor(getResources().getColor(R.color.colorWhite));
            openTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_chat_assistant_setting;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        filterView = view.findViewById(R.id.filterView);
        helloView = view.findViewById(R.id.helloView);
        defaultNumTv = view.findViewById(R.id.defaultNumTv);
        vipNumTv = view.findViewById(R.id.vipNumTv);
        openVipTv = view.findViewById(R.id.openVipTv);
        openTv = view.findViewById(R.id.openTv);
        filterView.registerForActivityResult(this);
        view.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIP users get no action. For others the purchase dialog opens, and after a
                // successful payment the VIP flag is read again to hide the upgrade link.
                if (!UserConfig.getInstance().getIsVip()) {
                    MobAgentUtils.addAgent(mContext, "xqd_chatassistant_member_click");
                    new VipPayManager.Builder().setMainOpenMember(true).
                            setPageFromName("聊天小助手设置开通会员").
                            setDefaultPrivilegeIndex(18).
                            setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager()).
                            addPaymentSuccessListener(this::onVipPaymentSuccess).
                            showVipDialog();
                }
            }

            private void onVipPaymentSuccess() {
                AppToast.showCustomText1(mContext, "会员开通成功，提升至10条/天");
                openVipTv.setVisibility(UserConfig.getInstance().getIsVip() ? View.GONE : View.VISIBLE);
            }
        });
        // Set once on creation from the stored VIP flag, and refreshed after a payment made
        // through this link.
        openVipTv.setVisibility(UserConfig.getInstance().getIsVip() ? View.GONE : View.VISIBLE);
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAssistantBean is null until loadData succeeds, so a tap before that is ignored.
                // Pending edits turn the close action into a re-enable that saves them.
                if (mAssistantBean == null) {
                    return;
                }
                if (mAssistantBean.getStatus() == 1 && !hasModifications) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_szchatassistant_close_click");
                    openAssistant(0);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_szchatassistant_open_click");
                    openAssistant(1);
                }
            }
        });
        filterView.setOnFilterChangeListener(new ChatAssistantFilterView.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(boolean hasFilterChanged) {
                // Each listener stores its own panel's result, recombines both flags into
                // hasModifications and refreshes the button.
                filterModified = hasFilterChanged;
                hasModifications = filterModified || helloModified;
                onSettingsChanged();
            }
        });
        helloView.setOnHelloChangeListener(new ChatAssistantHelloView.OnHelloChangeListener() {
            @Override
            public void onHelloChanged(boolean hasHelloChanged) {
                helloModified = hasHelloChanged;
                hasModifications = filterModified || helloModified;
                onSettingsChanged();
            }
        });
    }

    @Override
    public void loadData() {
        // The flags are cleared before the request, since the panels are initialised again with
        // the fetched settings as the new baseline.
        hasModifications = false;
        filterModified = false;
        helloModified = false;
        RetrofitManager.getRetrofit().create(IAppApi.class).getAssistantInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatAssistantBean>(mContext) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(ChatAssistantBean data) throws Exception {
                        super.onSuccess(data);
                        // The bean is set before the panels are initialised, so change checks and
                        // the button handler see the fetched settings. The limits are formatted
                        // into the two hint texts, and the button is drawn from the saved status.
                        mAssistantBean = data;
                        filterView.init(data);
                        helloView.init(mAssistantBean);
                        defaultNumTv.setText(String.format("每日发送不超过%d条", mAssistantBean.getDefaultNum()));
                        vipNumTv.setText(String.format("升级会员可提升至%d条/天", mAssistantBean.getVipNum()));
                        updateOpenStatusUI(mAssistantBean.getStatus());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Failures are left entirely to the base consumer. mAssistantBean stays
                        // null, so the main button keeps ignoring taps.
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}
