/*
 * Lets the user pick, from a preset set of album photos, the ones to share, with the first twenty
 * (or fewer) selected at the start. startSelf fills the static dataList before launching;
 * initParams reads the extras and registers a local receiver, initViews builds the grid, toggle
 * and confirm button, and loadData hands dataList to the adapter. The adapter, the toggle and the
 * preview result all work on the same selectedList, and updateSelectBtn keeps the counter label
 * and buttons in step with its size. On confirm, guide mode publishes straight to the server, and
 * otherwise the choice goes to the publish controller. A local ".Publish" broadcast closes the
 * screen.
 */
package com.eltaria.gallery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.media.preview.PreviewForSelectActivity;
import com.cyteno.media.scan.ui.OnItemClickListener;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.UserConfigs;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.controller.PublishStartController;
import com.eltaria.controller.UploadStartController;
import com.eltaria.gallery.R;
import com.eltaria.gallery.adapter.GatherAlbumAdapter;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.ThemeEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatherChooseActivity extends BaseActivity {
    private static final int REQUEST_CODE_FOR_PREVIEW = 10000;
    /**
     * Caps both the initial selection and the denominator of the counter label.
     */
    private static final int MAX_PHOTO_COUNT = 20;
    private RecyclerView mRv;

    private GatherAlbumAdapter mChooseAlbumAdapter;
    /**
     * Static, so startSelf can fill it before the activity exists; every launch clears it first.
     */
    private static ArrayList<AlbumFile> dataList = new ArrayList<>();
    private ThemeEntity mEntity;
    private String groupName;
    private boolean isGuide;
    private TextView tvSelect;
    private TextView mTvIndex;
    private View tvConfirm;
    private TextView tvCount;
    private ArrayList<AlbumFile> selectedList = new ArrayList<>();
    /**
     * Registered in initParams and unregistered in onDestroy, so it only listens while the
     * activity is alive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //确认发布回调
            if ((getPackageName() + ".Publish").equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Only entries with a positive id reach the request, so files that have no server id are left
     * out of detail.
     */
    private void publishPhoto(String[] familys) {
        getTitleBarHelper().showLoadingView(mContext);

        final List<String> detailList = new ArrayList<>();
        // selectedList is read here, so the publish carries whatever the toggle, the grid or the
        // preview left selected.
        for (AlbumFile bean : selectedList) {
            if (bean != null && bean.getId() > 0) {
                detailList.add(String.valueOf(bean.getId()));
            }
        }

        String title = "我在家里的第一次照片分享";
        if (!TextUtils.isEmpty(title)) {
            // The reported length is a fixed 12 and is not computed from title.
            final int titleLength = 12;
            MobAgentUtils.addAgent(mContext, 3, "upload_content_title",
                    new Pair<>("text_num", titleLength + ""));
        }

        // The request body carries type 4, the target family ids, the fixed title and the selected
        // ids as a string array.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 4);
        params.put("familys", familys);
        params.put("title", title);
        params.put("detail", detailList.toArray(new String[0]));

        RetrofitManager.getRetrofit()
                .create(GalleryApi.class)
                .publishPhoto(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
        // Starts right after the request is subscribed and does not wait for its result, so the
        // upload begins even if the publish fails.
        UploadStartController.startUpload(mContext, selectedList);
    }

    public static void startSelf(Context context, ArrayList<AlbumFile> list, ThemeEntity entity, String groupName) {
        startSelf(context, list, entity, groupName, false);
    }

    public static void startSelf(Context context, ArrayList<AlbumFile> list, ThemeEntity entity, String groupName, boolean isGuide) {
        // Clearing first keeps items from an earlier launch out of the new list; a null or empty
        // list leaves it empty.
        dataList.clear();
        Intent intent = new Intent(context, GatherChooseActivity.class);
        intent.putExtra("GUIDE", isGuide);
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
        }
        if (entity != null)
            intent.putExtra("TAG_ENTITY", (Parcelable) entity);
        if (!TextUtils.isEmpty(groupName))
            intent.putExtra("GROUP_NAME", groupName);
        context.startActivity(intent);
    }

    /**
     * The denominator is min(dataList size, 20): with 25 photos and 3 selected, the label reads
     * "已选择 3/20". Labels and enabled state are changed only when they differ, and confirm is
     * disabled whenever nothing is selected.
     */
    private void updateSelectBtn(int tSize) {
        mTvIndex.setText(String.format("已选择 %d/%d", tSize, Math.min(dataList.size(), MAX_PHOTO_COUNT)));
        if (tSize <= 0) {
            if (!"一键多选".equals(tvSelect.getText().toString())) {
                tvSelect.setText("一键多选");
            }
            if (tvConfirm.isEnabled()) {
                tvConfirm.setEnabled(false);
            }
        } else {
            if (!"取消选择".equals(tvSelect.getText().toString())) {
                tvSelect.setText("取消选择");
            }
            if (!tvConfirm.isEnabled()) {
                tvConfirm.setEnabled(true);
            }
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // With no intent the activity finishes before the receiver is registered.
        if (getIntent() == null) {
            finish();
            return;
        }
        if (getIntent().hasExtra("GROUP_NAME")) {
            groupName = getIntent().getStringExtra("GROUP_NAME");
        }
        if (getIntent().hasExtra("TAG_ENTITY")) {
            mEntity = getIntent().getParcelableExtra("TAG_ENTITY");
        }
        isGuide = getIntent().getBooleanExtra("GUIDE", false);
        final IntentFilter filter = new IntentFilter(getPackageName() + ".Publish");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(receiver, filter);
    }

    @Override
    public void initViews(View view) {
        // Only the first count items can be preselected by the toggle or at start, even when
        // dataList holds more.
        final int count = Math.min(dataList.size(), MAX_PHOTO_COUNT);
        //标题
        getTitleBarHelper().setTitle(groupName);
        final View titleMulti = LayoutInflater.from(mContext)
                .inflate(R.layout.titlebar_multi_selected, (ViewGroup) getTitleBarHelper().getRootView(), false);
        tvSelect = titleMulti.findViewById(R.id.tv_content);
        getTitleBarHelper().addView(titleMulti, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle selects the first count items when nothing is selected, and otherwise
                // clears every selection, including a partial one.
                if (selectedList.isEmpty()) {
                    selectedList.addAll(dataList.subList(0, count));
                } else {
                    selectedList.clear();
                }
                mChooseAlbumAdapter.notifyDataSetChanged();
                updateSelectBtn(selectedList.size());
            }
        });
        mTvIndex = findViewById(R.id.tv_index);
        //列表
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        // The initial selection is added before the adapter is built, and the adapter is handed
        // this same list, so changes made here and in the adapter are seen by both.
        selectedList.addAll(dataList.subList(0, count));
        mChooseAlbumAdapter = new GatherAlbumAdapter(this, selectedList, count);
        mChooseAlbumAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The preview gets both the full list and the selection, and its RESULT_OK reply
                // is handled in onActivityResult.
                PreviewForSelectActivity.startSelfForResult(GatherChooseActivity.this, 20, 0, false, REQUEST_CODE_FOR_PREVIEW, dataList, selectedList, position);
            }
        });
        mChooseAlbumAdapter.setChangedListener(new GatherAlbumAdapter.SelectedChangedListener() {
            @Override
            public void changed(int tSize) {
                updateSelectBtn(tSize);
            }
        });
        //listheader
        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_tv_tips, mRv, false);
        tvCount = header.findViewById(R.id.tv_count);
        // The header shows the full dataList size, not the capped count.
        tvCount.setText(String.format("此时光相册内包含%d张照片", dataList.size()));
        mChooseAlbumAdapter.addHeaderView(header);
        mRv.setAdapter(mChooseAlbumAdapter);

        //确认发布
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, 3, "upload_recommend_confirm_btn");
                // Guide mode publishes to the user's own home id only, skipping the publish
                // controller.
                if (isGuide) {
                    publishPhoto(new String[]{UserConfigs.getInstance().getHomeId()});
                } else {
                    final String route = "时光相册";
                    MobAgentUtils.addAgent(mContext, 3, "select_confirm",
                            new Pair<>("page_name", route));
                    PublishStartController.startPublish(mContext, selectedList, mEntity, groupName);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_gather_choose;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initParams; the application context is used for both calls
        // so they reach the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void loadData() {
        // With an empty dataList the adapter is given no data and updateSelectBtn is not called,
        // so the counter and buttons keep their layout defaults.
        if (!dataList.isEmpty()) {
            mChooseAlbumAdapter.setDataList(dataList);
            updateSelectBtn(selectedList.size());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful preview result redraws the grid and recounts; cancelled or other
        // requests change nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_FOR_PREVIEW:
                    mChooseAlbumAdapter.notifyDataSetChanged();
                    updateSelectBtn(selectedList.size());
                    break;
                default:
                    break;
            }
        }
    }
}
