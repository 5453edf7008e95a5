/*
 * Shows a paged, pull-to-refresh list of album templates and turns a chosen template into a
 * web-editor session. A tap on a usable item asks GalleryViewModel for that template, and its
 * observer opens a preview dialog that loops the template's background music and shows its cover
 * and SVGA animation. The dialog's make button opens the image picker, splits online pictures from
 * local ones, uploads the local ones, then routes to the web page with all pictures attached. The
 * paging state currentPage, the open dialog and the playing music URL and type are fields shared
 * by the observers, listeners and lifecycle callbacks. loadData uses views found in initViews, so
 * it must run after it.
 */
package com.eltaria.gallery.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.scan.Callback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.NetAlbumFile;
import com.eltaria.bean.PicToH5;
import com.eltaria.gallery.R;
import com.eltaria.gallery.adapter.AlbumModelAdapter;
import com.eltaria.gallery.bean.AlbumModelBean;
import com.eltaria.gallery.bean.AlbumModelList;
import com.eltaria.gallery.bean.NetPicEntity;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.UploadManager;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/gallery/AlbumModelActivity")
public class AlbumModelActivity extends BaseActivity {

    /**
     * First page number sent to the view model; a refresh resets currentPage to it, and the list
     * observer compares against it to choose between replacing and appending items.
     */
    private static final int START_PAGE = 1;
    private RecyclerView rvList;
    private SmartRefreshLayout srl;
    private AlbumModelAdapter albumModelAdapter;
    private GalleryViewModel viewModel;
    /**
     * Page to request on the next load-more. The list observer raises it only when the loaded
     * count is still below the server total, e.g. total 25 and a first page of 10 leaves it at 2.
     */
    private int currentPage = START_PAGE;
    private View mNoNetWorkView;

    /**
     * Pictures handed to the web editor. It is cleared at each pick, then filled with
     * already-online picks (flag 1) and with uploaded files (flag 0).
     */
    private ArrayList<PicToH5> netPicList = new ArrayList<>();
    /**
     * Open preview dialog, or null; cleared by its dismiss listener and before navigating to the
     * editor.
     */
    private FragDialog fragDialog;
    /**
     * Music URL of the open preview. While non-empty, playStop restarts it and onResume replays
     * it; the dismiss listener nulls it to end the loop.
     */
    private String isPlayingBgmUrl;
    /**
     * Music type of the last previewed template; createWebUrl reads it to decide whether music
     * parameters join the editor URL.
     */
    private int isPlayingBgmType;

    /**
     * Appends the values to the H5 base URL exactly as passed. With type 2 the result ends in
     * ?pid=T&inputVal=S&itemId=B&musicName=N; any other type stops after inputVal.
     */
    private String createWebUrl(String tplId, String subtitle, String bgmId, String bgmName) {
        String url;
        if (isPlayingBgmType == 2) {
            url = NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + tplId + "&inputVal=" + subtitle
                    + "&itemId=" + bgmId + "&musicName=" + bgmName;
        } else {
            url = NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + tplId + "&inputVal=" + subtitle;
        }
        return url;
    }

    /**
     * Shows the cover in ivFolder at once, then decodes the SVGA file asynchronously; only a
     * successful decode starts the animation and hides the cover, so a decode error leaves the
     * cover showing.
     */
    private void loadAlbumPreview(AlbumModelBean bean, ImageView ivFolder, SVGAImageView svga) {
        try {
            // WebP covers go through Glide with a WebpDrawable transformation so animated WebP
            // frames are center-cropped too; every other cover uses GlideUtil.loadIcon with the
            // same default image.
            if (!TextUtils.isEmpty(bean.getCoverList()) && bean.getCoverList().contains(".webp")) {
                RequestBuilder g = (RequestBuilder) Glide.with(mContext).load(bean.getCoverList())
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                        .error(R.mipmap.default_img)
                        .placeholder(R.mipmap.default_img);
                g.into(ivFolder);
            } else {
                GlideUtil.loadIcon(mContext, bean.getCoverList(), ivFolder, R.mipmap.default_img);
            }
            SVGAParser parser = new SVGAParser(mContext);
            // An SVGA address that URL rejects lands in the catch below, which only logs it and
            // leaves the cover in place.
            URL url = new URL(bean.getSvga());
            parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                    svga.setImageDrawable(new SVGADrawable(videoEntity));
                    svga.startAnimation();
                    ivFolder.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing netPicList first keeps pictures from an earlier pick out of this album; the picker
     * callback then feeds uploadPhotoThenToWeb.
     */
    private void selectPhotoThenMakeAlbum(String tplId, String subtitle, String bgmId, String bgmName) {
        netPicList.clear();
        GalleryUtil.startGalleryForImage(mContext, "影集制作", 20, true, new Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> albumFiles) {
                // A cancelled or empty pick ends here without uploading or navigating.
                if (albumFiles == null || albumFiles.isEmpty()) {
                    return;
                }
                ArrayList<AlbumFile> tempList = new ArrayList<>();
                // The index advances only for kept local files because remove shifts later items
                // down: for [online A, local B], i=0 removes A, B moves to index 0 and is kept,
                // then i=1 ends the loop.
                for (int i = 0; i < albumFiles.size(); ) {
                    AlbumFile albumFile = albumFiles.get(i);
                    if (albumFile instanceof NetAlbumFile) {
                        NetPicEntity netPicEntity = (NetPicEntity) albumFile;
                        netPicList.add(new PicToH5(netPicEntity.getImageUrl(), 1, netPicEntity.getPic_id()));
                        albumFiles.remove(i);
                    } else {
                        tempList.add(albumFile);
                        i++;
                    }
                }
                //需要上传的uris
                uploadPhotoThenToWeb(tplId, subtitle, bgmId, bgmName, tempList, netPicList);
            }
        });
    }


    /**
     * A null template is ignored. The new badge is shown when the tag is 1, and after showing, the
     * view is reported so the observer of addPicAlbumTplFieldNum can clear that tag.
     */
    private void showPreviewDialog(AlbumModelBean albumModelBean) {
        if (albumModelBean == null) {
            return;
        }
        fragDialog = FragDialog.newBuilder().with(mContext)
                .statusBarDarkMode(true)
                .viewVisible(R.id.iv_new, albumModelBean.getTag() == 1 ? View.VISIBLE : View.GONE)
                .viewText(R.id.tv_title, (albumModelBean.getTitle() == null ? "" : albumModelBean.getTitle()))
                .layoutId(R.layout.dialog_album_preview).viewOnClickDismissListener(R.id.iv_close, null)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View parentView, DismissController dismissController) {
                        // Both music fields are set before playback starts so playSoundListener's
                        // loop, onResume and createWebUrl all see this template's values.
                        isPlayingBgmUrl = albumModelBean.getBgmUrl();
                        isPlayingBgmType = albumModelBean.getBgmType();
                        if (!TextUtils.isEmpty(isPlayingBgmUrl)) {
                            SoundPlayerManager.getInstance().playRecorder(isPlayingBgmUrl, playSoundListener);
                        }
                        SVGAImageView svga = parentView.findViewById(R.id.svga);
                        ImageView ivFolder = parentView.findViewById(R.id.iv_folder);
                        loadAlbumPreview(albumModelBean, ivFolder, svga);
                    }
                })
                .viewOnClickListener(R.id.tv_make_album, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        // Records the analytics event before the picker opens.
                        MobAgentUtils.addAgent(mContext, "xqd_gallery_start_make");
                        selectPhotoThenMakeAlbum(albumModelBean.getId(), albumModelBean.getTitle(),
                                albumModelBean.getTencentMusicKey(), albumModelBean.getTitle());
                    }
                }).onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View parentView) {
                        // The URL is cleared before stopPlay, so if stopping reports playStop the
                        // loop check finds it empty and does not restart the music.
                        fragDialog = null;
                        isPlayingBgmUrl = null;
                        SoundPlayerManager.getInstance().stopPlay();
                    }
                }).create();
        fragDialog.show(getSupportFragmentManager(), "album_preview");
        // Runs after show, so the badge update happens even if the user closes the dialog at once.
        viewModel.addPicAlbumTplFieldNum(mContext, albumModelBean.getId());

    }

    /**
     * Loops the music: each playStop starts the same URL again with this listener, until the URL
     * field is emptied.
     */
    private SoundPlayerManager.PlaySoundListener playSoundListener = new SoundPlayerManager.PlaySoundAdapter() {
        @Override
        public void playStop() {
            //循环播放
            if (!TextUtils.isEmpty(isPlayingBgmUrl)) {
                SoundPlayerManager.getInstance().playRecorder(isPlayingBgmUrl, this);
            }
        }
    };

    /**
     * With local files to send, loading is shown and each upload callback counts one file as done;
     * once the list is empty, loading is hidden and the editor opens if any picture exists. With
     * none to send, the online picks alone open the editor. Both lists are changed in place.
     */
    private void uploadPhotoThenToWeb(String tplId, String subtitle, String bgmId, String bgmName, ArrayList<AlbumFile> albumFileList, ArrayList<PicToH5> netPicList) {
        if (!albumFileList.isEmpty()) {
            getTitleBarHelper().showLoadingView(mContext, "生成影集中...");
            UploadManager.getInstance().upload(mContext, albumFileList, new UploadManager.OnUploadProgressListener() {
                // Belongs to this listener instance, so it records failures for this batch only.
                private boolean hasFailed = false;

                @Override
                public void onUploadComplete(String localPath, int status, int msg_id,
                                             int picType, String url, String failedMsg) {
                    // A failure, or a success that brings a URL, counts the file as done; any
                    // other status, and a success without a URL, returns before the counting
                    // below.
                    if (status == -1) {
                        hasFailed = true;
                    } else if (status == 100) {
                        if (url != null) {
                            //进行保存
                            netPicList.add(new PicToH5(url, 0, String.valueOf(picType), localPath));
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    //上传完毕 后续操作
                    AlbumFile albumFile = new AlbumFile();
                    // localPath must hold the file's numeric id; parseInt throws on anything else.
                    albumFile.setId(Integer.parseInt(localPath));
                    // Removes the list entry equal to a fresh AlbumFile carrying only that id;
                    // when the list empties, every file has been counted.
                    albumFileList.remove(albumFile);
                    if (albumFileList.isEmpty()) {
                        getTitleBarHelper().hideLoadingView();
                        if (hasFailed) {
                            // Failed files were never added to netPicList, so the editor opens
                            // without them.
                            AppToast.showCustomText1(mContext, "上传失败的照片已移除");
                        }
                        if (!netPicList.isEmpty()) {
                            // Dismissing first also stops the music through the dialog's dismiss
                            // listener.
                            if (fragDialog != null) {
                                fragDialog.dismiss();
                                fragDialog = null;
                            }
                            // The editor receives its URL under "Web" and the picture list under
                            // "ALBUM_PICS".
                            ARouter.getInstance().build("/app/WebActivity").withString("Web", createWebUrl(tplId, subtitle, bgmId, bgmName)).withSerializable("ALBUM_PICS", netPicList).navigation(mContext);
                        }
                    }
                }
            });
        } else {
            //无图片需上传
            if (!netPicList.isEmpty()) {
                ARouter.getInstance().build("/app/WebActivity").withString("Web", createWebUrl(tplId, subtitle, bgmId, bgmName)).withSerializable("ALBUM_PICS", netPicList).navigation(mContext);
            }
        }

    }

    @Override
    public Object layout() {
        return R.layout.activity_album_model;
    }


    @Override
    public void initParams() {
        // The factory gets the application so the view model can be built with it.
        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getApplication())).get(GalleryViewModel.class);

        // Results that arrive before initViews has created the adapter and refresh layout are
        // dropped. Page START_PAGE replaces the list and later pages append; the no-more-data
        // state follows once the adapter's count reaches the server total.
        viewModel.getAlbumModelListObservable().observe(this, new Observer<AlbumModelList>() {
            @Override
            public void onChanged(AlbumModelList albumModelList) {
                if (albumModelAdapter == null || srl == null) {
                    return;
                }
                if (currentPage == START_PAGE) {
                    albumModelAdapter.setDataList(albumModelList.getList());
                    if (albumModelAdapter.getDataList().size() >= albumModelList.getTotal()) {
                        srl.finishRefreshWithNoMoreData();
                    } else {
                        srl.finishRefresh();
                        currentPage++;
                    }
                } else {
                    albumModelAdapter.addAll(albumModelList.getList());
                    if (albumModelAdapter.getDataList().size() >= albumModelList.getTotal()) {
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        srl.finishLoadMore();
                        currentPage++;
                    }
                }
                // Called after every page so the guide step can find a freshly laid-out item.
                startNewTask();
            }
        });
        // Clears the badge of the first template whose id matches, and rebinds only that row with
        // the "NOTIFY_NEW" payload.
        viewModel.getAddPicAlbumTplFieldNumObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tplId) {
                List<AlbumModelBean> dataList = albumModelAdapter.getDataList();
                for (int i = 0; i < dataList.size(); i++) {
                    AlbumModelBean albumModelBean = dataList.get(i);
                    if (TextUtils.equals(albumModelBean.getId(), tplId)) {
                        albumModelBean.setTag(0);
                        albumModelAdapter.notifyItemChanged(i, "NOTIFY_NEW");
                        break;
                    }
                }
            }
        });

        // Any exception while building or showing the preview is logged rather than crashing the
        // activity.
        viewModel.getAlbumModelObservable().observe(this, new Observer<AlbumModelBean>() {
            @Override
            public void onChanged(AlbumModelBean albumModelBean) {
                try {
                    showPreviewDialog(albumModelBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // An ALBUM_MODEL_ID extra fetches that template directly with tag 0, which opens its
        // preview without a tap on the list.
        String albumModelId = getIntent().getStringExtra("ALBUM_MODEL_ID");
        if (!TextUtils.isEmpty(albumModelId)) {
            //请求接口
            viewModel.getAlbumModel(mContext, albumModelId, 0);
        }

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择影集模板");
        getTitleBarHelper().hideTitleBack();
        // A custom back view replaces the hidden default one and routes to onBackPressed.
        getTitleBarHelper().addView(LayoutInflater.from(mContext).inflate(R.layout.layout_back, null),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        getTitleBarHelper().addView(ViewFactory.createTextView(mContext, "我的影集"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/gallery/MyAlbumActivity").navigation(mContext);
            }
        });

        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        // Retry only acts when the network is available; it hides itself and starts a refresh,
        // which reloads page one through onRefresh.
        mNoNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetAvailable(mContext)) {
                    return;
                }
                mNoNetWorkView.setVisibility(View.GONE);
                srl.autoRefresh();
            }
        });
        rvList = findViewById(R.id.rv_list);
        albumModelAdapter = new AlbumModelAdapter(mContext);
        albumModelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_gallery_check");
                AlbumModelBean bean = albumModelAdapter.getDataList().get(position);
                // Usable templates are fetched and previewed; others log the user's level against
                // the required one and show a lock dialog with the required level in red, whose
                // confirm button opens the grade page.
                if (bean.isUsable()) {
                    //获取影集模板
                    viewModel.getAlbumModel(mContext, bean.getId(), bean.getTag());
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_community_level_limit",
                            new Pair<>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                            new Pair<>("restrictedname", bean.getUsableLevelName()));
                    //权限弹窗
                    ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_album_lock).width(0.8F)
                            .viewText(R.id.contentTv,
                                    new SpannableStringBuilder("此影集模板为 ")
                                            .append(SpanUtil.convertTo(new SpanBean(bean.getUsableLevelName(), Color.parseColor("#FF3E3E"))))
                                            .append(" 用户专属，赶紧去升级，免费获得更多精美模板吧！"))
                            .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View parentView) {
                                    ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                                }
                            })
                            .viewOnClickDismissListener(R.id.tv_cancel, null).show();
                }

            }
        });
        rvList.setAdapter(albumModelAdapter);
        srl = findViewById(R.id.srl);
        // Refresh resets to START_PAGE; load more sends currentPage, which the list observer has
        // already moved past the last loaded page.
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.getAlbumModelList(mContext, currentPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = START_PAGE;
                viewModel.getAlbumModelList(mContext, currentPage);
            }
        });
    }

    @Override
    public void loadData() {
        // Without network the retry view is shown and no request is made; otherwise autoRefresh
        // triggers onRefresh to load page one.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        }
        mNoNetWorkView.setVisibility(View.GONE);
        if (srl != null) {
            srl.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music is paused only while a preview URL is set, so leaving the screen silences the
        // dialog's loop.
        if (isPlayingBgmUrl != null) {
            SoundPlayerManager.getInstance().pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts through playRecorder with the looping listener rather than resuming.
        if (!TextUtils.isEmpty(isPlayingBgmUrl)) {
            SoundPlayerManager.getInstance().playRecorder(isPlayingBgmUrl, playSoundListener);
        }
    }

    /**
     * Acts only while the task guide is running and its task id is 119; it scrolls to the top,
     * then waits 100 ms so the rows are laid out.
     */
    public void startNewTask() {
        if (!TaskGuideManager.getInstance().isStart()) {
            return;
        }
        if (TaskGuideManager.getInstance().getTaskId() == 119) {
            rvList.scrollToPosition(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hands the first visible row that is a SuperViewHolder and holds an rriv_icon
                    // view to the guide, then stops; if none matches, nothing happens.
                    if (rvList.getChildCount() > 0) {
                        for (int i = 0; i < rvList.getChildCount(); i++) {
                            View child = rvList.getChildAt(i);
                            RecyclerView.ViewHolder childViewHolder = rvList.getChildViewHolder(child);
                            if (childViewHolder instanceof SuperViewHolder) {
                                if (child.findViewById(R.id.rriv_icon) != null) {
                                    TaskGuideManager.getInstance().startNewAlbumSelectTask(AlbumModelActivity.this, child);
                                    return;
                                }
                            }
                        }
                    }
                }
            }, 100);
        }
    }
}
