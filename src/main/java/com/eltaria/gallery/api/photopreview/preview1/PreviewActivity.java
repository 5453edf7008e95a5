/*
 * Full-screen pager for browsing a list of photos or videos passed in an Intent. Its title follows
 * the current page, and a bottom menu saves the current item to the device or deletes it.
 * initParams reads the list and display flags from the Intent, initViews wires the header, menu
 * and page listener, and loadData, which needs the mViewPager found in initViews, creates the view
 * model and adapter. currentPos is the shared index that the title, save and delete paths all
 * read; page changes and local deletions update it. Delete results arrive through view-model
 * observables, which broadcast the change and either remove the page or close the activity.
 */
package com.eltaria.gallery.api.photopreview.preview1;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.UserConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.R;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DiscoveryDragTouchHelper;
import com.eltaria.util.FileUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.DragTouchView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/gallery/PreviewActivity")
public class PreviewActivity extends BaseActivity {
    private ViewPager mViewPager;
    /**
     * Starts empty rather than null, so the size checks and title logic work when the Intent
     * carries no list. initParams replaces it with a new list filled from the Intent.
     */
    private List<PreviewBean> mPreviewDataList = new ArrayList<>();
    /**
     * Index of the page shown. It starts from the POS extra, follows onPageSelected, and is
     * corrected after a local delete.
     */
    private int currentPos;
    private PreviewAdapter mAdapter;
    /**
     * When set and the item has no description, the title bar shows a position counter such as
     * 3/10.
     */
    private boolean needMore;
    private GalleryViewModel viewModel;
    private String contentId;
    @Nullable
    private PreviewBean previewEntity;
    private boolean photoWall;  //是否照片墙
    /**
     * Chooses whose uid the more menu compares with the logged-in user: the viewed item's uid when
     * set, the activity uid otherwise.
     */
    private boolean hasPraise;
    private boolean showMoreMenu = true; // 是否显示更多按钮；
    private View backTv, moreTv;
    /**
     * Target of the running download, held in a field so the completion callback can hand it to
     * the media scanner.
     */
    private File destFile;
    private TextView titleTV;
    private String uid;
    private boolean showTips;
    /**
     * Separate from photoWall and read from the isPhotoWall extra. It only decides whether a
     * delete sends the photo-wall refresh broadcast. photoWall drives the counter title and the
     * analytics page name when saving.
     */
    private boolean isPhotoWall; // 是否照片墙
    private boolean isShowNumTitle;
    private DragTouchView dragTouchView;
    private View topBarFl;
    private TextView nicknameTv;
    /**
     * Passed through to PreviewAdapter and its page factory; it is 0 when the extra is absent.
     */
    private int lock;
    /**
     * Image-only mode: the top bar is hidden and the first item's description is shown in
     * nicknameTv instead.
     */
    private boolean hideAllExceptImage;

    /**
     * Plain preview with no counter, no photo wall and no per-item ownership. The uid is null, and
     * initParams stamps that null onto every bean.
     */
    public static void startSelf(Context context, ArrayList<PreviewBean> photoDatas, int position) {
        startSelf(context, photoDatas, position, false, false, false, null);
    }

    /**
     * Opens the preview at position; the flags fill the extras read in initParams (MORE,
     * photoWall, hasPraise) and uid the owner of the photos.
     */
    public static void startSelf(Context context, ArrayList<PreviewBean> photoDatas, int position,
                                 boolean needMore, boolean photoWall, boolean hasPraise, String uid) {
        // showMoreMenu, CONTENT_ID, showTips, isPhotoWall, isShowNumTitle, lock and
        // hideAllExceptImage are not put here. initParams therefore falls back to its defaults:
        // the more button is shown, lock is 0, and the rest are false or null.
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putParcelableArrayListExtra("photo_datas", photoDatas);
        intent.putExtra("POS", position);
        intent.putExtra("MORE", needMore);
        intent.putExtra("photoWall", photoWall);
        intent.putExtra("hasPraise", hasPraise);
        intent.putExtra("UID", uid);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        super.initParams();
        // A null or empty list leaves mPreviewDataList as the empty list from the field
        // initializer.
        List<PreviewBean> photoDatas = this.getIntent().getParcelableArrayListExtra("photo_datas");
        if (photoDatas != null && !photoDatas.isEmpty()) {
            mPreviewDataList = new ArrayList<>();
            mPreviewDataList.addAll(photoDatas);
        }
        currentPos = this.getIntent().getIntExtra("POS", 0);
        needMore = this.getIntent().getBooleanExtra("MORE", false);
        photoWall = this.getIntent().getBooleanExtra("photoWall", false);
        hasPraise = this.getIntent().getBooleanExtra("hasPraise", false);
        // Defaults to true, so the more button is visible unless a caller passes false.
        showMoreMenu = this.getIntent().getBooleanExtra("showMoreMenu", true);
        contentId = this.getIntent().getStringExtra("CONTENT_ID");
        uid = this.getIntent().getStringExtra("UID");
        showTips = this.getIntent().getBooleanExtra("showTips", false);
        isPhotoWall = this.getIntent().getBooleanExtra("isPhotoWall", false);
        isShowNumTitle = this.getIntent().getBooleanExtra("isShowNumTitle", false);
        lock = this.getIntent().getIntExtra("lock", 0);
        hideAllExceptImage = this.getIntent().getBooleanExtra("hideAllExceptImage", false);
        // 设置uid
        for (PreviewBean previewBean : mPreviewDataList) {
            if (previewBean == null) continue;
            // Stamps the activity's owner uid onto each bean; null entries are skipped rather than
            // failing the loop.
            previewBean.setUid(uid);
        }
        // 注册广播
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(mContext, ".photo.wall.back.to9", intent.getAction())) {
                    // Jumps to the ninth page, or to the last page when there are fewer than nine.
                    // For example, 5 items go to index 4 and 20 items go to index 8.
                    mViewPager.setCurrentItem(Math.min(mPreviewDataList.size() - 1, 8));
                }
            }
        }, ".photo.wall.back.to9");
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // 获取视图
        backTv = findViewById(R.id.backTv);
        moreTv = findViewById(R.id.moreTv);
        titleTV = findViewById(R.id.titleTV);
        dragTouchView = findViewById(R.id.dragTouchView);
        topBarFl = findViewById(R.id.topBarFl);
        nicknameTv = findViewById(R.id.nicknameTv);
        // 设置头部样式
        if (hideAllExceptImage) {
            topBarFl.setVisibility(View.GONE);
            if (mPreviewDataList == null || mPreviewDataList.isEmpty()) {
                nicknameTv.setVisibility(View.GONE);
            } else {
                PreviewBean previewBean = mPreviewDataList.get(0);
                if (previewBean == null || TextUtils.isEmpty(previewBean.getDes())) {
                    nicknameTv.setVisibility(View.GONE);
                } else {
                    nicknameTv.setVisibility(View.VISIBLE);
                    nicknameTv.setText(previewBean.getDes());
                }
            }
        } else {
            topBarFl.setVisibility(View.VISIBLE);
            nicknameTv.setVisibility(View.GONE);
        }
        // 设置点击事件
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean at currentPos is the page being viewed, so ownership is judged per
                // photo here.
                if (hasPraise){
                    PreviewBean previewBean = mPreviewDataList.get(currentPos);
                    showMoreMenu(previewBean.uid);
                }else {
                    showMoreMenu(uid);
                }
            }
        });
        // 默认显示更多
        if(showMoreMenu){
            // INVISIBLE rather than GONE keeps the button's space in the top bar.
            moreTv.setVisibility(View.VISIBLE);
        }else {
            moreTv.setVisibility(View.INVISIBLE);
        }
        // 初始化viewpager
        mViewPager = findViewById(R.id.vp);
        // 设置ViewPager
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, @Px int i1) {
                LogUtil.d("DragLeft position: "+i + " positionOffset： " + v + " positionOffsetPixels: " + i1);
            }

            @Override
            public void onPageSelected(int i) {
                // Keeping currentPos in step here is what makes the title, save and delete act on
                // the visible page.
                currentPos = i;
                initTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dragTouchView.setListener(new DragTouchView.OnDragTouchListener() {
            @Override
            public void onDragToLeft() {
                int curItem = mViewPager.getCurrentItem();
                int count = mViewPager.getAdapter().getCount();
                // A left drag only does something on the last page. There it opens the user detail
                // page for the uid held by DiscoveryDragTouchHelper, which onDestroy clears.
                if(curItem == count - 1){ // 当前是最后一个
                    ActivityConTroller.toUserDetail(mContext, DiscoveryDragTouchHelper.getUid());
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_preview;
    }

    @Override
    public void loadData() {
        // The factory supplies the Application to GalleryViewModel. The observers below are tied
        // to this activity's lifecycle.
        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getApplication())).get(GalleryViewModel.class);
        viewModel.getObservableDelete().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (!success) return;
                // Guards against an index that is no longer inside the list.
                if (currentPos >= mPreviewDataList.size()) return;
                // Deleting the only item sends DeleteAll so other screens drop the whole content
                // entry, then closes the preview instead of leaving an empty pager.
                if (mPreviewDataList.size() == 1) { // 删除后没有图片，需删除该动态列表中的id条目
                    Intent intent = new Intent(getPackageName() + ".DeleteAll");
                    intent.putExtra("CONTENT_ID", contentId);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    finish();
                    return;
                }
                // 通知预览列表图片更新
                Intent intent = new Intent(getPackageName() + ".DeleteOne");
                intent.putExtra("CONTENT_ID", contentId);
                // The picture id is read before the local removal below, so it still belongs to
                // the deleted item.
                intent.putExtra("PIC_ID", mPreviewDataList.get(currentPos).getId());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                // 本地删除
                mAdapter.remove(currentPos);
                // When the deleted page was the last one, currentPos can equal the list size. It
                // then takes the pager's current item so the title reads a valid entry.
                if (currentPos >= mPreviewDataList.size()) {
                    currentPos = mViewPager.getCurrentItem();
                }
                initTitle();
            }
        });
        viewModel.getObservableTipOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (!success) return;
            }
        });
        // Page type 0 and the lock extra are handed to the page factory.
        mAdapter = new PreviewAdapter(mContext, getSupportFragmentManager(), mPreviewDataList, 0, lock);
        mViewPager.setAdapter(mAdapter);
        // The jump to the starting page is posted to run after this pass, and false skips the
        // scroll animation.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(currentPos, false);
            }
        });
        // Selecting page 0 on a pager already at 0 does not fire onPageSelected, so the title is
        // set directly. For other start positions, the posted setCurrentItem triggers it.
        if(currentPos == 0 ){
            initTitle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared drag-to-profile uid and releases every video player started from the
        // pages.
        DiscoveryDragTouchHelper.clear();
        Jzvd.releaseAllVideos();
    }

    private void deleteFile() {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_operation_confirm)
                .width(0.8f)
                .height(LinearLayout.LayoutParams.WRAP_CONTENT)
                .viewText(R.id.tv_title, "确认要删除此照片？")
                .viewVisible(R.id.tv_des, View.GONE)
                .viewText(R.id.tv_return, "确认删除")
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v1, View v2) {
                        PreviewBean entity = mPreviewDataList.get(currentPos);
                        viewModel.deleteImage(mContext, entity.getId(), contentId, UserConfigs.getInstance().getHomeId());
                    }
                })
                .show();
    }

    private long clickTime;
    /**
     * Runs only after the write-storage permission is granted; a denied request returns silently.
     */
    private void downloadFile() {
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean success, String message) {
                if (!success) {
                    return;
                }
                String pageName = photoWall ? "我的照片墙图片" : "社区动态图片";
                MobAgentUtils.addAgent(mContext, "xqd_community_photopage_more_preservation", new Pair<>("pagename", pageName));
                // 下载
                ProgressDialog.show(mContext, false, "正在保存中");
                // currentPos is read when the permission callback runs, so the item saved is the
                // one visible at that moment.
                PreviewBean entity = mPreviewDataList.get(currentPos);
                String imageUrl = entity.getFileUrl();
                // Videos (media type 2) keep their URL and go to a new .mp4 in the video folder.
                // Every other item first gets its full-quality URL and goes to a new .jpg in the
                // image folder.
                if(entity.getMediaType() == 2){ // 2-视频
                    File videoDirs = FileUtil.getExternalMediaDirs(mContext, "video");
                    destFile = FileUtil.getNewFile(videoDirs, "Video", ".mp4");
                }else {
                    imageUrl = parseQualityUrl(imageUrl);
                    File picDirs = FileUtil.getExternalMediaDirs(mContext, "image");
                    destFile = FileUtil.getNewFile(picDirs, "Image", ".jpg");
                }
                RetrofitManagerUD.getInstance().donwloadFile(imageUrl, destFile, new OnProgressListener() {
                    @Override
                    public void onProgress(int progress, long current, long total) {

                    }

                    @Override
                    public void onCompleted(Object o) {
                        ProgressDialog.cancel();
                        // Asks the media scanner to index the new file so it appears in the device
                        // gallery.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                        AppToast.showCustomText(mContext, R.mipmap.success, "图片已保存至手机相册");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText(mContext, R.mipmap.failed, "保存失败，请再次点击保存图片");
                    }
                });
            }
        }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the album page view each time the screen comes back to the foreground.
        MobAgentUtils.addAgent(this, 3, "album_user");
    }

    /**
     * Deletes the current photo by numeric id, and ids that are empty or not all digits are
     * skipped without feedback. On a non-empty result it logs analytics, sends the photo-wall
     * refresh broadcast when isPhotoWall is set, and leaves the preview.
     */
    public void deletePhoto(){
        PreviewBean mPhotoBean = mPreviewDataList.get(currentPos);
        String id = mPhotoBean.getId();
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return;
        }
        viewModel.deletePhoto(mContext,Integer.parseInt(id));
        viewModel.getDeletePhotoObservable().observe(this, s -> {
            if (TextUtils.isEmpty(s)) return;
            MobAgentUtils.addAgent(mContext, "xqd_community_delete_photos");
            if(isPhotoWall){
                BroadcastManager.newBuilder(mContext, ".delete.photo.wall.refresh")
                        .withInt("photoId", Integer.parseInt(previewEntity.getId()))
                        .sendBroadCast();
            }
            onBackPressed();
        });
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only its two buttons close it.
     * Cancel logs an analytics event and confirm runs deletePhoto.
     */
    public void deletePhotoDialog() {
        FragDialog.newBuilder().cancelable(false).outsideTouchable(false)
                .layoutId(R.layout.dialog_red_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "是否删除此照片")
                .viewText(R.id.tvContent, "确定删除后此照片将不能被操作")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定删除")
                .viewOnClickDismissListener(R.id.tvCancel,
                        (v1,v2)->{
                            MobAgentUtils.addAgent(mContext, "xqd_mine_fans_management_delete_cancel");
                        })
                .viewOnClickDismissListener(R.id.tvConfirm,
                        (v1,v2)->{
                            deletePhoto();
                        })
                .with(mContext)
                .width(0.8f)
                .show();
    }

    /**
     * Rewrites an image URL to request full quality. Empty input yields an empty string, and a URL
     * without the &x-oss-process parameter is returned unchanged. If a quality,q_ setting exists,
     * everything from it on becomes quality,q_100; otherwise the parameter and all that follows
     * are cut. For example, a?x=1&x-oss-process=image/quality,q_60 becomes ...quality,q_100, and
     * a?x=1&x-oss-process=image/resize,w_200 becomes a?x=1.
     */
    private String parseQualityUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        int ossIndex = url.indexOf("&x-oss-process");
        if (ossIndex == -1) return url;
        int qualityIndex = url.indexOf("quality,q_");
        if (qualityIndex != -1) {
            url = url.substring(0, qualityIndex) + "quality,q_100";
        } else {
            url = url.substring(0, ossIndex);
        }
        return url;
    }

    /**
     * Bottom sheet with save and delete rows. The delete row is shown only when uid equals the
     * logged-in user's uid.
     */
    private void showMoreMenu(String uid){
        ADialog.newBuilder().with(mContext)
                .width(1.0f)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.deleteLl, UserConfig.getInstance().getUid().equals(uid) ? View.VISIBLE : View.GONE)
                .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v1, View v2) {
                    }
                })
                .viewOnClickDismissListener(R.id.saveLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v1, View v2) {
                        // 保存
                        long currentTimeMillis = System.currentTimeMillis();
                        // clickTime is shared with the delete row, so any accepted tap blocks both
                        // for one second. For example, a tap at 1500 ms after one accepted at 1000
                        // ms is ignored.
                        if (currentTimeMillis - clickTime > 1000) {
                            clickTime = currentTimeMillis;
                            downloadFile();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.deleteLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v1, View v2) {
                        // 删除；
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - clickTime > 1000) {
                            clickTime = currentTimeMillis;
                            deletePhotoDialog();
                        }

                    }
                })
                .layoutId(com.eltaria.base.R.layout.layout_preivew_menu)
                .show();

    }

    /**
     * Picks the title by priority. A description comes first (on the photo wall it holds a shoot
     * time), then the needMore counter in the title bar, then for photoWall or isShowNumTitle a
     * counter in titleTV shown only for more than one item. If none apply, the title is left as it
     * was. For example, currentPos 2 of 7 items shows 3/7.
     */
    private void initTitle() {
        if (mPreviewDataList==null||mPreviewDataList.size()==0){
            return;
        }
        previewEntity = mPreviewDataList.get(currentPos);
        if (previewEntity != null && !TextUtils.isEmpty(previewEntity.getDes())) {//照片墙的des是时间
            getTitleBarHelper().setTitle(getShootTime(previewEntity.getDes()));
        }else if (needMore) {
            getTitleBarHelper().setTitle(String.format("%d/%d", currentPos + 1, mPreviewDataList.size()));
        } else if (photoWall||isShowNumTitle) {
            getTitleBarHelper().hideTitleBar();
            if (mPreviewDataList.size() > 1) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(String.format("%d/%d", currentPos + 1, mPreviewDataList.size()));
            } else {
                titleTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Treats des as epoch seconds and multiplies by 1000 for Date, so 60 becomes 60000 ms. Text
     * that is not a number yields an empty title instead of an exception.
     */
    private String getShootTime(String des) {
        try {
            long time = Long.parseLong(des);
            return DateUtil.convertDate(new Date(time * 1000), DateUtil.YYYY1MM2DD3HHMM);
        } catch (Exception e) {
            return "";
        }
    }
}
