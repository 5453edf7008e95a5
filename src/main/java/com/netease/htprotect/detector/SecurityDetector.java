/*
 * Defines the common contract for the detectors: a subclass implements detect to turn a
 * DetectionContext into one boolean result.
 */
package com.netease.htprotect.detector;

import com.netease.htprotect.security.DetectionContext;

public abstract class SecurityDetector {
    /**
     * 执行检测
     * @return 检测结果
     */
    public abstract boolean detect(DetectionContext context) throws Exception;
}
