/*
 * Lets the user pick images and videos for a caller that starts it with startSelfForSelect and
 * reads the reply in onActivityResult. The limits and the preselected files travel as intent
 * extras and are read back in initParams. They are then handed to a GalleryFragment, which owns
 * the grid and the current selection. The fragment reports folder and selection changes through
 * the listener interfaces, and these keep the title and the count label current. Every exit,
 * whether confirm, back or an automatic single pick, goes through dealSelectedResult: it answers
 * RESULT_OK and, only for a non-empty selection, adds the files as JSON under RESULT.
 */
package com.cyteno.media.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.R;
import com.cyteno.media.base.BaseActivity;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.util.AppToast;
import com.eltaria.util.PhotoDestroyUtil;

import java.util.ArrayList;

/**
 * 图片及视频选择
 */
public class GalleryActivity extends BaseActivity implements OnChangedListener, OnSelectedChangedListener, View.OnClickListener {

    private boolean canSelectBoth;
    private boolean supportGif;
    /**
     * Both counts stay 0 when their extra is absent, because the starter leaves out counts that
     * are not positive.
     */
    private int maxImageCount;
    private int maxVideoCount;
    /**
     * Holds the files the caller wants preselected, or null when none were passed. The fragment
     * gets a copy of it, so picking in the grid never updates this list.
     */
    private ArrayList<AlbumFile> selectedFileList;
    private  boolean needSelectedIndex;

    private String from;

    private TextView tvName;
    private TextView tvIndex;
    private TextView tvConfirm;
    private GalleryFragment galleryFragment;
    /**
     * Holds the folder whose name is shown in tvName. onFolderChanged compares against it so that
     * it can skip redundant title updates.
     */
    private AlbumFolder currentFolder;
    private TextView tvDestroy;
    private ImageView ivDestroyTips;

    public static void startSelfForSelect(Fragment parent, String from, int maxImageCount, int maxVideoCount, boolean canSelectBoth, boolean supportGif, ArrayList<AlbumFile> selectedFileList, int requestCode) {
        startSelfForSelect(parent, from, maxImageCount, maxVideoCount, canSelectBoth, supportGif, selectedFileList, requestCode, false);
    }

    /**
     * A count of zero or less is left out of the intent, so the activity reads it as 0. An empty
     * preselection is also left out and is read as null.
     */
    public static void startSelfForSelect(Fragment parent, String from, int maxImageCount, int maxVideoCount, boolean canSelectBoth, boolean supportGif, ArrayList<AlbumFile> selectedFileList, int requestCode, boolean needSelectedIndex) {
        Intent intent = new Intent(parent.getContext(), GalleryActivity.class);
        if (maxImageCount > 0) {
            intent.putExtra("MAX_SELECT_IMAGE_COUNT", maxImageCount);
        }
        if (maxVideoCount > 0) {
            intent.putExtra("MAX_SELECT_VIDEO_COUNT", maxVideoCount);
        }
        intent.putExtra("CAN_SELECTED_BOTH", canSelectBoth);
        intent.putExtra("SUPPORT_GIF", supportGif);
        intent.putExtra("FROM", from);
        if (selectedFileList != null && !selectedFileList.isEmpty()) {
            intent.putExtra("SELECTED_FILE", selectedFileList);
        }
        intent.putExtra("needSelectedIndex", needSelectedIndex);
        parent.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean initParams() {
        Intent intent = getIntent();
        if (null != intent) {
            // Each read falls back to the field's current value, which is 0 or false on a fresh
            // instance.
            maxImageCount = intent.getIntExtra("MAX_SELECT_IMAGE_COUNT", maxImageCount);
            maxVideoCount = intent.getIntExtra("MAX_SELECT_VIDEO_COUNT", maxVideoCount);
            canSelectBoth = intent.getBooleanExtra("CAN_SELECTED_BOTH", canSelectBoth);
            supportGif = intent.getBooleanExtra("SUPPORT_GIF", supportGif);
            from = intent.getStringExtra("FROM");
            selectedFileList = getIntent().getParcelableArrayListExtra("SELECTED_FILE");
            needSelectedIndex = getIntent().getBooleanExtra("needSelectedIndex", false);
        }
        return super.initParams();
    }

    @Override
    public boolean initViews() {
        setStatusBar(true, getResources().getColor(R.color.white));
        TextView tvTips = findViewById(R.id.tv_tips);
        if("修复老照片".equals(from)){
            tvTips.setText("请选择要美化的老照片");
            tvTips.setVisibility(View.VISIBLE);
        }
        tvName = findViewById(R.id.tv_name);
        tvIndex = findViewById(R.id.tv_index);

        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvDestroy = findViewById(R.id.tvDestroy);
        ivDestroyTips = findViewById(R.id.ivTips);
        // The burn-after-reading toggle appears only in one-to-one chat and only when the stored
        // status is 0. The default of 1 hides the toggle when the preference was never written.
        if (SpManager.getUserInstance().getInt(SpContants.CHAT_READING_DELETE_STATUS, 1) == 0 && "C2C_CHAT".equals(from)) {
            tvDestroy.setVisibility(View.VISIBLE);
            ivDestroyTips.setVisibility(View.VISIBLE);
        } else {
            tvDestroy.setVisibility(View.GONE);
            ivDestroyTips.setVisibility(View.GONE);
        }
        tvDestroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state is the switch itself. dealSelectedResult reads it to
                // add the destroy flag, so toggling here changes what the caller receives.
                tvDestroy.setSelected(!tvDestroy.isSelected());
                MobAgentUtils.addAgent(mContext, "xqd_chat_yuehoujifen",new Pair("switchstate",tvDestroy.isSelected()? "开启":"未开启"),new Pair("otherUid", PhotoDestroyUtil.INSTANCE.getCurC2CChatId()));
                if (tvDestroy.isSelected()) {
                   showWarnDialog();
                } else {
                    AppToast.showCustomText1(mContext, "您已关闭发照片阅后即删功能,您发送的照片不会消失");
                }
            }
        });

        galleryFragment = getGalleryFragment();
        // Reports auto-jump as enabled. When it is called, the listener ignores the list it is
        // given and confirms whatever the fragment currently holds as selected.
        galleryFragment.addOnCameraAutoJumpListener(new OnCameraAutoJumpListener() {

            @Override
            public boolean isCameraAutoJump() {
                return true;
            }

            @Override
            public void cameraAutoJump(ArrayList<AlbumFile> selected) {
                confirmSelect();
            }
        });
        // replace() adds the fragment under the "Gallery" tag, so getGalleryFragment can find it
        // again after the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, galleryFragment, "Gallery").commit();
        tvName.setOnClickListener(this);
        return false;
    }

    /**
     * An information-only dialog whose two callbacks are empty. It explains the feature and can be
     * cancelled with back or with an outside touch.
     */
    private void showWarnDialog() {
        ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_base_one_button).width(0.8f).viewFetcher(new OnViewFetcher() {
            @Override
            public void onFetcher(View v, DismissController dismissController) {
            }
        }).viewText(R.id.tvConfirm, "我知道了").viewText(R.id.titleTv, "照片阅后即删").viewText(R.id.tvContent, "您已开启阅后即删（限时免费），本次发送的照片对方查看5秒后自动消失，对方不可截图、不可保存，如您不想开启可再次点击关闭哦").viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View clickView) {
            }
        }).cancelable(true).backCancelable(true).outsideTouchable(true).create().show();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_gallery_choose;
    }

    private GalleryFragment getGalleryFragment() {
        // Looks up the tagged fragment first, so a fragment restored after recreation is reused
        // and no second one is built.
        Fragment galleryFragment = getSupportFragmentManager().findFragmentByTag("Gallery");
        if (galleryFragment instanceof GalleryFragment) {
            return (GalleryFragment) galleryFragment;
        }
        // Otherwise builds the fragment once and gives it a new list, so the caller's preselection
        // is copied rather than shared.
        if(this.galleryFragment == null) {
            ArrayList<AlbumFile> selectList = new ArrayList<>();
            if(selectedFileList != null && !selectedFileList.isEmpty()) selectList.addAll(selectedFileList);
            this.galleryFragment = GalleryFragment.newInstance(maxImageCount, maxVideoCount, canSelectBoth,supportGif, selectList, needSelectedIndex, true);
        }
        return this.galleryFragment;
    }

    @Override
    public boolean loadData() {
        // updateIndex reads galleryFragment, so this depends on initViews having assigned it
        // first.
        updateIndex();
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is not called, and the activity closes through dealSelectedResult(null). That
        // still answers RESULT_OK, but with no RESULT extra, so a caller can tell a cancel by the
        // missing extra.
        MobAgentUtils.addAgent(mContext, 3, "select_back");
        dealSelectedResult(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the event in onPause to mark entering and leaving the page under the same
        // pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_community_page_selectpic", pageId);
        MobAgentUtils.addAgent(this, 3, "album_user");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_selectpic", pageId);
    }

    public void confirmSelect() {
        MobAgentUtils.addAgent(mContext, 3, "select_confirm", new Pair("page_name", from));
        onSelectFinishd();
    }

    @Override
    public void onSelectFinishd() {
        // A null fragment gives a null list, which dealSelectedResult treats like back.
        ArrayList<AlbumFile> selectedFileList = this.galleryFragment == null ? null : galleryFragment.getSelectedList();
        dealSelectedResult(selectedFileList);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_confirm) {
            MobAgentUtils.addAgent(mContext, "xqd_community_pic_done");
            confirmSelect();
        } else if (i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.tv_name) {
            // tvName's selected state goes with the folder list toggle, and onFolderChanged clears
            // it again.
            tvName.setSelected(!tvName.isSelected());
            if(null != galleryFragment) {
                galleryFragment.toggleFolderShow();
            }
        }
    }

    @Override
    public void onFolderChanged(AlbumFolder albumFolder) {
        tvName.setSelected(false);
        // The title is rewritten only when a different folder arrives, as judged by
        // AlbumFolder.equals.
        if(!albumFolder.equals(currentFolder)) {
            this.currentFolder = albumFolder;
            this.tvName.setText(albumFolder.getName());
        }
    }

    @Override
    public void onChanged(ArrayList<AlbumFile> selectedFileList, int type) {
        // In single-pick mode the screen closes at once. With limits of 1 image and 0 videos, a
        // change of type 1 returns the selection immediately, and with 0 and 1 a change of type 2
        // does the same. Any other combination only refreshes the counter.
        if((maxImageCount == 1 && maxVideoCount == 0 && type == 1) || (maxImageCount == 0 && maxVideoCount == 1 && type == 2)) {
            dealSelectedResult(selectedFileList);
        }
        updateIndex();
    }

    private void dealSelectedResult(final ArrayList<AlbumFile> selectedFileList) {
        Intent intent = new Intent();
        if(selectedFileList != null && !selectedFileList.isEmpty()) {
            // The files are turned into a JSON string with Gson, so the caller must parse RESULT
            // rather than read parcelables.
            intent.putExtra("RESULT", new Gson().toJson(selectedFileList));
            // The destroy flag is sent only together with a non-empty selection.
            if (tvDestroy.isSelected()) {
                intent.putExtra("destroy", true);
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateIndex() {
        int maxCount = 0;
        ArrayList<AlbumFile> selectList = galleryFragment.getSelectedList();
        // When both kinds may be mixed, the image limit serves as the overall limit. Otherwise the
        // first selected file decides which limit applies, and with nothing selected the image
        // limit is shown. Example: with limits of 9 images and 1 video, no mixing and one video
        // picked, the label reads 已选择 1/1.
        if(canSelectBoth) {
            maxCount = maxImageCount;
        } else {
            if(selectList == null || selectList.isEmpty()) {
                maxCount = maxImageCount;
            } else {
                // media type 1 is an image
                maxCount = selectList.get(0).getMediaType() == 1 ? maxImageCount : maxVideoCount;
            }
        }
        int selectedCount = selectList == null ? 0 : selectList.size();
        tvIndex.setText(String.format("已选择 %d/%d" , selectedCount, maxCount));

        // Confirm is enabled only while something is selected, so tv_confirm cannot submit an
        // empty list.
        tvConfirm.setEnabled(selectList != null && !selectList.isEmpty());
    }
}
