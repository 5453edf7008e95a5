/*
 * Shows how much cached and downloaded media space the app uses and lets the user clear it.
 * loadData measures image, video and audio sizes through DataCleanManager on the disk-IO executor,
 * stores them in fields, then fills the labels on the UI thread. The clear buttons and the
 * confirmation dialog later read those fields. Each clear action deletes files on the disk-IO
 * executor, then posts back to the UI thread to refresh the total-cache label. The full clear also
 * asks the IM SDK to drop old local group history and empties the app's external downloads folder.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.common.ADialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.veltatix.PathUtils;
import com.eltaria.mine.utils.DataCleanManager;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.FontUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

@Route(path = "/app/ClearCacheActivity")
public class ClearCacheActivity extends BaseActivity {

    private final String TAG = ClearCacheActivity.class.getSimpleName();

    TextView tvCacheSize, clearImgTv, clearVideoTv;
    /**
     * Byte counts per media type (1 image, 2 video, 4 audio, as passed to DataCleanManager),
     * written by loadData's worker task and read later on the UI thread; they stay 0 until that
     * task has run.
     */
    long imgFilesSize, videoFilesSize, audioFilesSize;
    /**
     * Formatted sizes shown in the buttons and the dialog; they stay empty strings until loadData
     * finishes, so a dialog opened earlier shows no size.
     */
    String imgStoreSize = "", videoAudioStoreSize = "";
    private TextView storeSizeTv, cacheTipTv;

    /**
     * 清除一年前的群组本地历史消息
     */
    private void deleteChatMsgWithTime() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Moving the calendar back one year makes the cutoff exactly one year before now, so
            // the cleared range runs from the epoch (0) up to that instant.
            cal.add(Calendar.YEAR, -1);
            JSONObject param = new JSONObject();
            param.put("conversationID", "group");
            param.put("beginTimestamp", 0);
            param.put("endTimestamp", cal.getTimeInMillis());

            // The request goes to the SDK's experimental API as a JSON string, and the result
            // arrives asynchronously in the callback; failures are only logged, and the rest of
            // the cleanup does not wait for them.
            V2TIMManager.getInstance().callExperimentalAPI("clearLocalHistoryMessage", param.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    //清除历史记录成功
                    Log.i(TAG, "clearGroupHistoryMessage success");
                }

                @Override
                public void onError(int code, String desc) {
                    Log.i(TAG, "clearGroupHistoryMessag e code:" + code + " desc:" + desc);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the formatted total cache size, or an empty string if DataCleanManager throws, so
     * callers must handle "" rather than null.
     */
    final String getCurrentCacheSize() {
        String currTotalSize = "";
        try {
            currTotalSize = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return currTotalSize;
    }

    @Override
    public Object layout() {
        return R.layout.activity_clear_cache;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("清除垃圾");
        tvCacheSize = findViewById(R.id.tvCacheSize);
        storeSizeTv = findViewById(R.id.storeSizeTv);
        clearImgTv = findViewById(R.id.clearImgTv);
        clearVideoTv = findViewById(R.id.clearVideoTv);
        cacheTipTv = findViewById(R.id.cacheTipTv);
        tvCacheSize.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));


        SpannableString spannableString = new SpannableString("清理存储空间会清除1个月前从闲趣岛app下载的图片或视频");
        // Colours only the characters at indices 9 through 12 of the tip; the end index is
        // exclusive, so changing the tip text means updating both indices.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5F55")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cacheTipTv.setText(spannableString);

        //清除缓存
        findViewById(R.id.tvClear).setOnClickListener(v -> {
            try {
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_cache_clean");
                MobAgentUtils.addAgent(mContext, "xqd_click_cache_clearbutton");
                //当前缓存的字节数
                long currTotalSize = DataCleanManager.getTotalCacheNumSize(mContext);
                // Zero or negative means nothing to clear: a toast is shown and no background work
                // is started.
                if (currTotalSize <= 0) {
                    AppToast.showCustomText1(mContext, "当前无更多文件可清理");
                    return;
                }

                // Deletion runs off the UI thread; the success dialog below is shown at once
                // without waiting for this task to finish.
                AppExecutors.getInstance().diskIO().execute(() -> {
                    deleteChatMsgWithTime();//删除聊天消息
                    //删除其他缓存
                    File sdcardMoviesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    // getExternalFilesDir can return null when external storage is unavailable,
                    // which would throw inside this background task.
                    String sdcardMoviesPath = sdcardMoviesDir.getAbsolutePath();
                    PathUtils.deleteFile(sdcardMoviesPath);
                    DataCleanManager.clearAllCache(mContext);
                    runOnUiThread(() -> {
                        String currLCacheSize = getCurrentCacheSize();
                        if (!TextUtils.isEmpty(currLCacheSize)) {
                            // Drops the last character of the formatted size, e.g. a six-character
                            // string shows only its first five; the emptiness check keeps
                            // substring from running on "".
                            tvCacheSize.setText(currLCacheSize.substring(0, Math.max(0, currLCacheSize.length() - 1)));
                        } else {
                            tvCacheSize.setText(getCurrentCacheSize());
                        }
                    });
                });
                // Converts bytes to megabytes for the dialog, e.g. 5,242,880 bytes gives 5.0.
                float sz = (float) currTotalSize / (1024 * 1024);
                DialogUtil.cancelCacheDialog(mContext, 1, sz, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        clearImgTv.setOnClickListener(view -> {
            // Re-measures at click time rather than trusting loadData's field, so a stale non-zero
            // label cannot open the dialog when nothing is left.
            long imgSize = DataCleanManager.getDay30SizeFromType(mContext, 1);
            if (imgSize <= 0) {
                AppToast.showCustomText1(mContext, "当前无更多文件可清理");
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_click_picture_clearbutton");
            showClearDialog(1);
        });
        clearVideoTv.setOnClickListener(view -> {
            long vSize = DataCleanManager.getDay30SizeFromType(mContext, 2);
            if (vSize <= 0) {
                AppToast.showCustomText1(mContext, "当前无更多文件可清理");
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_click_video_clearbutton");
            showClearDialog(2);
        });
    }

    @Override
    public void loadData() {
        // All measuring happens on the disk-IO executor; labels are only touched inside
        // runOnUiThread, because views must be updated on the main thread.
        AppExecutors.getInstance().diskIO().execute(() -> {
            imgFilesSize = DataCleanManager.getDay30SizeFromType(mContext, 1);
            videoFilesSize = DataCleanManager.getDay30SizeFromType(mContext, 2);//视频
            audioFilesSize = DataCleanManager.getDay30SizeFromType(mContext, 4);//音频
            // The storage total adds the audio bytes, which are then shown together with video on
            // the audio/video button.
            long totalStore = imgFilesSize + videoFilesSize + audioFilesSize;
            String storeText = DataCleanManager.getFormatSize(totalStore);
            imgStoreSize = DataCleanManager.getFormatSize(imgFilesSize);
            videoAudioStoreSize = DataCleanManager.getFormatSize(videoFilesSize + audioFilesSize);
            runOnUiThread(() -> {
                String currTotalSize = getCurrentCacheSize();
                if (!TextUtils.isEmpty(currTotalSize)) {
                    // Same trimming as after a clear: the label shows the formatted size minus its
                    // final character.
                    tvCacheSize.setText(currTotalSize.substring(0, Math.max(0, currTotalSize.length() - 1)));
                } else {
                    tvCacheSize.setText(currTotalSize);
                }
                storeSizeTv.setText(storeText);
                clearImgTv.setText(String.format("清理图片（%s）", imgStoreSize));
                clearVideoTv.setText( String.format("清理音视频（%s）", videoAudioStoreSize));
            });
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addAgent(mContext, "xqd_show_clearpage");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(mContext, "xqd_show_clearpage");
    }


    /**
     * mediaType 2 clears video and audio together; any other value is treated as images in the
     * texts and the delete branch, but only 1 and 2 reset a button label afterwards.
     */
    private void showClearDialog(final int mediaType) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, mediaType == 2 ? "清理已下载音视频" : "清理已下载图片")
                .viewText(R.id.tvCancel, "立即清理")
                .viewText(R.id.tvConfirm, "先不清理")
                .viewFetcher((view, dismissController) -> {
                    if (mediaType == 2) {
                        MobAgentUtils.addAgent(mContext, "xqd_show_clearvideo_popup");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_show_clearpicture_popup");
                    }


                    TextView contentTv = view.findViewById(R.id.tvContent);
                    contentTv.append(mediaType == 2 ? "当前已下载音视频所占容量" : "当前已下载图片所占容量");
                    SpannableString spannableString = new SpannableString(mediaType == 2 ? videoAudioStoreSize : imgStoreSize);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(boldSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTv.append(spannableString);
                    contentTv.append("，清理后不可恢复，是否全部清除？");
                })
                .viewOnClickDismissListener(R.id.tvCancel, (dialog, view) -> {//立即清理
                    try {
                        AppExecutors.getInstance().diskIO().execute(() -> {
                            try {
                                if (mediaType == 1) {
                                    // An IOException from any delete is only printed; the UI
                                    // refresh below still runs and shows 0M even if deletion
                                    // stopped partway.
                                    DataCleanManager.deleteDay30FilesFromType(mContext, mediaType);
                                } else {
                                    DataCleanManager.deleteDay30FilesFromType(mContext, 2);//视频
                                    DataCleanManager.deleteDay30FilesFromType(mContext, 4);//音频

                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(() -> {
                                if (mediaType == 1) {
                                    clearImgTv.setText("清理图片（0M）");
                                } else if (mediaType == 2) {
                                    clearVideoTv.setText("清理音视频 （0M）");
                                }
                                String currTotalSize = getCurrentCacheSize();
                                if (!TextUtils.isEmpty(currTotalSize)) {
                                    tvCacheSize.setText(currTotalSize.substring(0, Math.max(0, currTotalSize.length() - 1)));
                                } else {
                                    tvCacheSize.setText(getCurrentCacheSize());
                                }
                            });
                        });
                        // The reported amount comes from the sizes loadData cached, not a fresh
                        // measurement, so it can differ from what was actually deleted.
                        long curSize;
                        if (mediaType == 1) {
                            curSize = imgFilesSize;
                        } else {
                            curSize = videoFilesSize + audioFilesSize;
                        }
                        // Same byte-to-megabyte conversion as the full clear, e.g. 1,048,576 bytes
                        // gives 1.0; the second argument is 0 here and 1 after a full cache clear.
                        float sz = (float) curSize / (1024 * 1024);
                        DialogUtil.cancelCacheDialog(mContext, 0, sz, null);
                        if (mediaType == 2) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_clearvideo_popup_clearbutton");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_click_clearpicture_popup_clearbutton");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (dialog, view) -> {//先不清理
                    if (mediaType == 2) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_clearvideo_popup_not_cleaningbutton");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_click_clearpicture_popup_not_cleaningbutton");
                    }
                }).show();
    }
}
