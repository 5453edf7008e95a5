/*
 * Plain data holder for 3D storyboard morphing with two lists: MorphingInfo pairs of a name and a
 * weight, and TargetLevelDesc entries of a name, a weight and one optional factor descriptor,
 * which pairs a morph name with an operation type. The object starts with two empty, mutable lists
 * that callers fill through the getters or replace through the setters; no name, weight or type is
 * checked here.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsStoryboard3DMorphingData extends NvsArbitraryData {
    /**
     * Codes for TargetLevelFactorDesc.opType; the field is a plain int, so any other value is
     * accepted unchanged.
     */
    public static final int FactorOperationType_None = 0;
    public static final int FactorOperationType_OneMinus = 1;
    public static final int FactorOperationType_Source = 2;

    /**
     * No constructor is declared, so a new entry has a null name, weight 0 and no factor
     * descriptor until the setters are used.
     */
    public static class TargetLevelDesc {
        public static class TargetLevelFactorDesc {
            /*
            * morph名称
            *
            * */
            private String morphName;
            /*
            * 操作类型
            * */
            private int opType;

            public TargetLevelFactorDesc(int opType, String morphName) {
                this.opType = opType;
                this.morphName = morphName;
            }

            public String getMorphName() {
                return morphName;
            }

            public int getOpType() {
                return opType;
            }

            public void setMorphName(String morphName) {
                this.morphName = morphName;
            }

            public void setOpType(int opType) {
                this.opType = opType;
            }

            /**
             * Leaves morphName null and opType 0, which equals FactorOperationType_None.
             */
            public TargetLevelFactorDesc() {
            }
        }

        /*
        * 最终表情名称
        * */
        private String name;
        /*
        * 最终表情权重
        * */
        private float weight;
    private TargetLevelFactorDesc mTargetLevelFactorDesc;

    public String getName() {
      return name;
    }

    public TargetLevelFactorDesc getTargetLevelFactorDesc() {
      return mTargetLevelFactorDesc;
    }

    public float getWeight() {
      return weight;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setTargetLevelFactorDesc(TargetLevelFactorDesc targetLevelFactorDesc) {
      mTargetLevelFactorDesc = targetLevelFactorDesc;
    }

    public void setWeight(float weight) {
      this.weight = weight;
    }
  }


    /*
    *  当前表情情况
    * */
    public static class MorphingInfo {
        /*
        * 表情名称
        * */
        private String name;
        /*
        * 表情权重
        * */
        private float weight;

        public MorphingInfo(String name, float weight) {
            this.name = name;
            this.weight = weight;
        }

        public String getName() {
            return name;
        }

        public float getWeight() {
            return weight;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public MorphingInfo() {
        }
    }

    private List <MorphingInfo> mMorphingInfoList;
    private List <TargetLevelDesc> mTargetLevelDescList;

    /**
     * Both lists start empty rather than null, so callers can add to the returned lists directly.
     */
    public NvsStoryboard3DMorphingData() {
        mMorphingInfoList = new ArrayList<>();
        mTargetLevelDescList = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so changes made to it show up in this object.
     */
    public List <MorphingInfo> getMorphingInfoList() {
        return mMorphingInfoList;
    }

    public List <TargetLevelDesc> getTargetLevelDescList() {
        return mTargetLevelDescList;
    }

    /**
     * Stores the given reference as is; passing null makes the matching getter return null.
     */
    public void setMorphingInfoList(List <MorphingInfo> morphingInfoList) {
        mMorphingInfoList = morphingInfoList;
    }

    public void setTargetLevelDescList(List <TargetLevelDesc> targetLevelDescList) {
        mTargetLevelDescList = targetLevelDescList;
    }
}
