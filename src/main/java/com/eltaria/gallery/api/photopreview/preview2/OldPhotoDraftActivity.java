/*
 * Shows the user's repaired old photos as a draft, with a swipeable pager, a horizontal thumbnail
 * strip, deletion, a gold-coin purchase flow and a publish action. loadData asks GalleryViewModel
 * for the list, and its observer fills the shared photos list, builds both adapters and sets the
 * "n/total" title. Deletion goes from the strip's confirm dialog to viewModel.deleteOldPhoto, then
 * back through the delete observable into dealDel, which updates the list, the Room rows, the
 * pager position and the counters. A broadcast on "oldphoto.count.change" keeps totalCount in step
 * and finishes the page when it reaches zero. The title-bar view's selected state, set from
 * OldPhotoChecker, decides whether tapping it opens the buy dialog or continues to the crop
 * screen.
 */
package com.eltaria.gallery.api.photopreview.preview2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.perm.PermManager;
import com.cyteno.perm.PermissionListener;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.NetAlbumFile;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.bean.OldPhotoBean;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.repo.RoomDb;
import com.eltaria.repo.entity.OldPhotoEntity;
import com.eltaria.util.AppToast;
import com.eltaria.util.OldPhotoChecker;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.viewpager.transformer.GalleryTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 老照片草稿页
 */

@Route(path = "/gallery/OldPhotoDraftActivity")
public class OldPhotoDraftActivity
        extends BaseActivity implements View.OnClickListener {

    /**
     * Cap on photos: at or above it the title-bar continue view is hidden and the tv_full notice
     * is shown.
     */
    private static final int MAX_COUNT = 20;
    /**
     * Shared list backing the pager and the thumbnail strip; dealDel and the list observer mutate
     * it, and pager positions index into it.
     */
    private List<PreviewBean> photos = new ArrayList<>();
    private SelectedAdapter selectedAdapter;
    private SmartPreviewAdapter smartPreviewAdapter;
    private GalleryViewModel viewModel;
    private TextView mTvFull;
    private View mTvSave;
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    private TextView tvCount;
    private View continueRepair;
    private LinearLayoutManager mLayoutManager;
    private TextView tvFloatCount;
    private View flFloatSave;
    private View llFloat;
    /**
     * Set from OldPhotoChecker's code (true when code is 1) and forwarded to the publish page as
     * "isOldPhotoLimit".
     */
    private boolean isOldPhotoLimit = false;
    /**
     * Price packages from getPrice, shown in the buy dialog; null until getPrice gets a non-empty
     * list.
     */
    private List<OldPhotoPriceBean.ListsBean> oldPhotoPriceBeanList;
    /**  选中的金币套餐的id **/
    private int buyId;
    /**  我的金币的余额 **/
    private int goldSezi;
    /**
     * Running count kept by the "oldphoto.count.change" receiver: TOTAL_COUNT broadcasts reset it
     * and COUNT broadcasts subtract from it.
     */
    private int totalCount;


    /**
     * Runs when the view model reports a finished delete at delPos. It updates the strip,
     * announces one fewer photo, removes the Room rows matched by both the remote URL and the
     * local path, then clamps the selection. Example: three photos with index 2 selected; deleting
     * index 2 leaves size 2, so the selection moves to 1 and the title becomes "2/2".
     */
    private void dealDel(int delPos) {
        selectedAdapter.remove(delPos);
        // The receiver in initViews subtracts this COUNT of 1 from totalCount.
        BroadcastManager.newBuilder(mContext, "oldphoto.count.change")
                .withInt("COUNT", 1)
                .sendBroadCast();
        PreviewBean previewBean = photos.get(delPos);
        if (previewBean != null) {
            RoomDb.getInstance(mContext)
                    .oldPhotoDao()
                    .deleteByPath(UserConfig.getInstance().getUid(), new String[]{previewBean.getFileUrl(), previewBean.getFilePath()});
            // With only one photo left, deleting it empties the draft, so the page closes before
            // the list is touched.
            if (photos.size() == 1) {
                finish();
                return;
            }
            photos.remove(delPos);
            // Rebuilds the pager from the shortened list so later pages shift down by one.
            smartPreviewAdapter.notifyDataSetChanged();
            TextView content = continueRepair.findViewById(R.id.tv_content);
            content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The old selection may point past the new end; it is pulled back to the last index.
        if (selectedAdapter.getSelectedPos() >= photos.size()) {
            selectedAdapter.setSelected(photos.size() - 1);
        }
        final int selectedPos = selectedAdapter.getSelectedPos();
        // The page switch is posted, so it runs after the adapter change above has been handled
        // rather than in the same pass.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(selectedPos);
            }
        });
        getTitleBarHelper().setTitle(String.format("%d/%d", selectedPos + 1, photos.size()));
        refreshCount(photos.size());
    }

    /**
     * Builds the title-bar "continue" view, selected by default. The async check then sets its
     * selected state from code == 1 and shows the lock icon in that case. The click handler in
     * initViews reads the selected state to choose between buying and continuing.
     */
    private View getRightView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.titlebar_goto_upload, null, false);
        view.setSelected(true);
        OldPhotoChecker.onlyCheck(new OldPhotoChecker.Callback() {
            @Override
            public void callback(int code, String message) {
                // The limit flag and the view state are both taken from the same code, so the
                // publish extra and the title bar always agree.
                isOldPhotoLimit = code == 1;
                view.setSelected(code == 1);
                if (code == 1) {
                    TextView content = view.findViewById(R.id.tv_content);
                    view.findViewById(R.id.iv_lock).setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    /**
     * Writes the same total to the bottom counter and to the floating guide's counter.
     */
    private void refreshCount(int total) {
        String text = String.valueOf(total);
        tvCount.setText(text);
        tvFloatCount.setText(text);
    }

    /**
     * Bottom sheet listing the price packages in a 3-column grid. Tapping an item marks it and
     * stores its id in buyId, and tv_buy sends buyId to getBuyOldPhoto. buyId stays 0 until an
     * item is tapped.
     */
    public void buyOldPhotoDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_buy_old_photograph)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        BuyOldPhotoAdapter buyOldPhotoAdapter = new BuyOldPhotoAdapter(mContext);
                        RecyclerView recyclerView = view.findViewById(R.id.rv_price);
                        TextView tvBalance = view.findViewById(R.id.tv_balance);
                        TextView tvBuy = view.findViewById(R.id.tv_buy);

                        // Balance comes from goldSezi, which getPrice fills from the response
                        // points.
                        tvBalance.setText("我的余额：" + goldSezi + "金币");
                        // Below 3000 the buy button gets the grey style, otherwise the orange one;
                        // this only changes its look, and tv_buy still calls getBuyOldPhoto either
                        // way.
                        if (goldSezi < 3000) {
                            tvBuy.setTextColor(Color.parseColor("#8F939B"));
                            tvBuy.setBackground(getResources().getDrawable(R.drawable.shape_unlock_f5f6fa_r_14));
                        } else {
                            tvBuy.setTextColor(Color.parseColor("#FFFFFF"));
                            tvBuy.setBackground(getResources().getDrawable(R.drawable.shape_f93704_f96249_r14));
                        }

                        // 5 dp spacing converted to pixels by HorizontalItemDecoration.
                        HorizontalItemDecoration decoration = new HorizontalItemDecoration(5, mContext);
                        recyclerView.addItemDecoration(decoration);
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        recyclerView.setAdapter(buyOldPhotoAdapter);
                        buyOldPhotoAdapter.setDataList(oldPhotoPriceBeanList);
                        buyOldPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int pos) {
                                buyOldPhotoAdapter.setDefSelect(pos);
                                // The id is read from the adapter's list at the tapped position,
                                // so it matches what is shown even if oldPhotoPriceBeanList is
                                // replaced later.
                                buyId = buyOldPhotoAdapter.getDataList().get(pos).getId();
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickListener(R.id.tv_buy, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // The controller is passed on so the dialog closes only after the purchase
                        // succeeds.
                        getBuyOldPhoto(buyId, controller);
                    }
                })
                .width(-1.0F)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .create()
                .show();
    }

    /**
     * 购买老照片
     */
    public void getBuyOldPhoto(int id, DismissController controller) {
        // Sends the order on the io scheduler and handles the reply on the main thread, where the
        // toast and view updates can run.
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .getOrderPhtot(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        AppToast.makeShortToast(mContext, "购买成功");
                        controller.dismissDialog();
                        // Runs the check again so the title-bar view takes its new state and the
                        // lock icon is hidden.
                        refreshTitleBar(continueRepair);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive codes are handled here: 202 opens the insufficient-balance
                        // dialog and any other positive code shows the server message. The method
                        // returns whether the code was positive.
                        if (code > 0) {
                            if (code == 202) {
                                showDialog();
                            } else {
                                AppToast.showShortText(mContext, msg);
                            }
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取价格老照片价格
     */
    public void getPrice() {
        // Loads the packages and the balance together; buyOldPhotoDialog reads both fields later.
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .getPhotoPrice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OldPhotoPriceBean>(mContext) {
                    @Override
                    public void onSuccess(OldPhotoPriceBean oldPhotoPriceBean) throws Exception {
                        // An empty package list leaves the previous list and balance as they were.
                        if (oldPhotoPriceBean.getLists().size() > 0) {
                            oldPhotoPriceBeanList = oldPhotoPriceBean.getLists();
                            goldSezi = oldPhotoPriceBean.getPoints();
                        } else {
                            return;
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Same rule as getBuyOldPhoto: a positive code shows the message and is
                        // reported back as true.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without a launch intent the page is closed at once.
        if (getIntent() == null) {
            finish();
        }
    }

    @Override
    public void initViews(View rootView) {
        // Keeps totalCount in step with the draft. A broadcast with no TOTAL_COUNT (read as -1) is
        // treated as a decrement by COUNT. Example: TOTAL_COUNT 4, then two deletes with COUNT 1
        // give 2. Reaching 0 finishes the page.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcast) {
                int count = broadcast.getIntExtra("TOTAL_COUNT", -1);
                if (count == -1) {
                    int dis = broadcast.getIntExtra("COUNT", 0);
                    totalCount -= dis;
                } else {
                    totalCount = count;
                }
                if (totalCount == 0) {
                    finish();
                }
            }
        }, "oldphoto.count.change");
        llFloat = rootView.findViewById(R.id.ll_float);
        flFloatSave = rootView.findViewById(R.id.fl_float_save);
        tvFloatCount = rootView.findViewById(R.id.tv_float_count);
        flFloatSave.setOnClickListener(this);
        llFloat.setOnClickListener(this);

        // The stored flag is false on first entry, so the floating guide shows once and the flag
        // is then saved as true.
        boolean isFirst = SpManager.getCommonInstance().getBoolean("OLD_PHOTO_CRAFT_NOT_FIRST_IN");
        if (!isFirst) {
            llFloat.setVisibility(View.VISIBLE);
            SpManager.getCommonInstance().putBoolean("OLD_PHOTO_CRAFT_NOT_FIRST_IN", true);
        } else {
            llFloat.setVisibility(View.GONE);
        }


        // The view's selected state at click time picks the branch: selected opens the buy dialog,
        // otherwise storage read permission is requested before going to the crop screen.
        continueRepair = getRightView();
        getTitleBarHelper().addView(continueRepair,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        if (v.isSelected()) {
                            buyOldPhotoDialog();
                        } else {
                            PermManager.requestPermission(new PermissionListener() {
                                @Override
                                public void onComplete(boolean result, String msg) {
                                    // A denied permission stops here, with no event logged and no
                                    // navigation.
                                    if (!result) return;
                                    MobAgentUtils.addAgent(mContext, "xqd_oldphoto_drafts_continue");
                                    ARouter.getInstance().build("/gallery/IntelliCropActivity").navigation(mContext);
                                }
                            }, mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    }
                });
        // Uses the list size at this moment; the list observer in loadData does not re-run this
        // check.
        continueRepair.setVisibility(photos.size() >= MAX_COUNT ? View.GONE : View.VISIBLE);


        tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        refreshCount(photos.size());

        mViewPager = findViewById(R.id.vp);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setPageMargin(30);
        mViewPager.setPageTransformer(false, new GalleryTransformer());
        // Keeps the title and the thumbnail strip in step with the page the user swipes to.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                getTitleBarHelper().setTitle(position + 1 + "/" + photos.size());
                selectedAdapter.setSelected(position);
                // The null check guards the case where a page event arrives before mLayoutManager
                // is assigned below.
                if (mLayoutManager != null) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Read inside a post so the strip's layout is current. Example:
                            // thumbnails 0 to 3 fully visible and page 5 selected, so the strip
                            // scrolls to 5; for page 2 it does not move.
                            int firstCompletelyVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                            if (position < firstCompletelyVisibleItemPosition || position > lastCompletelyVisibleItemPosition) {
                                mRecyclerView.scrollToPosition(position);
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //横向RecyclerView,底部item小图
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        selectedAdapter = new SelectedAdapter(mContext);
        selectedAdapter.setSelected(0);
        selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Jumps without animation, so the pager does not scroll through the pages in
                // between.
                mViewPager.setCurrentItem(position, false);
                selectedAdapter.setSelected(position);
            }
        });
        selectedAdapter.setOnDeleteListener(new SelectedAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final int pos) {
                // Confirm dialog before deleting. The click only asks the view model to delete by
                // the photo's id, and the list change happens later in dealDel when the delete
                // observable reports pos.
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_operation_confirm)
                        .viewText(R.id.tv_title, "不想发布这张照片？")
                        .viewText(R.id.tv_return, "确认删除", Color.parseColor("#FB4444"))
                        .viewText(R.id.tv_des, "点击确认删除按钮后将会删除已经修复好的老照片")
                        .width(0.8F)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                            @Override
                            public void onClick(View parent, View view) {
                                viewModel.deleteOldPhoto(mContext, selectedAdapter.getDataList().get(pos).getId(), pos, true);
                            }
                        })
                        .viewOnClickDismissListener(R.id.tv_cancel, null)
                        .show();
            }
        });
        mRecyclerView.setAdapter(selectedAdapter);

        mTvSave = findViewById(R.id.fl_save);
        mTvFull = (TextView) findViewById(R.id.tv_full);
        // The inverse of the continue view's rule: the full notice shows only at MAX_COUNT or
        // more.
        mTvFull.setVisibility(photos.size() >= MAX_COUNT ? View.VISIBLE : View.GONE);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_oldphoto_draft;
    }

    @Override
    public void loadData() {
        // The view model is scoped to this activity, so its observables live as long as the page.
        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getApplication())).get(GalleryViewModel.class);
        viewModel.getDeleteOldPhotoObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Each delete result carries the deleted position, and that position drives
                // dealDel.
                dealDel(integer);
            }
        });
        viewModel.getOldPhotoListObservable().observe(this, new Observer<List<OldPhotoBean>>() {
            @Override
            public void onChanged(List<OldPhotoBean> oldPhotoBeans) {
                // No drafts, whether the list is null or empty, means there is nothing to show, so
                // the page closes.
                if (oldPhotoBeans == null || oldPhotoBeans.isEmpty()) {
                    finish();
                    return;
                }
                // Resets every listener's totalCount to the fresh list size.
                BroadcastManager.newBuilder(mContext, "oldphoto.count.change")
                        .withInt("TOTAL_COUNT", oldPhotoBeans.size())
                        .sendBroadCast();
                photos.clear();
                for (OldPhotoBean data : oldPhotoBeans) {
                    // The local file paths come from the Room row for this user and repair URL;
                    // without a row the local path stays empty.
                    OldPhotoEntity oldPhotoEntity = RoomDb.getInstance(mContext)
                            .oldPhotoDao()
                            .query(UserConfig.getInstance().getUid(), data.getRepairUrl());
                    // A colourized result, when present, takes priority: its URL and colorized
                    // local path are used instead of the repaired ones.
                    if (TextUtils.isEmpty(data.getColourizeUrl())) {
                        photos.add(new PreviewBean(
                                data.getId(),
                                data.getRepairUrl(),
                                oldPhotoEntity == null ? "" : oldPhotoEntity.getRepairedPath(),
                                ""
                        ));
                    } else {
                        photos.add(new PreviewBean(
                                data.getId(),
                                data.getColourizeUrl(),
                                oldPhotoEntity == null ? "" : oldPhotoEntity.getColorizedPath(),
                                ""
                        ));
                    }
                }

                // A new pager adapter is built on each list update, so the pager always shows the
                // current photos list.
                smartPreviewAdapter = new SmartPreviewAdapter(getSupportFragmentManager(), photos);
                mViewPager.setAdapter(smartPreviewAdapter);
                selectedAdapter.setDataList(photos);

                // The title always restarts at "1/n" after a reload, whatever page was showing
                // before.
                getTitleBarHelper().setTitle(String.format("%d/%d", 1, photos.size()));
                refreshCount(photos.size());
            }
        });
        // Price loading runs alongside the list load; the buy dialog relies on its result.
        viewModel.getOldPhotoList(mContext, true);
        getPrice();
    }

    /**
     * Back does not close the page directly. Confirming closes the other activities of the repair
     * flow by class name and goes to the main screen with argument 2, and cancel just dismisses
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_operation_confirm)
                .viewVisible(R.id.tv_des, View.GONE)
                .viewText(R.id.tv_title, "退出修复老照片？")
                .viewText(R.id.tv_return, "确认退出")
                .width(0.8F)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {
                    @Override
                    public void onClick(View parent, View view) {
                        ActivityManager.getInstance().finish("com.eltaria.gallery.ui.OldPhotoMainActivity");
                        ActivityManager.getInstance().finish("com.eltaria.gallery.ui.IntelliCropActivity");
                        ActivityManager.getInstance().finish("com.eltaria.gallery.ui.RepairOldPhotoActivity");
                        ActivityConTroller.toMain(OldPhotoDraftActivity.this, 2);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View parent, View view) {

                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        // Both the bottom save button and the floating guide's save button publish; the floating
        // one also hides the guide.
        if (id == R.id.fl_save || id == R.id.fl_float_save) {
            MobAgentUtils.addAgent(mContext, "xqd_oldphoto_release");
            if (id == R.id.fl_float_save) {
                llFloat.setVisibility(View.GONE);
            }
            // Turns each photo into a publish item. Integer.parseInt throws if an id is not
            // numeric. The local file path is used when present, otherwise the remote URL.
            List<NetAlbumFile> netAlbumFileList = new ArrayList<>();
            for (PreviewBean previewBean : photos) {
                NetAlbumFile bean = new NetAlbumFile();
                bean.setId(Integer.parseInt(previewBean.getId()));
                if (TextUtils.isEmpty(previewBean.getFilePath())) {
                    bean.setPath(previewBean.getFileUrl());
                } else {
                    bean.setPath(previewBean.getFilePath());
                }
                bean.setMediaType(1);
                bean.setImageUrl(previewBean.getImgUrl());
                netAlbumFileList.add(bean);
            }
            //默认话题
            TopicEntity topicEntity = new TopicEntity();
            topicEntity.setId("140");
            topicEntity.setTitle("晒晒珍贵的老照片");
            ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                    .withSerializable("TOPIC", topicEntity)
                    .withBoolean("oldPhotoPublish", true)
                    .withBoolean("isOldPhotoLimit", isOldPhotoLimit)
                    .withParcelableArrayList("album_list",
                            (ArrayList) netAlbumFileList)
                    .navigation(mContext);
            // Closes the earlier repair-flow screens; this activity itself is not finished here.
            ActivityManager.getInstance().finish("com.eltaria.gallery.ui.OldPhotoMainActivity");
            ActivityManager.getInstance().finish("com.eltaria.gallery.ui.IntelliCropActivity");
            ActivityManager.getInstance().finish("com.eltaria.gallery.ui.RepairOldPhotoActivity");
        } else if (id == R.id.ll_float) {
            llFloat.setVisibility(View.GONE);
        }
    }

    /**
     * 更新titleBar右上角
     */
    public void refreshTitleBar(final View view) {
        // Rechecks the limit after a purchase. Unlike getRightView, it always hides the lock icon,
        // whatever the code.
        OldPhotoChecker.onlyCheck(new OldPhotoChecker.Callback() {
            @Override
            public void callback(int code, String message) {
                isOldPhotoLimit = code == 1;
                view.setSelected(code == 1);
                view.findViewById(R.id.iv_lock).setVisibility(View.GONE);
            }
        });
    }

    public void showDialog() {
        // Shown for error code 202 from the purchase. Neither back nor an outside tap closes it;
        // the confirm button goes to the coin-earning page.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_buy_know)
                .backCancelable(false)
                .viewText(R.id.titleTv, "余额不足")
                .viewText(R.id.tvContent, "您的金币余额不足，暂时无法购买")
                .viewText(R.id.tvConfirm, "去赚金币")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View parent, View view) {
                        ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                    }
                })
                .with(mContext)
                .width(0.8F)
                .show();
    }


    /**
     * RecyclerView item 的水平间距
     */
    public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap between neighbouring items, in pixels.
         */
        private int space;

        public HorizontalItemDecoration(int space, Context context) {
            this.space = dip2px(space, context);
        }

        /**
         * Converts dp to px, rounding to the nearest pixel. Example: 5 dp at density 3.0 gives
         * 15.5, truncated to 15.
         */
        public int dip2px(float dpValue, Context context) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * Splits the gap into halves: the first position gets only a right half and the last only
         * a left half. With 15 px, integer halves of 7 make a 14 px gap. A single item takes the
         * pos == 0 branch. A position of -1 (no adapter position) falls to the middle branch.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            if (pos == 0) {
                outRect.left = 0;
                outRect.right = space / 2;
            } else if (pos == count - 1) {
                outRect.left = space / 2;
                outRect.right = 0;
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        }

    }

}
