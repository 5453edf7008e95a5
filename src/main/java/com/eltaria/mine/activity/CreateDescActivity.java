/*
 * Lets the user write an introduction of up to 300 characters and optionally pick a new avatar,
 * then saves both to the server. loadData loads the stored avatar and attaches a watcher that
 * updates the counter and shows or hides the save and clear buttons. On save, an unchanged avatar
 * sends only the text. A changed avatar is uploaded first, and the returned URL is passed to
 * updateUserInfo. On success the values are stored in UserConfig, and the text is returned as the
 * "desc" extra with RESULT_OK before the page closes.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AppToast;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新用户的头像和描述的页面
 */
@Route(path = "/app/CreateDescActivity")
public class CreateDescActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView headIV;
    private EditText descET;
    private TextView descTV;
    private ImageView closeIV;
    private ImageView saveBtn;
    private LinearLayout userAvatarLL;
    /**
     * Holds the locally picked file path. It is compared with the stored "AVATAR" to tell whether
     * the avatar changed.
     */
    private String avatar;

    @Override
    public Object layout() {
        return R.layout.activity_create_desc;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        headIV = findViewById(R.id.headIV);
        descET = findViewById(R.id.helloET);
        descTV = findViewById(R.id.descTV);
        closeIV = findViewById(R.id.closeIV);
        saveBtn = findViewById(R.id.saveBtn);
        userAvatarLL = findViewById(R.id.userAvatarLL);
        saveBtn.setOnClickListener(this);
        closeIV.setOnClickListener(this);
        userAvatarLL.setOnClickListener(this);
        findViewById(R.id.backIV).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        //获取头像
        avatar = UserConfig.getInstance().getString("AVATAR");
        // Shows the stored avatar, with the default header icon as the placeholder.
        GlideUtil.loadImage(mContext, avatar, headIV, R.mipmap.default_header_icon);

        // Limits input to 300 characters, which matches the "/300" counter.
        descET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

        descET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including programmatic setText calls.
                descTV.setText(descET.getText().length() + "/300");
                // Save is shown only when the trimmed text is non-empty and an avatar exists. Text
                // made only of spaces keeps it hidden.
                saveBtn.setVisibility(TextUtils.isEmpty(descET.getText().toString().trim()) || TextUtils.isEmpty(avatar) ? View.GONE : View.VISIBLE);
                closeIV.setVisibility(TextUtils.isEmpty(descET.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                MobAgentUtils.addAgent(mContext, 3, "xqd_date_name_close");
                onBackPressed();
                break;
            case R.id.closeIV:
                // 清空
                descET.setText("");
                // The watcher has already run for setText(""). This sets the counter to 0/300
                // again and hides save.
                descTV.setText(descET.getText().length() + "/300");
                saveBtn.setVisibility(View.GONE);
                break;
            case R.id.saveBtn:
                // The field is compared with the stored "AVATAR" value. If they are equal, only
                // the text is saved; if not, the locally picked file is uploaded first.
                MobAgentUtils.addAgent(mContext, 3, "xqd_date_name_next");
                // 保存按钮
                if (UserConfig.getInstance().getString("AVATAR").equals(avatar)) {
                    //没有修改头像
                    updateUserInfo("", descET.getText().toString());
                } else {
                    //修改了头像
                    uploadFileActually(mContext, avatar);
                }
                break;
            case R.id.userAvatarLL:
                //选择图库的图片
                GalleryUtil.startGalleryForImage(mContext, "用户登录流程头像选择", true, 0, new Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> albumFile) {
                        if (albumFile == null || albumFile.size() == 0) {
                            return;
                        }
                        // Only the first picked file is used. The field now holds a local path,
                        // which makes the save branch upload it.
                        avatar = albumFile.get(0).getPath();
                        GlideUtil.loadImage(mContext, avatar, headIV);
                        // This check uses the untrimmed text, unlike the watcher.
                        if (!TextUtils.isEmpty(descET.getText().toString())) {
                            saveBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
        }
    }


    /**
     * On completion, the result is cast to UploadFileResponseBean without a type check. A failed
     * upload closes the loading view (uploadAvatar cancels it) and tells the user.
     */
    private void uploadFileActually(Context context, String filePath) {
        // The loading view stays up until the upload completes; after that, updateUserInfo shows
        // its own.
        getTitleBarHelper().showLoadingView(mContext);
        new UploadFileManager.Builder().build().uploadAvatar(mContext, filePath, new OnProgressImpl() {
            @Override
            public void onCompleted(Object result) {
                super.onCompleted(result);
                getTitleBarHelper().hideLoadingView();
                // The URL returned by the upload, not the local path, is sent to the server and
                // later stored as "AVATAR".
                UploadFileResponseBean bean = (UploadFileResponseBean) result;
                // The field keeps the local path, so a save after a failed update uploads again.
                updateUserInfo(bean.getBaseUrl(), descET.getText().toString());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Failures may come on a worker thread; the toast is shown on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> AppToast.showShortText(mContext, "上传失败"));
            }
        });
    }

    /**
     * 修改个人信息里面的头像和描述
     *
     * @param avatar 头像
     * @param desc   描述
     */
    private void updateUserInfo(String avatar, String desc) {
        // Sends the profile update. An empty avatar argument, as in the unchanged-avatar save,
        // leaves the "avatar" key out so only the introduction is sent.
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        // The introduction is always sent, including an empty string.
        map.put("introduction", desc);
        RetrofitManager.getRetrofit().create(IAppApi.class).editUserInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // The stored avatar changes only when a new URL was sent.
                        if (!TextUtils.isEmpty(avatar)) {
                            //头像
                            UserConfig.getInstance().setString("AVATAR", avatar);
                        }
                        //描述
                        UserConfig.getInstance().setString("USER_DESC", desc);
                        // The same text is stored under both "USER_DESC" and "INTRODUCTION".
                        UserConfig.getInstance().setString("INTRODUCTION", desc);
                        Intent intent = new Intent();
                        // The caller receives the saved text in the "desc" extra with RESULT_OK.
                        intent.putExtra("desc", desc);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // The loading view is hidden on every error. Only positive codes show the
                        // server message and count as handled.
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

}
