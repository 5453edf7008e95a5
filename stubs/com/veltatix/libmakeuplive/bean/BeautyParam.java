// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeuplive) bean BeautyParam.
package com.veltatix.libmakeuplive.bean;

public class BeautyParam extends BaseParam {
    public String type;
    public String packageId;
    public double value;
}
