/*
 * Turns network and heartbeat losses into a delayed room close. A loss notifies the callback and
 * arms a 90-second timer on the SafetyHandler; when the timer fires, its runnable asks the
 * callback to close the room. A later recovery cancels that timer and asks for the stage list.
 * registerNetworkCallback must run first, because it creates the handler, and without a handler no
 * timer is armed. The network and heartbeat paths keep separate runnables and flags, so recovery
 * on one path does not cancel the other path's timer.
 */
package com.eltaria.ktv.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.eltaria.ktv.callback.INetworkKtvCallback;
import com.eltaria.ktv.utils.NetworkKtvCallbackImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetWorkKtvConManager {
    private static final String TAG = "NetWorkConManager";
    private volatile static NetWorkKtvConManager mInstance;
    private INetworkKtvCallback mCallback;

    /**
     * True until the first availability event after a reset. That first event only clears the
     * flag, so it never counts as a recovery.
     */
    private AtomicBoolean startFirst = new AtomicBoolean(true);
    /**
     * True means no heartbeat timeout is armed. onHeartBeatDisconnect sets it to false when it
     * arms one, and onHeartBeatConnect sets it back to true.
     */
    private AtomicBoolean heartBeatDisconnect = new AtomicBoolean(true);
    private static final long DEFAULT_DELAY_TIME = 90 * 1000L;

    public static NetWorkKtvConManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkKtvConManager.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkKtvConManager();
                }
            }
        }
        return mInstance;
    }

    public NetWorkKtvConManager() {
        // Both runnables read mCallback when they fire, so clearing the callback before the 90
        // seconds pass turns them into no-ops.
        delayRunnable = () -> {
            //网络断开超时，关闭房间
            if (mCallback != null) {
                mCallback.networkOnLostCloseRoom();
            }
        };

        delayHeartBeatRunnable = () -> {
            if (mCallback != null) {
                mCallback.networkOnLostCloseRoom();
            }

        };
    }

    private NetworkKtvCallbackImpl networkCallback;
    private ConnectivityManager connMgr;

    private SafetyHandler safetyHandler;
    private Runnable delayRunnable;
    private Runnable delayHeartBeatRunnable;


    public void clearData() {
        try {
            setStartFirst(true);
            heartBeatDisconnect.set(true);
            setCallBack(null);
            unregisterNetworkCallback();
            if (safetyHandler != null) {
                safetyHandler.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //注册
    public void registerNetworkCallback(Context context) {

        // Only one registration is allowed at a time. A second call before unregistering returns
        // here and also keeps the old handler.
        if (networkCallback != null) {
            return;
        }
        networkCallback = new NetworkKtvCallbackImpl();

        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            connMgr.registerNetworkCallback(networkRequest, networkCallback);
        }

        // The context must be a FragmentActivity, or this cast throws after the network callback
        // has already been registered.
        safetyHandler = com.eltaria.ktv.manager.SafetyHandler.with((FragmentActivity) context);
    }

    //注销
    public void unregisterNetworkCallback() {
        if (connMgr != null && networkCallback != null) {
            connMgr.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    public void networkOnAvailable(boolean availble) {
        // Example: after a reset, onAvailable(true) only clears startFirst. A later networkOnLost
        // arms the timer, and the next onAvailable(true) cancels it and calls onStageList.
        if (availble && !startFirst.get()) {
            setStartFirst(false);
            if (safetyHandler != null) {
                safetyHandler.removeCallbacks(delayRunnable);
            }

            if (mCallback != null) {
                mCallback.onStageList();
            }
        }

        if (startFirst.get()) {
            setStartFirst(false);
        }
    }

    public void networkOnLost() {

        if (mCallback != null) {
            mCallback.networkOnLost();
        }
        if (safetyHandler != null) {
            // Removing before posting means repeated losses push the close back to 90 seconds
            // after the latest loss, rather than stacking several runnables.
            safetyHandler.removeCallbacks(delayRunnable);
            safetyHandler.postDelayed(delayRunnable, DEFAULT_DELAY_TIME);
        }
    }

    public void onCloseRoom() {
        if (mCallback != null) {
            mCallback.networkOnLostCloseRoom();
        }
    }


    public void setStartFirst(boolean start) {
        startFirst.set(start);
    }

    public void setCallBack(INetworkKtvCallback callBack) {
        this.mCallback = callBack;
    }

    public void onHeartBeatConnect() {
        // Acts only when a heartbeat timeout is armed; a connect while none is armed is ignored.
        if (!heartBeatDisconnect.get()) {
            heartBeatDisconnect.set(true);
            if (safetyHandler != null) {
                safetyHandler.removeCallbacks(delayHeartBeatRunnable);
            }

            if (mCallback != null) {
                mCallback.onStageList();
            }
        }
    }

    public void onHeartBeatDisconnect() {
        if (safetyHandler != null) {
            // Only the first disconnect after a connect is reported and timed; repeats keep the
            // original deadline. Without a handler nothing happens here, not even the callback.
            if (heartBeatDisconnect.get()) {
                if (mCallback != null) {
                    mCallback.networkOnLost();
                }
                heartBeatDisconnect.set(false);
                safetyHandler.removeCallbacks(delayHeartBeatRunnable);
                safetyHandler.postDelayed(delayHeartBeatRunnable, DEFAULT_DELAY_TIME);
            }
        }
    }
}
