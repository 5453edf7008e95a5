package com.bytedance.sdk.commonsdk.biz.proguard.protocol;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.nis.quicklogin.listener.ClickEventListener;

/**
 * Link on one protocol name in the privacy text. protocolIndex is 1 for the carrier protocol and
 * 2 to 4 for the custom protocols; a click reports type 1 (privacy text) with that index to the
 * click listener, then opens the link.
 */
public class ProtocolClickSpan extends ClickableSpan {
    private final ClickEventListener clickEventListener;
    private final String protocolLink;
    private final String protocolNavTitle;
    private final int protocolIndex;

    public ProtocolClickSpan(ClickEventListener clickEventListener, String protocolLink, String protocolNavTitle, int protocolIndex) {
        this.clickEventListener = clickEventListener;
        this.protocolLink = protocolLink;
        this.protocolNavTitle = protocolNavTitle;
        this.protocolIndex = protocolIndex;
    }

    @Override
    public void onClick(View widget) {
        if (clickEventListener != null) {
            clickEventListener.onClick(1, protocolIndex);
        }
        if (TextUtils.isEmpty(protocolLink)) {
            return;
        }
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(protocolLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
