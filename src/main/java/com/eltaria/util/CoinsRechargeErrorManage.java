/*
 * Builder that collects a context, a fragment manager, a page name and an optional listener, then
 * shows a gold recharge dialog. After a successful payment it shows a toast, calls the listener
 * and refreshes the user's points.
 */
package com.eltaria.util;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public class CoinsRechargeErrorManage {

    public static class Builder {
        private Context mContext;

        private String pageName;

        public interface OnPaySuccessNextListener {
            void onPaySuccessNextTipCallBack();
        }

        private OnPaySuccessNextListener onPaySuccessNextListener;
        private FragmentManager manager;


        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setManager(FragmentManager manager) {
            this.manager = manager;
            return this;
        }


        public Builder setOnPaySuccessNextListener(OnPaySuccessNextListener onPaySuccessNextListener) {
            this.onPaySuccessNextListener = onPaySuccessNextListener;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /**
         * setManager and setContext must be called first: the dialog is shown through the manager,
         * and the context is used for the toast and the points refresh. The success callback is
         * attached right after show is called.
         */
        public void showCoinRechargeDialog() {
            BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
            rechargeDialog.setPagename(pageName);
            rechargeDialog.show(manager, "dialog");
            rechargeDialog.setPayResultSuccessCallBack(() -> {
                // On success the order is: toast, then the optional next-step listener, then the
                // points refresh.
                AppToast.makeToast(mContext, "充值成功");
                // The listener is optional; without one, only the toast and the points refresh
                // run.
                if (null != onPaySuccessNextListener) {
                    onPaySuccessNextListener.onPaySuccessNextTipCallBack();
                }
                UserPointsUtil.fetchUserPoints(mContext);
            });
        }
    }

}
