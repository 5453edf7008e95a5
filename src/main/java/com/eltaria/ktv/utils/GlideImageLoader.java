/*
 * Maps avatar index strings to drawable resources and loads them into ImageViews through Glide as
 * circle-cropped images with no disk caching. A lazily created singleton holds the 16-entry
 * resource table. getAvatar hands out a random index within that table. Both lookup methods fall
 * back to the first entry when the string is not a number or is out of range.
 */
package com.eltaria.ktv.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltaria.base.R;

import java.util.Random;

public class GlideImageLoader {
    /**
     * Indexed by the avatar string; its length of 16 must stay in step with the bound passed to
     * nextInt in getAvatar.
     */
    private  int[] res = new int[]{
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
            R.mipmap.default_icon,
    };
    /**
     * volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile GlideImageLoader mInstance;

    private GlideImageLoader() {
        //构造方法私有，外部不能直接new
    }

    //双重校验锁实现单例模式
    public static GlideImageLoader getInstance() {
        //先判断mInstance是否实例化了
        if (mInstance == null) {
            //同步代码块
            synchronized (GlideImageLoader.class) {
                //mInstance还没有过在初始化，就为mInstance赋值
                if (mInstance == null) {
                    mInstance = new GlideImageLoader();
                }
            }
        }
        return mInstance;

    }

    /**
     * 加载图片
     *
     * @param res
     * @param imageView
     */
    private void displayImage(int res, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(res)
                .dontAnimate()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * @param headpic   头像下标
     * @param imageView
     */
    public void displayImageByAvatar(String headpic, ImageView imageView) {
        // Example: "3" loads res[3]; "20" or "-1" loads res[0]; "abc" or null makes parseInt
        // throw, which also loads res[0].
        try {
            int postion = Integer.parseInt(headpic);
            if (postion < 0 || postion >= res.length) {
                displayImage(res[0], imageView);
            } else {
                displayImage(res[postion], imageView);
            }
        } catch (Exception e) {
            displayImage(res[0], imageView);
        }
    }

    /**
     * 获取随机头像
     * @return
     */
    public String getAvatar() {
        // Returns "0" to "15", each a valid index into res.
        return String.valueOf(new Random().nextInt(16));
    }

    /**
     * Same index rules as displayImageByAvatar, but it returns the resource id instead of loading
     * it; a parse failure keeps the initial res[0].
     */
    public int getImageByAvatar(String headpic){
        int imageId = res[0] ;
        try {
            int postion = Integer.parseInt(headpic);
            if (postion < 0 || postion >= res.length) {
                imageId = res[0] ;
            } else {
                imageId = res[postion];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageId ;
    }
}
