// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeuplive) bean FilterParam.
package com.veltatix.libmakeuplive.bean;

public class FilterParam {
    public String type;
    public String packageId;
    public double value;
}
