/*
 * Lets the user pick photos or videos from a GalleryFragment and returns them to the calling
 * activity as a JSON string. startSelf passes how many items the caller already holds, and
 * initParams subtracts that from a cap of 20 to get the fragment's limit, so it must run before
 * initViews builds the fragment and the tip text. The fragment reports selection and folder
 * changes through the listener methods, which refresh the counter and the folder name. Confirm,
 * camera auto-jump, the back icon and system back all end in dealSelectedResult, which sets
 * RESULT_OK and finishes.
 */
package com.eltaria.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cyteno.media.scan.ui.GalleryFragment;
import com.cyteno.media.scan.ui.OnCameraAutoJumpListener;
import com.cyteno.media.scan.ui.OnChangedListener;
import com.cyteno.media.scan.ui.OnSelectedChangedListener;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;

import java.util.ArrayList;

public class ChooseMediaActivity extends BaseActivity implements OnChangedListener, OnSelectedChangedListener, View.OnClickListener {

    private TextView tvIndex;
    private TextView tvConfirm;
    private TextView tvName;
    private GalleryFragment mGalleryFragment;
    private int maxImageCount;
    private TextView tvTips;
    private AlbumFolder mCurrentAlbumFolder;
    private static final int MAX_PHOTO_COUNT = 20;

    public static void startSelf(Activity context, int hasSelectedCount, int requestCode) {
        Intent intent = new Intent(context, ChooseMediaActivity.class);
        // The extra is written only for a positive count; the reader defaults to 0, so any other
        // count gives the full limit of 20.
        if (hasSelectedCount > 0) {
            intent.putExtra("HAS_SELECTED_COUNT", hasSelectedCount);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initParams() {
        // Example: the caller already holds 5 items, so 20 - 5 = 15 may be picked here.
        maxImageCount = MAX_PHOTO_COUNT - getIntent().getIntExtra("HAS_SELECTED_COUNT", 0);
    }

    @Override
    public void initViews(View parentView) {
        getTitleBarHelper().hideTitleBar();
        tvTips = findViewById(R.id.tv_tips);
        tvTips.setText(String.format("一次最多上传%d个照片或视频", maxImageCount));
        tvName = findViewById(R.id.tv_name);
        tvIndex = findViewById(R.id.tv_index);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mGalleryFragment = getGalleryFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, mGalleryFragment)
                .commit();
        tvName.setOnClickListener(this);

        mGalleryFragment.addOnCameraAutoJumpListener(new OnCameraAutoJumpListener() {
            @Override
            public boolean isCameraAutoJump() {
                // Returning true makes the fragment jump back after a camera capture, and the
                // activity then finishes with the fragment's current selection.
                return true;
            }

            @Override
            public void cameraAutoJump(ArrayList<AlbumFile> result) {
                onSelectFinishd();
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_media_choose;
    }

    @Override
    public void loadData() {
        updateIndex(0);
    }

    private void updateIndex(int currentIndex) {
        ArrayList<AlbumFile> localMedias = mGalleryFragment.getSelectedList();
        // Shows the selected count against the limit, e.g. 3/15, and enables confirm only when at
        // least one item is selected; a null list counts as 0.
        tvIndex.setText(String.format("已选择 %d/%d", localMedias == null ? 0 : mGalleryFragment.getSelectedList().size(), maxImageCount));
        tvConfirm.setEnabled(localMedias != null && !localMedias.isEmpty());
    }

    @Override
    public void onChanged(ArrayList<AlbumFile> selected, int currentIndex) {
        updateIndex(currentIndex);
    }

    @Override
    public void onBackPressed() {
        // System back still returns RESULT_OK, but with no RESULT extra, so the caller sees an
        // empty pick rather than a cancel.
        dealSelectedResult(null);
    }

    private void dealSelectedResult(ArrayList<AlbumFile> result) {
        Intent intent = new Intent();
        // A null or empty selection adds no extra, so a missing RESULT means nothing was chosen.
        if (result != null && !result.isEmpty()) {
            Gson gson = new Gson();
            intent.putExtra("RESULT", gson.toJson(result));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private GalleryFragment getGalleryFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Gallery");
        if (fragment instanceof GalleryFragment) {
            return (GalleryFragment) fragment;
        }
        return mGalleryFragment == null ? GalleryFragment.newInstance(maxImageCount, true) : mGalleryFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            onSelectFinishd();
        } else if (v.getId() == R.id.iv_back) {
            dealSelectedResult(null);
        } else if (v.getId() == R.id.tv_name) {
            // The name's selected state flips together with the fragment's folder list, and
            // onFolderChanged clears it again once a folder is picked.
            tvName.setSelected(!tvName.isSelected());
            if (mGalleryFragment != null) {
                mGalleryFragment.toggleFolderShow();
            }
        }
    }

    @Override
    public void onSelectFinishd() {
        dealSelectedResult(mGalleryFragment == null ? null : mGalleryFragment.getSelectedList());
    }

    @Override
    public void onFolderChanged(AlbumFolder folder) {
        tvName.setSelected(false);
        // The name is rewritten only when a folder other than the current one is chosen.
        if (!folder.equals(mCurrentAlbumFolder)) {
            mCurrentAlbumFolder = folder;
            tvName.setText(folder.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_selectpic",pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext,"xqd_community_page_selectpic",pageId);
    }
}
