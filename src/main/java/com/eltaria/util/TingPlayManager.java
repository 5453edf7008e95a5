/*
 * Wraps the Ximalaya player SDK's XmPlayerManager in a process-wide singleton. getXmPlayManager
 * re-creates the static manager on demand after destroy clears it, and the listener methods
 * forward to whatever it returns. initPlay connects the player service with a notification built
 * for the given target class. On connection it sets list-loop mode, sets the showNotification and
 * isInitSuccess flags, and then calls the caller back.
 */
package com.eltaria.util;

import android.app.Notification;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.eltaria.base.common.APPConfigs;

public class TingPlayManager {

    private static final TingPlayManager instance = new TingPlayManager();
    /**
     * Built when the class loads, so APPConfigs must already hold an app context the first time
     * this class is used.
     */
    private static XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(APPConfigs.getInstance().getAppContext());

    /**
     * Only the connect callback sets this, and nothing here resets it, not even destroy.
     */
    private boolean isInitSuccess = false;

    public static TingPlayManager getInstance() {
        return instance;
    }

    public void addPlayStatusListener(IXmPlayerStatusListener listener) {
        getXmPlayManager().addPlayerStatusListener(listener);
    }

    /**
     * This releases the SDK singletons and clears the static mPlayerManager reference, so later
     * calls obtain a new manager.
     */
    public void destroy() {
        XmPlayerManager.release();
        CommonRequest.release();
        mPlayerManager = null;
    }

    public XmPlayerManager getXmPlayManager() {
        if (mPlayerManager == null) {
            mPlayerManager = XmPlayerManager.getInstance(APPConfigs.getInstance().getAppContext());
        }
        return mPlayerManager;
    }



    public synchronized void initPlay(@NonNull final OnInitPlayListener initPlayListener, @NonNull Class targetClass) {

        // Once connected, the caller is told at once, and no second notification or connect
        // listener is registered.
        if(getXmPlayManager().isConnected()){
            initPlayListener.onInitSuccess();
            return;
        }

        Notification notification = XmNotificationCreater.getInstanse(APPConfigs.getInstance().getAppContext())
                .initNotification(APPConfigs.getInstance().getAppContext(), targetClass);
        // The isConnected check above went through getXmPlayManager, so the field is non-null here
        // even after destroy.
        mPlayerManager.init((int) System.currentTimeMillis(), notification);
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {

                showNotification = true;
                isInitSuccess = true;
                // The listener removes itself so it runs once; if it stayed registered, a later
                // reconnect would run the callback again.
                mPlayerManager.removeOnConnectedListerner(this);

                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                initPlayListener.onInitSuccess();
            }
        });
    }

    /**
     * Static and shared across callers, unlike the per-instance isInitSuccess.
     */
    public static boolean showNotification = false;

    public void setInitPlayListener(){

    }



    public interface OnInitPlayListener {
        void onInitSuccess();
    }

    public void removeListener(final IXmPlayerStatusListener listener) {
        getXmPlayManager().removePlayerStatusListener(listener);
    }

    /**
     * This overload, picked by listener type, removes ad status listeners rather than player
     * status listeners.
     */
    public void removeListener(IXmAdsStatusListener listener) {
        getXmPlayManager().removeAdsStatusListener(listener);
    }

}
