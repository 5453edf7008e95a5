/*
 * Shows repaired old photos in a paged full-screen preview with a horizontal thumbnail strip
 * below, and keeps the two in step by position. mSrcPhotos feeds the pager and mSelectedPhotos
 * feeds the strip; startSelf puts the same list under both intent keys, so they start with equal
 * contents. A tap on a thumbnail moves the pager, and a page change highlights and scrolls the
 * strip. Deleting a thumbnail removes the database row and rebuilds the pager. The save buttons
 * send the selected photos to publishing, and back either returns at once or asks for
 * confirmation. initViews reads the lists that initParams fills, so initParams must have run
 * first.
 */
package com.eltaria.gallery.api.photopreview.preview2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.NetAlbumFile;
import com.eltaria.controller.PublishStartController;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.IntelliCropActivity;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.repo.RoomDb;
import com.eltaria.repo.entity.OldPhotoEntity;
import com.eltaria.util.OldPhotoRepairLimitUtil;
import com.eltaria.widget.flow.ThemeEntity;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.viewpager.transformer.GalleryTransformer;

import java.util.ArrayList;
import java.util.List;

public class SelectPreviewActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvCount;
    public View mTvSave;
    public TextView mTvFull;
    public ViewPager mViewPager;
    /**
     * Backs the ViewPager and the "current/total" title. Its positions must line up with
     * mSelectedPhotos for strip taps to land on the matching page.
     */
    public ArrayList<PreviewBean> mSrcPhotos;
    public ArrayList<PreviewBean> mSelectedPhotos;
    public SmartPreviewAdapter smartPreviewAdapter;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    /**
     * When true, back returns at once after broadcasting ".NewOldPhoto". When false, back shows a
     * confirmation dialog.
     */
    public boolean mBackNow;
    public View llFloat;
    public View flFloatSave;
    public TextView tvFloatCount;

    public SelectedAdapter selectedAdapter;

    /**
     * At 20 or more selected photos, the continue button is hidden and the tv_full label is shown
     * instead.
     */
    public static final int MAX_COUNT = 20;

    /**
     * Title-bar button for repairing another photo. Its selected state and lock icon reflect
     * OldPhotoRepairLimitUtil.onlyCheck when it is built.
     */
    public View continueRepair;

    @Override
    public Object layout() {
        return R.layout.activity_select_preview;
    }

    /**
     * Reads the three extras written by startSelf under the same keys. A null intent finishes the
     * activity before any list is read.
     */
    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mBackNow = intent.getBooleanExtra("BackNow", false);
        mSrcPhotos = intent.getParcelableArrayListExtra("Src_Photos");
        mSelectedPhotos = intent.getParcelableArrayListExtra("Selected_Photos");
    }

    @Override
    public void loadData() {}

    @Override
    public void initViews(View view) {
        llFloat = view.findViewById(R.id.ll_float);
        flFloatSave = view.findViewById(R.id.fl_float_save);
        tvFloatCount = view.findViewById(R.id.tv_float_count);
        flFloatSave.setOnClickListener(this);
        llFloat.setOnClickListener(this);
        // The guide overlay shows only when getFirstXX reports this key as a first visit, and
        // setFirstXX is then called on the same key straight away.
        if (APPSharedUtils.getFirstXX(mContext,"first_in_old_photo_craft")) {
            llFloat.setVisibility(View.VISIBLE);
            APPSharedUtils.setFirstXX(mContext,"first_in_old_photo_craft");
        } else{
            llFloat.setVisibility(View.GONE);
        }

        // The pager opens on item 0, so the title starts at 1. For example, five photos give
        // "1/5".
        getTitleBarHelper().setTitle(String.format("%d/%d", 1, mSrcPhotos.size()));
        continueRepair = getRightView();
        getTitleBarHelper().addView(continueRepair, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check returns true when the repair limit blocks the action. The listener passed
                // in runs from the dialog's button and shares a URL to WeChat. A blocked tap logs
                // the lock event and stops here.
                if (OldPhotoRepairLimitUtil.check(mContext, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialog) {
                        ShareUtils.shareUrlToWechat(mContext, APPSharedUtils.getOldPhotoShareUrl(mContext)
                                ,com.eltaria.base.R.drawable.old_photo_share_icon_default,"重现历史老照片","相簿中一张张老照片是属于家庭的一段段故事分享，让彼此更加了解",null);
                    }
                })) {
                    MobAgentUtils.addAgent(mContext,3,"oldphoto_drafts_continue_lock");
                    return;
                }
                MobAgentUtils.addAgent(mContext,3,"oldphoto_drafts_continue");
                // Picks a single image from the gallery, then opens the crop screen on the first
                // result's path and closes this preview. A null or empty result leaves this screen
                // open.
                com.cyteno.media.GalleryUtil.startGalleryForImage(mContext,"修复老照片", false, 0, new com.cyteno.media.scan.Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> result) {
                        if (result == null || result.isEmpty()) return;
                        AlbumFile albumFile = result.get(0);
                        IntelliCropActivity.startSelf(mContext,albumFile.getPath());
                        finish();
                    }
                });
            }
        });
        continueRepair.setVisibility(mSelectedPhotos.size() >= MAX_COUNT ? View.GONE :View.VISIBLE);
        tvCount = view.findViewById(R.id.tv_count);
        // The on-screen counter and the floating guide's counter both show the number of source
        // photos.
        String count = String.valueOf(mSrcPhotos.size());
        tvCount.setText(count);
        tvFloatCount.setText(count);

        mViewPager = findViewById(R.id.preview_view_pager);
        // Keeps two pages alive on each side of the current one and puts 40 pixels between pages.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(40);
        smartPreviewAdapter = new SmartPreviewAdapter(getSupportFragmentManager(), mSrcPhotos);
        mViewPager.setAdapter(smartPreviewAdapter);
        mViewPager.setPageTransformer(false, new GalleryTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // position is 0-based, so position 2 of 5 photos gives the title "3/5".
                getTitleBarHelper().setTitle((position + 1) + "/" + mSrcPhotos.size());
                selectedAdapter.setSelected(position);
                // mLayoutManager is assigned after this listener is registered. The guard skips
                // strip scrolling until it exists.
                if (mLayoutManager == null) return;
                // Posting lets the strip finish its layout before the visible range is read. It
                // scrolls only when the item is not fully visible. For example, with first=2 and
                // last=5, position 7 scrolls and position 4 does not.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int last = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (position < first || position > last) {
                            mRecyclerView.scrollToPosition(position);
                        }
                    }
                });

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRecyclerView = findViewById(R.id.rv);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        selectedAdapter = new SelectedAdapter(mContext);
        // Item 0 is highlighted to match the pager's first page.
        selectedAdapter.setSelected(0);
        selectedAdapter.setDataList(mSelectedPhotos);
        selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Jumps without animation. The pager's onPageSelected then also updates the title
                // and scrolls the strip.
                mViewPager.setCurrentItem(position, false);
                selectedAdapter.setSelected(position);
            }
        });
        selectedAdapter.setOnDeleteListener(new SelectedAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final int pos) {
                // Deletion needs confirmation. Only tv_return calls dealDel, and tv_cancel just
                // dismisses because its listener is null.
                ADialog.ABuilder abuilder = ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_operation_confirm)
                        .viewText(R.id.tv_title, "不想发布这张照片？")
                        .viewText(R.id.tv_return, "确认删除")
                        .viewText(R.id.tv_des, "点击确认删除按钮后将会删除已经修复好的老照片")
                        .width(0.8f)
                        .height(-2f)
                        .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View dialog) {
                                dealDel(pos);
                            }
                        })
                        .viewOnClickDismissListener(R.id.tv_cancel, null);

                abuilder.show();
            }
        });
        mRecyclerView.setAdapter(selectedAdapter);
        mTvSave = findViewById(R.id.fl_save);
        mTvFull = findViewById(R.id.tv_full);
        mTvFull.setVisibility(mSelectedPhotos.size() >= MAX_COUNT ? View.VISIBLE :View.GONE);
        mTvSave.setOnClickListener(this);
    }

    /**
     * Removes the photo at pos from the strip and from the database, then rebuilds the pager and
     * restores the current page from the strip's selection.
     */
    private void dealDel(int pos) {
        selectedAdapter.remove(pos);
        PreviewBean previewBean = mSelectedPhotos.remove(pos);
        // The database row and the pager entry are touched only when the removed bean is found in
        // the source list by equals.
        int index = mSrcPhotos.indexOf(previewBean);
        if (index >= 0) {
            // Rows are keyed by URL, not by a numeric id, so the row is removed by its URL or path.
            RoomDb.getInstance(mContext).oldPhotoDao().deleteByPath(UserConfig.getInstance().getUid(), new String[]{previewBean.getFileUrl(), previewBean.getFilePath()});
            // Deleting the last remaining photo broadcasts ".NewOldPhoto" and closes the screen
            // rather than showing an empty pager.
            if (mSrcPhotos.size() == 1) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".NewOldPhoto"));
                finish();
                return;
            }
            mSrcPhotos.remove(pos);
            // Returns the continue button to its unlocked look by clearing the selected state and
            // the lock drawable that getRightView may have set.
            continueRepair.setSelected(false);
            TextView tvContent = continueRepair.findViewById(R.id.tv_content);
            tvContent.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        // Clamps the selection after the list shrinks. For example, with 3 items and position 2
        // selected, deleting one leaves size 2 and moves the selection to 1.
        if (selectedAdapter.getSelectedPos() >= mSelectedPhotos.size()) {
            selectedAdapter.setSelected(mSelectedPhotos.size() - 1);
        }
        // A fresh adapter is set so the pager rebuilds its pages from the shortened list.
        smartPreviewAdapter = new SmartPreviewAdapter(getSupportFragmentManager(), mSrcPhotos);
        mViewPager.setAdapter(smartPreviewAdapter);
        // Reads the bean at the strip's selected position and finds the same bean's position in
        // the source list, so the pager shows the photo the strip highlights.
        PreviewBean currentBean = selectedAdapter.getDataList().get(selectedAdapter.getSelectedPos());
        final int currentIndex = mSrcPhotos.indexOf(currentBean);
        // Posted so the jump runs after the pager has taken in the new adapter.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(currentIndex);
            }
        });
        getTitleBarHelper().setTitle(String.format("%d/%d", (currentIndex + 1), mSrcPhotos.size()));
        tvCount.setText(String.valueOf(mSrcPhotos.size()));
    }

    /**
     * Builds the title-bar button without a parent, because the title bar helper adds it. A true
     * onlyCheck result marks it selected and puts a lock icon at its left.
     */
    private View getRightView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.titlebar_goto_upload,null,false);
        boolean onlyCheck = OldPhotoRepairLimitUtil.onlyCheck(mContext);
        view.setSelected(onlyCheck);
        if (onlyCheck) {
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lock,0,0,0);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // mBackNow chooses between an immediate return and a dialog whose confirm button closes
        // the whole repair flow.
        if (mBackNow) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".NewOldPhoto"));
            super.onBackPressed();
        } else {
            MobAgentUtils.addAgent(mContext,3,"oldphoto_drafts_back");
            ADialog.ABuilder abuilder = ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_operation_confirm)
                    .viewVisible(R.id.tv_des, View.GONE)
                    .viewText(R.id.tv_title, "退出修复老照片？")
                    .viewText(R.id.tv_return, "返回App首页")
                    .width(0.8f)
                    .height(-2f)
                    .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            // Confirming broadcasts ".Close", finishes the two flow activities
                            // named by class string, then runs the base back handling.
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".Close"));
                            MobAgentUtils.addAgent(mContext,3,"oldphoto_drafts_remake_notice_confirm");
                            ActivityManager.getInstance().finish("com.bbmm.gallery.ui.OldPhotoMainActivity");
                            ActivityManager.getInstance().finish("com.bbmm.gallery.ui.IntelliCropActivity");
                            // The qualified super call reaches the base class's back handling from
                            // inside the anonymous listener, instead of this override, which would
                            // show the dialog again.
                            SelectPreviewActivity.super.onBackPressed();
                        }
                    })
                    .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            MobAgentUtils.addAgent(mContext,3,"oldphoto_drafts_remake_notice_cancel");
                        }
                    });
            abuilder.show();

        }
    }

    /**
     * Handles both save buttons alike, and the floating one also hides the guide. A tap on the
     * guide layer only hides it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_save || id == R.id.fl_float_save) {
            if (id == R.id.fl_float_save) {
                llFloat.setVisibility(View.GONE);
            }
            MobAgentUtils.addAgent(mContext,3,"oldphoto_drafts_upload");
            ArrayList<AlbumFile> files = new ArrayList<>();
            // Builds one NetAlbumFile per selected photo, in strip order, carrying its local path
            // and image URL.
            for (PreviewBean selectedPhoto : mSelectedPhotos) {
                NetAlbumFile albumFile = new NetAlbumFile();
                // Stored old photos have no numeric id, so none is set; each file is sent with media
                // type 1.
                albumFile.setPath(selectedPhoto.getFilePath());
                albumFile.setMediaType(1);
                albumFile.setImageUrl(selectedPhoto.getImgUrl());
                files.add(albumFile);
            }
            // Hands the files to publishing with the fixed type and theme values shown. This
            // screen stays open after the call.
            PublishStartController.startPublish(mContext, 1, files,new ThemeEntity(32,"老照片",""));
        } else if (id == R.id.ll_float) {
            llFloat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event on every resume, including returns from other screens.
        MobAgentUtils.addAgent(this,3,"album_user");
    }

    /**
     * A null or empty list starts nothing. The same list goes under both keys, so pager and strip
     * start identical. A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startSelf(Context context, ArrayList<PreviewBean> list,boolean backNow) {
        if (list == null || list.isEmpty()) return;
        Intent intent = new Intent(context, SelectPreviewActivity.class);
        intent.putParcelableArrayListExtra("Src_Photos",list);
        intent.putExtra("BackNow",backNow);
        intent.putParcelableArrayListExtra("Selected_Photos",list);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Opens the preview with all old photos stored in the local database.
    public static void startSelf(Context context,boolean backNow) {
        // Each stored row becomes a PreviewBean built from its repaired URL and repaired path. An
        // empty table yields an empty list, so the overload above starts nothing.
        List<OldPhotoEntity> oldPhotoEntities = RoomDb.getInstance(context).oldPhotoDao().queryAll();
        ArrayList<PreviewBean> list = new ArrayList<>();
        for (int i = 0; i < oldPhotoEntities.size(); ++i) {
            OldPhotoEntity entity = oldPhotoEntities.get(i);
            PreviewBean bean = new PreviewBean(entity.getRepairedUrl(), entity.getRepairedUrl(), entity.getRepairedPath(), entity.getRepairedUrl(), "","");
            list.add(bean);
        }
        startSelf(context,list,backNow);
    }
}
