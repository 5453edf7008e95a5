/*
 * Holds the pending settings for one view id until viewsLayout applies them; a null field means
 * leave that property unchanged.
 */
package com.cyteno.dialog.base.builder;

import android.graphics.Bitmap;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnConfirmResultListener;

import java.io.Serializable;

/**
 * 记录View的各参数，等待View加载完成后设置监听
 */
public class ViewBean<D> implements Serializable {
    /**
     * Set by every click setter; without it no click handler is attached, even if a listener field
     * is filled.
     */
    public boolean hasOnClickListener;

    public CharSequence text = null;
    public Bitmap icon = null;
    public Integer animId = null;
    public Integer visiable = null;
    public Boolean selected = null;

    public OnClickListener listener = null;
    public OnClickDismissListener dismissListener = null;
    public OnConfirmResultListener<D> onConfirmResultListener = null;   //item选中后确认的结果回调
    public Integer textColor = null, textSize = null;   //字体颜色和大小
}
