package com.eltaria.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.util.AppToast;

/**
 * 文字成图: the user writes the text, then picks a template on DiscoveryTemplateComposerActivity.
 * Opened for a result by the publish screens; the composed picture comes back unchanged as the
 * AlbumFile under "data" (its content is the text).
 */
@Route(path = "/app/DiscoveryTextComposerActivity")
public class DiscoveryTextComposerActivity extends BaseActivity {

    private static final int REQUEST_CODE_TEMPLATE = 1001;

    private EditText contentEt;

    @Override
    public Object layout() {
        return R.layout.activity_discovery_text_composer;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("文字成图");
        contentEt = rootView.findViewById(R.id.contentEt);
        TextView nextTv = rootView.findViewById(R.id.nextTv);
        nextTv.setOnClickListener(v -> {
            String content = contentEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                AppToast.showCustomText1(mContext, "请输入文字");
                return;
            }
            ARouter.getInstance().build("/app/DiscoveryTemplateComposerActivity")
                    .withString("content", content)
                    .navigation((Activity) mContext, REQUEST_CODE_TEMPLATE);
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TEMPLATE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
