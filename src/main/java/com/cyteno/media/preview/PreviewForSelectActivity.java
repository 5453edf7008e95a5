/*
 * Shows a media list in a full-screen pager where the user can mark items as selected, with a
 * horizontal strip of the current selection underneath. startForResult puts the media list and the
 * caller's selection list into static fields, then launches the activity with the limits in
 * extras. initParams reads those extras, and initViews builds the pager and the strip from the
 * static lists. Select taps pass through check, then add to or remove from the shared selection
 * list in place. After that, updateIndex and updateSelectState refresh the count, the tick and the
 * strip highlight. Leaving always sets RESULT_OK, and adds a FINISH flag when the user confirms.
 */
package com.cyteno.media.preview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyteno.media.R;
import com.cyteno.media.base.BaseActivity;
import com.cyteno.media.preview.base.ImagePreviewFragment;
import com.cyteno.media.preview.base.OnClickBlankListener;
import com.cyteno.media.preview.base.VideoPreviewFragment;
import com.cyteno.media.scan.ui.OnItemClickListener;
import com.cyteno.media.util.MediaUtil;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.NetAlbumFile;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class PreviewForSelectActivity extends BaseActivity implements OnClickBlankListener, View.OnClickListener {
    private String TAG = PreviewForSelectActivity.class.getSimpleName();

    private View tvConfirm;
    private TextView tvTitle;
    private LinearLayoutManager layoutManager;
    private TextView tvSelectedState;
    private TextView tvIndex;
    private RecyclerView rv;
    private VpViewPager mVvp;
    private View titleBar;
    private View llBottom;

    private VpFragmentAdapter vpFragmentAdapter;
    private SelectedAdapter selectedAdapter;

    /**
     * Whether the title bar and bottom panel are visible; toggled by taps on blank preview area.
     */
    private boolean showFloat = true;
    private boolean canSelectBoth;
    /**
     * Index into mediaFileList of the page on screen; starts from the POSITION extra and follows
     * page selection.
     */
    private int currentPosition;
    private int maxImageCount;
    private int maxVideoCount;

    /**
     * Static so the launcher can hand the list over without putting it in the Intent;
     * startForResult replaces it with a filtered copy on every launch.
     */
    private static ArrayList<AlbumFile> mediaFileList = new ArrayList<>();
    /**
     * Holds the caller's own list object, so adds and removes made here are visible to the caller
     * after this activity closes.
     */
    private static List<AlbumFile> selectedList;

    @Override
    public int layoutId() {
        return R.layout.activity_gallery_preview_for_select;
    }

    @Override
    public boolean initParams() {
        // Returns true only when there is no Intent; otherwise missing extras default to position
        // 0, both limits 0 and no mixed selection.
        Intent intent = getIntent();
        if (intent != null) {
            currentPosition = intent.getIntExtra("POSITION", 0);
            maxImageCount = intent.getIntExtra("MAX_IMAGE_COUNT", 0);
            maxVideoCount = intent.getIntExtra("MAX_VIDEO_COUNT", 0);
            canSelectBoth = intent.getBooleanExtra("CAN_SELECT_BOTH", false);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean initViews() {
        Log.d(TAG, "initViews");
        setStatusBar(false, 0);


        findViewById(R.id.iv_back).setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvSelectedState = (TextView) findViewById(R.id.tv_select_state);
        tvSelectedState.setOnClickListener(this);
        titleBar = findViewById(R.id.fl_title_bar);
        llBottom = findViewById(R.id.ll_bottom);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        rv = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        selectedAdapter = new SelectedAdapter(mContext);
        selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The strip lists selected items, so its position is mapped back to a pager index
                // by object lookup; a selected item not in the media list is ignored.
                int indexInMediaList = mediaFileList.indexOf(selectedAdapter.getDataList().get(position));
                if (indexInMediaList >= 0) {
                    mVvp.setCurrentItem(indexInMediaList, false);
                    updateIndex();
                    updateSelectState();
                }
            }
        });
        rv.setAdapter(selectedAdapter);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mVvp = (VpViewPager) findViewById(R.id.vvp);
        vpFragmentAdapter = new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return mediaFileList.size();
            }

            @Override
            public Fragment createView(int position) {
                // Network items with no video URL become image pages, and the rest become video
                // pages that use the image URL as cover. Local items of media type 2 become video
                // pages from their path, and all other types become image pages.
                AlbumFile albumFile = mediaFileList.get(position);
                if (albumFile instanceof NetAlbumFile) {
                    NetAlbumFile netAlbumFile = (NetAlbumFile) albumFile;
                    if (TextUtils.isEmpty(netAlbumFile.getVideoUrl())) {
                        return ImagePreviewFragment.newInstance("", netAlbumFile.getImageUrl());
                    } else {
                        return VideoPreviewFragment.newInstance("", netAlbumFile.getVideoUrl(), netAlbumFile.getImageUrl());
                    }
                } else {
                    if (mediaFileList.get(position).getMediaType() == 2) {
                        return VideoPreviewFragment.newInstance(mediaFileList.get(position).getPath(), "", "");
                    } else {
                        return ImagePreviewFragment.newInstance(mediaFileList.get(position).getPath(), "");
                    }
                }
            }
        });
        mVvp.setAdapter(vpFragmentAdapter);
        // The adapter is attached before the jump so the starting position exists in the pager;
        // the UI is refreshed by hand here because the page listener is only added after the
        // initial jump.
        vpFragmentAdapter.notifyDataSetChanged();
        mVvp.setCurrentItem(currentPosition);
        updateIndex();
        updateSelectState();
        mVvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the tick and strip highlight depend on the page; the count text is
                // unchanged by paging.
                currentPosition = position;
                updateSelectState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return super.initViews();
    }

    @Override
    public boolean loadData() {

        return super.loadData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_select_state) {
            // The button's selected state mirrors whether the current item is in the selection
            // list, so it decides between adding and removing.
            AlbumFile itemData = mediaFileList.get(currentPosition);
            if (!tvSelectedState.isSelected()) {
                if (!check(itemData)) {
                    return;
                }
                if (selectedList != null) {
                    selectedList.add(itemData);
                    // Single-image mode: when mixing is off, maxImageCount is 1 and the first pick
                    // has type 1, the activity closes at once with FINISH, as if confirmed.
                    if (selectedList.size() == 1) {
                        if (!canSelectBoth && maxImageCount == 1 && selectedList.get(0).getMediaType() == 1) {
                            dealFinish(true);
                        }
                    }
                }
            } else {
                // Removal matches by equals, so nothing changes if the item is not in the list.
                if (selectedList != null && selectedList.size() > 0) {
                    selectedList.remove(itemData);
                }
            }
            updateIndex();
            updateSelectState();
        } else if (id == R.id.tv_confirm) {
            dealFinish(true);
        }
    }

    /**
     * 校验
     *
     * @param albumFile
     * @return false表示验证未通过，不允许选择
     */
    private boolean check(AlbumFile albumFile) {
        // With mixing allowed, the total of both types is capped by maxImageCount alone; e.g. with
        // maxImageCount 9 and 9 selected, a tenth pick shows tip 3 and is refused.
        if (canSelectBoth) {
            if (selectedList != null && selectedList.size() >= maxImageCount) {
                MediaUtil.showTips(mContext, 3, maxImageCount, maxVideoCount);
                return false;
            }
        } else {
            // 如果之前选择的是视频，那么后续只能选择视频
            // 如果之前选择的是图片，那么后续只能选择图片
            if (selectedList != null && !selectedList.isEmpty()) {
                // The type of the first selected item fixes the allowed type for the rest; e.g.
                // first pick video with maxVideoCount 1: a second video fails on 1 >= 1, and an
                // image fails with tip 1.
                boolean isVideo = selectedList.get(0).getMediaType() == 2;
                if (isVideo) {
                    // 只能选择视频
                    if (albumFile.getMediaType() == 1) {
                        MediaUtil.showTips(mContext, 1); // 上一个已经选择了视频，无法继续选择图片
                        return false;
                    }else if (albumFile.getMediaType() == 2) {
                        if (selectedList.size() >= maxVideoCount) {
                            MediaUtil.showTips(mContext, 2, maxImageCount, maxVideoCount);
                            return false;
                        }
                    }
                } else {
                    if (albumFile.getMediaType() == 2) {
                        //只能选择图片
                        MediaUtil.showTips(mContext, 2); // 上一个已经选择了图片，无法继续选择视频
                        return false;
                    }else if (albumFile.getMediaType() == 1) {
                        if (selectedList.size() >= maxImageCount) {
                            MediaUtil.showTips(mContext, 1, maxImageCount, maxVideoCount);
                            return false;
                        }
                    }
                }
            }
        }
        // A null or empty selection lets any item through, as do media types other than 1 and 2.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK, but without FINISH, so that extra is the only way the
        // caller can tell back from confirm.
        dealFinish(false);
    }

    @Override
    public void onClick() {
        // Called by preview pages on blank-area taps; the title bar and bottom panel are always
        // hidden or shown together.
        showFloat = !showFloat;
        if (showFloat) {
            titleBar.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }
    }

    private void dealFinish(boolean finish) {
        // The result carries no selection; the caller reads it from the list it passed in, which
        // this activity edited in place.
        Intent intent = new Intent();
        if (finish) {
            intent.putExtra("FINISH", true);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateIndex() {
        // The limit shown is maxImageCount when mixing is on, nothing is selected or the first
        // pick is type 1, and maxVideoCount otherwise; e.g. two videos selected with maxVideoCount
        // 3 shows 2/3. The strip is then re-fed with the current list.
        tvIndex.setText(String.format("已选择 %d/%d", selectedList == null ? 0 : selectedList.size(), (canSelectBoth || selectedList == null || selectedList.isEmpty() || selectedList.get(0).getMediaType() == 1) ? maxImageCount : maxVideoCount));
        selectedAdapter.setDataList(selectedList);
    }

    private void updateSelectState() {
        // The tick and the confirm button follow the selection; the strip highlight moves to the
        // current item's index in the selection, or -1 clears it.
        boolean contains = selectedList.contains(mediaFileList.get(currentPosition));
        tvSelectedState.setSelected(contains);
        tvSelectedState.setText(contains ? "√" : "");
        tvConfirm.setEnabled(!selectedList.isEmpty());
        AlbumFile albumFile = mediaFileList.get(currentPosition);
        int indexInSelected = selectedList.indexOf(albumFile);
        if (indexInSelected >= 0) {
            selectedAdapter.setSelected(indexInSelected);
        } else {
            selectedAdapter.setSelected(-1);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Entry point for Activity callers; the result returns to that activity.
     */
    public static void startSelfForResult(Activity activity, int maxImageCount, int maxVideoCount, boolean canSelectBoth, int requestCode, ArrayList<AlbumFile> aMediaFileList, List<AlbumFile> aSelectedList, int position) {
        startForResult(activity, maxImageCount, maxVideoCount, canSelectBoth, requestCode, aMediaFileList, aSelectedList, position);
    }

    /**
     * Entry point for Fragment callers; the result is routed to that fragment.
     */
    public static void startSelfForResult(Fragment fragment, int maxImageCount, int maxVideoCount, boolean canSelectBoth, int requestCode, ArrayList<AlbumFile> aMediaFileList, List<AlbumFile> aSelectedList, int position) {
        startForResult(fragment, maxImageCount, maxVideoCount, canSelectBoth, requestCode, aMediaFileList, aSelectedList, position);
    }

    private static void startForResult(Object object, int maxImageCount, int maxVideoCount, boolean canSelectBoth, int requestCode, ArrayList<AlbumFile> aMediaFileList, List<AlbumFile> aSelectedList, int position) {
        selectedList = aSelectedList;
        // A fresh copy, so dropping leading items leaves the caller's list untouched.
        mediaFileList = new ArrayList<>();
        if (aMediaFileList != null && !aMediaFileList.isEmpty()) {
            mediaFileList.addAll(aMediaFileList);
            // leading entries with a media type of 16 or more are not previewable; drop them and shift the position
            while (mediaFileList.size() > 0 && mediaFileList.get(0).getMediaType() >= 16) {
                mediaFileList.remove(0);
                // position is moved down once for each item dropped from the front, but never
                // below 0, so the starting item stays in range for the pager.
                if (position > 0) {
                    position--;
                }
            }
        }
        // Nothing is launched when the input list is null or every item was dropped.
        if (aMediaFileList == null
                || mediaFileList == null || mediaFileList.isEmpty()) {
            return;
        }

        Intent intent = null;
        if (object instanceof Fragment) {
            intent = new Intent(((Fragment) object).getContext(), PreviewForSelectActivity.class);
        } else if (object instanceof Activity) {
            intent = new Intent((Activity) object, PreviewForSelectActivity.class);
        } else {
            // Any caller object other than a Fragment or Activity is rejected.
            throw new IllegalArgumentException("context must be fragment or activity");
        }
        // This position has already been shifted for dropped leading items, so it indexes the
        // filtered list.
        intent.putExtra("POSITION", position);
        intent.putExtra("CAN_SELECT_BOTH", canSelectBoth);
        intent.putExtra("MAX_IMAGE_COUNT", maxImageCount);
        intent.putExtra("MAX_VIDEO_COUNT", maxVideoCount);
        if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, requestCode);
        } else if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, requestCode);
        }
    }

}
