/*
 * Base fragment that builds its view once inside a TitleBarHelper and hands the same view back
 * when the view is requested again. The subclass supplies content through layout(inflater,
 * container), falling back to layout(). It then gets initViews on the fresh view and loadData on
 * the first resume only.
 */
package com.eltaria.base.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.log.LogUtil;

import java.util.UUID;

public abstract class BaseFragment extends Fragment implements LifeInterface {

    /**
     * Stored in onAttach and returned by getContext; null before attach.
     */
    protected Context mContext;
    public String pageId;
    /**
     * Set true just before the first loadData; setting it back to false makes the next resume load
     * again.
     */
    public boolean hasLoadData;
    /**
     * Kept after the first creation and handed back by onCreateView on later calls.
     */
    protected View rootView;
    protected BroadcastManager broadcastManager;
    private TitleBarHelper mTitleBarHelper;

    @Override
    public Object layout() {
        return null;
    }

    public View layout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public TitleBarHelper getTitleBarHelper() {
        return mTitleBarHelper;
    }

    @Override
    public void initParams() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext here returns the context saved in onAttach, which runs before onCreate.
        broadcastManager = new BroadcastManager(getContext());
        initParams();

        LogUtil.i("getClass().getSimpleName()=" + getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // The cached view is returned as is, so initViews runs only once per fragment
            // instance.
            return rootView;
        }
        rootView = createView(inflater, container, savedInstanceState);
        initViews(rootView);
        return rootView;
    }

    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTitleBarHelper = new TitleBarHelper(mContext, this, true);
        rootView = mTitleBarHelper.getRootView();
        Object bind = layout(inflater, container);
        // layout(inflater, container) wins, and layout() is only asked when it returns null.
        if (bind == null)
            bind = layout();
        if (bind instanceof View || (bind instanceof Integer && ((Integer) bind > 0))) {
            mTitleBarHelper.setContentView(bind);
        } else {
            // Reached when neither method gave a View or a positive layout id.
            throw new RuntimeException("You must use the method of 'layout()' to bind view for fragment! ");
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageId = UUID.randomUUID().toString();

        if (!hasLoadData) {//这里保证数据只加载一次
            hasLoadData = true;
            loadData();
        }
        // Runs on every resume, after the one-time load; override it to add per-resume work.
        exeResume();
    }

    public void exeResume() {
        LogUtil.d(getClass().getName() + ": exeResume");
    }

    @Override
    public abstract void initViews(View rootView);

    @Override
    public abstract void loadData();
}
