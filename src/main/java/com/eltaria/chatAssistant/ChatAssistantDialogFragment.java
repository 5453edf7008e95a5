/*
 * Shows a bottom sheet where the user picks a greeting and recipient filters, then turns the chat
 * assistant on or dismisses the sheet. onCreateDialog inflates the content, wires the buttons and
 * starts fetchData; the fetched settings fill the filter view, the greeting view and the two limit
 * texts. Open sends the filters and greeting through updateAssistantInfo with status 1. On success
 * it toasts, dismisses, and 500 ms later shows the confirmation dialog on the last activity. Close
 * and the cancel icon both report through closeReport and dismiss at once, without waiting for the
 * reply.
 */
package com.eltaria.chatAssistant;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 设置小助手
 */
public class ChatAssistantDialogFragment extends BottomSheetDialogFragment {
    /**
     * onCreateDialog sets both heights to the same value, so the sheet opens at its full height.
     */
    private int peekHeight;
    private int maxHeight;

    private float scaledDensity;

    TextView closeTv;
    TextView openTv;
    ImageView cancelIv;

    ChatAssistantHelloView helloView;
    ChatAssistantFilterView filterView;
    TextView defaultNumTv;
    TextView vipNumTv;


    /**
     * Null until fetchData succeeds.
     */
    ChatAssistantBean mAssistantBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // With this set, the back key does not close the sheet. Only the close or cancel controls,
        // or a successful open, dismiss it.
        setCancelable(false);
    }

    public static ChatAssistantDialogFragment newInstance() {
        Bundle args = new Bundle();
        ChatAssistantDialogFragment fragment = new ChatAssistantDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // 86.2% of the real screen height, truncated; for example, a 2000 px screen gives (int)
        // 1724.14 = 1724 px.
        maxHeight = peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.86206895F);
        final CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        // Touches outside the sheet do not dismiss it.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        final View contentView = View.inflate(getContext(), R.layout.dialog_chat_assistant, null);
        filterView = contentView.findViewById(R.id.filterView);
        helloView = contentView.findViewById(R.id.helloView);

        defaultNumTv = contentView.findViewById(R.id.defaultNumTv);
        vipNumTv = contentView.findViewById(R.id.vipNumTv);
        closeTv = contentView.findViewById(R.id.closeTv);
        openTv = contentView.findViewById(R.id.openTv);
        cancelIv = contentView.findViewById(R.id.cancelIv);
        bottomSheetDialog.setContentView(contentView);
        // Dragging is turned off, so the sheet cannot be swiped away.
        bottomSheetDialog.getBottomSheetBehavior().setDraggable(false);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // AndroidX requires result launchers to be registered before the fragment is started, so
        // this must happen during dialog creation and not in a click handler.
        filterView.registerForActivityResult(this);

        // Delegates to the close button, so the analytics event, the close report and the dismiss
        // all run the same way.
        cancelIv.setOnClickListener(view -> {
            closeTv.performClick();
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_jyhome_cancelchatassistant_click");
                // Fire-and-forget; the sheet is dismissed on the next line whatever the request's
                // outcome.
                closeReport();
                dismiss();
            }
        });
        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(getContext(), "xqd_jyhome_openchatassistant_click");
                openAssistant(1);
            }
        });

        fetchData();

        MobAgentUtils.addAgent(getContext(), "xqd_jyhome_chatassistant_exposure");

        return bottomSheetDialog;
    }

    /**
     * With status 1 the request carries gender, age, city and greeting; any other status sends
     * only the status. The shown code calls it only with 1.
     */
    private void openAssistant(int status) {
        // An empty greeting stops here with a toast, before the progress dialog appears.
        if (TextUtils.isEmpty(helloView.getHelloText())) {
            AppToast.showCustomText1(getContext(), "请选择问候语");
            return;
        }
        // Not cancellable; both the success and the error handler must cancel it.
        ProgressDialog.show(getContext(), false);
        Map<String, Object> requestMap = new HashMap<>();
        if (status == 1) {
            // Gender and age are sent as list positions of the displayed text, for example "女性"
            // gives 2.
            requestMap.put("gender", filterView.getGenderValue());
            // cityCode is left out when no code is set, which the filter shows as "全部".
            if (!TextUtils.isEmpty(filterView.getCityAdcode())) {
                requestMap.put("cityCode", filterView.getCityAdcode());
            }
            requestMap.put("ageRegion", filterView.getAgeValue());
            if (!TextUtils.isEmpty(helloView.getHelloText())) {
                requestMap.put("message", helloView.getHelloText());
            }
        }
        requestMap.put("status",status);
        // Runs the request on the io scheduler and delivers the callbacks on the main thread,
        // where the toasts and views can be touched.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .updateAssistantInfo(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(getContext(), "小助手已开启");
                        // The target activity is looked up when the delayed runnable runs, after
                        // this sheet has been dismissed on the line below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ChatAssistantDialogUtils.showOpenDialog(ActivityManager.getInstance().getLast());
                            }
                        }, 500);

                        dismiss();

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(getContext(), msg);
                        }
                        return errorCode > 0;
                    }

                });
    }

    /**
     * 关闭
     */
    private void closeReport() {
        // Success and failure are both ignored; the caller has already dismissed the sheet.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .closeDialogPop(12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        return errorCode > 0;
                    }
                });
    }

    //获取小助手信息
    private void fetchData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getAssistantInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatAssistantBean>(getContext()) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(ChatAssistantBean assistantBean) throws Exception {
                        super.onSuccess(assistantBean);
                        // Kept for the limit texts below.
                        mAssistantBean = assistantBean;
                        // The filter view indexes its option lists with the bean's gender and
                        // ageRegion, so out-of-range values throw there.
                        filterView.init(assistantBean);
                        helloView.init(assistantBean);
                        // DefaultLocale is suppressed because these formats use the default locale
                        // and contain only integers.
                        defaultNumTv.setText(String.format("每日发送不超过%d条", mAssistantBean.getDefaultNum()));
                        vipNumTv.setText(String.format("升级会员可提升至%d条/天", mAssistantBean.getVipNum()));

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        return super.onErrorAll(errorCode, msg);
                    }
                });
    }


}
