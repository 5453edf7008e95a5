package com.eltaria.offline_activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.media.manager.GalleryManager;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.upload.OnUploadListener;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 发布线下活动, opened from the H5 page ("offLineId": the activity to edit, 0 for a new one). The
 * form holds the name, time, address, price, people number, details and the publicity and
 * introduction photos (uploaded as they are picked); an activity being edited can also be
 * cancelled.
 */
@Route(path = "/app/PublishOfflineEventActivity")
public class PublishOfflineEventActivity extends BaseActivity {

    private static final int MAX_PUBLICITY_IMAGES = 9;
    private static final int MAX_INTRODUCE_IMAGES = 9;

    private int offLineId;
    private boolean published;

    private EditText nameEt;
    private EditText addressEt;
    private EditText moneyEt;
    private EditText peopleNumberEt;
    private EditText descEt;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private long startedAt;
    private long endedAt;

    private PromotionImageAdapter promotionAdapter;
    private IntroductionImageAdapter introductionAdapter;
    private final List<OffLinePicFileBean> publicityImages = new ArrayList<>();
    private final List<OffLinePicFileBean> introduceImages = new ArrayList<>();

    @Override
    public void initParams() {
        super.initParams();
        offLineId = getIntent().getIntExtra("offLineId", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_publish_offline_event;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle(offLineId > 0 ? "编辑线下活动" : "发布线下活动");
        nameEt = rootView.findViewById(R.id.nameEt);
        addressEt = rootView.findViewById(R.id.addressEt);
        moneyEt = rootView.findViewById(R.id.moneyEt);
        peopleNumberEt = rootView.findViewById(R.id.peopleNumberEt);
        descEt = rootView.findViewById(R.id.descEt);
        startTimeTv = rootView.findViewById(R.id.startTimeTv);
        endTimeTv = rootView.findViewById(R.id.endTimeTv);
        RecyclerView promotionRv = rootView.findViewById(R.id.promotionRv);
        RecyclerView introductionRv = rootView.findViewById(R.id.introductionRv);
        TextView publishTv = rootView.findViewById(R.id.publishTv);

        startTimeTv.setOnClickListener(v -> pickTime(true));
        endTimeTv.setOnClickListener(v -> pickTime(false));

        promotionAdapter = new PromotionImageAdapter(mContext);
        promotionRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        promotionRv.setAdapter(promotionAdapter);
        promotionAdapter.setOnPhotoDeleteClickListener(new PromotionImageAdapter.OnPromotionPhotoDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                publicityImages.remove(position);
                refreshImages();
            }

            @Override
            public void onUploadPromotionPhotoClick() {
                pickImages(publicityImages, MAX_PUBLICITY_IMAGES);
            }
        });

        introductionAdapter = new IntroductionImageAdapter(mContext);
        introductionRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        introductionRv.setAdapter(introductionAdapter);
        introductionAdapter.setOnIntroductionPhotoDeleteClickListener(new IntroductionImageAdapter.OnIntroductionPhotoDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                introduceImages.remove(position);
                refreshImages();
            }

            @Override
            public void onUploadIntroductionPhotoClick() {
                pickImages(introduceImages, MAX_INTRODUCE_IMAGES);
            }
        });
        refreshImages();

        publishTv.setOnClickListener(v -> publish());

        if (offLineId > 0) {
            getTitleBarHelper().addTextView("取消活动", "cancel", true, v -> {
                OfflineDialogManager.getInstance()
                        .addOnOfflineCancelListener(this::cancelOffline)
                        .showCanCelOfflineExitConfirmationDialog(mContext);
            });
        }
    }

    @Override
    public void loadData() {
        if (offLineId <= 0) {
            return;
        }
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchOffLineDetail(offLineId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OfflineActivityDetailBean>(mContext) {
                    @Override
                    public void onSuccess(OfflineActivityDetailBean detail) throws Exception {
                        nameEt.setText(detail.getName());
                        addressEt.setText(detail.getAddress());
                        descEt.setText(detail.getDesc());
                        moneyEt.setText(String.valueOf(detail.getMoney()));
                        peopleNumberEt.setText(String.valueOf(detail.getPeopleNumber()));
                        startedAt = detail.getStartedAt();
                        endedAt = detail.getEndedAt();
                        startTimeTv.setText(formatTime(startedAt));
                        endTimeTv.setText(formatTime(endedAt));
                        publicityImages.clear();
                        if (detail.getPublicityImages() != null) {
                            publicityImages.addAll(detail.getPublicityImages());
                        }
                        introduceImages.clear();
                        if (detail.getIntroduceImages() != null) {
                            introduceImages.addAll(detail.getIntroduceImages());
                        }
                        refreshImages();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Each grid shows its photos plus one empty slot for adding, while below its limit.
     */
    private void refreshImages() {
        List<OffLinePicFileBean> publicity = new ArrayList<>(publicityImages);
        if (publicity.size() < MAX_PUBLICITY_IMAGES) {
            publicity.add(new OffLinePicFileBean());
        }
        promotionAdapter.setDataList(publicity);
        List<OffLinePicFileBean> introduce = new ArrayList<>(introduceImages);
        if (introduce.size() < MAX_INTRODUCE_IMAGES) {
            introduce.add(new OffLinePicFileBean());
        }
        introductionAdapter.setDataList(introduce);
    }

    private void pickImages(final List<OffLinePicFileBean> target, int max) {
        int count = max - target.size();
        if (count <= 0) {
            return;
        }
        GalleryManager.startGallery(mContext, "offline_activity", count, 0, false, albumFiles -> {
            if (albumFiles == null || albumFiles.isEmpty()) {
                return;
            }
            ProgressDialog.show(mContext, false);
            new UploadFileManager().uploadMultiFiles(new ArrayList<AlbumFile>(albumFiles), new OnUploadListener() {
                @Override
                public void onSuccess(List<UploadFileResponseBean> files) {
                    ProgressDialog.cancel();
                    for (UploadFileResponseBean file : files) {
                        OffLinePicFileBean pic = new OffLinePicFileBean();
                        pic.setAnnexId(file.getId());
                        pic.setUrl(file.getBaseUrl());
                        target.add(pic);
                    }
                    refreshImages();
                }

                @Override
                public void onFail(List<UploadFileResponseBean> managedEntities) {
                    ProgressDialog.cancel();
                    AppToast.showShortText(mContext, "图片上传失败");
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        });
    }

    private void pickTime(final boolean start) {
        final Calendar calendar = Calendar.getInstance();
        long current = start ? startedAt : endedAt;
        if (current > 0) {
            calendar.setTimeInMillis(current * 1000L);
        }
        new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            new TimePickerDialog(mContext, (timeView, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                long seconds = calendar.getTimeInMillis() / 1000L;
                if (start) {
                    startedAt = seconds;
                    startTimeTv.setText(formatTime(seconds));
                } else {
                    endedAt = seconds;
                    endTimeTv.setText(formatTime(seconds));
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Times are in seconds, as the server keeps them.
     */
    private static String formatTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    private void publish() {
        String name = nameEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppToast.showCustomText1(mContext, "请填写活动名称");
            return;
        }
        if (startedAt <= 0 || endedAt <= 0) {
            AppToast.showCustomText1(mContext, "请选择活动时间");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            AppToast.showCustomText1(mContext, "请填写活动地址");
            return;
        }
        if (publicityImages.isEmpty()) {
            AppToast.showCustomText1(mContext, "请上传宣传图");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (offLineId > 0) {
            params.put("id", offLineId);
        }
        params.put("name", name);
        params.put("address", address);
        params.put("desc", descEt.getText().toString().trim());
        params.put("money", moneyEt.getText().toString().trim());
        params.put("peopleNumber", peopleNumberEt.getText().toString().trim());
        params.put("startedAt", startedAt);
        params.put("endedAt", endedAt);
        params.put("publicityImages", annexIds(publicityImages));
        params.put("introduceImages", annexIds(introduceImages));

        IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
        Observable<ResponseBody> request = offLineId > 0 ? api.editOffLine(params) : api.publishOffLine(params);
        ProgressDialog.show(mContext, false);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        published = true;
                        OfflineDialogManager.getInstance()
                                .addOnOfflinePublishSuccessListener(() -> finish())
                                .showPublishSuccessDialog(mContext);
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

    private static List<Integer> annexIds(List<OffLinePicFileBean> images) {
        List<Integer> ids = new ArrayList<>();
        for (OffLinePicFileBean image : images) {
            ids.add(image.getAnnexId());
        }
        return ids;
    }

    private void cancelOffline() {
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .cancelOffline(offLineId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showShortText(mContext, "活动已取消");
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

    /**
     * Leaving before publishing asks first, since the form would be lost.
     */
    @Override
    public void onBackPressed() {
        if (published) {
            super.onBackPressed();
            return;
        }
        OfflineDialogManager.getInstance()
                .addOnPageCloseListener(this::finish)
                .showExitConfirmationDialog(mContext);
    }
}
