/*
 * Shows and toggles the user's community content recommendation setting. The initial switch state
 * and label come from a locally stored integer, where any value above 0 means on. Turning it on
 * sends the change at once, while turning it off first asks for confirmation. Either way,
 * setCommunityRecommend sends the opposite of the switch's current state to the server. Only after
 * success does it store the new value locally and update the switch, label and analytics.
 */
package com.eltaria.mine.activity;

import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/SetCommunityRecommendActivity")
public class SetCommunityRecommendActivity extends BaseActivity {
    private TextView recommendTv;
    private ImageView recommendSwitcherIv;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("社区精彩内容推荐");
        recommendTv = findViewById(R.id.recommendTv);
        recommendSwitcherIv = findViewById(R.id.recommendSwitcherIv);
        // A missing or zero value counts as off, so the switch starts unselected with the closed
        // label.
        int flag = SpManager.getUserInstance().getInt(SpContants.COMMUNITY_RECOMMEND_SET);
        recommendSwitcherIv.setSelected(flag > 0);
        if (flag <= 0) {
            recommendTv.setText("推荐已关闭");
        } else {
            recommendTv.setText("推荐已开启");
        }
        recommendSwitcherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state stands for enabled, so a click while selected means the user
                // wants to turn it off.
                if (recommendSwitcherIv.isSelected()) {
                    closeConfirmDialog();
                } else {
                    setCommunityRecommend();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_set_community_recommend;
    }

    @Override
    public void loadData() {
    }

    public void closeConfirmDialog() {
        MobAgentUtils.addAgent(mContext, "xqd_mine_set_community_recommend_notice");
        // Of the two buttons, only tvCancel, labelled as confirming the close, goes on to change
        // the setting; tvConfirm, labelled as keeping it on, only logs an event.
        ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_cancel_confirm)
                .viewText(R.id.titleTv, "确定要关闭社区推荐吗？")
                .viewText(R.id.tvContent, "关闭推荐后，无法按照您的兴趣给您推送感兴趣的作品，建议保留开启状态")
                .viewText(R.id.tvCancel, "确定关闭")
                .viewText(R.id.tvConfirm, "保留开启")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View viewId, View dialog) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_set_community_recommend_close");
                        setCommunityRecommend();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View viewId, View dialog) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_set_community_recommend_open");
                    }
                })
                .width(0.8f)
                .height(-2f)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    public void setCommunityRecommend() {
        Map<String, String> params = new HashMap<>();
        // Sends the inverse of the current switch state: selected gives "0" (off), unselected
        // gives "1" (on); the switch is not changed until the server answers, so a failed call
        // leaves it as it was.
        params.put("isCommunityRecommend", recommendSwitcherIv.isSelected() ? "0" : "1");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String json) throws Exception {
                                   // The stored value and the switch state are both derived from
                                   // the sent parameter, e.g. "0" stores 0 and unselects the
                                   // switch, so local state matches what the server accepted.
                                   SpManager.getUserInstance().putInt(SpContants.COMMUNITY_RECOMMEND_SET, Integer.parseInt(params.get("isCommunityRecommend")));
                                   recommendSwitcherIv.setSelected(Integer.parseInt(params.get("isCommunityRecommend")) > 0);
                                   if (recommendSwitcherIv.isSelected()) {
                                       recommendTv.setText("推荐已开启");
                                   } else {
                                       recommendTv.setText("推荐已关闭");
                                   }
                                   // Logs the switch event with switchtype set to on or off, read
                                   // back from the updated switch.
                                   MobAgentUtils.addAgent(mContext, "xqd_mine_set_community_recommend_switch", new Pair<String, String>("switchtype",recommendSwitcherIv.isSelected() ? "开" : "关"));
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int code, String errorHint) throws Exception {
                                   // Hides the title bar loading view and toasts the hint only for
                                   // a positive code, returning that same condition.
                                   getTitleBarHelper().hideLoadingView();
                                   if (code > 0) {
                                       AppToast.showShortText(mContext, errorHint);
                                   }
                                   return code > 0;
                               }
                           }
                );
    }
}
