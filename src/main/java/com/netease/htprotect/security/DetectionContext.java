package com.netease.htprotect.security;

import android.content.Context;

import java.util.List;

/**
 * What a detector checks against: the app context, the certificate chain to verify, the
 * certificates to store in the keystore, and a flag set by the caller.
 */
public final class DetectionContext {
    public final Context context;
    /** X509 certificates, leaf first. */
    public final List certificateChain;
    /** Certificates for the keystore checks; only the first one is stored. */
    public final List certificates;
    /** 1 means the caller already saw the condition. */
    public final int flag;

    public DetectionContext(Context context, List certificateChain, List certificates, int flag) {
        this.context = context;
        this.certificateChain = certificateChain;
        this.certificates = certificates;
        this.flag = flag;
    }
}
