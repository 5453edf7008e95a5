/*
 * Shows a swipeable full-screen preview of photos and videos, with an overlay of author avatar,
 * date, place, tags, text and like and comment counts, and lets the user delete, like, comment on,
 * download or share the item on screen. Callers fill the static lists through startSelf, which
 * also stores the paging path and form arguments; initParams reads the start position and next
 * page from the intent, loadData binds the pager and observes the view model results, and each
 * page change redraws the overlay through initFloat. When the last item is shown and more pages
 * exist, loadMore posts the stored arguments, and parseData appends the new items on the UI thread
 * and rebuilds the adapter. Local broadcasts tell other screens about deletions and detail
 * requests, and a publish broadcast closes this screen.
 */
package com.eltaria.gallery.api.photopreview.preview3;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.PopupWin;
import com.cyteno.media.preview.base.OnClickBlankListener;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.UserConfigs;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewAdapter;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommentInputManager;
import com.eltaria.util.FileUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.flow.ThemeEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewWithInfoActivity extends BaseActivity implements View.OnClickListener, OnClickBlankListener {
    private GalleryViewModel viewModel;

    /**
     * Entities in pager order, static so startSelf can fill it before the activity exists. Index i
     * here matches index i in mPreviewDataList because addDataList appends to both in the same
     * loop, and currentPos indexes both.
     */
    private static List<PreviewEntity> mDataList = new ArrayList<>();

    // converted data
    private static List<PreviewBean> mPreviewDataList = new ArrayList<>();
    private PreviewAdapter mAdapter;
    /**
     * Index of the item on screen; set from the intent and then by onPageSelected.
     */
    private int currentPos;
    /**
     * Next page number to request: the caller's page plus one, incremented after each appended
     * page.
     */
    private int currentPage;
    /**
     * Relative path for paging, set by startSelf; when it is empty initFloat never calls loadMore.
     */
    private static String url;
    /**
     * Form fields posted by loadMore, with the "page" entry overwritten before each request.
     */
    private static Map<String, Object> argsMap;
    /**
     * Set from the inverted nextPage flag of the last response.
     */
    private boolean hasNoMore;
    /**
     * Written on the network callback thread and read on the UI thread, hence volatile; while
     * true, initFloat starts no second request.
     */
    private volatile boolean isLoading;

    private TextView tvTitle;
    private ImageView rrivHeader;
    private View mFloat;
    private TextView mTvAddress;
    private TextView mTvDate;
    private TextView mTvInfo;
    private View mLlPraise;
    private TextView mTvPraise;
    private View mLlComment;
    private TextView mTvComment;
    private ViewPager mVp;
    private View mRlTitleBar;

    private View tvTips;
    private View tvMoreTips;

    /**
     * Closes the screen when the package-prefixed Publish action is broadcast locally; registered
     * in initParams and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(intent.getAction());
            if ((getPackageName() + ".Publish").equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Appends to both lists in step. An entity without a video url becomes an image bean built
     * from its path; one with a video url becomes a video bean with the path passed as its third
     * argument. Null or empty input leaves both lists unchanged.
     */
    private static void addDataList(List<PreviewEntity> dataList) {
        if (dataList == null || dataList.isEmpty()) return;
        mDataList.addAll(dataList);
        for (PreviewEntity entity: dataList) {
            if (TextUtils.isEmpty(entity.getVideo_url())) {
                mPreviewDataList.add(new PreviewBean(entity.getPath(), null, ""));
            } else {
                mPreviewDataList.add(new PreviewBean(entity.getVideo_url(), null, entity.getPath(), "", ""));
            }
        }
    }

    /**
     * Asks for confirmation and, on confirm, sends the item's id, content id and the current home
     * id to the view model; the lists are only changed when the delete observer in loadData sees a
     * true result.
     */
    private void deleteFile() {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_operation_confirm).width(0.8f).height(-2)
                .viewText(R.id.tv_title, "确认要删除此照片？")
                .viewVisible(R.id.tv_des, View.GONE)
                .viewText(R.id.tv_return, "确认删除")
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        // Read when confirm is tapped, so it is the item at currentPos at that
                        // moment.
                        PreviewEntity entity = mDataList.get(currentPos);
                        viewModel.deleteImage(mContext, entity.getId(), entity.getContentId(),
                                UserConfigs.getInstance().getHomeId());
                    }
                })
                .show();
    }

    @Override
    public void initParams() {
        super.initParams();
        currentPos = getIntent().getIntExtra("POS", 0);
        // PAGE is the page the caller already holds, so adding one gives the next to fetch: a PAGE
        // of 2 makes the first loadMore request page 3.
        currentPage = getIntent().getIntExtra("PAGE", 0) + 1;
        // Registered here, before any view work, and removed in onDestroy so the receiver does not
        // outlive the activity.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".Publish");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initViews(View parentView) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();
        tvTips = findViewById(R.id.tv_tips);
        tvMoreTips = findViewById(R.id.tv_more_tips);
        // Returns true on the first visit, which then stores the flag; the extra tip therefore
        // stays visible on that visit only.
        if (APPSharedUtils.getFirstXX(mContext, "FIRSTINPREVIEWWITHINFO")) {
            APPSharedUtils.setFirstXX(mContext, "FIRSTINPREVIEWWITHINFO");
        }else{
            tvMoreTips.setVisibility(View.GONE);
        }
        mRlTitleBar = findViewById(R.id.fl_title_bar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The more button starts hidden; its listener is still attached, so showing the view again
        // enables the popup menu.
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        rrivHeader = findViewById(R.id.rriv_header);
        mFloat = findViewById(R.id.ll_float);
        mTvAddress = findViewById(R.id.tv_address);
        mTvDate = findViewById(R.id.tv_date);
        mTvInfo = findViewById(R.id.tv_info);
        mLlPraise = findViewById(R.id.ll_praise);
        mTvPraise = findViewById(R.id.tv_praise);
        mLlComment = findViewById(R.id.ll_comment);
        mTvComment = findViewById(R.id.tv_comment);

        mLlPraise.setOnClickListener(this);
        mLlComment.setOnClickListener(this);
        findViewById(R.id.ll_detail).setOnClickListener(this);

        mVp = findViewById(R.id.vp);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                initFloat();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_preview_info;
    }

    @Override
    public void loadData() {
        // The adapter reads the same static list that addDataList appends to.
        mAdapter = new PreviewAdapter(mContext, getSupportFragmentManager(), mPreviewDataList, 2);
        mVp.setAdapter(mAdapter);
        // Setting item 0 on a fresh pager does not change the current item, so no onPageSelected
        // arrives and initFloat is called directly; any other position reaches initFloat through
        // the listener.
        if (currentPos == 0) {
            initFloat();
        } else {
            mVp.setCurrentItem(currentPos);
        }
        // Created here, so click handlers that use viewModel depend on loadData having run.
        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getApplication())).get(GalleryViewModel.class);
        viewModel.getObservableDelete().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A false result leaves everything untouched. On success the entity at currentPos
                // is removed; if none remain, listeners get DeleteAll and the screen closes,
                // otherwise they get ForceRefresh and the adapter drops the same position.
                if (!aBoolean) return;
                if (currentPos < mDataList.size())
                    mDataList.remove(currentPos);
                if (mDataList.size() == 0) {
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(new Intent(getPackageName() + ".DeleteAll"));
                    finish();
                    return;
                }
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent(getPackageName() + ".ForceRefresh"));
                mAdapter.remove(currentPos);
                // If the removed item was at the end, currentPos now falls outside the list; with
                // three items and index 2 deleted, a size of 2 means the pager's current item is
                // used instead.
                if (currentPos >= mPreviewDataList.size()) {
                    currentPos = mVp.getCurrentItem();
                }
                tvTitle.setText(String.format("%d/%d", currentPos + 1, mDataList.size()));
            }
        });
        viewModel.getObservableTipOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
               if(aBoolean){
               }
            }
        });
        viewModel.getObservablePraise().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A true result means the item is now liked: the count goes up by one and the
                // button is selected; false lowers the count and clears the selection. The label
                // finally shows the updated count.
                PreviewEntity entity = mDataList.get(currentPos);
                if (aBoolean) {
                    entity.setLikeCount(entity.getLikeCount() + 1);
                    entity.setPraiseStatus(1);
                    mLlPraise.setSelected(true);
                    mTvPraise.setText("取消");
                } else {
                    entity.setLikeCount(entity.getLikeCount() - 1);
                    entity.setPraiseStatus(0);
                    mLlPraise.setSelected(false);
                    mTvPraise.setText("点赞");
                }
                mTvPraise.setText(String.valueOf(entity.getLikeCount()));
            }
        });
        viewModel.getObservableComment().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Every emission, true or false, raises the stored comment count by one; true also
                // reveals tvTips, and the input box is hidden in both cases.
                PreviewEntity entity = mDataList.get(currentPos);
                entity.setCommentCount(entity.getCommentCount() + 1);
                mTvComment.setText(String.valueOf(entity.getCommentCount()));
                if(aBoolean){
                    tvTips.setVisibility(View.VISIBLE);
                }
                CommentInputManager.getInstance().hideAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles taps by view id; like and comment results come back through the observers in
        // loadData, not here.
        int i = v.getId();
        if(i == R.id.ll_detail){
            MobAgentUtils.addAgent(mContext, 3, "bigphoto_details");
            toDetail();

        }else if(i == R.id.ll_praise){
            viewModel.praise(mContext, mDataList.get(currentPos).getContentId());

        }else if(i == R.id.ll_comment){
            MobAgentUtils.addAgent(mContext, 3, "bigphoto_comments_send");
            CommentInputManager.getInstance().show(mContext, new CommentInputManager.OnTextFetcher() {
                @Override
                public boolean onFetch(String commentText) {
                    // Empty text only shows a toast; otherwise the comment is sent for the content
                    // id of the item on screen.
                    if(TextUtils.isEmpty(commentText)){
                        AppToast.showCustomText1(mContext, "评论内容不能为空...");
                    }else{
                        viewModel.comment(mContext, mDataList.get(currentPos).getContentId(), commentText);
                    }

                    return false;
                }
            });

        }else if (i == R.id.iv_back) {
            onBackPressed();

        }else if (i == R.id.iv_more){
            MobAgentUtils.addAgent(mContext, 3, "bigphoto_more");
            // The first tap on the more button also dismisses its one-time tip.
            if (tvMoreTips.getVisibility() != View.GONE) {
                tvMoreTips.setVisibility(View.GONE);
            }
            showMorePopWin();

        }
    }

    private void initFloat() {
        // Starts paging only on the last loaded item, when no request is running, more pages exist
        // and a path was given; with 20 items, reaching index 19 triggers it.
        if (!hasNoMore && !isLoading && currentPos == mDataList.size() - 1) {
            if (!TextUtils.isEmpty(url)) {
                loadMore();
            }
        }
        tvTitle.setText(String.format("%d/%d", currentPos + 1, mDataList.size()));
        PreviewEntity entity = mDataList.get(currentPos);
        GlideUtil.loadIcon(mContext, entity.getAvatar(), rrivHeader);
        if (!TextUtils.isEmpty(entity.getCreatedAtime())) {
            mTvDate.setText(entity.getCreatedAtime());
            mTvDate.setVisibility(View.VISIBLE);
        } else {
            mTvDate.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(entity.getPlace())) {
            mTvAddress.setVisibility(View.GONE);
        } else {
            mTvAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(entity.getPlace());
        }
        mTvInfo.setText(getSpan(entity.getCates(), entity.getContent()));
        // Sets the button's selected state from the praise status; the text set here is then
        // replaced by the count label below.
        if (entity.getPraiseStatus() > 0) {
            mTvPraise.setText("取消");
            mLlPraise.setSelected(true);
        } else {
            mTvPraise.setText("点赞");
            mLlPraise.setSelected(false);
        }
        // With 5 likes the label becomes the like word followed by "(5)"; with 0 only the word
        // shows. Comments follow the same rule.
        mTvPraise.setText(entity.getLikeCount() > 0 ?
                String.format("点赞(%d)", entity.getLikeCount()) : "点赞");
        mTvComment.setText(entity.getCommentCount() > 0 ?
                String.format("评论(%d)", entity.getCommentCount()) : "评论");
    }

    /**
     * Builds the caption: each tag in yellow at 13sp followed by a space, then the content in
     * white at 13sp. Tags A and B with content "hi" give "A B hi"; null or empty tags and empty
     * content give an empty builder.
     */
    private SpannableStringBuilder getSpan(List<ThemeEntity> entities, String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (entities != null && !entities.isEmpty()) {
            for (ThemeEntity entity : entities) {
                SpannableStringBuilder tempSb = new SpannableStringBuilder(entity.getTagName());
                CharacterStyle cs = new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(Color.parseColor("#FCC33A"));
                        tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
                    }
                };
                // Exclusive on both ends, so the space and content appended after the tag do not
                // take on its style.
                tempSb.setSpan(cs, 0, entity.getTagName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(tempSb).append(" ");
            }
        }
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder tempSb = new SpannableStringBuilder(content);
            CharacterStyle cs = new CharacterStyle() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setColor(Color.WHITE);
                    tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
                }
            };
            tempSb.setSpan(cs, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(tempSb);
        }
        return sb;
    }

    @Override
    public void onDestroy() {
        // Releases all video players before the activity is torn down.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    private void showMorePopWin() {
        // Captured when the popup opens, so the share actions use that item even if the pager
        // moves later.
        final PreviewEntity previewEntity = mDataList.get(currentPos);
        PopupWin.newBuilder().with(mContext).withShadow(true)
                .width(-1).height(-2)
                .layoutId(R.layout.layout_dialog_image_preview_operation)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_download, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View popupWin) {
                        downloadFile();
                      }
                })
                .viewOnClickDismissListener(R.id.wechatTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View popupWin) {
                        MobAgentUtils.addAgent(mContext, 3, "bigphoto_more_share_wechat");
                        // Videos are not shared; only a toast is shown, and images are shared by
                        // their path.
                        if (!TextUtils.isEmpty(previewEntity.getVideo_url())) {
                            AppToast.showShortText(mContext,"暂不支持视频分享");
                        } else {
                            ShareUtils.shareImgToWechat(mContext,previewEntity.getPath());
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View popupWin) {
                        MobAgentUtils.addAgent(mContext, 3, "bigphoto_more_share_pyq");
                        if (!TextUtils.isEmpty(previewEntity.getVideo_url())) {
                            AppToast.showShortText(mContext,"暂不支持视频分享");
                        } else {
                            ShareUtils.shareImgToWechatMoments(mContext,previewEntity.getPath());
                        }
                    }
                })
                .show();
    }

    private void downloadFile() {
        // Runs only after the write permission is granted; a denial returns without a message.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean isSuccess, String msg) {
                if (!isSuccess) return;
                PreviewEntity entity = mDataList.get(currentPos);
                // This local variable hides the static paging url inside the callback.
                String url;
                if (!TextUtils.isEmpty(entity.getVideo_url())) {
                    // video
                    File videoDir = FileUtil.getExternalMediaDirs(PreviewWithInfoActivity.this.mContext, "video");
                    // Stored in the field because the download callback reads it after the
                    // transfer ends; the folder, prefix and extension follow the item type.
                    destFile = FileUtil.getNewFile(videoDir, "Video", ".mp4");
                    url = entity.getVideo_url();
                } else {
                    // image
                    File imageDir = FileUtil.getExternalMediaDirs(PreviewWithInfoActivity.this.mContext, "image");
                    destFile = FileUtil.getNewFile(imageDir, "Image", ".jpg");
                    url = entity.getPath();
                }
                RetrofitManagerUD.getInstance().donwloadFile(url, destFile, new OnProgressListener() {
                    @Override
                    public void onProgress(int progress, long read, long count) {

                    }

                    @Override
                    public void onCompleted(Object data) {
                        // The media scanner broadcast makes the saved file visible to gallery
                        // apps.
                        PreviewWithInfoActivity.this.mContext.sendBroadcast(
                                new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(destFile)));
                        AppToast.showCustomText(mContext,R.mipmap.success,"下载成功");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppToast.showCustomText(mContext,R.mipmap.failed,"请重试");
                    }
                });
            }
        }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Target of the latest download; a second download started before the first ends replaces it,
     * and the first completion then scans the new file.
     */
    private File destFile = null;

    /**
     * Writes the page into the caller's map, form-encodes every entry by toString and posts it to
     * the app base URL plus the stored path. Each failure path here resets isLoading so the next
     * page change can retry; the success path resets it in parseData.
     */
    private void loadMore() {
        isLoading = true;
        argsMap.put("page", currentPage);
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : argsMap.keySet()) {
            builder.add(key, argsMap.get(key).toString());
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(NetContants.getAppBaseURL() + url)
                .post(builder.build()).build();
        RetrofitManager.getInstance().getClient().newCall(request)
                .enqueue(new okhttp3.Callback() {
                             @Override
                             public void onFailure(okhttp3.Call call, IOException e) {
                                 isLoading = false;
                                 AppToast.showShortText(mContext,"加载失败");
                             }

                             @Override
                             public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                                 ResponseBody responseBody = response.body();
                                 if (responseBody == null) {
                                     isLoading = false;
                                     return;
                                 }
                                 String result;
                                 try {
                                     result = responseBody.string();
                                 } catch (IOException e) {
                                     isLoading = false;
                                     // The flag is reset before rethrowing, so a failed read still
                                     // allows a later retry.
                                     throw e;
                                 }
                                 LogUtil.d(result);
                                 parseData(result);
                             }
                         }
                );
    }


    /**
     * Runs on the network thread. It expects code 200 and a list under data.date of groups that
     * each hold their own list of entities, plus a nextPage flag; a missing key throws and is
     * caught below, which resets isLoading.
     */
    private void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            if (code != 200) {
                isLoading = false;
                return;
            }
            JSONObject body = jsonObject.getJSONObject("data");
            body = body.getJSONObject("date");
            JSONArray array = body.getJSONArray("list");
            // Set before the items are read, so a page with no groups can still end paging.
            hasNoMore = !body.getBoolean("nextPage");
            if (array == null) {
                isLoading = false;
                return;
            }
            // Items are collected here and appended to the shared lists on the UI thread, where
            // the adapter reads them.
            final List<PreviewEntity> pageList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONArray itemList = array.getJSONObject(i).getJSONArray("list");
                if(itemList != null && itemList.length() > 0){
                    pageList.addAll(JSON.parseArray(itemList.toString(), PreviewEntity.class));
                }
            }
            // List changes, the page counter and the flag are applied on the UI thread, where the
            // adapter reads them. A new adapter is set so the pager sees the longer list, and the
            // position and title are restored afterwards.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDataList(pageList);
                    currentPage++;
                    isLoading = false;
                    mAdapter = new PreviewAdapter(mContext,
                            getSupportFragmentManager(),
                            mPreviewDataList, 2);
                    mVp.setAdapter(mAdapter);
                    mVp.setCurrentItem(currentPos);
                    tvTitle.setText(String.format("%d/%d", currentPos + 1, mDataList.size()));
                }
            });
        } catch (Exception e) {
            isLoading = false;
            e.printStackTrace();
        }
    }

    /**
     * Replaces the static state from any earlier session before adding the new items. The args map
     * must hold an Integer under "page", since it is unboxed for the intent.
     */
    public static void startSelf(Context context, List<PreviewEntity> data, int pos, String url, Map<String, Object> args) {
        PreviewWithInfoActivity.url = url;
        PreviewWithInfoActivity.argsMap = args;
        mDataList.clear();
        mPreviewDataList.clear();
        addDataList(data);
        start(context, pos, (Integer) args.get("page"), 0);
    }

    /**
     * Adds the new-task flag when the context is not an activity; startSelf passes a request code
     * of 0, so the launch ends in startActivity.
     */
    private static void start(Context context, int pos, int currentPage, int requestCode) {
        Intent i = new Intent(context, PreviewWithInfoActivity.class);
        i.putExtra("POS", pos);
        i.putExtra("PAGE", currentPage);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(i, requestCode);
                return;
            }
        }
        context.startActivity(i);
    }

    /**
     * Sends the item's content id by local broadcast so a listener can open its detail, then
     * closes this screen.
     */
    private void toDetail() {
        PreviewEntity entity = mDataList.get(currentPos);
        Intent intent = new Intent(getPackageName() + ".PageDetail");
        intent.putExtra("ContentId", entity.getContentId());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(this, 3, "album_user");
    }

    /**
     * A tap on a blank part of the preview hides the comment tip and toggles the overlay and title
     * bar; both start visible, so they show and hide together.
     */
    @Override
    public void onClick() {
        if(tvTips.getVisibility() == View.VISIBLE){
            tvTips.setVisibility(View.GONE);
        }
        mFloat.setVisibility(mFloat.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        mRlTitleBar.setVisibility(mRlTitleBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}
