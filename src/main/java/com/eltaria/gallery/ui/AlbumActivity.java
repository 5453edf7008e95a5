/*
 * Shows album templates as a swipeable carousel with a second, fading pager of masked covers
 * behind it that follows the selected page. Templates come from GalleryViewModel; each delivery
 * rebuilds both adapters and resets the title and index label through refreshUI. Background music
 * follows the scroll state: it stops when the user drags and plays when the pager settles. Tapping
 * make album opens a picker; network pictures from the result are recorded at once and local ones
 * are uploaded. Once nothing is pending, the collected list is saved as JSON and the web template
 * editor opens for currentTemplate, so that field must be set by a delivered list first.
 */
package com.eltaria.gallery.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.NetAlbumFile;
import com.eltaria.bean.PicToH5;
import com.eltaria.controller.WebStartController;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.audio.record.SoundPlayerManager;
import com.eltaria.gallery.bean.NetPicEntity;
import com.eltaria.gallery.bean.TemplateBean;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.UploadManager;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewAdapter;
import com.eltaria.widget.viewpager.VpViewPager;
import com.eltaria.widget.viewpager.transformer.FadeTransformer;
import com.eltaria.widget.viewpager.transformer.GalleryTransformer;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {
    public GalleryViewModel viewModel;
    /**
     * Matches the check in onActivityResult, so only results from the picker started in onClick
     * are handled.
     */
    public static final int REQUEST_CODE_FOR_SELECT = 2000;
    /**
     * Static and shared with AlbumPageFragment, which writes the resumed page's music URL here;
     * onStop clears it.
     */
    public static String CURRENT_AUDIO_URL = "";

    public TextView tvName;
    public VpViewPager vvp;
    public VpViewPager vvpBg;
    public TextView tvIndex;
    public VpStateFragmentAdapter adapter;
    /**
     * Collects both network pictures and uploaded local ones for the editor; onClick clears it
     * before each new pick.
     */
    public List<PicToH5> netPicList = new ArrayList<>();

    /**
     * When true, goapp=true is appended to the editor URL; it defaults to false when the intent
     * lacks the extra.
     */
    public boolean isGoApp;

    @Override
    public void initParams() {
        super.initParams();
        isGoApp = getIntent().getBooleanExtra("isGoApp", false);
    }

    @Override
    public void initViews(View view) {
        StatusBarUtil.hideNavigation(getWindow());
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        vvpBg = view.findViewById(R.id.vvp_bg);
        // The background pager scrolls more slowly and fades between pages, so the cover behind
        // the cards changes gently.
        vvpBg.setScrollTime(800);
        vvpBg.setOffscreenPageLimit(2);
        vvpBg.setPageTransformer(false, new FadeTransformer());
        tvName = view.findViewById(R.id.tv_name);
        vvp = view.findViewById(R.id.vvp);
        tvIndex = view.findViewById(R.id.tv_index);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_make_album).setOnClickListener(this);
        // Keeps up to five pages on each side of the current card alive, so nearby cards show
        // their neighbours without being rebuilt.
        vvp.setOffscreenPageLimit(5);
        // Converts 6 dp to pixels for the current screen; at a density of 3.0 this gives 18 px
        // between cards.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        vvp.setPageMargin(pageMargin);
        vvp.setPageTransformer(false, new GalleryTransformer());

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is converted by the adapter before use, and that same index
                // drives both the label and the background pager, so they stay in step.
                int adjustId = adapter.getShowPosition(position);
                refreshUI(adjustId);
                vvpBg.setCurrentItem(adjustId, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Music starts only once the pager is idle and stops as soon as a drag begins; the
                // settling state changes nothing, so a fling does not restart audio mid-motion.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    ((AlbumPageFragment) adapter.getAttachedFragment(vvp.getCurrentItem())).playBgAudio();
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    ((AlbumPageFragment) adapter.getAttachedFragment(vvp.getCurrentItem())).stopBgAudio();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_album;
    }

    @Override
    public void loadData() {
        // The factory receives the Application, so the ViewModel holds no reference to this
        // activity.
        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getApplication())).get(GalleryViewModel.class);
        // Runs on every delivery of a template list, and each run replaces both adapters and jumps
        // back to the first template.
        viewModel.getTemplateObservable().observe(this, new Observer<List<TemplateBean>>() {
            @Override
            public void onChanged(List<TemplateBean> templateBeans) {
                // Assigned before the adapters are built because both createView callbacks and
                // refreshUI read templateList.
                templateList = templateBeans;
                adapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
                    @Override
                    public int totalCount() {
                        return templateBeans.size();
                    }

                    @Override
                    public Fragment createView(int position) {
                        return AlbumPageFragment.newInstance(templateList.get(position));
                    }
                });
                vvp.setAdapter(adapter);

                // Waits 500 ms so the first page fragment has time to attach before its music is
                // started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AlbumPageFragment) adapter.getAttachedFragment(0)).playBgAudio();
                    }
                }, 500);

                // One cover view per template with the same count as the foreground pager, so an
                // index from onPageSelected points to the matching cover.
                vvpBg.setAdapter(new VpViewAdapter(new VpFactory<View>() {
                    @Override
                    public int totalCount() {
                        return templateBeans.size();
                    }

                    @Override
                    public View createView(int position) {
                        RoundRectImageView imageView = new RoundRectImageView(mContext);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setMaskColor(mContext.getResources().getColor(R.color.transparentb3));
                        GlideMediaUtil.loadIcon(mContext, templateList.get(position).getCover_size_big(), 0, imageView);
                        return imageView;
                    }
                }));

                // Sets the first label; with five templates it reads 1/5 and shows the first
                // title.
                refreshUI(0);

            }
        });
        // Asks for the list after the observer is registered, so the result reaches the callback
        // above.
        viewModel.getTemplateList(mContext);
    }


    /**
     * Set only by refreshUI; onActivityResult reads its id to build the editor URL, so it is null
     * until a list has arrived.
     */
    public TemplateBean currentTemplate;
    public List<TemplateBean> templateList;

    private void refreshUI(int pos) {
        currentTemplate = templateList.get(pos);
        // Shows a one-based index over the adapter count; position 2 of 7 shows 3/7.
        tvIndex.setText(String.format("%d/%d", pos + 1, adapter.getCount()));
        tvName.setText(currentTemplate.getTitle());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.tv_make_album) {
            MobAgentUtils.addAgent(mContext, 3, "make_gallery");
            // Clears earlier picks so a repeated attempt does not carry over pictures from a
            // cancelled or finished one.
            netPicList.clear();
            NetAndLocalMediaActivity.startSelfForResult(AlbumActivity.this, REQUEST_CODE_FOR_SELECT, false, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results meant for other request codes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_SELECT) {
            if (data == null) return;
            List<AlbumFile> list;
            list = data.getParcelableArrayListExtra("RESULT");
            if (list == null || list.isEmpty()) return;
            //网络图片直接记录并从结果中移除，本地图片待上传
            ArrayList<AlbumFile> localList = new ArrayList<>();
            // Network pictures are moved into netPicList and removed from the result, while local
            // files are copied into localList to wait for upload.
            for (int i = 0; i < list.size(); i++) {
                AlbumFile albumFile = list.get(i);
                if (albumFile instanceof NetAlbumFile) {   //表示是网络图片
                    NetPicEntity netPicEntity = (NetPicEntity) albumFile;
                    // Network pictures are recorded with 1 as the second argument and their
                    // picture id, while uploaded ones get 0, their index and the file id.
                    netPicList.add(new PicToH5(netPicEntity.getImageUrl(), 1, netPicEntity.getPic_id()));
                    list.remove(i);
                    // Steps back after the removal so the element that slid into slot i is not
                    // skipped; for a list of network then local, the local file is checked next at
                    // index 0.
                    i--;
                } else {
                    localList.add(albumFile);
                }
            }
            if (!localList.isEmpty()) {
                getTitleBarHelper().showLoadingView(mContext, "生成影集中...");
                UploadManager.getInstance().upload(mContext, localList, new UploadManager.OnUploadProgressListener() {
                    // Belongs to this one upload batch and remembers if any file failed, so a
                    // single notice is shown when the batch ends.
                    public boolean hasFailed = false;

                    @Override
                    public void onUploadComplete(String fileId, int status, int total, int index, String uploadUrl, String mediaSize) {
                        // A status of -1 is a failure, but it still falls through so the file
                        // leaves the pending list and the batch can finish.
                        if (status == -1) {
                            hasFailed = true;
                        } else if (status != 100 || uploadUrl == null) {
                            //上传尚未完成
                            return;
                        } else {
                            netPicList.add(new PicToH5(uploadUrl, 0, String.valueOf(index), fileId));
                        }
                        // Builds an AlbumFile carrying only the finished file's id and removes it
                        // from localList with it; parseInt throws if fileId is not numeric.
                        AlbumFile tempFile = new AlbumFile();
                        tempFile.setId(Integer.parseInt(fileId));
                        localList.remove(tempFile);
                        // An empty pending list means every local file has either finished or
                        // failed, which is the only point where the loading view is hidden.
                        if (localList.isEmpty()) {
                            getTitleBarHelper().hideLoadingView();
                            if (hasFailed) AppToast.showCustomText1(mContext, "上传失败的照片已移除");
                            // If every upload failed and no network picture was chosen, only the
                            // notice appears and the editor is not opened.
                            if (!netPicList.isEmpty()) {
                                // The picture list is saved as JSON before the editor opens, and
                                // the editor URL carries only the template id.
                                APPSharedUtils.saveUploadPicList(mContext, JSON.toJSONString(netPicList));
                                if (isGoApp) {
                                    WebStartController.startWeb(mContext, NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + currentTemplate.getId() + "&goapp=true", false, true);
                                } else {
                                    WebStartController.startWeb(mContext, NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + currentTemplate.getId(), false, true);
                                }

                            }
                        }
                    }
                });
            } else {
                // With no local files there is nothing to upload, so the list is saved and the
                // editor opens without a loading view.
                if (!netPicList.isEmpty()) {
                    APPSharedUtils.saveUploadPicList(mContext, JSON.toJSONString(netPicList));
                    if (isGoApp) {
                        WebStartController.startWeb(mContext, NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + currentTemplate.getId() + "&goapp=true", false, true);
                    } else {
                        WebStartController.startWeb(mContext, NetContants.getH5URL() + "/album/pages/template-editor/index?pid=" + currentTemplate.getId(), false, true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume can come before the first list arrives or before a page is attached, so each step
        // is null-checked before music starts.
        if (vvp!=null && adapter!=null){
            AlbumPageFragment fragment = (AlbumPageFragment) adapter.getAttachedFragment(vvp.getCurrentItem());
            if (fragment!=null) fragment.playBgAudio();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the shared URL and stops playback when the screen is no longer visible, so music
        // does not keep playing behind other screens.
        CURRENT_AUDIO_URL = "";
        SoundPlayerManager.getInstance().stopCurrentPlay();
    }
}
