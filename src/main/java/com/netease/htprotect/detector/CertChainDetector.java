/*
 * Reports true when the certificate chain held in the detection context fails verification. The
 * last element is treated as a self-signed root. Each earlier element must be currently valid and
 * signed by the key of the element after it.
 */
package com.netease.htprotect.detector;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.List;

import com.netease.htprotect.security.DetectionContext;

public final class CertChainDetector extends SecurityDetector {

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        boolean valid = verifyChain(context.certificateChain);
        return !valid;
    }

    private static boolean verifyChain(List chain) {
        // Any exception gives false, which detect inverts into true. Examples are an empty list,
        // where get(-1) throws, or an element that is not an X509Certificate.
        try {
            // 从根证书开始验证
            X509Certificate certificate = (X509Certificate) chain.get(chain.size() - 1);
            certificate.checkValidity();
            certificate.verify(certificate.getPublicKey());

            PublicKey issuerPublicKey = certificate.getPublicKey();
            // This walks from index size-2 down to 0. With three certificates it checks index 1
            // against the key of index 2, then index 0 against the key of index 1.
            for (int i = chain.size() - 2; i >= 0; i--) {
                certificate = (X509Certificate) chain.get(i);
                try {
                    certificate.checkValidity();
                    certificate.verify(issuerPublicKey);
                } catch (GeneralSecurityException e) {
                    return false;
                }
                issuerPublicKey = certificate.getPublicKey();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
