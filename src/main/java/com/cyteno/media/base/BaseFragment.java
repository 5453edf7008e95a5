package com.cyteno.media.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.UUID;

/**
 * Base fragment: initParams, inflate layoutId(), initViews, then
 * loadData once the view exists. onProxyResume / onProxyPause follow what the user actually sees:
 * resumed, not hidden, and the visible page of a pager.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mRootView;
    /** Id of this showing of the page for page events; renewed on every resume. */
    public String pageId;
    private boolean proxyResumed;

    /** Layout of the fragment; 0 for a subclass that builds its view in onCreateView. */
    public int layoutId() {
        return 0;
    }

    public boolean initParams() {
        return true;
    }

    public void initViews(View view) {
    }

    public void loadData() {
    }

    public void onProxyResume() {
    }

    public void onProxyPause() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initParams();
        if (layoutId() == 0) {
            return null;
        }
        mRootView = inflater.inflate(layoutId(), container, false);
        initViews(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageId = UUID.randomUUID().toString();
        dispatchProxy();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchProxy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchProxy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchProxy();
    }

    private void dispatchProxy() {
        boolean shown = isResumed() && !isHidden() && getUserVisibleHint();
        if (shown && !proxyResumed) {
            proxyResumed = true;
            onProxyResume();
        } else if (!shown && proxyResumed) {
            proxyResumed = false;
            onProxyPause();
        }
    }
}
