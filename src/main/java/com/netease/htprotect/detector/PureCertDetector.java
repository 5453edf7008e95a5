/*
 * On Android 12 and later, stores the first context certificate in AndroidKeyStore under a fixed
 * alias, then looks the entry up reflectively through KeyMetadataHelper and returns true only when
 * it exposes a non-null iSecurityLevel; the entry is then deleted.
 */
package com.netease.htprotect.detector;

import android.os.Build;

import com.netease.htprotect.security.DetectionContext;

import java.security.KeyStore;
import java.security.cert.Certificate;

public final class PureCertDetector extends SecurityDetector {
    private static final String certAlias = "Detector_PureCert";

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        boolean hasSecurityLevel = false;
        // Below API 31 this returns false without touching the keystore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // Failures from getInstance or load propagate to the caller instead of yielding false.
        keyStore.load(null);
        try {
            if (context.certificates != null && !context.certificates.isEmpty()) {
                keyStore.setCertificateEntry(certAlias, (Certificate) context.certificates.get(0));
                try {
                    // Look up the stored entry through the keystore service and check whether it reports a security level
                    Object objKeyStoreHandle = KeyMetadataHelper.createKeyStoreHandle();
                    Object objKeyEntryName = KeyMetadataHelper.keyEntryName(certAlias);
                    // Any reflection error here is swallowed below, leaving hasSecurityLevel
                    // false.
                    Object keyEntry = objKeyStoreHandle.getClass().getMethod("getKeyEntry", objKeyEntryName.getClass()).invoke(objKeyStoreHandle, objKeyEntryName);
                    if (keyEntry != null && keyEntry.getClass().getField("iSecurityLevel").get(keyEntry) != null) {
                        hasSecurityLevel = true;
                    }
                } catch (Throwable ignored) {
                }
                // Removed here only on the negative path; the positive path deletes it at the end.
                if (!hasSecurityLevel) {
                    keyStore.deleteEntry(certAlias);
                }
            }
            if (!hasSecurityLevel) {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
        // Cleanup errors are ignored, so a found security level still yields true.
        try {
            keyStore.deleteEntry(certAlias);
        } catch (Exception ignored) {
        }
        return true;
    }
}
