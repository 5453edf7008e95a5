/*
 * Screen that lists scanned audio files and hands the track the user chooses back to a caller.
 * start stores the caller's callback in a static field and passes the current track id. initParams
 * reads that id, initViews builds the list and its choose handler, and loadData requests storage
 * read permission and then runs the scan. The callback is cleared after its first call. Playback
 * started from the list is paused when the screen leaves the foreground.
 */
package com.cyteno.media.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.media.R;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.base.BaseActivity;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.task.MediaScanTask;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioListActivity extends BaseActivity {
    private RecyclerView mRv;
    private AudioAdapter audioAdapter;
    private View llEmptyRoot;
    private int musicId;
    /**
     * The caller's callback is kept in a static field because it is not passed through the Intent.
     */
    private static Callback<AlbumFile> callback;

    public static void start(Context context, int musicId, Callback<AlbumFile> callback) {
        AudioListActivity.callback = callback;
        Intent intent = new Intent(context, AudioListActivity.class);
        // Only positive ids are added. initParams reads the extra with a default of 0, so 0 or a
        // negative id both mean no preselected track.
        if (musicId > 0)
            intent.putExtra("MUSIC_ID", musicId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean initParams() {
        musicId = getIntent().getIntExtra("MUSIC_ID", 0);
        return super.initParams();
    }


    @Override
    public boolean initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("选音乐");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        llEmptyRoot = findViewById(R.id.ll_empty_root);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        audioAdapter = new AudioAdapter(mContext);
        audioAdapter.setOnItemUsingClickListener(new AudioAdapter.OnItemUsingClickListener() {
            @Override
            public void onUsingClick(View view, int pos) {
                AlbumFile albumFile = audioAdapter.getDataList().get(pos);
                if (albumFile == null || TextUtils.isEmpty(albumFile.getPath())) {
                    AppToast.showCustomText1(mContext, "文件格式不支持");
                    return;
                }
                // Takes the text after the last dot, so "/music/a.mp3" gives "mp3". For a path
                // with no dot, lastIndexOf returns -1, the index becomes 0, and the whole path is
                // checked.
                String format = albumFile.getPath().substring(albumFile.getPath().lastIndexOf(".") + 1);

                if (CommonUtils.isHaveMimeType(format)) {
                    // The callback is cleared after delivery, so a later tap cannot send a second
                    // result.
                    finish();
                    if (callback != null) {
                        callback.scanComplete(albumFile);
                        callback = null;
                    }
                } else {
                    AppToast.showCustomText1(mContext, "文件格式不支持");
                }

            }
        });
        mRv.setAdapter(audioAdapter);
        return super.initViews();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_audio_list;
    }

    @Override
    public boolean loadData() {

        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean isGranted, String tips) {
                // If permission is refused, the tips are shown and the screen closes without
                // scanning.
                if (!isGranted) {
                    ToastUtils.showToast(mContext, tips);
                    finish();
                    return;
                }
                // Core threads may time out, so every pool thread ends after 10 seconds idle.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 50, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(100));
                executor.allowCoreThreadTimeOut(true);
                new MediaScanTask(mContext, 4, new Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> audios) {
                        List<AlbumFile> listS = new ArrayList<>();
                        // Entries with an empty path or a file missing on disk are dropped, so
                        // every listed row can be played and returned.
                        for (AlbumFile albumFile : audios) {
                            if (!TextUtils.isEmpty(albumFile.getPath()) && new File(albumFile.getPath()).exists()) {
                                listS.add(albumFile);
                            }
                        }
                        audioAdapter.setDataList(listS);
                        // This must follow setDataList, because setSelected searches the adapter's
                        // current list.
                        audioAdapter.setSelected(musicId);
                        llEmptyRoot.setVisibility(listS.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }).executeOnExecutor(executor);
            }
        }, mContext, Manifest.permission.READ_EXTERNAL_STORAGE);


        return super.loadData();
    }

    @Override
    public void onPause() {
        // The player is a shared singleton, so audio would keep playing after leaving this screen
        // without this pause.
        SoundPlayerManager.getInstance().pausePlay();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
