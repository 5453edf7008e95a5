/*
 * Groups the NvAsset lists of a beauty response; SkinFragment reads only category.
 */
package com.eltaria.gallery.veltatix;

import java.util.List;

public class SkinResponse{

    public List<NvAsset> category; // 美肤类型

    public List<NvAsset> filter; // 滤镜
    public List<NvAsset> config; // 美形
    public List<NvAsset> makeup; // 美妆
}
