/*
 * Shows the WeChat avatar and nickname from a UserWeChatInfoBean passed in the Intent extra
 * "userWeChatInfo". On confirm it sends the bean's openid to GoldViewModel for binding. initViews
 * and the click handler read mUserWeChatInfoBean, which only initParams sets, so the bean stays
 * null unless initParams runs first. When the bind LiveData emits, the screen returns RESULT_OK
 * with "bindInfo" set to "wechat" and finishes. The start, stop and back callbacks log analytics
 * events.
 */
package com.eltaria.gold;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gold.bean.UserWeChatInfoBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/BindWeChatInfoActivity")
public class BindWeChatInfoActivity extends BaseActivity {

    private CircleImageView headerIv;
    private TextView nickNameTv;
    private EditText userWxNameEt;
    private EditText userWxIdEt;
    private TextView confirmTv;
    private GoldViewModel goldViewModel;

    /**
     * Set only in initParams. It is null when the extra is missing, and every later use checks for
     * that.
     */
    private UserWeChatInfoBean mUserWeChatInfoBean;

    @Override
    public void initParams() {
        super.initParams();
        // Reads the parcelable extra. If the key is absent or holds another type, the result is
        // null.
        mUserWeChatInfoBean = getIntent().getParcelableExtra("userWeChatInfo");
    }

    @Override
    public Object layout() {
        return R.layout.activity_bind_wechat_info;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("微信账号信息");
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        headerIv = findViewById(R.id.headerIv);
        nickNameTv = findViewById(R.id.nickNameTv);
        userWxNameEt = findViewById(R.id.userWxNameEt);
        userWxIdEt = findViewById(R.id.userWxIdEt);
        confirmTv = findViewById(R.id.confirmTv);
        // Without a bean, the avatar and nickname views keep whatever the layout gives them.
        if (mUserWeChatInfoBean != null) {
            GlideUtil.loadIcon(mContext, mUserWeChatInfoBean.getAvatar(), headerIv);
            nickNameTv.setText(mUserWeChatInfoBean.getNickname());
        }
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bean, the click is ignored with no message. A null or empty openid
                // likewise sends nothing and shows no feedback.
                if (mUserWeChatInfoBean == null) return;
                if (!TextUtils.isEmpty(mUserWeChatInfoBean.getOpenid())) {
                    // Only "openid" goes into the request. The name and ID text fields are not
                    // read.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("openid", mUserWeChatInfoBean.getOpenid());
                    goldViewModel.bindWeChatAccountData(mContext, params);
                }
            }
        });
        // Any emission counts as success, because the string value is not used. Delivery only
        // happens while this activity is at least started.
        goldViewModel.getBindWeChatAccount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String bindWeChatAccount) {
                Intent intent = new Intent();
                intent.putExtra("bindInfo", "wechat");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back-press event, logged after the superclass handles the press.
        MobAgentUtils.addAgent(mContext, "xqd_withdraw_info_wechat_back");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged each time the screen starts, including when it comes back from another activity.
        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_info_wechat");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leave-page event, logged on every stop.
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_set_withdraw_info_wechat");
    }
}
