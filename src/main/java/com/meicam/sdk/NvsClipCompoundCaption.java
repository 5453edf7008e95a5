/*
 * Gives a compound caption placed on a clip its timeline operations: in and out points, changing
 * them, moving it, and an absolute-time switch. Each method checks for the main thread and then
 * forwards the inherited m_internalObject handle to the matching native method. The two change
 * methods report back the point native code actually set.
 */
package com.meicam.sdk;

/**
 * 表示时间线上的一个复合字幕文本
 */

public class NvsClipCompoundCaption extends NvsCompoundCaption {

    /**
     * 获取复合字幕的当前显示范围的入点
     */
    public long getInPoint() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetClipInPoint(m_internalObject);
    }

    /**
     * 获取复合字幕的当前显示范围的出点
     */
    public long getOutPoint() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetClipOutPoint(m_internalObject);
    }

    /**
     * 改变复合字幕的入点
     * @return 返回改变的入点
     */
    public long changeInPoint(long inPoint) {
        NvsUtils.checkFunctionInMainThread();
        // Returns the in point produced by native code, which callers should use in place of the
        // argument.
        return nativeChangeClipInPoint(m_internalObject, inPoint);
    }

    /**
     * 改变复合字幕的出点
     * @return 返回改变的出点
     */
    public long changeOutPoint(long outPoint) {
        NvsUtils.checkFunctionInMainThread();
        // Returns the resulting out point from native code, and callers should rely on it.
        return nativeChangeClipOutPoint(m_internalObject, outPoint);
    }

    /**
     * 复合字幕的移动位置
     * @param timelinePos 移动的位置
     */
    public void movePosition(long timelinePos) {
        NvsUtils.checkFunctionInMainThread();
        // The move is applied natively with no return value, so read getInPoint and getOutPoint
        // afterwards to learn the new range.
        nativeMoveClipPosition(m_internalObject, timelinePos);
    }

    /**
     * 设置是否使用绝对时间（相对于原复合字幕本身）改变时间线上的时间
     * @param useAbsoluteTime 指示是否使用绝对时间
     */
    public void setAbsoluteTimeUsed(boolean useAbsoluteTime){
        NvsUtils.checkFunctionInMainThread();
        // Decides how later change and move calls are interpreted natively, so set it first.
        nativeSetAbsoluteTimeUsed(m_internalObject, useAbsoluteTime);
    }

    /**
     * 返回是否使用绝对时间（相对于原复合字幕本身）来改变时间线上的时间
     * @return 指示是否使用绝对时间
     */
    public boolean getAbsoluteTimeUsed() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetAbsoluteTimeUsed(m_internalObject);
    }

    private native void nativeMoveClipPosition(long internalObject, long timelinePos);
    private native void nativeSetAbsoluteTimeUsed(long internalObject, boolean absoluteTimeUsed);
    private native boolean nativeGetAbsoluteTimeUsed(long internalObject);
    private native long nativeGetClipInPoint(long internalObject);
    private native long nativeGetClipOutPoint(long internalObject);
    private native long nativeChangeClipInPoint(long internalObject, long timelineIn);
    private native long nativeChangeClipOutPoint(long internalObject, long timelineOut);
}
