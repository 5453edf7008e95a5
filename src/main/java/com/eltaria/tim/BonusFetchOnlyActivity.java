/*
 * Shows the detail screen of one red packet, identified by the SECRET extra. The header first
 * shows the signed-in user's nickname and avatar from UserConfig. loadData then registers an
 * observer on the ChatViewModel bonus result and requests that packet by secret. Each result
 * replaces the header with the packet's own nickname and avatar, and picks which of the amount,
 * the status text and the single claim row is visible. When the result carries claim info, a
 * refresh broadcast is sent with the secret.
 */
package com.eltaria.tim;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.ChatViewModel;
import com.tencent.bean.BonusOnlyBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.widget.UserHeaderView;

/**
 * title: 红包详情
 */
@Route(path = "/tim/BonusFetchOnlyActivity")
public class BonusFetchOnlyActivity extends BaseActivity {
    private String secret;
    private String type;
    private String keyword;

    private ChatViewModel viewModel;

    private TextView tvGoldCount;
    private TextView tvDesc;
    private TextView tvName;
    UserHeaderView rrivHeader;
    private TextView tvLeftDesc;
    private View llFetch;

    @Override
    public void initParams() {
        // SECRET is the key later passed to getBonusOnly and echoed in the refresh broadcast.
        secret = getIntent().getStringExtra("SECRET");
        type = getIntent().getStringExtra("TYPE");
        keyword = getIntent().getStringExtra("KEYWORD");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tvMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_redpacket_record");
                ARouter.getInstance().build("/tim/BonusRecordActivity").navigation(mContext);
            }
        });

        tvGoldCount = findViewById(R.id.tvGoldCount);
        tvDesc = findViewById(R.id.tvDesc);
        rrivHeader = findViewById(R.id.rrivHeader);
        tvName = findViewById(R.id.tvName);
        tvLeftDesc = (TextView) findViewById(R.id.tvLeftDesc);
        llFetch = findViewById(R.id.llFetch);


        // Placeholder header shown until the bonus response arrives and loadData's observer
        // overwrites it.
        tvName.setText(UserConfig.getInstance().getNickName());
        rrivHeader.with()
                .setAvatar(UserConfig.getInstance().getAvatar())
                .setShowVip(UserConfig.getInstance().getShowVip())
                .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                .build();
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_bonus_fetch_only;
    }

    @Override
    public void loadData() {
        // The ViewModel is scoped to this activity, and the observer is registered before
        // getBonusOnly is called so the response for this secret updates the views below.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        viewModel.getBonusOnlyObservable().observe(this, new Observer<BonusOnlyBean>() {
            @Override
            public void onChanged(BonusOnlyBean bonusOnlyBean) {
                //领取成功
                if (bonusOnlyBean.getBonusInfo() != null) {
                    // Sent under the unread-bonus refresh action with the secret and get set to 1,
                    // only when the response has bonus info.
                    BroadcastManager.newBuilder(mContext, ".refresh.unread.bonus.statu")
                            .withString("secret", secret)
                            .withInt("get", 1)
                            .sendBroadCast();
                }

                tvName.setText(bonusOnlyBean.getNickname());
                rrivHeader.with()
                        .setAvatar(bonusOnlyBean.getAvatar())
                        .setShowVip(bonusOnlyBean.getIsShow())
                        .setDecoration(bonusOnlyBean.getAvatarDecoration())
                        .setAvatarStatus(bonusOnlyBean.getAvatarStatus())
                        .build();
                tvDesc.setText(bonusOnlyBean.getTitle());
                // There are three layouts. A send description hides the amount and shows that
                // text. Otherwise the total is shown, together with the claim row when getDesc is
                // empty or the getDesc text when it is not.
                if (!TextUtils.isEmpty(bonusOnlyBean.getSendDesc())) {
                    tvGoldCount.setVisibility(View.GONE);
                    tvLeftDesc.setText(bonusOnlyBean.getSendDesc());
                    tvLeftDesc.setVisibility(View.VISIBLE);
                } else {
                    tvGoldCount.setText(bonusOnlyBean.getTotal());
                    tvGoldCount.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(bonusOnlyBean.getGetDesc())) {
                        tvLeftDesc.setVisibility(View.GONE);
                        llFetch.setVisibility(View.VISIBLE);
                        UserHeaderView rrivFetchHeader = llFetch.findViewById(R.id.rrivFetchHeader);
                        TextView tvFetchName = llFetch.findViewById(R.id.tvFetchName);
                        TextView tvFetchTime = llFetch.findViewById(R.id.tvFetchTime);
                        TextView tvFetchGoldCount = llFetch.findViewById(R.id.tvFetchGoldCount);

                        // The claimer's avatar, name, time and amount come from the bonus info,
                        // while the VIP flag, decoration and avatar status are taken from the
                        // local UserConfig.
                        rrivFetchHeader.with()
                                .setAvatar(bonusOnlyBean.getBonusInfo().getAvatar())
                                .setShowVip(UserConfig.getInstance().getShowVip())
                                .setDecoration(UserConfig.getInstance().getAvatarDecoration())
                                .setAvatarStatus(UserConfig.getInstance().getAvatarStatus())
                                .build();
                        tvFetchName.setText(bonusOnlyBean.getBonusInfo().getNickname());
                        tvFetchTime.setText(bonusOnlyBean.getBonusInfo().getCreatedAt());
                        // The amount is rendered with %d, so 20000 becomes "20000金币".
                        tvFetchGoldCount.setText(String.format("%d金币", bonusOnlyBean.getBonusInfo().getAmount()));

                    } else {
                        llFetch.setVisibility(View.GONE);
                        tvLeftDesc.setText(bonusOnlyBean.getGetDesc());
                        tvLeftDesc.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        viewModel.getBonusOnly(mContext, secret);
    }


}
