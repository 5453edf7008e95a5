/*
 * Reports true only when the context's flag field equals 1; any other value gives false.
 */
package com.netease.htprotect.detector;

import com.netease.htprotect.security.DetectionContext;

public final class FlagDetector extends SecurityDetector {

    @Override
    public final boolean detect(DetectionContext context) throws Exception {
        return context.flag == 1;
    }
}
