/*
 * Holds one shared Glide option set that caches decoded, transformed resources on disk.
 */
package com.eltaria.net.glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GOption {

    static RequestOptions iconOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 硬盘缓存策略。

}
