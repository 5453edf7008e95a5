package com.cyteno.dialog.base;

import android.view.View;

/**
 * OnViewFetcher for callers that prefer to implement fetchView.
 */
public abstract class ViewFetcher implements OnViewFetcher {

    public abstract void fetchView(View contentView, DismissController controller);

    @Override
    public void onFetcher(View contentView, DismissController controller) {
        fetchView(contentView, controller);
    }
}
