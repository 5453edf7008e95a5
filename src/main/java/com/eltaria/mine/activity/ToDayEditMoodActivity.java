package com.eltaria.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 编辑今日心情: writes the words for the mood picked on ToDayMoodActivity ("typeId", "name",
 * "icon" extras) and sets it; RESULT_OK once the server took it.
 */
@Route(path = "/app/ToDayEditMoodActivity")
public class ToDayEditMoodActivity extends BaseActivity {

    private int typeId;
    private String name;
    private String icon;
    private EditText describeEt;

    @Override
    public void initParams() {
        super.initParams();
        typeId = getIntent().getIntExtra("typeId", 0);
        name = getIntent().getStringExtra("name");
        icon = getIntent().getStringExtra("icon");
    }

    @Override
    public Object layout() {
        return R.layout.activity_today_edit_mood;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("今日心情");
        ImageView moodIv = rootView.findViewById(R.id.moodIv);
        TextView moodTitleTv = rootView.findViewById(R.id.moodTitleTv);
        describeEt = rootView.findViewById(R.id.describeEt);
        TextView confirmTv = rootView.findViewById(R.id.confirmTv);
        GlideMediaUtil.loadIcon(mContext, icon, moodIv);
        moodTitleTv.setText(name);
        confirmTv.setOnClickListener(v -> setMood());
    }

    private void setMood() {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setMood(typeId, describeEt.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showShortText(mContext, "心情设置成功");
                        setResult(RESULT_OK);
                        finish();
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
    public void loadData() {
    }
}
