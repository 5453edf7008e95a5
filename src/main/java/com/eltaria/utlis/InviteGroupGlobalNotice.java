package com.eltaria.utlis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The "invited to join a group" notice shown over the main screen. It is one of the start-up
 * prompts: the listener hears when it is gone (or when there is nothing to show), so the next
 * prompt can follow. Switching to the message tab or leaving the main screen hides it.
 */
public class InviteGroupGlobalNotice {
    private static WeakReference<View> noticeView;

    public interface InviteGroupListener {
        void onDismiss();
    }

    /**
     * Shows the pending invitation notice, if any. This build has no source of pending group
     * invitations at start-up, so the listener is told at once that there is nothing to show.
     */
    public static void showInviteGroupGlobalView(Activity activity, InviteGroupListener listener) {
        hideNoticeView();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** Removes the notice from the screen if it is shown. */
    public static void hideNoticeView() {
        View view = noticeView == null ? null : noticeView.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        noticeView = null;
    }
}
