// Stand-in for the MVP contract of the ByteDance DJX SDK (com.bytedance.sdk.djx.core.business.base.BaseContract), which no registry here serves.
package com.bytedance.sdk.djx.core.business.base;

/** The view and presenter roles of the SDK's screens. */
public interface BaseContract {

    interface BaseView {
    }

    interface BasePresenter<V extends BaseView> {

        void attachView(V view);

        void detachView();
    }
}
