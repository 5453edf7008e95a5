/*
 * Holds two string keys used to set parameters on an AR effect filter.
 */
package com.veltatix.libmakeup;

public class Constants {
    /**
     * ar特效滤镜参数key，目标视图的名字
     */
    public static final String AR_SCENE = "AR Scene";
    /**
     * ar特效滤镜参数key，人脸个数
     */
    public static final String MAX_FACES_RESPECT_MIN = "Max Faces Respect Min";

}
