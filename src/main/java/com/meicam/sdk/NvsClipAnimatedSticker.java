/*
 * Adds timeline-position operations to a clip's animated sticker: reading and changing its in and
 * out points, moving it, and choosing whether those time changes use absolute time. Each method
 * checks that it runs on the main thread, then passes the inherited m_internalObject handle to a
 * matching native method. The change methods return the point produced by native code rather than
 * echoing their argument.
 */
package com.meicam.sdk;

public class NvsClipAnimatedSticker extends NvsAnimatedSticker {

    /**
    获取动态贴纸的当前显示范围的入点
     */
    public long getInPoint() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetClipInPoint(m_internalObject);
    }

    /**
    获取动态贴纸的当前显示范围的出点
     */
    public long getOutPoint() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetClipOutPoint(m_internalObject);
    }

    /**
    改变动态贴纸的入点，返回新入点
     */
    public long changeInPoint(long inPoint) {
        NvsUtils.checkFunctionInMainThread();
        // Callers should keep the returned in point instead of assuming inPoint was applied as
        // given.
        return nativeChangeClipInPoint(m_internalObject, inPoint);
    }

    /**
    改变动态贴纸的出点，返回新出点
     */
    public long changeOutPoint(long outPoint) {
        NvsUtils.checkFunctionInMainThread();
        // The returned out point comes from native code, so use it rather than the requested
        // outPoint.
        return nativeChangeClipOutPoint(m_internalObject, outPoint);
    }

    /**
    动态贴纸的移动位置
     */
    public void movePosition(long timelinePos) {
        NvsUtils.checkFunctionInMainThread();
        nativeMoveClipPosition(m_internalObject, timelinePos);
    }

    /**
    设置是否使用绝对时间（相对于原动态贴纸本身）改变时间线上的时间
    @param useAbsoluteTime 指示是否使用绝对时间
     */
    public void setAbsoluteTimeUsed(boolean useAbsoluteTime) {
        NvsUtils.checkFunctionInMainThread();
        // The flag governs how native code interprets later in, out and move calls, so set it
        // before making those calls.
        nativeSetAbsoluteTimeUsed(m_internalObject, useAbsoluteTime);
    }

    /**
    返回是否使用绝对时间（相对于原动态贴纸本身）来改变时间线上的时间
     */
    public boolean getAbsoluteTimeUsed() {
        NvsUtils.checkFunctionInMainThread();
        // Reads the flag back from native state rather than from any Java-side copy.
        return nativeGetAbsoluteTimeUsed(m_internalObject);
    }

    private native void nativeMoveClipPosition(long internalObject, long timelinePos);
    private native void nativeSetAbsoluteTimeUsed(long internalObject, boolean absoluteTimeUsed);
    private native boolean nativeGetAbsoluteTimeUsed(long internalObject);
    private native long nativeGetClipInPoint(long internalObject);
    private native long nativeGetClipOutPoint(long internalObject);
    private native long nativeChangeClipInPoint(long internalObject, long inPoint);
    private native long nativeChangeClipOutPoint(long internalObject, long outPoint);
}
