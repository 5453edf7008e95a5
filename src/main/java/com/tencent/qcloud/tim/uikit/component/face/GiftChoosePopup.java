/*
 * Shows a popup of fixed gift quantities. The constructor stores the context and callback, then
 * inflates the layout. It wires each of the five rows to this popup's click handler, which reports
 * a number through the callback. The popup wraps its content and takes focus, so it can receive
 * key events while shown.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.uikit.R;

public class GiftChoosePopup extends PopupWindow implements View.OnClickListener { 
  private Context mContext; 
  /**
   * Called on every row click without a null check, so the caller must pass a non-null callback.
   */
  private popQuantityClick mPopQuantityClick;
  private LinearLayout oneLl, twentyLl, sixtyLl, ninetyLl, customizeLl;

    public GiftChoosePopup(Context context, popQuantityClick mPopQuantityClick){ 
        this.mContext = context; 
        this.mPopQuantityClick = mPopQuantityClick;
        initView(); 
    }

    /**
     * 初始化样式
     */
    public void initView(){
        // Inflated without a parent, so the width and height set on the popup below decide its
        // size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_gift_choose_quantity,null,false);
        setContentView(view);
        //设置PopupWindow的高度。 
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
        //设置PopupWindow的宽度。
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow外部区域是否可触摸 
        setOutsideTouchable(false);
        //设置PopupWindow可获取焦点。 
        setFocusable(true);
        oneLl = view.findViewById(R.id.oneLl);
        twentyLl = view.findViewById(R.id.twentyLl);
        sixtyLl = view.findViewById(R.id.sixtyLl);
        ninetyLl = view.findViewById(R.id.ninetyLl);
        customizeLl = view.findViewById(R.id.customizeLl);
        oneLl.setOnClickListener(this);
        twentyLl.setOnClickListener(this);
        sixtyLl.setOnClickListener(this);
        ninetyLl.setOnClickListener(this);
        customizeLl.setOnClickListener(this);
    }
    
    @Override 
    public void onClick(View v){
        // Maps each row id to a fixed value: oneLl 1, twentyLl 20, sixtyLl 66, ninetyLl 99 and
        // customizeLl 404. Clicks from any other view report nothing, and the popup is not
        // dismissed here.
        if(v.getId() == R.id.oneLl){
          mPopQuantityClick.qualityClick(1);
        }else if(v.getId() == R.id.twentyLl){
            mPopQuantityClick.qualityClick(20);
        }else if(v.getId() == R.id.sixtyLl){
            mPopQuantityClick.qualityClick(66);
        }else if(v.getId() == R.id.ninetyLl){
            mPopQuantityClick.qualityClick(99);
        }else if(v.getId() == R.id.customizeLl){
            mPopQuantityClick.qualityClick(404);
        }
    }
    
  /**
   * Receives the quantity chosen in onClick.
   */
  public interface popQuantityClick{
      void qualityClick(int num);
  }
}
