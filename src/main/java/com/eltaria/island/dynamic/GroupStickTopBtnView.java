package com.eltaria.island.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Top (recommend) buttons of a dynamic in a group's lists. Page types 121 to 123 (the group's
 * dynamics) toggle the top, 124 (the top list) cancels it, 125 (pending requests) recommends or
 * refuses.
 */
public class GroupStickTopBtnView extends LinearLayout {
    /** Form value of addOrCancelTopWork that puts a dynamic on top; 0 takes it off. */
    private static final int TOP_ADD = 1;
    private static final int TOP_CANCEL = 0;

    private TextView topTv;
    private TextView refuseTv;

    public interface OnWorkTopListener {
        void onTopWork(DiscoveryDynamicEntity workEntity, int pageType);

        void onRefuseTopWork(DiscoveryDynamicEntity workEntity, int pageType);

        void onCancelTopWork(DiscoveryDynamicEntity workEntity, int pageType);
    }

    public GroupStickTopBtnView(@NonNull Context context) {
        this(context, null);
    }

    public GroupStickTopBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_group_stick_top_btn, this);
        topTv = findViewById(R.id.topTv);
        refuseTv = findViewById(R.id.refuseTv);
    }

    public void init(DiscoveryDynamicEntity entity, int pageType, OnWorkTopListener listener) {
        setVisibility(VISIBLE);
        refuseTv.setVisibility(pageType == 125 ? VISIBLE : GONE);
        if (pageType == 125) {
            topTv.setText("推荐");
        } else if (pageType == 124 || entity.isGroupTop()) {
            topTv.setText("取消推荐");
        } else {
            topTv.setText("推荐");
        }
        IIslandApi api = RetrofitManager.getRetrofit().create(IIslandApi.class);
        topTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageType == 125) {
                    request(api.applyTopWork(entity.getId()), () -> {
                        entity.setGroupTop(true);
                        if (listener != null) listener.onTopWork(entity, pageType);
                    });
                } else if (pageType == 124 || entity.isGroupTop()) {
                    request(api.addOrCancelTopWork(entity.getId(), TOP_CANCEL), () -> {
                        entity.setGroupTop(false);
                        topTv.setText("推荐");
                        if (listener != null) listener.onCancelTopWork(entity, pageType);
                    });
                } else {
                    request(api.addOrCancelTopWork(entity.getId(), TOP_ADD), () -> {
                        entity.setGroupTop(true);
                        topTv.setText("取消推荐");
                        if (listener != null) listener.onTopWork(entity, pageType);
                    });
                }
            }
        });
        refuseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request(api.refuseTopWork(entity.getId()), () -> {
                    if (listener != null) listener.onRefuseTopWork(entity, pageType);
                });
            }
        });
    }

    private void request(Observable<ResponseBody> call, Runnable onDone) {
        Context context = getContext();
        ProgressDialog.show(context, true, "请等待");
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        onDone.run();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
