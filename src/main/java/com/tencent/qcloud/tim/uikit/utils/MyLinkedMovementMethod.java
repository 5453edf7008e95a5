package com.tencent.qcloud.tim.uikit.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 相带ListView或RecyclerView点击跳转页面的 需要使用这个
 */
public class MyLinkedMovementMethod extends LinkMovementMethod {

     /**
      * Lazily created shared instance. The null check is not synchronized, so callers are expected
      * to use it from the UI thread.
      */
     private static MyLinkedMovementMethod sInstance;

     public static MyLinkedMovementMethod getInstance() {
         if (sInstance == null) {
             sInstance = new MyLinkedMovementMethod();
         }
         return sInstance;
     }

     @Override
     public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
         boolean result = super.onTouchEvent(widget, buffer, event);

         // If lets say you have a ListView or RecyclerView with an OnItemClickListener
         // Or anything that registers onClickListener on it's parent view
         // And if you have click-able spans in a TextView
         // When you click on a span and also register onItemClickListener for
         // the parent (listView/recyclerView/etc..) then they will both
         // perform their actions

         // So when you click on textView's span
         // 1. widget.onTouchEvent(event) returns true,
         // 2. parent.performClick() gets triggered

         if (!result && event.getAction() == MotionEvent.ACTION_UP) {

             // This climbs exactly three levels above the TextView. It throws NullPointerException
             // if any of the first two ancestors is missing, so the item layout depth must match.
             ViewParent parent = widget.getParent().getParent().getParent();
             if (parent instanceof ViewGroup) {
                 ViewGroup viewGroup = (ViewGroup)parent;
                 // This is reached only on ACTION_UP when no span consumed the touch, so a tap on
                 // plain text still acts as a click on the list item.
                 viewGroup.performClick();
             }

         }
         return result;
     }

 }
