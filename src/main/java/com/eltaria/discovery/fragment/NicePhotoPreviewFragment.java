/*
 * Shows one photo-wall picture full screen, first as a compressed image and, once the full-quality
 * original is on disk, as that original. loadUrl derives the original's address with
 * parseQualityUrl and looks for a cached copy named from its MD5. If one exists it is shown at
 * once; if not, the compressed image is shown with a bar offering the original and its remote
 * size. Tapping that bar runs preLoad, which downloads on its own single-thread scheduler; the
 * scheduler field is shared with the close button so a cancelled download's callbacks can tell
 * they are stale. initDownloadView switches the bar between its states, and the gift button opens
 * a gift dialog for the picture's owner.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyteno.media.widget.preview.OnPhotoTapListener;
import com.cyteno.media.widget.preview.PhotoView;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.NicePhotoPraiseView;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.SvgaUtil;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NicePhotoPreviewFragment extends BaseFragment {
    private PhotoView mSsiv; // 大图
    private PhotoView thumbIv; // 缩略图
    /**
     * Set by preLoad for each download and cleared by the close button; download callbacks compare
     * it with the scheduler they were started on.
     */
    Scheduler scheduler;
    /**
     * Backs the scheduler; preLoad makes a fresh single-thread executor for each download, so
     * shutting one down leaves the next download unaffected.
     */
    private ExecutorService downloadExecutor;
    DiscoveryPhotoWallEntity.Listbean listbean;
    private NicePhotoPraiseView photoWallPraiseView;
    private FrameLayout downloadFl;
    private TextView downloadTv;
    private ProgressBar downProView;
    private ImageView downCloseIv;
    private ViewGroup giftLl;
    /**
     * Read from the arguments; 1 selects one analytics event for the gift button, and any other
     * value selects the second.
     */
    int pageFrom;

    /**
     * Type 1 shows the progress bar, label and close icon while downloading. Type 2 hides the
     * whole bar once the original is shown. Any other value (0 here) shows the label alone as an
     * offer.
     */
    private void initDownloadView(int type) {
        if (type != 1 && type != 2) {
            downloadFl.setVisibility(View.VISIBLE);
            downProView.setVisibility(View.GONE);
            downloadTv.setVisibility(View.VISIBLE);
            downCloseIv.setVisibility(View.GONE);
        } else if (type == 1) {
            downloadFl.setVisibility(View.VISIBLE);
            downProView.setVisibility(View.VISIBLE);
            downloadTv.setVisibility(View.VISIBLE);
            downCloseIv.setVisibility(View.VISIBLE);
        } else {
            downloadFl.setVisibility(View.GONE);
        }
        // The position is reapplied on every call: bottom-left, 45 and 16 scaled-density units in,
        // for example 135 px up and 48 px across at a scale of 3.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) downloadFl.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.bottomMargin = (int) (45 * DensityUtil.getScaledDensity(mContext));
        layoutParams.leftMargin = (int) (16 * DensityUtil.getScaledDensity(mContext));
        downloadFl.setLayoutParams(layoutParams);
    }

    private void loadUrl(String url) {
        // The cache key is the quality-stripped URL, so URL variants that reduce to the same
        // original share one cached file.
        String cacheUrl = parseQualityUrl(url);
        File dir = FileUtil.getExternalMediaDirs(mContext, "image");
        File file = new File(dir, "Image_" + ToolsUtils.toMd5String(cacheUrl) + ".jpg");
        Log.d("findLargeImg", "save path: " + file.getAbsolutePath());
        // A cached original skips the thumbnail step: the bar is hidden and the file goes straight
        // into the large view.
        if (file.exists()) {
            initDownloadView(2);
            GlideUtil.loadImageFitCenter(mContext, file, mSsiv, 0, 0);
        } else {
            initDownloadView(0);
            // Without a cache, the compressed URL fills the thumbnail view while the bar offers
            // the original.
            GlideUtil.loadImageFitCenter(mContext, url, thumbIv, 0, 0);
            // Asks for the size of the original address, not the compressed one, so the label
            // shows what tapping will download.
            ToolsUtils.getRemoteFileSize(cacheUrl, new Consumer<Integer>() {
                @Override
                public void accept(Integer number) throws Exception {
                    downloadTv.setText(String.format("查看原图(%s)", ToolsUtils.getStoreFormatSize(number)));
                }
            });
            downloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDownloadView(1);
                    // The captured cacheUrl is passed on, so the download fetches the full-quality
                    // address.
                    preLoad(cacheUrl);
                }
            });

            downCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The scheduler exists only after a download has started. Shutting it down
                    // and its executor stops the single download thread, ignores any later
                    // callbacks, deletes the partly written file (which the exists check above
                    // would take for the original) and returns the bar to its initial state.
                    if (scheduler != null) {
                        scheduler.shutdown();
                        downloadExecutor.shutdownNow();
                        scheduler = null;
                        file.delete();
                        initDownloadView(0);
                    }
                }
            });
        }
    }

    /**
     * Packs the entry and page source into arguments under "data" and "pageFrom"; initParams reads
     * them back under the same keys.
     */
    public static NicePhotoPreviewFragment newInstance(DiscoveryPhotoWallEntity.Listbean listbean
            ,int pageFrom) {
        Bundle args = new Bundle();
        NicePhotoPreviewFragment fragment = new NicePhotoPreviewFragment();
        args.putParcelable("data",listbean);
        args.putInt("pageFrom",pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the URL carries "&x-oss-process" and a "quality,q_" marker, everything from the marker on
     * is replaced by "quality,q_100", so "p.jpg?a=1&x-oss-process=image/quality,q_60" becomes
     * "p.jpg?a=1&x-oss-process=image/quality,q_100". With the parameter but no marker, the
     * parameter and everything after it are cut, so "p.jpg?a=1&x-oss-process=image/resize,w_200"
     * becomes "p.jpg?a=1". Any other URL is returned unchanged.
     */
    private String parseQualityUrl(String url) {
        int qualityIndex = url.indexOf("&x-oss-process");
        if (qualityIndex != -1) {
            int quality100 = url.indexOf("quality,q_");
            if (quality100 != -1) {
                return url.substring(0, quality100) + "quality,q_100";
            } else {
                return url.substring(0, qualityIndex);
            }
        }
        return url;
    }

    /**
     * Downloads the original into the media folder and publishes its scheduler in the field before
     * the request starts, so the close button can cancel it at once.
     */
    private void preLoad(String cacheUrl) {
        File dir = FileUtil.getExternalMediaDirs(mContext, "image");
        File saveFile = FileUtil.getNewFile(dir, "Image", ToolsUtils.toMd5String(cacheUrl), ".jpg");
        Log.d("findLargeImg", "preLoad path: " + saveFile.getAbsolutePath());
        downloadExecutor = Executors.newSingleThreadExecutor();
        // current is the identity this download checks against; once the close button or a later
        // preLoad replaces the field, these callbacks return early.
        final Scheduler current = Schedulers.from(downloadExecutor);
        scheduler = current;
        RetrofitManagerUD.getInstance().donwloadFile(cacheUrl, saveFile, scheduler, new OnProgressListener() {
            @Override
            public void onProgress(int progress, long contentLength, long done) {
                if (scheduler != current) {
                    return;
                }
                // Progress is shown both as text, such as "42%", and on the bar.
                downloadTv.setText(progress + "%");
                downProView.setProgress(progress);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onCompleted(Object f) {
                if (scheduler != current) {
                    return;
                }
                // The saved file goes into the large view, and the label shows completion for 500
                // ms before the thumbnail is hidden and the bar is removed with type 2.
                GlideUtil.loadImageFitCenter(mContext, saveFile, mSsiv, 0, 0);
                downloadTv.setText("已完成");
                downCloseIv.setVisibility(View.GONE);
                downloadTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thumbIv.setVisibility(View.GONE);
                        initDownloadView(2);
                    }
                }, 500);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // The keys must match newInstance; listbean must be set before initViews, which reads its
        // url.
        listbean = (DiscoveryPhotoWallEntity.Listbean) getArguments().get("data");
        pageFrom = getArguments().getInt("pageFrom");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        mSsiv = view.findViewById(R.id.ssiv);
        thumbIv = view.findViewById(R.id.thumbIv);
        // The thumbnail view starts visible and is hidden only after preLoad completes a download.
        thumbIv.setVisibility(View.VISIBLE);
        photoWallPraiseView = view.findViewById(R.id.photoWallPraiseView);
        downloadFl = view.findViewById(R.id.downloadFl);
        downloadTv = view.findViewById(R.id.downloadTv);
        downProView = view.findViewById(R.id.downProView);
        downCloseIv = view.findViewById(R.id.downCloseIv);
        giftLl = view.findViewById(R.id.giftLl);
        // The praise view stays hidden here but is still initialized with the entry, so
        // refreshFollow can update it.
        photoWallPraiseView.setVisibility(View.GONE);
        photoWallPraiseView.init(listbean,false,pageFrom);
        loadUrl(listbean.url);

        giftLl.setVisibility(View.VISIBLE);
        // Tapping either image view closes the hosting activity.
        thumbIv.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                NicePhotoPreviewFragment.this.getActivity().finish();
            }
        });
        mSsiv.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                NicePhotoPreviewFragment.this.getActivity().finish();
            }
        });
        giftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageFrom 1 and every other value are logged under two different analytics
                // events.
                if (pageFrom == 1) {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_pic_detail_gift");
                }else {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_prettypic_detail_gift");
                }
                // The gift dialog targets the picture's owner by uid and nickname.
                new GiftManager.Builder().with(getContext())
                        .setUid(String.valueOf(listbean.user.getUid()))
                        .setNickName(listbean.user.getNickname())
                        .setNicePhotoSuccessListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftSuccess(MessageGift giftMsg) {
                                // ToolsUtils decides from the animation, video, GIF fields and
                                // gift count whether to play an effect; otherwise a plain success
                                // toast is shown.
                                boolean isPlayGiftAnim = ToolsUtils.isPlayGiftAnim(giftMsg.getAnimation(), giftMsg.getMp4Cartoon(), giftMsg.getAnim(), giftMsg.getGiftNum());
                                if (isPlayGiftAnim) {
                                    SvgaUtil.displaySvg(getContext(),
                                            new SvgaBean(giftMsg.getAnimation(),
                                                    giftMsg.getTitle(),
                                                    giftMsg.getGiftNum())
                                                    .setMp4Cartoon(giftMsg.getMp4Cartoon())
                                                    .setGiftCharm(giftMsg.getGiftCharm())
                                                    .setMoney(giftMsg.getMoney())
                                                    .setAnimGif(giftMsg.getAnim()));
                                } else {
                                    AppToast.showCustomText1(getContext(), "送礼成功");
                                }
                            }
                        })
                        .showGiftDialog();
            }
        });
    }

    /**
     * The null check lets the host call this before initParams has run, by reloading the entry
     * from the arguments. The praise view is refreshed only once initViews has bound it.
     */
    public void refreshFollow(boolean isFollow){
        if (listbean == null){
            listbean = (DiscoveryPhotoWallEntity.Listbean) getArguments().get("data");
        }
        listbean.isFollow = isFollow;
        if (photoWallPraiseView != null){
            photoWallPraiseView.initFollowView();
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_nice_preview_image;
    }

    /**
     * All loading happens in initViews, so nothing is fetched here.
     */
    @Override
    public void loadData() {

    }
}
