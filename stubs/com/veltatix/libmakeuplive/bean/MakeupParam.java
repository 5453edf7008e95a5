// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeuplive) bean MakeupParam.
package com.veltatix.libmakeuplive.bean;

public class MakeupParam extends BaseParam {
    public String type;
    public String packageId;
    public ColorData colorData;

    public static class ColorData {
        public int color;
    }
}
