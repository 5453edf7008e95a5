/*
 * Builds a shareable image of a post's detail card for the post id passed in the launching intent.
 * loadData observes the view model's detail LiveData and asks it to fetch the post; each non-null
 * result goes to bindData, which shows one of two cards and starts QR generation on a worker
 * thread. The first share or save calls captureShareContent, which measures the content column
 * off-screen, caps a list inside it to about seven screen heights, draws it into a bitmap, and
 * then restores layout, list scroll and page scroll. That bitmap is cached in shareBitmap and
 * reused by all three actions until onDestroy recycles it.
 */
package com.eltaria.discovery.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.DiscoveryArticleShareTopView;
import com.eltaria.common.widget.DiscoveryDynamicShareTopView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.QRCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so other screens can open it by path; the caller supplies the
 * post id as the int extra "dynamicId".
 */
@Route(path = "/app/DiscoveryDynamicShareActivity")
public class DiscoveryDynamicShareActivity extends BaseActivity implements View.OnClickListener {

    private View titleBackTv;
    private NestedScrollView scrollView;
    private LinearLayout shareContentLl;
    private DiscoveryDynamicShareTopView dynamicShareTopView;
    private DiscoveryArticleShareTopView articleShareTopView;
    private ImageView qrCodeIv;
    private LinearLayout wechatLl;
    private LinearLayout wechatMomentsLl;
    private LinearLayout downloadLl;
    private ViewGroup qrCodeView;

    private DiscoveryViewModel viewModel;
    private DiscoveryDynamicEntity dynamicEntity;
    /**
     * Post id from the intent; stays 0 when the extra is missing, and loadData then fetches
     * nothing.
     */
    private int dynamicId;
    private boolean isArticleDetail; // 是否是文章类型（type=8）
    private boolean isCapturing = false; // 防止递归调用的标志
    private Bitmap shareBitmap; // 缓存生成的图片

    @Override
    public void initParams() {
        super.initParams();
        // getIntExtra returns the default 0 when the key is absent, so a missing id is the same as
        // an invalid one.
        dynamicId = getIntent().getIntExtra("dynamicId", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_dynamic_share;
    }

    @Override
    public void initViews(View v) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        
        titleBackTv = findViewById(R.id.titleBackTv);
        scrollView = findViewById(R.id.scrollView);
        shareContentLl = findViewById(R.id.shareContentLl);
        dynamicShareTopView = findViewById(R.id.dynamicShareTopView);
        articleShareTopView = findViewById(R.id.articleShareTopView);
        qrCodeIv = findViewById(R.id.qrCodeIv);
        wechatLl = findViewById(R.id.wechatLl);
        wechatMomentsLl = findViewById(R.id.wechatMomentsLl);
        downloadLl = findViewById(R.id.downloadLl);
        qrCodeView = findViewById(R.id.qrCodeView);
        
        titleBackTv.setOnClickListener(this);
        wechatLl.setOnClickListener(this);
        wechatMomentsLl.setOnClickListener(this);
        downloadLl.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The factory gets the Application so the view model can be built with it; the provider
        // ties the instance to this activity's lifecycle.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        
        // 观察动态详情数据
        viewModel.getmDynamicEntityObservable().observe(this, dynamicEntity -> {
            // Null emissions are ignored, so the last bound post stays on screen.
            if (dynamicEntity != null) {
                this.dynamicEntity = dynamicEntity;
                // 判断是文章类型还是普通动态类型（type=8为文章）
                isArticleDetail = dynamicEntity.getType() == 8;
                bindData(dynamicEntity);
            }
        });
        
        // 如果dynamicId > 0，从后台获取数据
        if (dynamicId > 0) {
            // Only positive ids trigger a fetch; the result comes back through the observer above,
            // not as a return value.
            viewModel.fetchDynamicDetail(this, dynamicId, 0);
        }
    }

    /**
     * 绑定数据到视图
     */
    private void bindData(DiscoveryDynamicEntity entity) {
        // Exactly one card is visible at a time, and the other is set to GONE so it takes no
        // height in the captured image.
        if (isArticleDetail) {
            // 文章类型：显示文章成长分享卡片
            articleShareTopView.setVisibility(View.VISIBLE);
            dynamicShareTopView.setVisibility(View.GONE);
            articleShareTopView.bindData(entity);
        } else {
            // 普通动态类型：显示动态分享卡片
            dynamicShareTopView.setVisibility(View.VISIBLE);
            articleShareTopView.setVisibility(View.GONE);
            dynamicShareTopView.bindData(entity);
        }
        
        // 生成二维码
        String shareUrl = entity.getShareUrl();
        // With an empty or null share URL no QR is built and qrCodeView keeps its layout
        // visibility, so the capture may leave out the QR area.
        if (!TextUtils.isEmpty(shareUrl)) {
            generateQRCode(shareUrl);
        }
    }

    /**
     * 生成二维码
     */
    private void generateQRCode(String content) {
        // QR encoding runs off the UI thread; only the ImageView and visibility updates are posted
        // back with runOnUiThread.
        new Thread(() -> {
            try {
                // Fixed 200x200 pixel QR bitmap; the null last argument is passed straight to the
                // helper.
                Bitmap bitmap = QRCodeUtil.createQRImage(content, 200, 200, null);
                runOnUiThread(() -> {
                    // qrCodeView is made visible even when the bitmap is null, but an exception
                    // thrown on the worker thread skips the UI update entirely.
                    if (qrCodeIv != null && bitmap != null) {
                        qrCodeIv.setImageBitmap(bitmap);
                    }
                    // 确保qrCodeView可见，这样在生成分享图片时才能包含二维码
                    qrCodeView.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                // A failure is only logged; no toast is shown and the share actions still work
                // without the QR.
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; ids other than the four registered in initViews are
        // ignored.
        int id = v.getId();
        if (id == R.id.titleBackTv) {
            onBackPressed();
        } else if (id == R.id.wechatLl) {
            shareToWechat();
        } else if (id == R.id.wechatMomentsLl) {
            shareToWechatMoments();
        } else if (id == R.id.downloadLl) {
            downloadToLocal();
        }
    }

    /**
     * 保留RecyclerView的状态
     */
    public static class RecyclerViewState {
        /**
         * Adapter position of the first visible item, read from
         * LinearLayoutManager.findFirstVisibleItemPosition.
         */
        int scrollPosition;
        /**
         * Left edge of the first attached child, passed back as the offset to
         * scrollToPositionWithOffset.
         */
        int scrollOffset;
        /**
         * The list this snapshot belongs to; restore() does nothing for lists without a
         * LinearLayoutManager.
         */
        RecyclerView recyclerView;

        /**
         * Takes a snapshot at construction time, so it must be created before captureShareContent
         * changes the list's height or removes children.
         */
        public RecyclerViewState(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                scrollPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleView = linearLayoutManager.getChildAt(0);
                if (firstVisibleView != null) {
                    // getChildAt(0) can be null when the list has no attached children; the offset
                    // then stays 0.
                    scrollOffset = firstVisibleView.getLeft();
                }
            }
        }

        public void restore() {
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Scrolls back to the saved item and offset after the capture has laid the list
                // out again.
                layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
            }
        }
    }

    /**
     * 截取最多7屏的内容生成Bitmap
     */
    private Bitmap captureShareContent() {
        // Without the scroll view or the content column there is nothing to draw, so callers
        // receive null and show the failure toast.
        if (scrollView == null || shareContentLl == null) {
            return null;
        }
        
        // 防止递归调用
        if (isCapturing) {
            return null;
        }
        // Set before any layout changes, and cleared in finally, so a re-entrant call during
        // measure or draw returns null instead of capturing twice.
        isCapturing = true;
        
        try {
            // 获取屏幕高度
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Height budget for the list's share of the image, for example 2400 px × 7 = 16800 px
            // on a 2400 px tall screen.
            int maxHeight = screenHeight * 7; // 最多7屏
            
            // 获取视图宽度，如果为0则使用屏幕宽度
            int width = scrollView.getWidth();
            // Before the first layout pass the width is 0, so the display width is used to keep
            // the bitmap and measure specs valid.
            if (width <= 0) {
                width = getResources().getDisplayMetrics().widthPixels;
            }
            
            // 保存原始滚动位置
            int originalScrollX = scrollView.getScrollX();
            // Saved so the page can be scrolled back after drawing; scrolling to the top first
            // makes the drawn content start at its first child.
            int originalScrollY = scrollView.getScrollY();
            
            // 滚动到顶部以开始截取
            scrollView.scrollTo(0, 0);
            
            // 保存RecyclerView的状态
            List<RecyclerViewState> recyclerViewStates = new ArrayList<>();
            // Snapshots every list in visible branches before calculateRecyclerViewLimitedHeight
            // can detach children or the height is changed.
            saveRecyclerViewStates(shareContentLl, recyclerViewStates);
            
            // 保存原始布局参数和位置
            int originalLeft = shareContentLl.getLeft();
            // These bounds are reapplied by layout() after drawing, which moves the column back
            // without a full layout pass.
            int originalTop = shareContentLl.getTop();
            int originalRight = shareContentLl.getRight();
            int originalBottom = shareContentLl.getBottom();
            
            // 找到RecyclerView
            RecyclerView recyclerView = findRecyclerView(shareContentLl);
            
            // 测量qrCodeView的高度（如果可见）
            int qrCodeHeight = 0;
            // Measured with an exact width and an unspecified height to get the QR block's natural
            // height; it is left at 0 while the QR view is hidden.
            if (qrCodeView != null && qrCodeView.getVisibility() == View.VISIBLE) {
                int qrCodeWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int qrCodeHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                qrCodeView.measure(qrCodeWidthSpec, qrCodeHeightSpec);
                qrCodeHeight = qrCodeView.getMeasuredHeight();
            }
            
            // 初始化textViewsHeight为0，如果RecyclerView不可见或没有数据，也需要正确计算
            int textViewsHeight = 0;
            
            // 如果找到RecyclerView，需要特殊处理
            boolean recyclerViewModified = false;
            int recyclerViewOriginalHeight = 0;
            
            // Only a visible list is capped; otherwise the column is measured at its full natural
            // height and no height budget applies.
            if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                // 计算内容区域中除RecyclerView和二维码外其他View所占的高度
                int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                
                // 遍历计算除RecyclerView和二维码外所有可见View的高度
                for (int i = 0; i < shareContentLl.getChildCount(); i++) {
                    View child = shareContentLl.getChildAt(i);
                    if (child == null || child.getVisibility() != View.VISIBLE) continue;
                    
                    // 如果是RecyclerView本身，跳过
                    if (child == recyclerView) {
                        continue;
                    }
                    
                    // 如果是qrCodeView，已经单独处理，跳过
                    if (child == qrCodeView) {
                        continue;
                    }
                    
                    // 如果是容器，递归计算
                    if (child instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) child;
                        // For a container that holds the list, textViewsHeight is set to the
                        // height measured inside that container by
                        // measureContentAboveRecyclerView.
                        if (isParentOf(parent, recyclerView)) {
                            // 这个容器包含RecyclerView，取RecyclerView之前的内容高度
                            textViewsHeight = measureContentAboveRecyclerView(parent, recyclerView, width);
                        } else {
                            // 普通容器，全部计算
                            child.measure(widthSpec, childHeightSpec);
                            textViewsHeight += child.getMeasuredHeight();
                        }
                    } else {
                        child.measure(widthSpec, childHeightSpec);
                        textViewsHeight += child.getMeasuredHeight();
                    }
                }
                
                // 计算RecyclerView可用的最大高度 = 最大高度 - TextView高度 - 二维码高度
                int availableHeight = maxHeight - textViewsHeight - qrCodeHeight;
                
                // 如果还有剩余高度，限制RecyclerView的高度
                if (availableHeight > 0) {
                    // Worked case: budget 16800, other views 900 px, QR 600 px, so the list may
                    // use up to 15300 px; when the list reports no fitting height (-1), its layout
                    // params are left as they are.
                    int recyclerViewLimitedHeight = calculateRecyclerViewLimitedHeight(recyclerView, availableHeight, width);
                    if (recyclerViewLimitedHeight > 0) {
                        // The original layout param height, which may be MATCH_PARENT or
                        // WRAP_CONTENT, is kept so it can be put back after drawing.
                        recyclerViewOriginalHeight = recyclerView.getLayoutParams().height;
                        recyclerView.getLayoutParams().height = recyclerViewLimitedHeight;
                        recyclerViewModified = true;
                    }
                }
            }
            
            // 第一次测量：使用限制后的RecyclerView高度
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // An unspecified height spec lets the column report its full natural height, including
            // the capped list, rather than the on-screen height.
            shareContentLl.measure(widthMeasureSpec, heightMeasureSpec);
            
            // If this is 0, Bitmap.createBitmap throws IllegalArgumentException; the catch below
            // turns that into a null result.
            int contentHeight = shareContentLl.getMeasuredHeight();
            
            // 创建Bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.RGB_565);
            // RGB_565 has no alpha channel, so the white fill underneath supplies the background
            // for any transparent areas.
            Canvas canvas = new Canvas(bitmap);
            
            // 绘制白色背景
            canvas.drawColor(Color.WHITE);
            
            // 绘制内容（不改变原始布局）
            // 使用measure和layout而不是setLayoutParams，避免触发requestLayout
            int exactWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int exactHeightSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
            shareContentLl.measure(exactWidthSpec, exactHeightSpec);
            // The view is laid out at the origin with the exact size so draw() renders it at the
            // top-left of the bitmap.
            shareContentLl.layout(0, 0, width, contentHeight);
            shareContentLl.draw(canvas);
            
            // 恢复原始布局
            shareContentLl.layout(originalLeft, originalTop, originalRight, originalBottom);
            
            // 恢复RecyclerView的高度
            if (recyclerViewModified && recyclerView != null) {
                // The saved layout param height is put back; the adapter is notified so the
                // children detached while measuring are rebound.
                recyclerView.getLayoutParams().height = recyclerViewOriginalHeight;
                // 只在需要时触发刷新
                if (recyclerView.getAdapter() != null) {
                    // notifyDataSetChanged makes the list rebind all rows, because rows removed by
                    // calculateRecyclerViewLimitedHeight are not restored any other way.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // 只调用一次requestLayout
                recyclerView.requestLayout();
            }
            
            // 恢复RecyclerView的状态
            restoreRecyclerViewStates(recyclerViewStates);
            
            // 恢复原始滚动位置（只调用一次）
            scrollView.scrollTo(originalScrollX, originalScrollY);
            // 触发重新布局
            scrollView.requestLayout();
            
            // The caller owns this bitmap; the share methods cache it in shareBitmap and onDestroy
            // recycles it.
            return bitmap;
        } catch (Exception e) {
            // Any failure while measuring, drawing or restoring ends up here, and the caller shows
            // the generic failure toast.
            Log.e("ShareCapture", "Error capturing content", e);
            return null;
        } finally {
            // Runs on both success and failure, so a later share or save can capture again.
            isCapturing = false;
        }
    }

    /**
     * 查找RecyclerView
     */
    private RecyclerView findRecyclerView(View view) {
        // Depth-first search for a list; on success the first visible match in child order is
        // returned.
        if (view == null) return null;
        
        // A hidden list is not returned, but as a ViewGroup its visible children are still
        // searched below.
        if (view instanceof RecyclerView) {
            // 只返回可见的RecyclerView
            if (view.getVisibility() == View.VISIBLE) {
                return (RecyclerView) view;
            }
        }
        
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            // Only visible children are descended, so lists inside hidden or GONE branches are
            // never found.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // 只在可见的子View中查找
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    RecyclerView recyclerView = findRecyclerView(child);
                    if (recyclerView != null) {
                        return recyclerView;
                    }
                }
            }
        }
        
        return null;
    }

    /**
     * 判断parent是否是child的父容器
     */
    private boolean isParentOf(ViewGroup parent, View child) {
        if (parent == null || child == null) return false;
        // Walks up from the child's direct parent, so a view is never counted as its own parent.
        View current = (View) child.getParent();
        while (current != null) {
            if (current == parent) {
                return true;
            }
            // The chain ends at the view root, whose parent is not a View; the loop stops there
            // and returns false.
            if (current.getParent() instanceof View) {
                current = (View) current.getParent();
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * 计算内容区域中RecyclerView之前的高度
     */
    private int measureContentAboveRecyclerView(ViewGroup container, RecyclerView recyclerView, int width) {
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        
        // Sums the natural heights of visible children in order and stops at the list itself.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            
            // 跳过不可见的View
            if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            
            // Reaching the list ends the sum, so children after it in this container are not
            // counted.
            if (child == recyclerView) {
                break;
            }
            
            // 如果子View是容器且包含RecyclerView，递归计算
            if (child instanceof ViewGroup) {
                ViewGroup childContainer = (ViewGroup) child;
                // A nested container holding the list contributes only its own sum from the
                // recursive call; the loop then moves on to the next sibling.
                if (isParentOf(childContainer, recyclerView)) {
                    totalHeight += measureContentAboveRecyclerView(childContainer, recyclerView, width);
                    continue;
                }
            }
            
            // 测量这个View的高度
            child.measure(widthSpec, heightSpec);
            totalHeight += child.getMeasuredHeight();
        }
        
        return totalHeight;
    }

    /**
     * 计算RecyclerView在指定高度限制下的实际高度
     */
    private int calculateRecyclerViewLimitedHeight(RecyclerView recyclerView, int maxAllowedHeight, int width) {
        // 确保RecyclerView有布局管理器
        if (recyclerView.getLayoutManager() == null) {
            // Without a layout manager the list cannot be capped, and -1 tells the caller to keep
            // its height.
            return -1;
        }
        
        // 强制RecyclerView重新计算布局
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with an unspecified height lets the layout manager report the measured heights
        // of its attached children.
        recyclerView.measure(widthSpec, heightSpec);
        
        // 遍历所有子View，计算在maxAllowedHeight内的总高度
        int totalHeight = 0;
        int visibleCount = 0;
        int childCount = recyclerView.getChildCount();
        
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                int childHeight = child.getMeasuredHeight();
                // Greedy fill in order: with a limit of 1000 and children of 400, 500 and 300 px,
                // the first two fit (900) and the third would reach 1200, so the loop stops with
                // visibleCount 2.
                if (totalHeight + childHeight <= maxAllowedHeight) {
                    totalHeight += childHeight;
                    visibleCount++;
                } else {
                    break;
                }
            }
        }
        
        // 从末尾移除超出限制的子View
        for (int i = childCount - 1; i >= visibleCount; i--) {
            // Children from index visibleCount to the end are removed through the layout manager,
            // starting from the last so the lower indices stay valid.
            recyclerView.getLayoutManager().removeViewAt(i);
        }
        
        // 有高度时返回实际高度，否则返回-1
        return totalHeight > 0 ? totalHeight : -1;
    }


    /**
     * 保存RecyclerView的状态
     */
    private void saveRecyclerViewStates(View view, List<RecyclerViewState> states) {
        // Records a state for every list in the tree in depth-first order;
        // restoreRecyclerViewStates replays them in the same order.
        if (view == null) return;
        
        if (view instanceof RecyclerView) {
            // The view is checked before recursing, so a list nested inside another list is also
            // recorded.
            states.add(new RecyclerViewState((RecyclerView) view));
        }
        
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            // Only visible children are searched, matching findRecyclerView.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // 只在可见的子View中查找
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    saveRecyclerViewStates(child, states);
                }
            }
        }
    }

    /**
     * 恢复RecyclerView的状态
     */
    private void restoreRecyclerViewStates(List<RecyclerViewState> states) {
        // Each saved list is scrolled back independently; an empty list of states does nothing.
        for (RecyclerViewState state : states) {
            state.restore();
        }
    }

    /**
     * 分享到微信好友
     */
    private void shareToWechat() {
        // Captures only on the first share; after that the cached bitmap is reused, so content
        // bound later, such as a QR that arrives afterwards, is not redrawn.
        if (shareBitmap == null) {
            shareBitmap = captureShareContent();
        }
        
        if (shareBitmap != null) {
            // The cached bitmap is passed to the helper as it is; it stays in shareBitmap after
            // the call.
            ShareUtils.shareImgToWechat(this, shareBitmap);
        } else {
            AppToast.showCustomText1(this, "生成分享图片失败");
        }
    }

    /**
     * 分享到朋友圈
     */
    private void shareToWechatMoments() {
        if (shareBitmap == null) {
            shareBitmap = captureShareContent();
        }
        
        if (shareBitmap != null) {
            ShareUtils.shareImgToWechatMoments(this, shareBitmap);
        } else {
            AppToast.showCustomText1(this, "生成分享图片失败");
        }
    }

    /**
     * 下载到本地
     */
    private void downloadToLocal() {
        // Asks for write storage permission first; saveImage runs only from the completion
        // callback.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean isSuccess, String opinion) {
                // A denied request shows a toast and saves nothing; the opinion text is not used.
                if (isSuccess) {
                    saveImage();
                } else {
                    AppToast.showCustomText1(DiscoveryDynamicShareActivity.this, "需要存储权限才能保存图片");
                }
            }
        }, this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 保存图片到本地
     */
    private void saveImage() {
        // Uses the same cached capture as the share actions, so the saved file matches what was
        // shared.
        if (shareBitmap == null) {
            shareBitmap = captureShareContent();
        }
        
        if (shareBitmap == null) {
            AppToast.showCustomText1(this, "生成分享图片失败");
            return;
        }
        
        // An immutable copy is written by the worker thread, so recycling shareBitmap in onDestroy
        // cannot affect a save that is still running.
        final Bitmap bitmapToSave = shareBitmap.copy(shareBitmap.getConfig(), false);
        if (bitmapToSave == null) {
            AppToast.showCustomText1(this, "生成分享图片失败");
            return;
        }
        
        new Thread(() -> {
            try {
                // Files go into a "xqd" folder under the shared Pictures directory; if mkdirs
                // fails, opening the stream throws IOException and the failure toast is shown.
                File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File saveDir = new File(pictureDir, "xqd");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                
                // Names include the current time in milliseconds, so repeated saves create new
                // files instead of overwriting.
                String fileName = "share_" + System.currentTimeMillis() + ".jpg";
                File file = new File(saveDir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                
                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                // The scan broadcast is sent from the worker thread after the stream is closed, so
                // the gallery reads the finished file.
                sendBroadcast(intent);
                
                // Toasts are posted to the UI thread because this code runs on the worker thread.
                runOnUiThread(() -> AppToast.showCustomText1(DiscoveryDynamicShareActivity.this, "保存成功"));
            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException is handled here; the stream is closed only on the success path.
                runOnUiThread(() -> AppToast.showCustomText1(DiscoveryDynamicShareActivity.this, "保存失败"));
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Calls the base class first, then frees the cached capture and clears the reference.
        super.onDestroy();
        // The cached bitmap is recycled when the activity is destroyed. A save thread compresses
        // its own copy, so it is not affected.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }
}
