package com.eltaria.discovery.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.util.AppToast;

/**
 * 设置随机红包: the author enters the total gold and the number of packets for a post. Opened for a
 * result (request code 1003) from the publish screens; the reply carries "totalGold", "bonusNum"
 * and "bid" (0 here, the bonus is created when the post is published).
 */
@Route(path = "/app/DiscoverySendBonusActivity")
public class DiscoverySendBonusActivity extends BaseActivity {

    private EditText totalGoldEt;
    private EditText bonusNumEt;

    @Override
    public Object layout() {
        return R.layout.activity_discovery_send_bonus;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("随机红包");
        totalGoldEt = rootView.findViewById(R.id.totalGoldEt);
        bonusNumEt = rootView.findViewById(R.id.bonusNumEt);
        TextView descTv = rootView.findViewById(R.id.descTv);
        TextView confirmTv = rootView.findViewById(R.id.confirmTv);

        descTv.setOnClickListener(v -> DynamicBonusUtil.showSendBonusDescDialog(mContext, null));
        confirmTv.setOnClickListener(v -> {
            int totalGold = readInt(totalGoldEt);
            int bonusNum = readInt(bonusNumEt);
            if (totalGold <= 0) {
                AppToast.showCustomText1(mContext, "请输入红包金币数");
                return;
            }
            if (bonusNum <= 0) {
                AppToast.showCustomText1(mContext, "请输入红包个数");
                return;
            }
            Intent data = new Intent();
            data.putExtra("totalGold", totalGold);
            data.putExtra("bid", 0);
            data.putExtra("bonusNum", bonusNum);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private static int readInt(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void loadData() {
    }
}
