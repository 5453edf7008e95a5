/*
 * Shows a screen that hosts a TimePhotoFragment and a prompt telling the user how many new folders
 * a scan found. initParams registers a local broadcast receiver for the package name plus
 * ".Publish", which closes the screen when that broadcast arrives; onDestroy unregisters it.
 * initViews binds the close button and the prompt, then places the fragment tagged "TIMES" into
 * the content area. As a ScanListener, onComplete counts the new folders and shows or hides the
 * prompt, and it relies on initViews having already set tvUpload.
 */
package com.eltaria.gallery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.gallery.R;
import com.eltaria.gallery.fragment.ScanListener;
import com.eltaria.gallery.fragment.TimePhotoFragment;

import java.util.List;

public class GatherActivity extends BaseActivity implements ScanListener {

    private TextView tvUpload;
    private TimePhotoFragment timesFragment;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String receiverAction = getPackageName() + ".Publish";
            if (receiverAction.equals(action)) {
                finish();
            }
        }
    };

    /**
     * Counts only the run of new folders at the start of the list and stops at the first one that
     * is not new, so new, new, old, new gives 2. A null list gives 0.
     */
    private int getNewCount(List<AlbumFolder> albumFolders) {
        if (albumFolders == null) return 0;
        int counts = 0;
        for (AlbumFolder albumFolder : albumFolders) {
            if (albumFolder.isNew()) {
                counts++;
            } else break;
        }
        return counts;
    }

    /**
     * Reuses a fragment already attached under the "TIMES" tag, such as one restored after
     * recreation, so a second instance is not stacked; otherwise it creates a new one.
     */
    private TimePhotoFragment getTimesFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TIMES");
        if (fragment instanceof TimePhotoFragment) {
            return (TimePhotoFragment) fragment;
        }
        return TimePhotoFragment.newInstance(0);
    }

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, GatherActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        String action = getPackageName() + ".Publish";
        IntentFilter intentFilter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initParams so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void initViews(View v) {

        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
            }
        });
        tvUpload = findViewById(R.id.tv_click_to_upload);

        timesFragment = getTimesFragment();
        // Commits at once rather than queuing, so the fragment is in place when this method
        // returns, and it does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, timesFragment, "TIMES")
                .commitNowAllowingStateLoss();

    }

    @Override
    public Object layout() {
        return R.layout.acitivity_recomend;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onComplete(List<AlbumFolder> albumFolders) {
        int count = getNewCount(albumFolders);
        // A count of zero hides the prompt instead of showing a zero count.
        if (count == 0) {
            tvUpload.setVisibility(View.GONE);
        } else {
            tvUpload.setText(String.format("找到%d个新时光，点击分享上传", count));
            tvUpload.setVisibility(View.VISIBLE);
        }

    }
}
