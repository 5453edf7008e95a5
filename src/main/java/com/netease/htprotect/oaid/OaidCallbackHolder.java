/*
 * Collects two asynchronous service replies into one shared result: the id callback fills the
 * identifier string and the limit callback fills the limit flag. Each reply counts down a shared
 * two-count latch, so a waiter can block until both have answered. The caller must assign result
 * before handing the callbacks out; while it is null, replies are dropped but the latch is still
 * counted down.
 */
package com.netease.htprotect.oaid;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

public final class OaidCallbackHolder {
    public final IdFlagCallback idCallback = new IdFlagCallback();
    public final LimitStateCallback limitCallback = new LimitStateCallback();
    /**
     * Starts at 2, one count per callback, so await returns only after both callbacks have counted
     * down.
     */
    public final CountDownLatch latch = new CountDownLatch(2);
    public OaidSettingsReader2.OaidResult result;

    public final class IdFlagCallback extends OaidCallback.OaidCallbackStub {
        @Override
        public final void onEvent(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String id) throws RemoteException {
        }

        @Override
        public final void onResult(int code, Bundle data) throws RemoteException {
            // A nonzero code returns before the finally block, so this reply never counts the
            // latch down and the waiter must rely on its timeout.
            if (code != 0) return;
            try {
                if (result != null) {
                    result.oaid = data.getString("oa_id_flag");
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    latch.countDown();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final class LimitStateCallback extends OaidCallback.OaidCallbackStub {
        @Override
        public final void onEvent(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String id) throws RemoteException {
        }

        @Override
        public final void onResult(int code, Bundle data) throws RemoteException {
            // 无论 code 为何值都要计数
            try {
                // Unlike the id callback, a nonzero code still reaches the finally block and
                // counts down.
                if (code == 0 && result != null) {
                    result.limitEnabled = data.getBoolean("oa_id_limit_state");
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    latch.countDown();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
