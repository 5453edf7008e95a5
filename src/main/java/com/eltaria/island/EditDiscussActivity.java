/*
 * Implements the screen for editing a group's name, introduction, welcome message, notice and
 * avatar. The island comes in as a Serializable extra. initViews copies its fields into editors
 * with length limits, and the confirm button validates the input, writes it back into that same
 * bean and sends it through IslandViewModel.editDiscuss. loadData creates the view model and
 * listens for the edit result; on any result it broadcasts a group-info change and closes. A new
 * avatar is taken by camera or picked from the gallery, then compressed and uploaded. Only its
 * returned URL is stored on the bean, so the server sees the new avatar only when confirm is
 * pressed.
 */
package com.eltaria.island;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.util.MaxTextWatcher;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群资料编辑
 */
@Route(path = "/app/EditDiscussActivity")
public class EditDiscussActivity extends BaseActivity {

    private EditText etName;
    private EditText etProfile;
    private EditText etWelcome;
    private EditText etNotice;
    private RoundRectImageView logoImg;
    private LinearLayout logoImgLL;

    /**
     * Holds both the original values and, after confirm or an avatar upload, the edited ones. It
     * is mutated in place rather than copied.
     */
    private IslandBean islandBean;

    /**
     * Created in loadData. The confirm handler assumes it already exists by the time the user
     * taps.
     */
    private IslandViewModel viewModel;

    @Override
    public void initParams() {
        super.initParams();
        // Without an island there is nothing to edit, so the screen finishes. finish() does not
        // stop later setup, so initViews returns early when the island is null.
        islandBean = (IslandBean) getIntent().getSerializableExtra("ISLAND");
        if (islandBean == null) {
            finish();
        }
    }

    @Override
    public void initViews(View rootView) {
        if (islandBean == null) {
            return;
        }
        getTitleBarHelper().setTitle("编辑");

        TextView btnConfirm = findViewById(R.id.btn_confirm);
        logoImgLL = findViewById(R.id.logoImgLL);
        logoImg = findViewById(R.id.logoImg);
        etName = findViewById(R.id.et_name);
        etProfile = findViewById(R.id.et_profile);
        etWelcome = findViewById(R.id.et_welcome);
        etNotice = findViewById(R.id.et_notice);
        GlideUtil.loadImage(mContext, islandBean.getAvatar(), logoImg, R.mipmap.icon_default_island);
        etName.setText(islandBean.getName());
        etProfile.setText(islandBean.getIntroduction());
        etWelcome.setText(islandBean.getWelcomeMessage());
        // The notice is prefilled only for islands of type "1". For other types the field starts
        // empty, and saving without typing sends an empty topic content.
        if (TextUtils.equals(islandBean.getType(), "1")) {
            etNotice.setText(islandBean.getTopic_content());
        }
        logoImgLL.setOnClickListener(view -> showDialog());

        // Maximum lengths are 10 for the name, 200 for the introduction, 50 for the notice and 30
        // for the welcome message.
        new MaxTextWatcher(etName, "讨论组名称", 10, true).attach();

        etName.requestFocus();

        new MaxTextWatcher(etProfile, "讨论组介绍", 200, true).attach();

        new MaxTextWatcher(etNotice, "讨论组公告", 50, true).attach();

        new MaxTextWatcher(etWelcome, "讨论组欢迎语", 30, true).attach();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 名称最少4个字
                if (!checkText(etName, "讨论组名称", 4)) {
                    etName.requestFocus();
                    etName.setSelection(etName.length());
                    return;
                }
                // 介绍最少5个字
                if (!checkText(etProfile, "讨论组介绍", 5)) {
                    etProfile.requestFocus();
                    etProfile.setSelection(etProfile.length());
                    return;
                }

                islandBean.setName(etName.getText().toString());
                islandBean.setIntroduction(etProfile.getText().toString());
                // Empty editors become "" so the bean and request never carry null for these two
                // fields.
                String welcomeMsg = TextUtils.isEmpty(etWelcome.getText()) ? "" : etWelcome.getText().toString();
                islandBean.setWelcomeMessage(welcomeMsg);
                String noticeText = TextUtils.isEmpty(etNotice.getText()) ? "" : etNotice.getText().toString();
                islandBean.setTopic_content(noticeText);

                Map params = new HashMap();
                params.put("gid", islandBean.getGid());
                params.put("name", islandBean.getName());
                params.put("introduction", islandBean.getIntroduction());
                // A null or empty avatar is sent as "". After a successful upload it is the
                // uploaded file's URL.
                params.put("avatar", !TextUtils.isEmpty(islandBean.getAvatar()) ? islandBean.getAvatar() : "");
                params.put("welcomeMessage", islandBean.getWelcomeMessage());
                params.put("topicContent", islandBean.getTopic_content());
                //群主题类型：1公告
                params.put("topicType", 1);
                viewModel.editDiscuss(mContext, params, true);
            }
        });
    }

    /**
     * The length is the number of UTF-16 characters. For example, a three-character name fails the
     * minimum of 4 with the "最少" toast, and an empty field gets the "请输入" toast instead.
     */
    private boolean checkText(EditText editText, String type, int size) {
        if (TextUtils.isEmpty(editText.getText())) {
            AppToast.showShortText(mContext, String.format("请输入%s", type));
            return false;
        }
        if (editText.getText().length() < size) {
            AppToast.showShortText(mContext, String.format("%s最少%d个字", type, size));
            return false;
        }

        return true;
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_edit_discuss;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        // The emitted string is ignored. Any emission notifies other screens through the
        // ".change.group.info" broadcast and finishes this screen.
        viewModel.getEditDiscussObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                BroadcastManager.newBuilder(mContext, ".change.group.info").sendBroadCast();
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume log paired page events under different event ids, both keyed by pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_island_leftpage_creation", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_island_page_creation", pageId);
    }

    /**
     * 显示拍照、选择相册的弹窗
     */
    private void showDialog() {
        ADialog.newBuilder().with(mContext)
                .width(1.0f)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_choose_media)
                .viewOnClickDismissListener(R.id.tv_shoot, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        // The camera path returns a single file. The gallery path returns a list,
                        // of which only the first entry is used, and a null or empty list is
                        // ignored.
                        GalleryUtil.startShoot(mContext, false, new Callback<AlbumFile>() {
                            @Override
                            public void scanComplete(AlbumFile path) {
                                dealImage(path);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tv_gallery, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        GalleryUtil.startGalleryForImage(mContext, "创建群组上传头像", true, 0, new Callback<List<AlbumFile>>() {
                            @Override
                            public void scanComplete(List<AlbumFile> resultLists) {
                                if (resultLists != null && !resultLists.isEmpty()) {
                                    dealImage(resultLists.get(0));
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .show();
    }

    /**
     * 压缩图片并上传图片
     */
    private void dealImage(AlbumFile albumFile) {
        // A null selection is dropped before compression starts.
        if (albumFile == null) {
            return;
        }
        String imgUrl = albumFile.getPath();
        BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
            @Override
            public void onError(Throwable e) {
                // A compression failure is only logged. The avatar and the loading view are left
                // untouched.
                LogUtil.d("压缩失败：" + imgUrl);
            }

            @Override
            public void onStart() {
                LogUtil.d("开始压缩：" + imgUrl);
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.d("压缩成功：" + imgUrl);
                // The compressed file is uploaded, not the original path. The application context
                // is handed on so the callback does not depend on this activity's context.
                uploadFileActually(getApplicationContext(), file.getAbsolutePath());
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadFileActually(Context context, String filePath) {
        // The loading view is hidden again in both the success and the failure callback.
        getTitleBarHelper().showLoadingView(mContext);
        Map param = new HashMap<>();
        param.put("file", new File(filePath));
        param.put("uid", UserConfig.getInstance().getUid());
        param.put("origin",1);
        // Besides the file and user id, the upload sends origin 1, position 14 and the file's
        // extension taken from the path.
        param.put("position",14);
        param.put("extension",StringUtil.getExtension(filePath));
        RetrofitManagerUD.getInstance().uploadFileCommon(param, null, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                getTitleBarHelper().hideLoadingView();
                String remoteFileUrl = uploadFileResponseBean.getBaseUrl();
                LogUtil.d("上传成功：" + remoteFileUrl);
                // The URL is stored on the bean and shown at once, but it is sent to the server
                // only with the next confirm.
                islandBean.setAvatar(remoteFileUrl);
                GlideUtil.loadImage(mContext, islandBean.getAvatar(), logoImg, 0);
            }
        }, (throwable) -> {
            // On failure the previous avatar stays on both the bean and the image view.
            getTitleBarHelper().hideLoadingView();
            LogUtil.d("上传失败：" + filePath);
            AppToast.makeShortToast(EditDiscussActivity.this.mContext, "上传失败");
        });
    }
}
