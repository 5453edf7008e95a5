/*
 * Plain data holder for 3D storyboard scene animation: a list of AnimStateInfo records, each
 * naming a layer, its current animation and the previous one with their times, plus one int that
 * picks what happens when an animation is not found. Callers build the records, add them to the
 * list held here and set the behavior code; no values are checked or derived in this class.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsStoryboard3DSceneAnimData extends NvsArbitraryData {
    /**
     * Allowed values for animUnfoundBehavior; the setter takes any int.
     */
    public final static int ANIM_UNFOUND_BEHAVIOR_DEFAULT = 0;
    public final static int ANIM_UNFOUND_BEHAVIOR_DONT_RENDER = 1;

  /*
   * 当前动画信息
   * */
  public static class AnimStateInfo {
    private String layerId;
    private String animName;
    /*
     * 当前动画(从0开始)
     * */
    private long animStartTime = 0L;
    /*
     * 当前动画(相对于当前动画第一帧的偏移)
     * */
    private long animOffsetTime = 0L;
    /*
     * 上一次的动画(从0开始，默认是没有名字)
     * */
    private String lastAnimName;
    /*
     * 上一次的动画(从0开始)
     * */
    private long lastAnimStartTime = 0L;
    /*
     * 上一次的动画(上个动画结束时间)
     * */
    private long lastAnimStopTime = 0L;
    /*
     * 上一次动画(相对于上一次动画第一帧的偏移)
     * */
    private long lastAnimOffsetTime = 0L;

      /**
       * All times start at 0, and both animation names and the layer id stay null.
       */
      public AnimStateInfo() {
      }

      /**
       * The int start time is widened to long; the offset fields and the last-animation fields
       * keep their defaults of 0 and null.
       */
      public AnimStateInfo(String layerId, String animName, int animStartTime) {
          this.layerId = layerId;
          this.animName = animName;
          this.animStartTime = animStartTime;
      }

      /**
       * Sets every field except the two offsets, which stay 0 until setAnimOffsetTime or
       * setLastAnimOffsetTime is called.
       */
      public AnimStateInfo(String layerId, String animName, long animStartTime, long lastAnimStartTime, long lastAnimStopTime, String lastAnimName) {
        this.layerId = layerId;
        this.animName = animName;
        this.animStartTime = animStartTime;
        this.lastAnimStartTime = lastAnimStartTime;
        this.lastAnimStopTime = lastAnimStopTime;
        this.lastAnimName = lastAnimName;
    }

      public String getAnimName() {
          return animName;
      }

      public long getAnimOffsetTime() {
          return animOffsetTime;
      }

      public long getAnimStartTime() {
          return animStartTime;
      }

      public String getLastAnimName() {
          return lastAnimName;
      }

      public long getLastAnimOffsetTime() {
          return lastAnimOffsetTime;
      }

      public long getLastAnimStartTime() {
          return lastAnimStartTime;
      }

      public long getLastAnimStopTime() {
          return lastAnimStopTime;
      }

      public String getLayerId() {
          return layerId;
      }

      public void setAnimName(String animName) {
          this.animName = animName;
      }

      public void setAnimOffsetTime(long animOffsetTime) {
          this.animOffsetTime = animOffsetTime;
      }

      public void setAnimStartTime(long animStartTime) {
          this.animStartTime = animStartTime;
      }

      public void setLastAnimName(String lastAnimName) {
          this.lastAnimName = lastAnimName;
      }

      public void setLastAnimOffsetTime(long lastAnimOffsetTime) {
          this.lastAnimOffsetTime = lastAnimOffsetTime;
      }

      public void setLastAnimStartTime(long lastAnimStartTime) {
          this.lastAnimStartTime = lastAnimStartTime;
      }

      public void setLastAnimStopTime(long lastAnimStopTime) {
          this.lastAnimStopTime = lastAnimStopTime;
      }

      public void setLayerId(String layerId) {
          this.layerId = layerId;
      }
  }

  private List <AnimStateInfo> mAnimStateInfos;
  /*
   * NvsStoryboard3DSceneAnimData.ANIM_UNFOUND_BEHAVIOR_DEFAULT 表示动画未找到时为当前3D贴纸设置默认动画
   * NvsStoryboard3DSceneAnimData.ANIM_UNFOUND_BEHAVIOR_DONT_RENDER 表示动画未找到时不渲染
   * */
    private int animUnfoundBehavior = 0;

    /**
     * Starts with an empty list and behavior 0, which equals ANIM_UNFOUND_BEHAVIOR_DEFAULT.
     */
    public NvsStoryboard3DSceneAnimData() {
        mAnimStateInfos = new ArrayList <>();
    }

    /**
     * Returns the stored list itself, so records added to it become part of this object.
     */
    public List <AnimStateInfo> getAnimStateInfos() {
        return mAnimStateInfos;
    }

    public int getAnimUnfoundBehavior() {
        return animUnfoundBehavior;
    }

    public void setAnimStateInfos(List <AnimStateInfo> animStateInfos) {
        mAnimStateInfos = animStateInfos;
    }

    public void setAnimUnfoundBehavior(int animUnfoundBehavior) {
        this.animUnfoundBehavior = animUnfoundBehavior;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up here, and a null
     * argument leaves the list null; the behavior code stays at its default.
     */
    public NvsStoryboard3DSceneAnimData(List <AnimStateInfo> animStateInfos) {
        mAnimStateInfos = new ArrayList <>();
        mAnimStateInfos = animStateInfos;
    }
}
