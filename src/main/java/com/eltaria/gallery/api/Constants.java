/*
 * Shared integer codes: activity request codes for taking, picking and cropping photos, plus
 * media-type, source and function-type values.
 */
package com.eltaria.gallery.api;

public class Constants {

    public static final int TAKE_PHOTO = 1000;
    public static final int PICK_PHOTO = 1002;
    public static final int CROP_PHOTO = 1004;

    /**
     * Media types are distinct bits, so one int can hold several.
     */
    public static final int MEDIA_TYPE_IMAGE = 0x01;    //图片
    public static final int MEDIA_TYPE_VIDEO = 0x02;    //视频
    public static final int MEDIA_TYPE_ALBUM = 0x04;    //相册

    public static final int FROM_SYS = 0x01; //从系统相册打开
    public static final int FROM_APP = 0x02; //从应用内相册打开

    //功能类型
    public static final int FUNC_SELECT_TYPE = 0;   //选择
    public static final int FUNC_GATHER_TYPE = 1;   //采集

}
