/*
 * A panel that shows the RTMP push URL and stream key for pushing a live stream from a PC, with a
 * copy button for each and a dismiss button. init fetches the stream info with Retrofit and RxJava
 * on the io scheduler and handles the reply on the main thread. It stores the returned id and
 * hands the URL and key to setData, which shows the panel only when both are non-empty. Inflation
 * and view lookup happen only in the constructor that takes an AttributeSet, which is the one used
 * for XML inflation.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class LivePCGuideView extends ConstraintLayout {
    /**
     * Id from the last successful fetch. It is 0 before any fetch, after clearData, or when the
     * reply has no "id".
     */
    private int liveId;
    TextView pcPushUrlTv;
    TextView pcCopyTv;
    TextView pcPushCodeTv;
    TextView pcCopyCodeTv;
    TextView pcKnowTv;

    public LivePCGuideView(@NonNull Context context) {
        super(context);
    }

    public LivePCGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_live_pc_guide_view, this);
        pcPushUrlTv = view.findViewById(R.id.pcPushUrlTv);
        pcCopyTv = view.findViewById(R.id.pcCopyTv);
        pcPushCodeTv = view.findViewById(R.id.pcPushCodeTv);
        pcCopyCodeTv = view.findViewById(R.id.pcCopyCodeTv);
        pcKnowTv = view.findViewById(R.id.pcKnowTv);
    }

    /**
     * Hides the panel and forgets the id, but leaves the texts and click listeners in place.
     */
    public void clearData() {
        setVisibility(GONE);
        liveId = 0;
    }

    public int getLiveId() {
        return liveId;
    }

    public void init() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so the
        // views can be updated directly in onSuccess.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLiveStreamInfo(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String jsonString) throws Exception {
                        super.onSuccess(jsonString);
                        // An empty body returns without touching the id or the visibility.
                        if (TextUtils.isEmpty(jsonString)) return;
                        JSONObject jsonObject = new JSONObject(jsonString);
                        liveId = jsonObject.optInt("id");
                        // optString returns "" for a missing key, and setData then hides the
                        // panel.
                        setData(jsonObject.optString("rtmpUrl"), jsonObject.optString("streamKey"));
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Every error goes to ThrowableConsumer's default handling, and the panel
                        // stays as it was.
                        return super.onErrorAll(code, message);
                    }
                });
    }

    public void setData(String url, String code) {
        // Both values are required. If either is empty the panel is hidden and no listeners are
        // set.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(code)) {
            setVisibility(View.GONE);
            return;
        }
        pcPushUrlTv.setText(url);
        pcPushCodeTv.setText(code);
        // The copy listeners capture this call's url and code, and a later setData replaces them.
        pcCopyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipBoardUtil.copyTextToClipboard(getContext(), "LivePCGuideView", url);
                AppToast.showCustomText1(getContext(), "已复制到剪贴板");
            }
        });
        pcCopyCodeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipBoardUtil.copyTextToClipboard(getContext(), "LivePCGuideView", code);
                AppToast.showCustomText1(getContext(), "已复制到剪贴板");
            }
        });
        pcKnowTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only hides the view, and liveId keeps its value.
                setVisibility(View.GONE);
            }
        });
        setVisibility(View.VISIBLE);
    }

}
